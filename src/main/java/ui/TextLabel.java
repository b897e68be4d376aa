/*
 * Positions and draws one line of text on the screen. The text is either cut down with "..." to
 * fit a maximum width, or shown in full as a horizontally scrolling ticker. setParams,
 * setFontAndColor and setText store new settings and then call layout, which recomputes the
 * shortened text, the draw position and the scroll state. A caller drives the ticker by calling
 * stepScroll repeatedly, and paint draws the current state, shifting everything by one pixel when
 * shadow is set.
 */
package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel {
    private int offsetX;
    private int offsetY;
    private String text;
    private String displayText;
    public int drawX;
    public int drawY;
    private byte align;
    private int maxWidth;
    public boolean shadow;
    public boolean scrolling;
    private int scrollOffset;
    private byte scrollStep;
    private int scrollRange;
    private int areaWidth;
    private boolean anchorTop;
    public short[] color;
    private Font font;
    private int fontHeight;

    public TextLabel() {
        shadow = false;
        scrolling = false;
        scrollStep = 0;
        scrollOffset = 0;
        text = "";
        displayText = "";
        align = 0;
        drawX = 0;
        drawY = 0;
        offsetX = 0;
        offsetY = 0;
        maxWidth = 0;
        anchorTop = true;
        color = new short[3];
        font = FontFactory.getFont(-128);
        // Runs layout once here so that drawX, drawY and displayText hold valid values before any
        // setter is called.
        layout();
    }

    /**
     * Must run after any change to the text, font, offsets, alignment or anchor. Width and height
     * are swapped when the screen is rotated, and the method ends by resetting the scroll state.
     */
    private void layout() {
        if (font == null) {
            return;
        }
        // The scroll clip's height follows the font in use, whichever way it was set.
        fontHeight = font.getHeight();
        truncate();
        if (displayText == null) {
            displayText = "";
        }
        // screen dimensions depend on whether the display is rotated
        int screenWidth = Screen.rotated ? Screen.height : Screen.width;
        drawX = offsetX;
        if (align == 1) {
            // For centering, with a screen width of 240 and a text width of 100, drawX = 0 + 70 +
            // 1 = 71.
            drawX += (screenWidth - font.stringWidth(displayText)) / 2;
            drawX++;
        } else if (align == 2) {
            // For right alignment, offsetX counts from the right edge: 240 - 100 - 10 + 1 = 131.
            drawX = screenWidth - font.stringWidth(displayText) - offsetX + 1;
        }
        int screenHeight = Screen.rotated ? Screen.width : Screen.height;
        drawY = offsetY;
        if (!anchorTop) {
            // When anchored at the bottom, offsetY counts up from the bottom edge, and the font
            // height is subtracted so the whole line stays visible.
            drawY = (screenHeight - offsetY) - font.getHeight();
        }
        resetScroll();
    }

    // Shortens the text with "..." so that it fits into maxWidth (0 = no limit).
    private void truncate() {
        displayText = null;
        if (text == null) {
            displayText = "";
            text = "";
        }
        int textWidth = font.stringWidth(text);
        if (maxWidth == 0) {
            displayText = text;
            return;
        } else if (maxWidth < textWidth) {
            // Removes one character at a time from the end until the prefix plus "..." fits. If
            // even a single character does not fit, the fallback is one character plus "...",
            // which may still be wider than maxWidth.
            int len = text.length() - 1;
            while (true) {
                String shortened = text.substring(0, len) + "...";
                if (font.stringWidth(shortened) <= maxWidth) {
                    displayText = shortened;
                    return;
                } else if (--len < 1) {
                    break;
                }
            }
            displayText = text.substring(0, 1) + "...";
        } else {
            displayText = text;
        }
    }

    // params: anchor ("B" = bottom), alignment ("C" / "R"), x offset, y offset, max width
    public final void setParams(String params) {
        // Each field is parsed on its own. A missing or unparsable number leaves that value at 0.
        String[] fields = StringSplitter.split(params, 5);
        anchorTop = true;
        align = 0;
        offsetX = 0;
        offsetY = 0;
        maxWidth = 0;
        if (fields != null) {
            if (fields[0] != null) {
                // Any value other than exactly "B" keeps the line anchored at the top.
                anchorTop = fields[0].compareTo("B") != 0;
            }
            if (fields[1] != null) {
                if (fields[1].compareTo("C") == 0) {
                    align = 1;
                } else if (fields[1].compareTo("R") == 0) {
                    align = 2;
                }
            }
            try { offsetX = Short.parseShort(fields[2]); } catch (Exception ignored) { offsetX = 0; }
            try { offsetY = Short.parseShort(fields[3]); } catch (Exception ignored) { offsetY = 0; }
            try { maxWidth = Short.parseShort(fields[4]); } catch (Exception ignored) { maxWidth = 0; }
        }
        layout();
    }

    // spec: font id, red, green, blue
    public final void setFontAndColor(String spec) {
        String[] fields = StringSplitter.split(spec, 4);
        color[0] = 0;
        color[1] = 0;
        color[2] = 0;
        // Falls back to font 0 when the spec is null or its font id cannot be parsed. All three
        // colour parts share one try block, so a bad green value keeps red but leaves green and
        // blue at 0.
        font = FontFactory.getFont(0);
        if (fields != null) {
            try {
                font = FontFactory.getFont(Byte.parseByte(fields[0]));
            } catch (Exception ignored) {
            }
            try {
                color[0] = Short.parseShort(fields[1]);
                color[1] = Short.parseShort(fields[2]);
                color[2] = Short.parseShort(fields[3]);
            } catch (Exception ignored) {
            }
        }
        layout();
    }

    /**
     * Does not call layout, because colour has no effect on position or truncation.
     */
    public final void setColor(int r, int g, int b) {
        color[0] = Scaler.scale((short) r);
        color[1] = Scaler.scale((short) g);
        color[2] = Scaler.scale((short) b);
    }

    public final void setText(String newText) {
        // The reference check and the compareTo check further down both skip a relayout when the
        // text has not changed.
        if (newText == text) {
            return;
        }
        if (newText == null) {
            displayText = "";
            text = "";
            layout();
            return;
        } else if (newText.length() < 1) {
            displayText = "";
            text = "";
            layout();
            return;
        }
        if (text.compareTo(newText) != 0) {
            text = newText;
            layout();
        }
    }

    /**
     * Does nothing unless scrolling is on. The scroll area is maxWidth, or when that is 0, the
     * screen width to the right of drawX. scrollRange is the overflow plus the width of five
     * spaces used as a gap. For example, an area of 100, a text of 160 and a gap of 20 give a
     * range of 80. A range of 0 means the text fits, and this turns off both stepping and the
     * scrolled drawing.
     */
    private void resetScroll() {
        if (!scrolling) {
            return;
        }
        areaWidth = 0;
        scrollOffset = 0;
        scrollRange = 0;
        scrollStep = 0;
        areaWidth = maxWidth == 0 ? (Screen.rotated ? Screen.height - drawX - 1 : Screen.width - drawX - 1) : maxWidth;
        if (text != null && font != null) {
            scrollRange = areaWidth - font.stringWidth(text);
            if (scrollRange < 0) {
                scrollRange = -scrollRange;
                scrollRange += font.stringWidth("     ");
                scrollOffset = 0;
            } else {
                scrollRange = 0;
            }
        }
    }

    /**
     * Recomputes the scroll state right away, because layout only resets it when scrolling was
     * already on.
     */
    public final void setScrolling(boolean s) {
        scrolling = s;
        resetScroll();
    }

    public final int getHeight() {
        if (font != null) {
            return font.getHeight() + 2;
        }
        return 0;
    }

    public final int getWidth() {
        if (font != null) {
            return displayText != null ? font.stringWidth(displayText) + 2 : 2;
        }
        return 0;
    }

    /**
     * The first six calls only count up as a pause. After that, each call moves the text 4 pixels.
     * With a range of 80 and an area of 100, the offset wraps when it reaches 180, and the pause
     * starts again.
     */
    public final void stepScroll() {
        if (!scrolling || scrollRange <= 0) {
            return;
        }
        if (scrollStep > 5) {
            scrollOffset += 4;
            if (scrollOffset >= scrollRange + areaWidth) {
                scrollOffset = 0;
                scrollStep = 0;
            }
        } else {
            ++scrollStep;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(color[0], color[1], color[2]);
        if (scrolling && scrollRange != 0) {
            if (text != null) {
                if (!shadow) {
                    g.setClip(drawX, drawY, areaWidth, fontHeight);
                    g.drawString(text, drawX - scrollOffset, drawY, 0);
                    // Once the offset passes the range, a second copy comes in from the right edge
                    // so the loop has no gap. With an offset of 100, it is drawn at drawX + 80.
                    if (scrollOffset > scrollRange) {
                        g.drawString(text, drawX + areaWidth - (scrollOffset - scrollRange), drawY, 0);
                    }
                } else {
                    g.setClip(drawX + 1, drawY + 1, areaWidth, fontHeight);
                    g.drawString(text, drawX - scrollOffset + 1, drawY + 1, 0);
                    if (scrollOffset > scrollRange) {
                        g.drawString(text, drawX + 1 + areaWidth - (scrollOffset - scrollRange), drawY + 1, 0);
                    }
                }
                // Restores a full-screen clip so that later drawing is not cut off by the scroll
                // area.
                g.setClip(0, 0, Screen.rotated ? Screen.height : Screen.width, Screen.rotated ? Screen.width : Screen.height);
            }
        } else if (displayText != null) {
            if (!shadow) {
                g.drawString(displayText, drawX, drawY, 0);
            } else {
                g.drawString(displayText, drawX + 1, drawY + 1, 0);
            }
        }
    }
}
