/*
 * Keeps a five-entry high-score table both in memory and in a record store. The constructor either
 * seeds the store with zero-score placeholder entries or reads the stored ones back into the
 * arrays. submitScore inserts a new score in descending order and opens a form for the player's
 * name. The form's OK command then rewrites every record and shows the table. returnScreen, set by
 * submitScore or show, is where the back command goes.
 */
package unnamed;

import com.lanlenia.games.ghostrun.full.GhostrunMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class HighScoreScreen extends Canvas implements CommandListener {

  public final String recordStoreName= "Ghostrun HighScore";
  public final int entryCount= 5;
  public String[] names;
  /**
   * Kept in descending order, with index 0 as the best score, because submitScore inserts above
   * the first lower entry.
   */
  public int[] scores;
  private Command backCommand= new Command("back", Command.SCREEN, 1), okCommand= new Command("OK", Command.SCREEN, 1);
  public GhostrunMidlet midlet;
  public Displayable returnScreen= null;
  /**
   * Set by submitScore and read by the OK handler, which places the typed name in this slot.
   */
  public int newEntryIndex;
  public TextField nameField;
  
  public HighScoreScreen(GhostrunMidlet midlet) {
    this.midlet= midlet;
    names= new String[entryCount];
    scores= new int[entryCount];
    RecordStore rs= null;
    try {
      rs= RecordStore.openRecordStore(recordStoreName, true);
      // On an empty store the new records get ids 1, 2, 3 and so on in the order they are added,
      // so entry i stores its name at id 2i+1 and its score at id 2i+2.
      if (rs.getNumRecords() == 0) { // no highscores found in record store, initialise the highscore table
        
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(baos);
      
          // write a zero score to a byte stream
          dos.writeInt(0);

        
        String emptyName= "NEW";
        // records alternate: name at odd ids, score at even ids
        for (byte i= 0; i < entryCount; i++) {
          scores[i]= 0;
          names[i]= emptyName;
          byte[] nameBuffer= emptyName.getBytes();
          rs.addRecord(nameBuffer, 0, nameBuffer.length);
          // Every score record is the same four bytes from writeInt(0), reused for all five
          // placeholder entries.
          rs.addRecord(baos.toByteArray(), 0, 4);
        }
        rs.closeRecordStore();
      } else {
        for (byte i= 0; i < entryCount; i++) {
          // Uses the same id layout as the seeding branch: for i=2 the score is read from id 6 and
          // the name from id 5.
          ByteArrayInputStream inputStream= new ByteArrayInputStream(rs.getRecord((i*2)+2));
          DataInputStream dis= new DataInputStream(inputStream);
          scores[i]= dis.readInt();
          names[i]= new String(rs.getRecord((i*2)+1));
        }
        rs.closeRecordStore();
      }
      this.addCommand(backCommand);
      this.setCommandListener(this);
      this.repaint();
    } catch (Exception err) {
      System.out.println(err.toString());
      err.printStackTrace();
    }
  }
  
  public void commandAction(Command c, Displayable d) {
    if (c == backCommand) {
      Display.getDisplay(midlet).setCurrent(returnScreen);
    } else if (c == okCommand) {
      try {
        // An empty name is stored as a single space, so this entry's name record is never
        // zero-length.
        if (nameField.getString().length() > 0) {
          names[newEntryIndex]= nameField.getString();
        } else {
          names[newEntryIndex]= " ";
        }
        RecordStore rs= RecordStore.openRecordStore(recordStoreName, true);
        // All five entries are rewritten, not only the new one, because submitScore shifted the
        // entries below it down by one slot.
        for (byte i= 0; i < entryCount; i++) {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(baos);
          dos.writeInt(scores[i]);
          rs.setRecord((i*2)+2, baos.toByteArray(), 0, 4);
          rs.setRecord((i*2)+1, names[i].getBytes(), 0, names[i].getBytes().length);
        }
        rs.closeRecordStore();
        this.repaint();
      } catch (Exception err) {
        System.out.println(err.toString());
        err.printStackTrace();
      }
      // Shows the table even when saving failed, so the player always leaves the name form.
      Display.getDisplay(midlet).setCurrent(this);
    }
  }
  
  public void paint(Graphics g) {
    int borderWidth= 2;
    int yPos= 3;
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, this.getWidth(), borderWidth);
    g.fillRect(0, borderWidth, borderWidth, this.getHeight());
    g.fillRect(this.getWidth()-borderWidth, 0, borderWidth, this.getHeight());
    g.fillRect(0, this.getHeight()-borderWidth, this.getWidth(), borderWidth);
    // draw the name and scores
    Font boldFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    g.setFont(boldFont);
    g.drawString("--High Scores--", this.getWidth()/2, yPos, Graphics.HCENTER|Graphics.TOP);
    // Each step moves yPos down by the height of what was just drawn, so the rule sits directly
    // under the title.
    yPos+= boldFont.getHeight();
    g.fillRect(borderWidth, yPos, this.getWidth(), borderWidth);
    yPos+= borderWidth+1;
    Font plainFont= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    g.setFont(plainFont);
    for (byte i= 0; i < entryCount; i++) {
      g.drawString((i+1)+"."+names[i], borderWidth+1, yPos, Graphics.LEFT|Graphics.TOP);
      g.drawString(""+scores[i], this.getWidth()-borderWidth-1, yPos, Graphics.RIGHT|Graphics.TOP);
      // Rows use a fixed 12-pixel step, whatever the font height.
      yPos+= 12;
    }
  }
  
  /**
   * Ties do not count, because the test is a strict >. Example: with scores {50,40,30,20,10}, a
   * score of 35 first beats slot 2. The shift then copies 20 into slot 4 and 30 into slot 3,
   * leaving {50,40,35,30,20}, and the old 10 drops off the end. If no slot is beaten, no form is
   * shown and the display stays the same.
   */
  public void submitScore(int score, Displayable retScreen) {
    returnScreen= retScreen;
    for (byte i= 0; i < entryCount; i++) {
      if (score > scores[i]) {
        // shuffle the scores
        for (byte j= (byte)(entryCount-1); j > i; j--) {
          scores[j]= scores[j-1];
          names[j]= names[j-1];
        }
        newEntryIndex= i;
        scores[i]= score;
        Form nameForm= new Form("New High Score!");
        // The label shows the rank and score, and the name is limited to 10 characters.
        nameField= new TextField("No."+(i+1)+" Score "+score, "", 10, TextField.ANY);
        nameForm.append(nameField);
        nameForm.addCommand(okCommand);
        nameForm.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(nameForm);
        break;
      }
    }
  }
  
  public void show(Displayable scr) {
    returnScreen= scr;
    Display.getDisplay(midlet).setCurrent(this);
  }
}
