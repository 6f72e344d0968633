/*
 * Moves a maze enemy pixel by pixel and draws it. Its sprite frames, level and owning canvas are
 * class-wide statics, so init must run before any constructor, which reads sprites[0][0] and the
 * canvas tile size. Each tick, moveTowards picks a new direction only when the enemy sits exactly
 * on a tile boundary, reading canvas.maze walls and a random coin toss. It then steps by speed.
 * overlapsPlayer and draw read the same pixel position against the canvas's player position and
 * drawing origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy
{
	/**
	 * Pixel position in maze space: index 0 is x, index 1 is y; draw adds the canvas origin.
	 */
	public short[] pos = new short[2];
	/**
	 * Direction codes used throughout: 0 lowers y, 1 raises y, 2 lowers x, 3 raises x.
	 */
	public byte dir;
	public byte mode = 0;
	public byte speed = 1;
	public byte imageIndex = 0;
	public long timestamp = 0;
	/**
	 * First index into sprites; setMode switches it to 1 for modes 2 and 4.
	 */
	public byte spriteSet = 0;
	public short width;
	public short height;
	/**
	 * Half the amount the sprite exceeds a tile, so the image is centred on the tile the enemy
	 * occupies.
	 */
	public short offsetX;
	public short offsetY;
	
	/**
	 * Shared by every enemy; rows are sprite sets, columns are dir * 2 plus an animation frame.
	 */
	public static Image[][] sprites;
	public static int level;
	public static GameCanvas canvas;
	
	public static void init(GameCanvas canvas, int level) throws Exception
	{
		try
		{
			sprites = SpriteLoader.hunterFrames;
			Enemy.canvas = canvas;
			Enemy.level = level;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println(ex.toString());
		}
	}
	
	public Enemy(short x, short y, byte dir)
	{
		pos[0] = x;
		pos[1] = y;
		this.dir = dir;
		
		// All frames are assumed to share the size of the first one.
		width = (short)sprites[0][0].getWidth();
		height = (short)sprites[0][0].getHeight();
		offsetX = (short)((width - canvas.tileWidth) / 2);
		offsetY = (short)((height - canvas.tileHeight) / 2);
		
		// Starts on animation frame 0 of the row block for this direction.
		imageIndex = (byte)(dir * 2);
	}
	
	public void reset()
	{
		// Picks a random column from 12 to 15 on the home row, e.g. a remainder of 2 gives column
		// 14, so x = 14 * tileWidth.
		pos[0] = (short)((Math.abs(canvas.random.nextInt()) % 4 + 12) * canvas.tileWidth);
		pos[1] = (short)(GameCanvas.HOME_ROW * canvas.tileHeight);
		dir = 3;
		mode = 0;
		speed = 1;
		spriteSet = 0;
	}
	
	// Snaps the position along the current direction to a multiple of the new speed
	public void setSpeed(byte speed)
	{
		// Rounds the coordinate on the travel axis in the direction of travel, so the enemy never
		// steps backwards. For example, y = 13 and speed 4: going up (0) gives 12, going down (1)
		// gives 16.
		switch (dir)
		{
		case 0:
			if (pos[1] % speed != 0)
				pos[1] = (short)(pos[1] / speed * speed);
			break;
			
		case 1:
			if (pos[1] % speed != 0)
				pos[1] = (short)((pos[1] / speed + 1) * speed);
			break;
			
		case 2:
			if (pos[0] % speed != 0)
				pos[0] = (short)(pos[0] / speed * speed);
			break;
			
		case 3:
			if (pos[0] % speed != 0)
				pos[0] = (short)((pos[0] / speed + 1) * speed);
			break;
		}
		
		this.speed = speed;
	}
	
	public void setMode(byte mode)
	{
		this.mode = mode;
		
		// Modes 2 and 4 draw from the second sprite set; every other mode uses the first.
		switch (mode)
		{
		case 2:
		case 4:
			spriteSet = 1;
			break;
			
		default:
			spriteSet = 0;
			break;
		}
	}
	
	/**
	 * Steers towards target pixel (x, y), then advances speed pixels in the resulting direction.
	 * Decisions are only made on tile boundaries of the travel axis, so between tiles the enemy
	 * keeps going straight.
	 */
	public void moveTowards(short x, short y, boolean chase)
	{
		int col;
		int row;
		int diff;
		
		switch (dir)
		{
		case 0:
			// Off a tile boundary the enemy cannot turn, so the choice is skipped and only the
			// move below applies.
			if (pos[1] % canvas.tileHeight == 0)
			{
				col = pos[0] / canvas.tileWidth;
				row = pos[1] / canvas.tileHeight;
				diff = x - pos[0];
				
				// When chasing, this branch is taken on half of the calls. It turns only if the
				// target is not further ahead or the way ahead is a wall. It prefers the side
				// towards the target, then the other side, and reverses only when both sides and
				// the front are walls.
				if (chase && (Math.abs(canvas.random.nextInt()) % 2 == 0))
				{
					// Only turn when the target is not ahead or the way ahead is blocked
					if ((y - pos[1] >= 0) || (canvas.maze[col][row - 1] == GameCanvas.WALL))
					{
						if (diff > 0)
						{
							if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
							else if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
							else if (canvas.maze[col][row - 1] == GameCanvas.WALL) dir = 1;
						}
						else
						{
							if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
							else if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
							else if (canvas.maze[col][row - 1] == GameCanvas.WALL) dir = 1;
						}
					}
					
					// Flips the frame bit and rebases on the new direction. For example,
					// imageIndex 5 (dir 2, frame 1) with dir now 3 gives 0 + 6 = 6.
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
				else
				{
					// Not chasing, or the coin toss failed: it turns towards the target's column
					// whenever that side is open. Otherwise it keeps straight unless blocked, then
					// tries the other side, then reverses.
					if (diff > 0)
					{
						if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
						else if (canvas.maze[col][row - 1] == GameCanvas.WALL)
						{
							if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
							else dir = 1;
						}
					}
					else if (diff < 0)
					{
						if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
						else if (canvas.maze[col][row - 1] == GameCanvas.WALL)
						{
							if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
							else dir = 1;
						}
					}
					else if (canvas.maze[col][row - 1] == GameCanvas.WALL)
					{
						if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
						else if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
						else dir = 1;
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
			}
			break;
			
		case 1:
			if (pos[1] % canvas.tileHeight == 0)
			{
				col = pos[0] / canvas.tileWidth;
				row = pos[1] / canvas.tileHeight;
				diff = x - pos[0];
				
				if (chase && (Math.abs(canvas.random.nextInt()) % 2 == 0))
				{
					if ((y - pos[1] <= 0) || (canvas.maze[col][row + 1] == GameCanvas.WALL))
					{
						if (diff > 0)
						{
							if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
							else if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
							else if (canvas.maze[col][row + 1] == GameCanvas.WALL) dir = 0;
						}
						else
						{
							if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
							else if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
							else if (canvas.maze[col][row + 1] == GameCanvas.WALL) dir = 0;
						}
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
				else
				{
					if (diff > 0)
					{
						if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
						else if (canvas.maze[col][row + 1] == GameCanvas.WALL)
						{
							if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
							else dir = 0;
						}
					}
					else if (diff < 0)
					{
						if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
						else if (canvas.maze[col][row + 1] == GameCanvas.WALL)
						{
							if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
							else dir = 0;
						}
					}
					else if (canvas.maze[col][row + 1] == GameCanvas.WALL)
					{
						if (canvas.maze[col - 1][row] != GameCanvas.WALL) dir = 2;
						else if (canvas.maze[col + 1][row] != GameCanvas.WALL) dir = 3;
						else dir = 0;
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
			}
			break;
			
		case 2:
			if (pos[0] % canvas.tileWidth == 0)
			{
				col = pos[0] / canvas.tileWidth;
				row = pos[1] / canvas.tileHeight;
				
				// Wrap around to the right side of the maze
				if (col - 1 < 0)
				{
					// This break leaves only the direction switch, so the move below still
					// subtracts speed from wrapX on this same call.
					pos[0] = canvas.wrapX;
					break;
				}
				
				diff = y - pos[1];
				
				if (chase && (Math.abs(canvas.random.nextInt()) % 2 == 0))
				{
					// Horizontal counterpart of the vertical chase rule: it turns only if the
					// target is not further left or the left cell is a wall.
					if ((x - pos[0] >= 0) || (canvas.maze[col - 1][row] == GameCanvas.WALL))
					{
						if (diff > 0)
						{
							if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
							else if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
							else if (canvas.maze[col - 1][row] == GameCanvas.WALL) dir = 3;
						}
						else
						{
							if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
							else if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
							else if (canvas.maze[col - 1][row] == GameCanvas.WALL) dir = 3;
						}
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
				else
				{
					if (diff > 0)
					{
						if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
						else if (canvas.maze[col - 1][row] == GameCanvas.WALL)
						{
							if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
							else dir = 3;
						}
					}
					else if (diff < 0)
					{
						if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
						else if (canvas.maze[col - 1][row] == GameCanvas.WALL)
						{
							if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
							else dir = 3;
						}
					}
					else if (canvas.maze[col - 1][row] == GameCanvas.WALL)
					{
						if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
						else if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
						else dir = 3;
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
			}
			break;
			
		case 3:
			if (pos[0] % canvas.tileWidth == 0)
			{
				col = pos[0] / canvas.tileWidth;
				row = pos[1] / canvas.tileHeight;
				
				// Wrap around to the left side of the maze
				if (col + 1 >= canvas.columns)
				{
					// After jumping to x = 0, the move below still adds speed on this call.
					pos[0] = 0;
					break;
				}
				
				diff = y - pos[1];
				
				if (chase && (Math.abs(canvas.random.nextInt()) % 2 == 0))
				{
					if ((x - pos[0] <= 0) || (canvas.maze[col + 1][row] == GameCanvas.WALL))
					{
						if (diff > 0)
						{
							if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
							else if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
							else if (canvas.maze[col + 1][row] == GameCanvas.WALL) dir = 2;
						}
						else
						{
							if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
							else if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
							else if (canvas.maze[col + 1][row] == GameCanvas.WALL) dir = 2;
						}
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
				else
				{
					if (diff > 0)
					{
						if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
						else if (canvas.maze[col + 1][row] == GameCanvas.WALL)
						{
							if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
							else dir = 2;
						}
					}
					else if (diff < 0)
					{
						if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
						else if (canvas.maze[col + 1][row] == GameCanvas.WALL)
						{
							if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
							else dir = 2;
						}
					}
					else if (canvas.maze[col + 1][row] == GameCanvas.WALL)
					{
						if (canvas.maze[col][row - 1] != GameCanvas.WALL) dir = 0;
						else if (canvas.maze[col][row + 1] != GameCanvas.WALL) dir = 1;
						else dir = 2;
					}
					
					imageIndex = (byte)((imageIndex + 1) % 2 + dir * 2);
				}
			}
			break;
		}
		
		// Applies exactly one step of speed pixels along the direction chosen above.
		switch (dir)
		{
		case 0:
			pos[1] -= speed;
			break;
			
		case 1:
			pos[1] += speed;
			break;
			
		case 2:
			pos[0] -= speed;
			break;
			
		case 3:
			pos[0] += speed;
			break;
		}
	}
	
	public boolean overlapsPlayer()
	{
		// Treats both as tile-sized boxes with inclusive edges, so merely touching counts. For
		// example, with tileWidth 16, enemy x 32 and player x 48 pass the x test, since 32 <= 64
		// and 48 >= 48.
		if ((pos[1] <= canvas.playerPos[1] + canvas.tileHeight) && (pos[1] + canvas.tileHeight >= canvas.playerPos[1]) && (pos[0] <= canvas.playerPos[0] + canvas.tileWidth) && (pos[0] + canvas.tileWidth >= canvas.playerPos[0]))
			return true;
		else
			return false;
	}
	
	public void draw()
	{
		// Subtracting the offsets shifts a larger sprite up and left. For example, a 20-pixel-wide
		// sprite on 16-pixel tiles is drawn 2 pixels left of the tile.
		canvas.graphics.drawImage(sprites[spriteSet][imageIndex], pos[0] + canvas.originX - offsetX, pos[1] + canvas.originY - offsetY, Graphics.TOP | Graphics.LEFT);
	}
}
