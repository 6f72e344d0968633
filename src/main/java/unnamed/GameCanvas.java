package unnamed;

import com.lanlenia.games.ghostrun.full.GhostrunMidlet;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: a maze of coins and boosters, the ghost and four hunters, drawn into a back buffer
 * on every tick. States: 1, 7, 8 playing (7 and 8 while the ghost is a ghoul); 6 dying; 3 life
 * lost; 4 get ready; 5 maze cleared; -1 waiting.
 */
public class GameCanvas extends Canvas implements CommandListener
{
	// Tile values; anything but WALL is open to the hunters, and HOME is closed to the ghost.
	public static final byte WALL = 0, EMPTY = 1, COIN = 2, BOOSTER = 3, HOME = 4;
	public static final int COIN_POINTS = 10, BOOSTER_POINTS = 50, HUNTER_POINTS = 200;
	public static final int START_LIVES = 2;
	public static final long GHOUL_TIME = 6000L, FADE_TIME = 2000L;
	public static final byte PLAYER_SPEED = 2, HUNTER_SPEED = 1, SCARED_SPEED = 1, HOMING_SPEED = 4;
	// From this level on the hunters are as fast as the ghost.
	public static final int FAST_LEVEL = 3;
	public static final short START_COL = 13, START_ROW = 23, HOME_COL = 13, HOME_ROW = 14, DOOR_ROW = 11;
	// Column and row steps for directions 0 up, 1 down, 2 left, 3 right.
	public static final byte[] STEP_X = { 0, 0, -1, 1 }, STEP_Y = { -1, 1, 0, 0 };
	// Each character is a tile, in the order of the tile values: wall, empty, coin, booster, home.
	public static final String TILES = "# .o-";
	public static final String[] LAYOUT =
	{
		"############################",
		"#............##............#",
		"#o####.#####.##.#####.####o#",
		"#.####.#####.##.#####.####.#",
		"#..........................#",
		"#.####.##############.####.#",
		"#.####.##############.####.#",
		"#.####.##############.####.#",
		"#......##....##....##......#",
		"######.##.##.##.##.##.######",
		"######.##.##.##.##.##.######",
		"######.##..........##.######",
		"######.##.###--###.##.######",
		"######.##.###--###.##.######",
		"      ....##----##....      ",
		"######.##.########.##.######",
		"######.##.########.##.######",
		"######.##..........##.######",
		"######.##.########.##.######",
		"######.##.########.##.######",
		"#............##............#",
		"#.####.#####.##.#####.####.#",
		"#.####.#####.##.#####.####.#",
		"#o..##................##..o#",
		"###.##.##.########.##.##.###",
		"###.##.##.########.##.##.###",
		"#......##....##....##......#",
		"#.##########.##.##########.#",
		"#.##########.##.##########.#",
		"#..........................#",
		"############################"
	};

	public short tileWidth = 4;
	public short tileHeight = 4;
	public short columns = 28;
	public short rows = 31;
	public byte[][] maze;
	/**
	 * Worked out once from the starting fields: (28 - 1) * 4 = 108, the x of the last column. It
	 * is not updated if columns or tileWidth change later.
	 */
	public short wrapX = (short)((columns - 1) * tileWidth);
	public Random random = new Random();
	public short[] playerPos = new short[2];
	public byte playerDir;
	public byte nextDir;
	public byte playerFrame;
	public Enemy[] hunters = new Enemy[4];
	public Image buffer;
	public Graphics graphics;
	public short originX;
	public short originY;
	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public int state = -1;
	public long lastTime;
	public int animationStep;
	public int lives;
	public int score;
	public int level;
	public int coinsLeft;

	public Command menuCommand = new Command("Menu", Command.SCREEN, 1);
	// Not shown; sent by GameTimerTask and GhostrunMidlet.
	public Command resumeCommand = new Command("Resume", Command.SCREEN, 2);
	public Command newGameCommand = new Command("New Game", Command.SCREEN, 3);
	public GhostrunMidlet midlet;

