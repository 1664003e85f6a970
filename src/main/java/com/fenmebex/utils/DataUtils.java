package com.fenmebex.utils;

/**
 * Turns a stick's knob offset (-radius..+radius, screen y down) into a control value from 1 to
 * 255 with 128 at the centre, the same range GravitySensor gives for the same bytes.
 */
public class DataUtils {
    private static final int MID_V = 128;
    private static final int HALF = 127;

    // Full right gives 255 and full left 1.
    public static int getLeft_right(float offsetX, float radius) {
        if (radius <= 0) {
            return MID_V;
        }
        return MID_V + Math.round(offsetX * HALF / radius);
    }

    // Screen y grows downward, so full up gives 255 and full down 1.
    public static int getForword_back(float offsetY, float radius) {
        if (radius <= 0) {
            return MID_V;
        }
        return MID_V - Math.round(offsetY * HALF / radius);
    }
}
