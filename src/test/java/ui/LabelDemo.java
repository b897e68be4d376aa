/*
 * A MIDlet that shows a Canvas of four text labels and, from a Timer firing every 100 ms, advances
 * the scrolling label one step and asks for a repaint. Each label is built by label() from a
 * params string, a font-and-colour string and its text. The canvas clears to dark blue and then
 * paints the labels in array order. Screen's size is set from the canvas before any label is
 * built.
 */
package ui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The library's example: a MIDlet whose Canvas shows a few labels, one of them scrolling.
public class LabelDemo extends MIDlet {
    private Timer timer;

    protected void startApp() {
        // startApp runs again after a pause; a timer that already exists means the canvas and task
        // are already set up, so no second timer is started.
        if (timer != null) {
            return;
        }
        final DemoCanvas canvas = new DemoCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        timer = new Timer();
        // The first run comes after 100 ms and then every 100 ms on the Timer's own thread;
        // repaint only queues a paint of the canvas.
        timer.schedule(new TimerTask() {
            public void run() {
                canvas.scroller.stepScroll();
                canvas.repaint();
            }
        }, 100, 100);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Stops the scroll task so no further steps or repaints are queued.
        timer.cancel();
    }

    static final class DemoCanvas extends Canvas {
        final TextLabel[] labels;
        final TextLabel scroller;

        DemoCanvas() {
            // The tests show a label's position is worked out against Screen's size, so it must be
            // set before the labels below are built.
            Screen.width = getWidth();
            Screen.height = getHeight();
            // Fields are vertical anchor, horizontal anchor, x offset, y offset and width limit:
            // B,R places the label 5 px from the right and 10 px from the bottom, and width 0 sets
            // no limit.
            TextLabel shadowed = label("B,R,5,10,0", "0,0,255,0", "Shadowed");
            shadowed.shadow = true;
            // Width 120 is narrower than this text, so with scrolling on it moves through the area
            // instead of being cut.
            scroller = label("T,L,5,70,120", "0,0,200,255", "This text is too long for its label, so it scrolls");
            scroller.setScrolling(true);
            labels = new TextLabel[] {
                label("T,C,0,10,0", "1,255,255,0", "TextLabel demo"),
                label("T,L,5,40,100", "0,255,255,255", "This text is cut short to fit"),
                shadowed,
                scroller,
            };
        }

        static TextLabel label(String params, String fontAndColor, String text) {
            TextLabel label = new TextLabel();
            label.setFontAndColor(fontAndColor);
            label.setParams(params);
            label.setText(text);
            return label;
        }

        protected void paint(Graphics g) {
            // Filling the whole canvas first keeps the previous scroll step's text from staying on
            // screen under the new one.
            g.setColor(0x000040);
            g.fillRect(0, 0, getWidth(), getHeight());
            for (int i = 0; i < labels.length; i++) {
                labels[i].paint(g);
            }
        }
    }
}
