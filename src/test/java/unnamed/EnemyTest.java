/*
 * Drives Enemy directly on a GameCanvas from a fresh Phone, placing the first hunter by hand
 * before each call, and checks how setSpeed aligns it, how moveTowards turns and wraps, and how
 * near overlapsPlayer counts as touching.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The hunters' rules that the game rests on, on the game's own maze.
public class EnemyTest
{
	GameCanvas game;
	Enemy hunter;

	@Before
	public void build() throws Exception
	{
		game = new GameCanvas(new Phone().midlet);
		hunter = game.hunters[0];
	}

	void place(int x, int y, int dir)
	{
		hunter.pos[0] = (short)x;
		hunter.pos[1] = (short)y;
		hunter.dir = (byte)dir;
	}

	@Test
	public void setSpeedSnapsForwardAlongTheDirection()
	{
		// Each case is direction, start (used for both coordinates) and expected coordinate: from
		// 13 with 4-wide tiles, up and left give 12, down and right 16; 12 is already on a border
		// and stays.
		int[][] cases = { { 0, 13, 12 }, { 1, 13, 16 }, { 2, 13, 12 }, { 3, 13, 16 }, { 1, 12, 12 } };

		for (int i = 0; i < cases.length; i++)
		{
			place(cases[i][1], cases[i][1], cases[i][0]);
			hunter.setSpeed((byte)4);
			assertEquals(cases[i][2], hunter.pos[cases[i][0] < 2 ? 1 : 0]);
			assertEquals(4, hunter.speed);
		}
	}

	@Test
	public void aWallAheadTurnsTheHunterAndThePassageWrapsIt()
	{
		hunter.setSpeed((byte)1);
		// In the top left corner, heading up into the wall: the only way on is right.
		place(4, 4, 0);
		hunter.moveTowards((short)4, (short)0, false);
		assertEquals(3, hunter.dir);
		assertEquals(5, hunter.pos[0]);

		// Row 14 is the open passage: at x 0 heading left the hunter wraps to wrapX, 27 * 4 = 108,
		// and steps one pixel on, to 107.
		place(0, 14 * 4, 2);
		hunter.moveTowards((short)0, (short)0, false);
		assertEquals(game.wrapX - 1, hunter.pos[0]);

		place(game.wrapX, 14 * 4, 3);
		hunter.moveTowards((short)0, (short)0, false);
		assertEquals(1, hunter.pos[0]);
	}

	@Test
	public void overlapsPlayerCountsUpToOneTileApartEdgesIncluded()
	{
		game.playerPos[0] = 40;
		game.playerPos[1] = 40;

		// With the player at 40, 40, four pixels off in both axes still touches, five in either
		// does not.
		place(44, 36, 0);
		assertTrue(hunter.overlapsPlayer());
		place(36, 44, 0);
		assertTrue(hunter.overlapsPlayer());
		place(45, 40, 0);
		assertFalse(hunter.overlapsPlayer());
		place(40, 35, 0);
		assertFalse(hunter.overlapsPlayer());
	}
}
