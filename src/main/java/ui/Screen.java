package ui;

// The screen's size as the program sets it, e.g. from its Canvas: width 240, height 320.
// When rotated is set, TextLabel swaps the two.
public final class Screen {
    public static int width;
    public static int height;
    public static boolean rotated;
}
