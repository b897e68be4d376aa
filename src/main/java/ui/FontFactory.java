package ui;

import javax.microedition.lcdui.Font;

public final class FontFactory {
    // A font id packs MIDP's own Font constants into a byte: face is id & 0x60 (32 monospace,
    // 64 proportional), style id & 0x07 (1 bold, 2 italic, 4 underlined), size id & 0x18
    // (8 small, 16 large). For example, 1 is the system bold medium font and 0 the plain one.
    // MIDP lets Font.getFont throw IllegalArgumentException for an id whose bits name no font
    // (face 96 or size 24, e.g. 120); setFontAndColor then keeps font 0.
    public static Font getFont(int id) {
        return Font.getFont(id & 0x60, id & 0x07, id & 0x18);
    }
}
