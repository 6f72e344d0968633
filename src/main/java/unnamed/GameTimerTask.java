/*
 * Drives the game from a timer: each run dispatches on canvas.state. States 1, 7 and 8 tick the
 * game, and state 6 steps an animation every 200 ms. States 3, 4 and 5 wait one second from
 * canvas.lastTime before moving on.
 */
package unnamed;

import java.util.TimerTask;

public class GameTimerTask extends TimerTask
{
	public GameCanvas canvas;
	
	public GameTimerTask(GameCanvas canvas)
	{
		this.canvas = canvas;
		// Seeds lastTime so the first timed wait counts from task creation.
		this.canvas.lastTime = System.currentTimeMillis();
	}

	public void run()
	{
		switch (canvas.state)
		{
		case 1:
		case 7:
		case 8:
			canvas.tick();
			break;

		case 6:
			if (System.currentTimeMillis() - canvas.lastTime >= 200L)
			{
				canvas.lastTime = System.currentTimeMillis();
				canvas.animationStep++;

				// Steps 1 and 2 animate; on reaching step 3 the animation finishes.
				if (canvas.animationStep < 3) canvas.animate();
				else canvas.finishAnimation();
			}
			break;

		case 5:
			if (System.currentTimeMillis() - canvas.lastTime >= 1000L)
			{
				canvas.state = -1;
				canvas.commandAction(canvas.newGameCommand, null);
			}
			break;

		case 4:
			if (System.currentTimeMillis() - canvas.lastTime >= 1000L)
			{
				canvas.state = 1;
				canvas.lastTime = System.currentTimeMillis();
			}
			break;
			
		case 3:
			if (System.currentTimeMillis() - canvas.lastTime >= 1000L)
			{
				// Set to -1 first so the timer stops acting on this state. The resume command runs
				// only while lives is not negative.
				canvas.state = -1;
				
				if (canvas.lives >= 0)
				{
					canvas.commandAction(canvas.resumeCommand, null);
				}
			}
			break;
		}
	}
}
