package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads every ghost sprite once into static arrays indexed by frame set and then direction and
 * frame.
 */
public class SpriteLoader {

  public static Image[][] ghostFrames;
  public static Image[][] hunterFrames;
  
  public static void loadImages() {
    try {
      // Collects garbage between frame sets to free heap before the next batch of images.
      System.gc();
      ghostFrames= new Image[3][]; // normal, scared and dying frame sets
      // Each set holds two frames for each of up, down, left and right, in that order.
      ghostFrames[0]= new Image[8];
      ghostFrames[0][0]= Image.createImage("/images/g-n_u1.png"); // normal, up, frame1
      ghostFrames[0][1]= Image.createImage("/images/g-n_u2.png"); // normal, up, frame2
      ghostFrames[0][2]= Image.createImage("/images/g-n_d1.png"); // normal, down, frame1
      ghostFrames[0][3]= Image.createImage("/images/g-n_d2.png"); // normal, down, frame2
      ghostFrames[0][4]= Image.createImage("/images/g-n_l1.png"); // normal, left, frame1
      ghostFrames[0][5]= Image.createImage("/images/g-n_l2.png"); // normal, left, frame2
      ghostFrames[0][6]= Image.createImage("/images/g-n_r1.png"); // normal, right, frame1
      ghostFrames[0][7]= Image.createImage("/images/g-n_r2.png"); // normal, right, frame2
      System.gc();
      ghostFrames[1]= new Image[8];
      ghostFrames[1][0]= Image.createImage("/images/g-s_u1.png"); // scared, up, frame1
      ghostFrames[1][1]= Image.createImage("/images/g-s_u2.png"); // scared, up, frame2
      ghostFrames[1][2]= Image.createImage("/images/g-s_d1.png"); // scared, down, frame1
      ghostFrames[1][3]= Image.createImage("/images/g-s_d2.png"); // scared, down, frame2
      ghostFrames[1][4]= Image.createImage("/images/g-s_l1.png"); // scared, left, frame1
      ghostFrames[1][5]= Image.createImage("/images/g-s_l2.png"); // scared, left, frame2
      ghostFrames[1][6]= Image.createImage("/images/g-s_r1.png"); // scared, right, frame1
      ghostFrames[1][7]= Image.createImage("/images/g-s_r2.png"); // scared, right, frame2
      System.gc();
      // The dying set has three frames loaded by index.
      ghostFrames[2]= new Image[3];
      for (byte i= 0; i < 3; i++) {
        ghostFrames[2][i]= Image.createImage("/images/dying_"+i+".png");
      }
      // Hunter frames use the same normal and scared layout as the first two ghost sets.
      hunterFrames= new Image[2][8];
      hunterFrames[0][0]= Image.createImage("/images/gb-n_u1.png"); // normal, up, frame1
      hunterFrames[0][1]= Image.createImage("/images/gb-n_u2.png"); // normal, up, frame2
      hunterFrames[0][2]= Image.createImage("/images/gb-n_d1.png"); // normal, down, frame1
      hunterFrames[0][3]= Image.createImage("/images/gb-n_d2.png"); // normal, down, frame2
      hunterFrames[0][4]= Image.createImage("/images/gb-n_l1.png"); // normal, left, frame1
      hunterFrames[0][5]= Image.createImage("/images/gb-n_l2.png"); // normal, left, frame2
      hunterFrames[0][6]= Image.createImage("/images/gb-n_r1.png"); // normal, right, frame1
      hunterFrames[0][7]= Image.createImage("/images/gb-n_r2.png"); // normal, right, frame2
      System.gc();
      hunterFrames[1][0]= Image.createImage("/images/gb-s_u1.png"); // scared, up, frame1
      hunterFrames[1][1]= Image.createImage("/images/gb-s_u2.png"); // scared, up, frame2
      hunterFrames[1][2]= Image.createImage("/images/gb-s_d1.png"); // scared, down, frame1
      hunterFrames[1][3]= Image.createImage("/images/gb-s_d2.png"); // scared, down, frame2
      hunterFrames[1][4]= Image.createImage("/images/gb-s_l1.png"); // scared, left, frame1
      hunterFrames[1][5]= Image.createImage("/images/gb-s_l2.png"); // scared, left, frame2
      hunterFrames[1][6]= Image.createImage("/images/gb-s_r1.png"); // scared, right, frame1
      hunterFrames[1][7]= Image.createImage("/images/gb-s_r2.png"); // scared, right, frame2
      System.gc();
    } catch (Exception ignored) { }
  }
  
}