	public GameCanvas(GhostrunMidlet midlet) throws Exception
	{
		this.midlet = midlet;
		buffer = Image.createImage(getWidth(), getHeight());
		graphics = buffer.getGraphics();
		// The maze is centred across the screen, below the status line.
		originX = (short)((getWidth() - columns * tileWidth) / 2);
		originY = (short)(font.getHeight() + 1);
		addCommand(menuCommand);
		setCommandListener(this);
		newGame();
	}

	public void newGame() throws Exception
	{
		level = 1;
		score = 0;
		lives = START_LIVES;
		startLevel();
	}

	/**
	 * Lays out the full maze for the current level, builds the hunters and puts everyone at the
	 * start.
	 */
	public void startLevel() throws Exception
	{
		// The maze is indexed [column][row], the other way round from LAYOUT.
		maze = new byte[columns][rows];
		coinsLeft = 0;

		for (int row = 0; row < rows; row++)
		{
			for (int col = 0; col < columns; col++)
			{
				// The tile value is the character's index in TILES, so every LAYOUT row must be
				// exactly 28 characters long and use only those characters.
				maze[col][row] = (byte)TILES.indexOf(LAYOUT[row].charAt(col));

				// Boosters count as well as coins, so the level ends when the last of either is
				// eaten.
				if (maze[col][row] == COIN || maze[col][row] == BOOSTER) coinsLeft++;
			}
		}

		Enemy.init(this, level);

		for (int i = 0; i < hunters.length; i++)
		{
			// The hunters are built again for every level, after Enemy.init has been given the
			// level.
			hunters[i] = new Enemy((short)0, (short)0, (byte)3);
		}

		restart();
	}

	// Everyone back at the start, then a second to get ready.
	public void restart()
	{
		// The start is tile (13, 23), which is pixel (52, 92).
		playerPos[0] = (short)(START_COL * tileWidth);
		playerPos[1] = (short)(START_ROW * tileHeight);
		playerDir = 2;
		nextDir = 2;

		for (int i = 0; i < hunters.length; i++)
		{
			hunters[i].reset();
		}

		state = 4;
		lastTime = System.currentTimeMillis();
		draw();
	}

