package unnamed;

import static org.junit.Assert.fail;

import com.lanlenia.games.ghostrun.full.GhostrunMidlet;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GhostrunMidlet in MicroEmulator's headless phone and works it as a player does: by its
 * soft keys (commands) and its keys.
 */
public class Phone
{
	public GhostrunMidlet midlet;

	// Starts the MIDlet as the phone does, with a new, empty record store.
	public Phone() throws Exception
	{
		// An in-memory record store means each Phone starts empty. The system class loader lets
		// the test and the MIDlet share static fields such as SpriteLoader's.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", GhostrunMidlet.class.getName() });
		midlet = (GhostrunMidlet)MIDletBridge.getCurrentMIDlet();
	}

	public Displayable screen()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	// Waits for a screen of that class to be shown.
	public <T> T await(Class<T> type) throws InterruptedException
	{
		// The wait gives up after 200 tries of 50 ms, which is 10 s.
		for (int i = 0; i < 200; i++)
		{
			if (type.isInstance(screen())) return type.cast(screen());
			Thread.sleep(50);
		}
		fail("no " + type.getSimpleName() + " shown, but " + screen());
		return null;
	}

	public MenuScreen menu() throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			if (screen() instanceof MenuScreen && ((MenuScreen)screen()).mode == MenuScreen.GAME_MENU) return (MenuScreen)screen();
			Thread.sleep(50);
		}
		fail("no menu shown, but " + screen());
		return null;
	}

	public DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	public Vector<?> commands(Displayable screen) throws Exception
	{
		// Displayable does not make getCommands public, so it is reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		return (Vector<?>)commands.invoke(screen);
	}

	// Presses the soft key that carries the command with this label, once a screen shows it.
	public void command(String label) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			Displayable screen = screen();

			for (Object c : commands(screen))
			{
				if (((Command)c).getLabel().equals(label))
				{
					// The command goes through the display, as a soft key press does, so the
					// screen's listener receives it.
					display().commandAction((Command)c, screen);
					return;
				}
			}

			Thread.sleep(50);
		}

		fail("no command " + label + " on " + screen());
	}

	// Presses the arrow key for a direction (0 up, 1 down, 2 left, 3 right); waits for the game to take it.
	public void press(int dir) throws InterruptedException
	{
		GameCanvas canvas = await(GameCanvas.class);
		int[] actions = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT };
		// The key code is looked up from the game action, so any key map works.
		display().keyPressed(canvas.getKeyCode(actions[dir]));

		// Key events arrive on another thread, so this waits up to 1 s for nextDir to change.
		for (int i = 0; i < 100 && canvas.nextDir != dir; i++)
		{
			Thread.sleep(10);
		}
	}

	// Stops the game's timer, so that the test runs its task itself.
	public GameCanvas pause() throws InterruptedException
	{
		GameCanvas canvas = await(GameCanvas.class);
		midlet.gameTimer.cancel();
		// Cancelling does not stop a run already under way; the sleep lets it finish first.
		Thread.sleep(100);
		return canvas;
	}

	// Runs the game's task once, as if the time that the state waits for had passed.
	public void later()
	{
		// 10 s is more than GHOUL_TIME and FADE_TIME.
		midlet.gameTask.canvas.lastTime -= 10000;
		midlet.gameTask.run();
	}

	// Runs the game's task, a wait at a time, until the state is that one.
	public void runUntil(int state)
	{
		// The loop gives up after 100 runs.
		for (int i = 0; i < 100 && midlet.gameTask.canvas.state != state; i++)
		{
			later();
		}
	}
}
