/*
 * Tests TextLabel on a headless device: placing it against Screen's size and rotation, cutting
 * text to a width limit, parsing font and colour, painting with and without shadow, scrolling
 * steps and wrap-around, and measuring. Before each test, Screen is reset to 240 x 320 unrotated,
 * and label() builds white labels in font 0, so expected values come from the plain font's
 * metrics. The painting tests render into a 240 x 320 image, reduce it to a mask of drawn pixels
 * and compare masks, directly or shifted.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextLabelTest {
    private static final String LONG = "A text far too long for a narrow label";
    /**
     * Font 0 is the plain font that label() selects with font id 0.
     */
    private static Font plain;

    @BeforeClass
    public static void startDevice() {
        // The device must be running before any Font or Image call; the "--rms memory" option
        // keeps record stores in memory.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory"});
        plain = Font.getFont(0, 0, 0);
    }

    @Before
    public void setScreen() {
        // Screen's fields are static and placing sets rotated, so each test starts from the same
        // size.
        Screen.width = 240;
        Screen.height = 320;
        Screen.rotated = false;
    }

    private static TextLabel label(String params, String text) {
        TextLabel label = new TextLabel();
        label.setFontAndColor("0,255,255,255");
        label.setParams(params);
        label.setText(text);
        return label;
    }

    // Paints the label on black into a 240 x 320 image: 1 where it drew, 0 elsewhere.
    private static int[] paint(TextLabel label) {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // A new mutable image is white and a new Graphics draws in black, so this fill makes the
        // background black.
        g.fillRect(0, 0, 240, 320);
        label.paint(g);
        int[] px = new int[240 * 320];
        image.getRGB(px, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < px.length; i++) {
            // Only the RGB bits are kept, so alpha is ignored and any non-black pixel counts as
            // drawn.
            px[i] = (px[i] & 0xffffff) != 0 ? 1 : 0;
        }
        return px;
    }

    // True when the pixels drawn in px lie inside columns x0 to x1 and rows y0 to y1, ends excluded.
    private static boolean within(int[] px, int x0, int y0, int x1, int y1) {
        for (int i = 0; i < px.length; i++) {
            int x = i % 240;
            int y = i / 240;
            if (px[i] != 0 && (x < x0 || x >= x1 || y < y0 || y >= y1)) {
                return false;
            }
        }
        return true;
    }

    // Asserts that now shows before moved dx left and dy up, in columns x0 to x1 of the first rows.
    private static void assertShifted(int[] before, int[] now, int dx, int dy, int x0, int x1) {
        for (int y = 0; y < 40; y++) {
            for (int x = x0; x < x1; x++) {
                assertEquals(before[(y + dy) * 240 + x + dx], now[y * 240 + x]);
            }
        }
    }

    @Test
    public void placing() {
        TextLabel centred = label("T,C,0,5,0", "Title");
        // With a 30 px wide title this gives (240 - 30) / 2 + 1 = 106, one pixel right of the
        // plain centre, as with the right anchor below.
        assertEquals((240 - plain.stringWidth("Title")) / 2 + 1, centred.drawX);
        assertEquals(5, centred.drawY);

        TextLabel corner = label("B,R,10,20,0", "Corner");
        // Right anchor: 240 - width - 10 + 1; bottom anchor: 320 - 20 - font height, with no extra
        // pixel vertically.
        assertEquals(240 - plain.stringWidth("Corner") - 10 + 1, corner.drawX);
        assertEquals(320 - 20 - plain.getHeight(), corner.drawY);

        // Unknown anchors and unparsable numbers must give position 0, 0 without an exception.
        corner.setParams("X,Q,abc,,zz");
        assertEquals(0, corner.drawX);
        assertEquals(0, corner.drawY);

        // Rotated, the label is placed as if the screen were 320 wide and 240 high.
        Screen.rotated = true;
        corner.setParams("B,R,10,20,0");
        assertEquals(320 - plain.stringWidth("Corner") - 10 + 1, corner.drawX);
        assertEquals(240 - 20 - plain.getHeight(), corner.drawY);
    }

    @Test
    public void fitting() {
        TextLabel label = label("T,L,0,0,60", LONG);
        String fit = LONG;
        // Drops characters from the end until text plus "..." fits 60 px; the label's width is
        // that plus 2.
        while (plain.stringWidth(fit + "...") > 60) {
            fit = fit.substring(0, fit.length() - 1);
        }
        assertTrue(fit.length() > 1);
        assertEquals(plain.stringWidth(fit + "...") + 2, label.getWidth());

        // Nothing fits: the first character stays.
        label.setParams("T,L,0,0,1");
        assertEquals(plain.stringWidth("A...") + 2, label.getWidth());

        // Null and empty text both measure 2; setting "x" first shows that "" replaces earlier
        // text.
        label.setText(null);
        assertEquals(2, label.getWidth());
        label.setText("x");
        label.setText("");
        assertEquals(2, label.getWidth());
    }

    @Test
    public void styling() {
        TextLabel label = label("T,L,0,0,0", "Styled");
        // Font id 17 is 16 (large) plus 1 (bold).
        label.setFontAndColor("17,255,255,0");
        assertArrayEquals(new short[] {255, 255, 0}, label.color);
        assertEquals(Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_LARGE).getHeight() + 2, label.getHeight());

        // An unparsable font id leaves font 0 while the colour fields still parse.
        label.setFontAndColor("zz,10,20,30");
        assertArrayEquals(new short[] {10, 20, 30}, label.color);
        assertEquals(plain.getHeight() + 2, label.getHeight());

        // The bad green field and the blue field after it both come out 0.
        label.setFontAndColor("0,10,x,30");
        assertArrayEquals(new short[] {10, 0, 0}, label.color);

        // setColor takes levels 0 to 100: 100 gives 255 and 50 gives 127.
        label.setColor(100, 50, 0);
        assertArrayEquals(new short[] {255, 127, 0}, label.color);
    }

    @Test
    public void painting() {
        TextLabel label = label("T,L,30,20,0", "Paint");
        int[] drawn = paint(label);
        // Everything drawn lies in the text's box at 30, 20; the check against an empty box shows
        // that something was drawn.
        assertTrue(within(drawn, 30, 20, 30 + plain.stringWidth("Paint"), 20 + plain.getHeight()));
        assertTrue(!within(drawn, 0, 0, 0, 0));

        label.shadow = true;
        // In rows 0-39 and columns 0-199, the shadowed mask moved 1 px left and up equals the
        // plain mask.
        assertShifted(paint(label), drawn, 1, 1, 0, 200);
    }

    @Test
    public void scrolling() {
        TextLabel label = label("T,L,10,0,40", LONG);
        label.setScrolling(true);
        int[] start = paint(label);
        // The first six steps leave the text where it started.
        for (int i = 0; i < 6; i++) {
            label.stepScroll();
        }
        assertArrayEquals(start, paint(label));

        // Each move shifts the text 4 px left inside its area; the last one, which wraps back to
        // the start, shifts it by what is left of the text plus its five-space gap.
        int cycle = plain.stringWidth(LONG) + plain.stringWidth("     ");
        // Rounds up: a 203 px cycle takes 51 moves, the last one shifting 203 - 200 = 3 px.
        int moves = (cycle + 3) / 4;
        int[] before = start;
        for (int m = 1; m <= moves; m++) {
            label.stepScroll();
            int[] now = paint(label);
            // Text stays clipped to the label's area, columns 10 to 50.
            assertTrue(within(now, 10, 0, 50, 320));
            int shift = m < moves ? 4 : cycle - 4 * (moves - 1);
            // Stopping at 50 - shift keeps each compared pixel of before inside the area.
            assertShifted(before, now, shift, 0, 10, 50 - shift);
            before = now;
        }
        // After one full cycle the text is back where it started.
        assertArrayEquals(start, before);

        // Width 0 means the text always fits, so scrolling must leave it still.
        TextLabel fits = label("T,L,10,0,0", "Fits");
        int[] still = paint(fits);
        fits.setScrolling(true);
        for (int i = 0; i < 10; i++) {
            fits.stepScroll();
        }
        assertArrayEquals(still, paint(fits));

        // The constructor's font, and font 0 after a bad font id, draw their text too.
        TextLabel byDefault = new TextLabel();
        byDefault.setColor(100, 0, 0);
        TextLabel badId = new TextLabel();
        badId.setFontAndColor("zz,255,0,0");
        for (TextLabel each : new TextLabel[] {byDefault, badId}) {
            each.setParams("T,L,0,0,40");
            each.setText(LONG);
            each.setScrolling(true);
            assertTrue(!within(paint(each), 0, 0, 0, 0));
        }
    }

    @Test
    public void measuring() {
        TextLabel label = label("T,L,0,0,0", "Measure");
        // Font id 16 is the large size.
        label.setFontAndColor("16,0,0,0");
        Font large = Font.getFont(0, 0, Font.SIZE_LARGE);
        assertEquals(large.stringWidth("Measure") + 2, label.getWidth());
        assertEquals(large.getHeight() + 2, label.getHeight());
    }
}
