/*
 * Checks how touches on the seek01 bar change byte 6 of SkyActivity's control data, which starts
 * at 32. A tap near either end steps it by one, a drag moves it in proportion to the distance, and
 * a centre tap resets it; a mode switch and back keeps any of these values.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SkyActivity;
import com.fenmebex.widget.Seekbar_package;

import org.junit.Before;
import org.junit.Test;

/** The drone screen's trim bars; seek01 trims byte 6 of the frame. */
public class SeekbarTest extends AppTest {
    private SkyActivity sky;
    private Seekbar_package seek;

    @Before
    public void start() throws Exception {
        camera(true);
        MainActivity.isIjk = 1;
        sky = open(SkyActivity.class);
        // Each test gets a fresh screen, so byte 6 starts at 32 (0x20) every time.
        seek = sky.findViewById(R.id.seek01);
    }

    @Test
    public void tapsStepTheTrim() {
        assertEquals(32, sky.getDatas()[6]);
        // A tap one pixel inside the right end raises the trim from 32 to 33, and a tap one pixel
        // inside the left end lowers it back.
        touch(seek, MotionEvent.ACTION_DOWN, seek.imagewidth - 1, 0);
        touch(seek, MotionEvent.ACTION_UP, seek.imagewidth - 1, 0);
        assertEquals(33, sky.getDatas()[6]);
        touch(seek, MotionEvent.ACTION_DOWN, 1, 0);
        touch(seek, MotionEvent.ACTION_UP, 1, 0);
        assertEquals(32, sky.getDatas()[6]);
    }

    @Test
    public void draggedTrimIsKeptAfterAModeSwitch() {
        // A quarter of imagewidth minus seekbarwidth; dragging that far from the left edge moves
        // the trim by 16, from 32 to 48.
        float quarter = (seek.imagewidth - seek.seekbarwidth) / 4;
        touch(seek, MotionEvent.ACTION_DOWN, 1, 0);
        touch(seek, MotionEvent.ACTION_MOVE, 1 + quarter, 0);
        touch(seek, MotionEvent.ACTION_UP, 1 + quarter, 0);
        assertEquals(48, sky.getDatas()[6]);
        // Switching mode and back must keep the trim, not reset it to 32.
        sky.findViewById(R.id.mode).performClick();
        sky.findViewById(R.id.mode).performClick();
        assertEquals(48, sky.getDatas()[6]);
    }

    @Test
    public void tappedTrimIsKeptAfterAModeSwitchAndByADrag() {
        float quarter = (seek.imagewidth - seek.seekbarwidth) / 4;
        touch(seek, MotionEvent.ACTION_DOWN, seek.imagewidth - 1, 0);
        touch(seek, MotionEvent.ACTION_UP, seek.imagewidth - 1, 0);
        sky.findViewById(R.id.mode).performClick();
        sky.findViewById(R.id.mode).performClick();
        assertEquals(33, sky.getDatas()[6]);
        touch(seek, MotionEvent.ACTION_DOWN, 1, 0);
        touch(seek, MotionEvent.ACTION_MOVE, 1 + quarter, 0);
        touch(seek, MotionEvent.ACTION_UP, 1 + quarter, 0);
        // The drag adds its 16 to the tapped offset: 33 + 16 = 49.
        assertEquals(49, sky.getDatas()[6]);
    }

    @Test
    public void centreTapResetsTheTrim() {
        touch(seek, MotionEvent.ACTION_DOWN, 1, 0);
        touch(seek, MotionEvent.ACTION_MOVE, seek.imagewidth / 3, 0);
        touch(seek, MotionEvent.ACTION_UP, seek.imagewidth / 3, 0);
        // After a drag to a third of the width, a tap at the midpoint returns the trim to 32, and
        // that reset also survives a mode switch.
        touch(seek, MotionEvent.ACTION_DOWN, seek.imagewidth / 2, 0);
        touch(seek, MotionEvent.ACTION_UP, seek.imagewidth / 2, 0);
        assertEquals(32, sky.getDatas()[6]);
        sky.findViewById(R.id.mode).performClick();
        sky.findViewById(R.id.mode).performClick();
        assertEquals(32, sky.getDatas()[6]);
    }
}