	public void commandAction(Command c, Displayable d)
	{
		try
		{
			if (c == menuCommand)
			{
				GhostrunMidlet.showMenu();
			}
			else if (c == newGameCommand)
			{
				// This lays out the current level again and keeps the score, level and lives.
				startLevel();
			}
			else if (c == resumeCommand)
			{
				// After a game over a new game starts; after a lost life everyone starts again;
				// otherwise the game goes on from the state it was left in.
				if (lives < 0) newGame();
				else if (state == -1) restart();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
		case UP:
			// A key only sets nextDir; movePlayer takes the turn at a tile border, once the turn
			// is open.
			nextDir = 0;
			break;

		case DOWN:
			nextDir = 1;
			break;

		case LEFT:
			nextDir = 2;
			break;

		case RIGHT:
			nextDir = 3;
			break;
		}
	}

	public void tick()
	{
		long now = System.currentTimeMillis();

		// The booster runs out in two steps: the hunters recover (mode 4), then hunt again.
		if (state == 7 && now - lastTime >= GHOUL_TIME)
		{
			state = 8;
			// FADE_TIME is counted from the end of the ghoul time, not from the booster.
			lastTime = now;

			for (int i = 0; i < hunters.length; i++)
			{
				// Only scared hunters begin to recover. Hunters at home or on their way home keep
				// their mode.
				if (hunters[i].mode == 2) hunters[i].setMode((byte)4);
			}
		}
		else if (state == 8 && now - lastTime >= FADE_TIME)
		{
			state = 1;

			for (int i = 0; i < hunters.length; i++)
			{
				if (hunters[i].mode == 2 || hunters[i].mode == 4) hunt(hunters[i]);
			}
		}

		movePlayer();

		// The state is checked on every pass. Once a catch (6) or the last coin (5) ends play, the
		// remaining hunters stand still for this tick.
		for (int i = 0; i < hunters.length && (state == 1 || state == 7 || state == 8); i++)
		{
			moveHunter(hunters[i]);

			// Hunters at home (0) or going home (3) pass through the ghost harmlessly.
			if (hunters[i].overlapsPlayer())
			{
				if (hunters[i].mode == 1)
				{
					state = 6;
					animationStep = 0;
					lastTime = now;
				}
				else if (hunters[i].mode == 2 || hunters[i].mode == 4)
				{
					score += HUNTER_POINTS;
					hunters[i].setMode((byte)3);
					hunters[i].setSpeed(HOMING_SPEED);
				}
			}
		}

		draw();
	}

	// Shows the next dying frame.
	public void animate()
	{
		draw();
	}

	// Takes a life once the dying frames have been shown; with none left the game is over.
	public void finishAnimation()
	{
		lives--;
		state = 3;
		lastTime = System.currentTimeMillis();
		draw();

		// Lives run 2, 1, 0, so three lives are lost before lives reaches -1 and the game is over.
		if (lives < 0) midlet.highScores.submitScore(score, this);
	}

	/**
	 * Moves the ghost like the hunters: it eats and turns only on tile borders, stops at walls and
	 * wraps through the passage.
	 */
	public void movePlayer()
	{
		// The ghost takes 2 pixels a step on 4 pixel tiles, so it is on a border every second
		// tick.
		if (playerPos[0] % tileWidth == 0 && playerPos[1] % tileHeight == 0)
		{
			int col = playerPos[0] / tileWidth;
			int row = playerPos[1] / tileHeight;

			eat(col, row);

			// When the last coin is eaten the ghost stops where it is.
			if (state == 5) return;

			// A key is kept until the turn it asks for is open.
			if (isOpen(col, row, nextDir)) playerDir = nextDir;

			// Facing a wall, the ghost stays put until an open direction is pressed.
			if (!isOpen(col, row, playerDir)) return;

			playerFrame = (byte)(1 - playerFrame);

			// Leaving column 0 to the left, the ghost jumps to 108, and the step below takes it to
			// 106.
			if (playerDir == 2 && col == 0) playerPos[0] = wrapX;
			else if (playerDir == 3 && col == columns - 1) playerPos[0] = 0;
		}

		playerPos[0] += STEP_X[playerDir] * PLAYER_SPEED;
		playerPos[1] += STEP_Y[playerDir] * PLAYER_SPEED;
	}

	// Whether the ghost may leave the tile in that direction; the columns wrap at the passage.
	public boolean isOpen(int col, int row, int dir)
	{
		// Only the column wraps. The top and bottom rows are all wall, so row + STEP_Y stays
		// inside the maze.
		byte tile = maze[(col + STEP_X[dir] + columns) % columns][row + STEP_Y[dir]];

		return tile != WALL && tile != HOME;
	}

	public void eat(int col, int row)
	{
		switch (maze[col][row])
		{
		case COIN:
			score += COIN_POINTS;
			break;

		case BOOSTER:
			score += BOOSTER_POINTS;
			// A second booster during ghoul time restarts the full GHOUL_TIME.
			state = 7;
			lastTime = System.currentTimeMillis();

			// Hunters at home or on their way there are not scared.
			for (int i = 0; i < hunters.length; i++)
			{
				// Recovering hunters (mode 4) are scared again.
				if (hunters[i].mode != 0 && hunters[i].mode != 3)
				{
					hunters[i].setMode((byte)2);
					hunters[i].setSpeed(SCARED_SPEED);
				}
			}
			break;

		default:
			// On an empty tile the method returns here, so the coin count is untouched.
			return;
		}

		// The tile is cleared so that it scores only once.
		maze[col][row] = EMPTY;
		coinsLeft--;

		if (coinsLeft == 0)
		{
			// The level goes up at once, so the status line already shows the next level while the
			// state is 5.
			level++;
			state = 5;
			lastTime = System.currentTimeMillis();
		}
	}

	public void hunt(Enemy hunter)
	{
		hunter.setMode((byte)1);
		// On levels 1 and 2 the hunters move 1 pixel a tick; from level 3 they move 2.
		hunter.setSpeed(level < FAST_LEVEL ? HUNTER_SPEED : PLAYER_SPEED);
	}

	public void moveHunter(Enemy hunter)
	{
		// The column and row are only used when the hunter is exactly on a tile border.
		int col = hunter.pos[0] / tileWidth;
		int row = hunter.pos[1] / tileHeight;

		if (hunter.pos[0] % tileWidth == 0 && hunter.pos[1] % tileHeight == 0)
		{
			// Out of the home it starts hunting; back inside it comes out again.
			if (hunter.mode == 0 && maze[col][row] != HOME)
			{
				hunt(hunter);
			}
			else if (hunter.mode == 3 && row == HOME_ROW && maze[col][row] == HOME)
			{
				hunter.setMode((byte)0);
				hunter.setSpeed((byte)1);
			}
		}

		switch (hunter.mode)
		{
		case 0:
			// A hunter at home heads for the door tile (13, 11), which is pixel (52, 44).
			hunter.moveTowards((short)(HOME_COL * tileWidth), (short)(DOOR_ROW * tileHeight), false);
			break;

		case 1:
			hunter.moveTowards(playerPos[0], playerPos[1], true);
			break;

		case 3:
			hunter.moveTowards((short)(HOME_COL * tileWidth), (short)(HOME_ROW * tileHeight), false);
			break;

		// This covers modes 2 and 4. For example, with the ghost at (52, 92) the target is (108 -
		// 52, 120 - 92) = (56, 28).
		default:
			// Scared hunters head for the point opposite the ghost.
			hunter.moveTowards((short)(wrapX - playerPos[0]), (short)((rows - 1) * tileHeight - playerPos[1]), false);
			break;
		}
	}

	// Draws the maze, the ghost, the hunters and the status line into the back buffer.
	public void draw()
	{
		graphics.setColor(0, 0, 0);
		// The whole buffer is cleared, so every frame is drawn from scratch.
		graphics.fillRect(0, 0, getWidth(), getHeight());

		for (int col = 0; col < columns; col++)
		{
			for (int row = 0; row < rows; row++)
			{
				int x = originX + col * tileWidth;
				int y = originY + row * tileHeight;

				switch (maze[col][row])
				{
				case WALL:
					graphics.setColor(0, 0, 160);
					graphics.fillRect(x, y, tileWidth, tileHeight);
					break;

				case COIN:
					graphics.setColor(255, 220, 0);
					// A coin fills the middle half of the tile: a 2 by 2 square set 1 pixel in.
					graphics.fillRect(x + tileWidth / 4, y + tileHeight / 4, tileWidth / 2, tileHeight / 2);
					break;

				case BOOSTER:
					graphics.setColor(255, 220, 0);
					graphics.fillRect(x, y, tileWidth, tileHeight);
					break;
				}
			}
		}

		// The ghost is hidden while a life is lost (state 3) and after the game is over.
		if (state != 3 && lives >= 0)
		{
			Image image;

			// Frame rows are 0 normal, 1 ghoul and 2 dying. There are two frames per direction, at
			// dir * 2 + playerFrame.
			if (state == 6) image = SpriteLoader.ghostFrames[2][animationStep];
			else if (state == 7 || state == 8) image = SpriteLoader.ghostFrames[1][playerDir * 2 + playerFrame];
			else image = SpriteLoader.ghostFrames[0][playerDir * 2 + playerFrame];

			// Centred over its tile, as Enemy centres the hunters.
			graphics.drawImage(image, playerPos[0] + originX - (image.getWidth() - tileWidth) / 2, playerPos[1] + originY - (image.getHeight() - tileHeight) / 2, Graphics.TOP | Graphics.LEFT);
		}

		for (int i = 0; i < hunters.length; i++)
		{
			hunters[i].draw();
		}

		graphics.setFont(font);
		graphics.setColor(255, 255, 255);
		graphics.drawString("Score " + score, 0, 0, Graphics.TOP | Graphics.LEFT);
		// After a game over lives is -1, and it is shown as 0.
		graphics.drawString("Lives " + Math.max(lives, 0), getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("Level " + level, getWidth(), 0, Graphics.TOP | Graphics.RIGHT);

		if (lives < 0) graphics.drawString("Game Over", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);

		// paint only copies the buffer that has just been drawn.
		repaint();
	}

	public void paint(Graphics g)
	{
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
