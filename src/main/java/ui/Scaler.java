package ui;

public final class Scaler {
    // Maps a level 0-100 onto a colour component 0-255, e.g. 100 gives 255 and 50 gives 127.
    public static short scale(short v) {
        return (short) (v * 255 / 100);
    }
}
