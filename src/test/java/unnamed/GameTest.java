/*
 * Plays the game through Phone: each test opens the menu, starts a game and stops its timer, then
 * steps the game task by hand, with ticks for plain steps and phone.later to push lastTime past
 * any wait. The helpers touch and loseLife set up a deadly meeting with a hunter, and each test
 * checks play against the positions and points the fixed layout gives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Jobs 3 to 8: the game, started from the menu and played by its keys and commands.
public class GameTest
{
	Phone phone;
	GameCanvas game;

	@Before
	public void startGame() throws Exception
	{
		phone = new Phone();
		phone.menu();
		phone.command("Start Game");
		// Without the timer only the test runs the game task, so step counts are exact.
		game = phone.pause();
		// Get ready is over.
		phone.later();
		assertEquals(1, game.state);
	}

	@After
	public void stop()
	{
		if (phone.midlet.gameTimer != null) phone.midlet.gameTimer.cancel();
	}

	void ticks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			phone.midlet.gameTask.run();
		}
	}

	// Puts a hunting hunter on the ghost.
	void touch(Enemy hunter)
	{
		// Hunting mode 1 makes the meeting cost a life; a hunter still at home in mode 0 would not
		// count.
		game.hunt(hunter);
		hunter.pos[0] = game.playerPos[0];
		hunter.pos[1] = game.playerPos[1];
	}

	void loseLife()
	{
		touch(game.hunters[0]);
		ticks(1);
		assertEquals(6, game.state);
		// The dying frames run through waits until finishAnimation leaves state 3 with one life
		// fewer.
		phone.runUntil(3);
	}

	@Test
	public void theGhostMovesEatsCoinsAndIsHunted() throws Exception
	{
		phone.press(3);
		// Ten steps of 2 pixels are 20 pixels, five tiles of 4; the ghost eats on each tile border
		// it stands on, the start tile's coin and the next four, 5 * 10 points.
		ticks(10);

		assertEquals((GameCanvas.START_COL + 5) * game.tileWidth, game.playerPos[0]);
		assertEquals(GameCanvas.EMPTY, game.maze[GameCanvas.START_COL + 1][GameCanvas.START_ROW]);
		assertEquals(5 * GameCanvas.COIN_POINTS, game.score);

		// A hunter leaves mode 0 for hunting once it stands on a tile border outside the home.
		for (int i = 0; i < 100 && game.hunters[0].mode == 0; i++)
		{
			ticks(1);
		}
		assertEquals(1, game.hunters[0].mode);
	}

	@Test
	public void theGhostKeepsAKeyUntilTheTurnIsOpenStopsAtWallsAndWraps() throws Exception
	{
		// Up is walled at the start, and open one tile to the left.
		phone.press(0);
		// Step one finds up walled and goes left 2 pixels, step two reaches column 12 at x 48,
		// step three finds up open there and turns, so x stays 48.
		ticks(3);
		assertEquals(0, game.playerDir);
		assertEquals((GameCanvas.START_COL - 1) * game.tileWidth, game.playerPos[0]);

		// The hunters' home is closed to the ghost; the wall left of column 6 stops it.
		game.playerPos[0] = (short)(GameCanvas.HOME_COL * game.tileWidth);
		game.playerPos[1] = (short)(GameCanvas.DOOR_ROW * game.tileHeight);
		phone.press(1);
		game.movePlayer();
		assertEquals(GameCanvas.DOOR_ROW * game.tileHeight, game.playerPos[1]);

		game.playerPos[0] = (short)(7 * game.tileWidth);
		game.playerPos[1] = (short)(GameCanvas.START_ROW * game.tileHeight);
		phone.press(2);
		ticks(10);
		assertEquals(6 * game.tileWidth, game.playerPos[0]);

		game.playerPos[0] = 0;
		game.playerPos[1] = (short)(GameCanvas.HOME_ROW * game.tileHeight);
		// Column 0 of the passage row, still heading left: the ghost jumps to wrapX and moves 2
		// pixels left of it.
		game.movePlayer();
		assertEquals(game.wrapX - GameCanvas.PLAYER_SPEED, game.playerPos[0]);
	}

	@Test
	public void aBoosterTurnsTheHuntersScaredAndOneIsEatenAndSentHome() throws Exception
	{
		Enemy hunter = game.hunters[0];
		game.hunt(hunter);
		game.playerPos[0] = (short)(2 * game.tileWidth);
		phone.press(2);
		// From column 2 heading left, the first step eats its coin and the third reaches column 1
		// and eats the booster there.
		ticks(3);

		assertEquals(7, game.state);
		assertEquals(2, hunter.mode);
		assertEquals(GameCanvas.COIN_POINTS + GameCanvas.BOOSTER_POINTS, game.score);

		hunter.pos[0] = game.playerPos[0];
		hunter.pos[1] = game.playerPos[1];
		// A scared hunter on the ghost is eaten: 200 points, and mode 3 at homing speed.
		ticks(1);
		assertEquals(3, hunter.mode);
		assertEquals(GameCanvas.COIN_POINTS + GameCanvas.BOOSTER_POINTS + GameCanvas.HUNTER_POINTS, game.score);

		for (int i = 0; i < 500 && hunter.mode == 3; i++)
		{
			// Only moveHunter is stepped, so no state or collision check interferes; it stops
			// homing on a home tile in HOME_ROW.
			game.moveHunter(hunter);
		}
		assertEquals(0, hunter.mode);
		assertEquals(GameCanvas.HOME_ROW * game.tileHeight, hunter.pos[1]);
	}

	@Test
	public void theBoosterRunsOutInTwoSteps() throws Exception
	{
		Enemy hunter = game.hunters[0];
		game.hunt(hunter);
		game.maze[GameCanvas.START_COL][GameCanvas.START_ROW] = GameCanvas.BOOSTER;
		ticks(1);
		assertEquals(7, game.state);

		// Each later puts lastTime 10 seconds back, past both GHOUL_TIME and FADE_TIME.
		phone.later();
		assertEquals(8, game.state);
		assertEquals(4, hunter.mode);

		phone.later();
		assertEquals(1, game.state);
		assertEquals(1, hunter.mode);
	}

	@Test
	public void aHunterTakesALifeAndPlayGoesOn() throws Exception
	{
		phone.press(3);
		ticks(5);
		loseLife();
		assertEquals(GameCanvas.START_LIVES - 1, game.lives);

		// The wait after a lost life ends in a restart: state 4, the ghost at its start and the
		// hunters home in mode 0.
		phone.later();
		assertEquals(4, game.state);
		assertEquals(GameCanvas.START_COL * game.tileWidth, game.playerPos[0]);
		assertEquals(0, game.hunters[0].mode);
		assertEquals(GameCanvas.HOME_ROW * game.tileHeight, game.hunters[0].pos[1]);

		phone.later();
		assertEquals(1, game.state);
	}

	@Test
	public void theLastCoinGivesAFreshMazeOnTheNextLevel() throws Exception
	{
		int coins = game.coinsLeft;
		for (int col = 0; col < game.columns; col++)
		{
			for (int row = 0; row < game.rows; row++)
			{
				if (game.maze[col][row] == GameCanvas.COIN || game.maze[col][row] == GameCanvas.BOOSTER) game.maze[col][row] = GameCanvas.EMPTY;
			}
		}
		game.maze[GameCanvas.START_COL][GameCanvas.START_ROW] = GameCanvas.COIN;
		game.coinsLeft = 1;

		// Eating the last coin raises the level and enters state 5; the next wait rebuilds the
		// whole maze, but the score of 10 stays.
		ticks(1);
		assertEquals(5, game.state);
		assertEquals(2, game.level);

		phone.later();
		assertEquals(4, game.state);
		assertEquals(coins, game.coinsLeft);
		assertEquals(GameCanvas.COIN, game.maze[GameCanvas.START_COL + 1][GameCanvas.START_ROW]);
		assertEquals(GameCanvas.COIN_POINTS, game.score);
	}

	@Test
	public void gameOverPutsTheScoreAndNameInTheTable() throws Exception
	{
		phone.press(3);
		ticks(5);
		int score = game.score;
		// With no lives in hand this loss drops lives below zero, so the game is over and the
		// score goes to the table.
		game.lives = 0;
		loseLife();

		Form form = phone.await(Form.class);
		TextField name = (TextField)form.get(0);
		assertEquals(10, name.getMaxSize());
		name.setString("Casper");
		phone.command("OK");

		HighScoreScreen table = phone.await(HighScoreScreen.class);
		assertEquals("Casper", table.names[0]);
		assertEquals(score, table.scores[0]);
		// What the record store holds is read back by a new table.
		assertEquals("Casper", new HighScoreScreen(phone.midlet).names[0]);

		phone.command("back");
		assertSame(game, phone.await(GameCanvas.class));
		phone.later();
		assertEquals(-1, game.state);
	}

	@Test
	public void theMenuAndStartGameResumeTheGameOrStartANewOne() throws Exception
	{
		phone.press(3);
		ticks(5);
		short x = game.playerPos[0];
		int score = game.score;

		phone.command("Menu");
		phone.menu();
		assertNull(phone.midlet.gameTimer);
		phone.command("Start Game");
		assertSame(game, phone.pause());
		assertEquals(1, game.state);
		// The timer runs between Menu and pause, so only lower bounds are checked.
		assertTrue(game.playerPos[0] >= x);
		assertTrue(game.score >= score);
		assertEquals(GameCanvas.EMPTY, game.maze[GameCanvas.START_COL + 1][GameCanvas.START_ROW]);

		game.lives = 0;
		loseLife();
		// An empty name is stored as a space.
		phone.await(Form.class);
		phone.command("OK");
		assertEquals(" ", phone.await(HighScoreScreen.class).names[0]);
		phone.command("back");
		phone.command("Menu");
		phone.command("Start Game");
		assertSame(game, phone.pause());
		assertEquals(0, game.score);
		assertEquals(1, game.level);
		assertEquals(GameCanvas.START_LIVES, game.lives);
	}
}
