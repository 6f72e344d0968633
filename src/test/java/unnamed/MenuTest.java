/*
 * Starts a fresh Phone for each test and follows the screens outside play: the splash turning into
 * the menu, the menu's five commands and what they show, and a start that fails. Timers of screens
 * that hand over are checked with assertStopped, and any game timer left running is cancelled
 * after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

// Jobs 1, 2 and 9 to 13: the splash, the menu and what its commands open.
public class MenuTest
{
	Phone phone;

	@Before
	public void start() throws Exception
	{
		phone = new Phone();
	}

	@After
	public void stop()
	{
		if (phone.midlet.gameTimer != null) phone.midlet.gameTimer.cancel();
	}

	/**
	 * Joins the screen's command labels, each followed by a semicolon; a screen without commands
	 * gives an empty string.
	 */
	String labels(Displayable screen) throws Exception
	{
		String labels = "";

		for (Object c : phone.commands(screen))
		{
			labels += ((Command)c).getLabel() + ";";
		}

		return labels;
	}

	String text(Form form)
	{
		String text = "";

		for (int i = 0; i < form.size(); i++)
		{
			text += ((StringItem)form.get(i)).getText();
		}

		return text;
	}

	/**
	 * A cancelled java.util.Timer rejects new tasks with IllegalStateException, so scheduling one
	 * tells a stopped timer from a running one.
	 */
	void assertStopped(java.util.Timer timer)
	{
		try
		{
			timer.schedule(new TimerTask()
			{
				public void run()
				{
				}
			}, 0);
			fail("the timer still runs");
		}
		catch (IllegalStateException stopped)
		{
		}
	}

	@Test
	public void theSplashTurnsIntoTheMenuByItself() throws Exception
	{
		MenuScreen splash = phone.await(MenuScreen.class);
		assertEquals(MenuScreen.GAME_SPLASH, splash.mode);
		assertEquals("", labels(splash));

		// The splash ends by itself after SPLASH_TIME, three seconds, well within the ten seconds
		// menu waits.
		MenuScreen menu = phone.menu();
		assertNotSame(splash, menu);
		assertEquals("Start Game;High Scores;Help;About;Quit;", labels(menu));
		assertStopped(splash.timer);
	}

	@Test
	public void startGameWipesTheMenuAndShowsTheGame() throws Exception
	{
		MenuScreen menu = phone.menu();
		phone.command("Start Game");
		assertEquals(MenuScreen.GAME_LOAD, menu.mode);

		GameCanvas game = phone.await(GameCanvas.class);
		// The game starts only after the wipe has closed to half the screen.
		assertTrue(menu.wipeX >= menu.screenWidth / 2);
		assertStopped(menu.timer);
		assertEquals(1, game.level);
		assertEquals(GameCanvas.START_LIVES, game.lives);
		// The game canvas carries only its Menu command.
		assertEquals("Menu;", labels(game));
	}

	@Test
	public void highScoresShowsTheTableOfANewPhone() throws Exception
	{
		MenuScreen menu = phone.menu();
		phone.command("High Scores");

		HighScoreScreen table = phone.await(HighScoreScreen.class);
		// Phone starts each MIDlet on an empty in-memory record store, so every entry is the
		// default.
		for (int i = 0; i < table.entryCount; i++)
		{
			assertEquals("NEW", table.names[i]);
			assertEquals(0, table.scores[i]);
		}

		phone.command("back");
		assertSame(menu, phone.menu());
	}

	@Test
	public void helpAndAboutShowTheirTextsAndGoBack() throws Exception
	{
		MenuScreen menu = phone.menu();
		phone.command("Help");
		assertTrue(text(phone.await(Form.class)).contains("Use the arrow keys to move the ghost."));
		phone.command("Back");
		assertSame(menu, phone.menu());

		phone.command("About");
		assertTrue(text(phone.await(Form.class)).startsWith("GhostRun\n1.01\nID: PRODUCT_ID\n"));
		phone.command("Back");
		assertSame(menu, phone.menu());
	}

	@Test
	public void quitEndsTheMidletAndItsTimers() throws Exception
	{
		MenuScreen menu = phone.menu();
		phone.command("Quit");

		// Quit ends this MIDlet, so it is no longer the bridge's current one.
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
		assertStopped(menu.timer);
	}

	@Test
	public void aFailedStartShowsTheErrorThenTheMenu() throws Exception
	{
		phone.menu();
		// With no hunter frames the start fails with a NullPointerException, whose name the
		// alert's text begins with.
		SpriteLoader.hunterFrames = null;
		phone.command("Start Game");

		Alert alert = phone.await(Alert.class);
		assertSame(AlertType.ERROR, alert.getType());
		assertTrue(alert.getString().startsWith("java.lang.NullPointerException"));

		// Dismissing the alert leads back to the menu, with no game screen kept.
		phone.display().commandAction(Alert.DISMISS_COMMAND, alert);
		phone.menu();
		assertEquals(null, phone.midlet.gameScreen);
	}
}
