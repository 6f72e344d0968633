/*
 * Serves as the splash screen, the main menu and the loading transition, with mode choosing which
 * one. drawScreen renders the current mode into off-screen images: backBuffer for the splash and
 * menu, and loadBuffer for the loading wipe. paint copies whichever buffer matches the mode to the
 * display. The constructor starts a Timer that runs RefreshTask every 50 ms, and the Start command
 * only switches mode to GAME_LOAD. Commands are added in every mode except the splash, so the
 * splash offers no commands.
 */
package unnamed;

import com.lanlenia.games.ghostrun.full.GhostrunMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends Canvas implements CommandListener {

    // screen modes
    public static final byte GAME_SPLASH= 0, GAME_MENU= 1, GAME_LOAD= 2;

    /**
     * Read by drawScreen and paint. The Start command changes it to GAME_LOAD.
     */
    public byte mode;
    public Image splashImage, partnerImage;
    /**
     * Captured once in the constructor, so every buffer and layout uses the canvas size it had at
     * that moment.
     */
    public short screenHeight, screenWidth;
    public Command startCommand= new Command("Start Game", Command.SCREEN, 1), highScoresCommand= new Command("High Scores", Command.SCREEN, 2), helpCommand= new Command("Help", Command.SCREEN, 3),
    aboutCommand= new Command("About", Command.SCREEN, 4), quitCommand= new Command("Quit", Command.STOP, 5);
    private Command backCommand= new Command("Back", Command.SCREEN, 1);
    public GhostrunMidlet midlet;
    /**
     * The refresh task is scheduled in the constructor; the Quit command cancels its timer, and
     * so does the task itself when it hands over to the menu or the game.
     */
    public RefreshTask refreshTask;
    public Timer timer;
    /**
     * backBuffer holds the splash or menu picture, and loadBuffer holds each loading frame built
     * from it. splashScreen is the picture centred on the menu.
     */
    public Image backBuffer, loadBuffer, splashScreen;
    public Graphics backGraphics, loadGraphics;
    /**
     * The wipe's inset from the left and top edges. Both start at 0, and drawScreen only reads
     * them.
     */
    public short wipeX= 0, wipeY= 0;
    
    public MenuScreen(GhostrunMidlet midlet, byte mode) {
        this.midlet= midlet;
        this.mode= mode;
        try {
            splashImage= Image.createImage("/images/s_ms.png");
            partnerImage= Image.createImage("/images/jamba.png");
            screenHeight= (short)getHeight();
            screenWidth= (short)getWidth();
            splashScreen= Image.createImage("/images/ghostrun_splash.png");
            // Both buffers match the canvas size, so drawing either one at (0,0) fills the screen
            // exactly.
            backBuffer= Image.createImage(screenWidth, screenHeight);
            backGraphics= backBuffer.getGraphics();
            loadBuffer= Image.createImage(screenWidth, screenHeight);
            loadGraphics= loadBuffer.getGraphics();
            timer= new Timer();
            refreshTask= new RefreshTask(this);
            // The first refresh runs after 50 ms, and then one runs every 50 ms.
            timer.schedule(refreshTask, 50, 50);
            this.setCommandListener(this);
            // The splash screen gets no commands. Every other mode gets the full menu.
            if (mode != GAME_SPLASH) {
                this.addCommand(startCommand);
                this.addCommand(highScoresCommand);
                this.addCommand(helpCommand);
                this.addCommand(aboutCommand);
                this.addCommand(quitCommand);
            }
            // Fills the buffer before the first paint, so the screen never starts out blank.
            drawScreen();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == startCommand) {
            // Only switches to the loading wipe; RefreshTask starts the game once the wipe
            // has closed.
            mode= GAME_LOAD;
        } else if (c == quitCommand) {
            // Stops the refresh timer first, so RefreshTask does not keep running after the MIDlet
            // is destroyed.
            timer.cancel();
            GhostrunMidlet.quit();
        } else if (c == highScoresCommand) {
            // Passes this canvas as the return screen, so Back on the high-score table comes back
            // to the menu.
            midlet.highScores.show(this);
        } else if (c == helpCommand) {
            Form helpForm= new Form("Help");
            helpForm.append("Help a ghost to collect coins while escaping the ghost hunters. Energy boosters temporarily transform you into an evil ghoul able to eat your enemies for bonus points.\n"+
            "Use the arrow keys to move the ghost.");
            helpForm.addCommand(backCommand);
            // The Help and About forms share this listener, so their Back command lands in the
            // last branch and reshows the canvas.
            helpForm.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(helpForm);           
        } else if (c == aboutCommand) {
            Form aboutForm= new Form("About");
            aboutForm.append("GhostRun\n");
            aboutForm.append("1.01\n");
            aboutForm.append("ID: PRODUCT_ID\n");
            aboutForm.append("GhostRun is a product of Example Games Ltd. For more information, questions or feedback please email support@examplegames.example.\n"+
            "Copyright Example Games Ltd 2002. All Rights Reserved.\n");
            aboutForm.append("Warning: This computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program, or any portion of it, may result in severe civil and criminal penalties, and will be prosecuted to the maximum extent possible under the law.");
            aboutForm.addCommand(backCommand);
            aboutForm.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(aboutForm);   
        } else if (c == backCommand) {
            Display.getDisplay(midlet).setCurrent(this);
        }
    }
    
    /**
     * Redraws the buffer for the current mode and requests a repaint; called from the constructor
     * and on each refresh.
     */
    public void drawScreen() {
        switch(mode) {
            case GAME_SPLASH:
                Font boldFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                backGraphics.setFont(boldFont);
                backGraphics.setColor(255, 255, 255);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                backGraphics.setColor(0, 0, 0);
                int drawYPos= 0;
                // Lays the splash out from top to bottom: drawYPos moves down by the height of
                // each image or text line plus a 2-pixel gap after the text.
                backGraphics.drawImage(splashImage, screenWidth/2, drawYPos, Graphics.TOP|Graphics.HCENTER);
                drawYPos+= splashImage.getHeight();
                backGraphics.drawString("Example Games", screenWidth/2, drawYPos, Graphics.TOP|Graphics.HCENTER);
                drawYPos+= boldFont.getHeight()+2;
                Font smallFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                backGraphics.setFont(smallFont);
                backGraphics.drawString("and", screenWidth/2, drawYPos, Graphics.TOP|Graphics.HCENTER);
                drawYPos+= smallFont.getHeight()+2;
                backGraphics.drawImage(partnerImage, screenWidth/2, drawYPos, Graphics.TOP|Graphics.HCENTER);
                drawYPos+= partnerImage.getHeight();
                break;
            case GAME_MENU:
                backGraphics.setColor(0, 0, 0);
                backGraphics.fillRect(0, 0, screenWidth, screenHeight);
                // The menu picture is centred on a black background, which shows as a border when
                // the picture is smaller than the screen.
                backGraphics.drawImage(splashScreen, screenWidth/2, screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
                break;
            case GAME_LOAD:
                loadGraphics.setColor(255, 255, 255);
                loadGraphics.fillRect(0, 0, screenWidth, screenHeight);
                // shrinking wipe of the menu screen, then the loading message
                if (wipeX<(screenWidth/2) && wipeY<(screenHeight/2)) {
                    loadGraphics.setClip(wipeX, wipeY, screenWidth-(2*wipeX), screenHeight-(2*wipeY));
                    // backBuffer still holds the menu picture here, because GAME_LOAD draws only
                    // into loadBuffer.
                    loadGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
                    break;
                } else {
                    Font smallerFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    loadGraphics.setFont(smallerFont);
                    // Resets the clip that earlier wipe frames left on loadGraphics. Otherwise the
                    // loading text could be cut off.
                    loadGraphics.setClip(0, 0, screenWidth, screenHeight);
                    loadGraphics.setColor(0, 0, 0);
                    // The BOTTOM and TOP anchors on the same centre line place "Loading" just
                    // above the middle and "Please Wait..." just below it.
                    loadGraphics.drawString("Loading", screenWidth/2, screenHeight/2, Graphics.BOTTOM|Graphics.HCENTER);
                    loadGraphics.drawString("Please Wait...", screenWidth/2, screenHeight/2, Graphics.TOP|Graphics.HCENTER);
                    break;
                }
        };
        // Every call ends with a repaint request, so each timer refresh shows the new buffer
        // contents.
        this.repaint();
    }
    
    /**
     * Copies the buffer for the current mode rather than drawing directly, so paint stays cheap,
     * and the splash and menu share backBuffer.
     */
    public void paint(Graphics g) {
        switch(mode) {
                case GAME_LOAD:
                    g.drawImage(loadBuffer, 0, 0, Graphics.LEFT|Graphics.TOP);
                	break;
                default:
                    g.drawImage(backBuffer, 0, 0, Graphics.LEFT|Graphics.TOP);
                    break;
            }
    }    
}
