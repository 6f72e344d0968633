/*
 * Runs the game's MIDlet lifecycle and moves the player between screens. The constructor stores
 * the single instance in a static field, builds the high-score table and loads the sprites before
 * startApp shows the splash menu. The static quit and showMenu methods act on that stored
 * instance. Each of them cancels any running game timer before it changes screen. startGame
 * creates or resumes the game canvas and drives it from a new Timer.
 */
package com.lanlenia.games.ghostrun.full;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameTimerTask;
import unnamed.HighScoreScreen;
import unnamed.MenuScreen;
import unnamed.SpriteLoader;

public class GhostrunMidlet extends MIDlet {

    /**
     * Set by the constructor and cleared by quit, so quit and showMenu work only while this is
     * non-null.
     */
    private static GhostrunMidlet instance = null;
    public GameCanvas gameScreen= null;
    public GameTimerTask gameTask= null;
    public HighScoreScreen highScores;
    public Timer gameTimer= null;
    
    public GhostrunMidlet(){
        instance= this;
        highScores= new HighScoreScreen(this);
        SpriteLoader.loadImages();
    }
    
    public void startApp() {
        Display.getDisplay(this).setCurrent(new MenuScreen(this, MenuScreen.GAME_SPLASH));
    }

    public void destroyApp (boolean flag) {

    }

    public void pauseApp() {
    }
    
    /**
     * Cancels the timer before notifyDestroyed, so no scheduled task runs against a MIDlet that is
     * going away.
     */
    public static void quit(){
        if (instance.gameTimer != null) {
            instance.gameTimer.cancel();
            instance.gameTimer= null;
        }
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance= null;
    }
    
    public static void showMenu(){
        if (instance.gameTimer != null) {
            instance.gameTimer.cancel();
            instance.gameTimer= null;
        }
        // gameScreen is kept on purpose, so the next startGame resumes the existing canvas instead
        // of building a new one.
        instance.gameTask= null;
        System.gc();
        Display.getDisplay(instance).setCurrent(new MenuScreen(instance, MenuScreen.GAME_MENU));
    }
    
    public void startGame(){
        try {
                if (gameScreen == null) {
                    gameScreen= new GameCanvas(this);
                } else {
                    // A second start resumes the existing canvas by sending its resumeCommand
                    // through its own command handler, with no source screen.
                    gameScreen.commandAction(gameScreen.resumeCommand, null);
                }
                gameTask= new GameTimerTask(gameScreen);
                gameTimer= new Timer();
                // The task first runs at once and then every 60 ms, until quit or showMenu cancels
                // the timer.
                gameTimer.schedule(gameTask, 0, 60);
                Display.getDisplay(this).setCurrent(gameScreen);
        } catch (Exception err) {
            Alert a= new Alert("Exception occured", err.toString(), null, AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            // The error alert stays until it is dismissed, and then the main menu appears.
            Display.getDisplay(this).setCurrent(a, new MenuScreen(this, MenuScreen.GAME_MENU));
        }
    }
}
