package unnamed;

import com.lanlenia.games.ghostrun.full.GhostrunMidlet;

import java.util.TimerTask;

/**
 * Redraws its MenuScreen on every run; ends the splash after a while and starts the game once the
 * loading wipe has closed, cancelling the screen's timer when it hands over.
 */
public class RefreshTask extends TimerTask {

    public static final long SPLASH_TIME= 3000;
    public static final short WIPE_STEPS= 16;

    public MenuScreen screen;
    public long startTime;

    public RefreshTask(MenuScreen screen) {
        this.screen= screen;
        startTime= System.currentTimeMillis();
    }

    public void run() {
        switch(screen.mode) {
            case MenuScreen.GAME_SPLASH:
                // The return skips drawing the splash again after the menu has been shown.
                if (System.currentTimeMillis() - startTime >= SPLASH_TIME) {
                    screen.timer.cancel();
                    GhostrunMidlet.showMenu();
                    return;
                }
                break;
            case MenuScreen.GAME_LOAD:
                // The loading message was drawn on the run that closed the wipe.
                if (screen.wipeX >= screen.screenWidth/2 || screen.wipeY >= screen.screenHeight/2) {
                    // The timer is cancelled before the game starts, so this task never redraws
                    // over the game.
                    screen.timer.cancel();
                    screen.midlet.startGame();
                    return;
                }
                // Integer steps: for example, a 176 pixel width grows by 11 pixels a run and
                // reaches the half width, 88, after 8 runs.
                screen.wipeX+= screen.screenWidth/WIPE_STEPS;
                screen.wipeY+= screen.screenHeight/WIPE_STEPS;
                break;
        }
        screen.drawScreen();
    }
}
