/*
 * Opens the drone screen with isIjk 1 and reads its current frame through getDatas after each
 * touch or click. Bytes 2 to 5 hold the sticks, which rest at 128 and run from 1 to 255. Byte 10
 * holds button bits, and byte 13 holds the low 8 bits of the sum of bytes 1 to 12. Touches go
 * straight to the RockerView views, so coordinates are in each view's own space, and points
 * outside a view test how an axis is pinned at its ends.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SkyActivity;
import com.fenmebex.widget.RockerView;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The 15-byte frame that the drone screen sends every 40 ms. */
public class ControlFrameTest extends AppTest {
    private SkyActivity sky;
    private RockerView left;
    private RockerView right;

    @Before
    public void start() throws Exception {
        camera(true);
        MainActivity.isIjk = 1;
        sky = open(SkyActivity.class);
        left = sky.findViewById(R.id.rock01);
        right = sky.findViewById(R.id.rock02);
    }

    /**
     * Java bytes are signed; masking with 0xFF turns a stored -1 back into 255.
     */
    private int at(int index) {
        return sky.getDatas()[index] & 0xFF;
    }

    @Test
    public void frameHasMarkersRestingSticksAndChecksum() {
        byte[] frame = sky.getDatas();
        assertEquals(0xAA, frame[0] & 0xFF);
        assertEquals(0xBB, frame[14] & 0xFF);
        for (int i = 2; i <= 5; i++) {
            assertEquals(128, frame[i] & 0xFF);
        }
        // Moving the stick off rest makes the checksum cover a value other than the resting
        // defaults.
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth(), right.getHeight() / 2f);
        frame = sky.getDatas();
        int sum = 0;
        for (int i = 1; i <= 12; i++) {
            // Adding signed bytes still gives the right low 8 bits once the sum is masked. For
            // example, 200 stored as -56 differs from 200 by 256 and so leaves the low byte
            // unchanged.
            sum += frame[i];
        }
        assertEquals(sum & 0xFF, frame[13] & 0xFF);
    }

    @Test
    public void sticksRunFromOneTo255() {
        // A point twice the width away, or at a negative position, pins the axis at its end. Byte
        // 5 follows the right stick's horizontal position and byte 4 its vertical one, with up
        // giving 255 and down giving 1. Release puts byte 4 back to 128.
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth() * 2, right.getHeight() / 2f);
        assertEquals(255, at(5));
        touch(right, MotionEvent.ACTION_MOVE, -right.getWidth(), right.getHeight() / 2f);
        assertEquals(1, at(5));
        touch(right, MotionEvent.ACTION_MOVE, right.getWidth() / 2f, -right.getHeight());
        assertEquals(255, at(4));
        assertEquals(128, at(5));
        touch(right, MotionEvent.ACTION_MOVE, right.getWidth() / 2f, right.getHeight() * 2);
        assertEquals(1, at(4));
        touch(right, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(128, at(4));
    }

    @Test
    public void stickModeSwapsTheSticksBytes() {
        touch(left, MotionEvent.ACTION_DOWN, left.getWidth() / 2f, -left.getHeight());
        assertEquals(255, at(2));
        assertEquals(128, at(4));
        // With no new touch, the mode button moves the left stick's 255 from byte 2 to byte 4 and
        // returns byte 2 to 128.
        sky.findViewById(R.id.mode).performClick();
        assertEquals(128, at(2));
        assertEquals(255, at(4));
    }

    @Test
    public void pulseButtonsSetTheirBitForOneSecond() {
        // Each row is {view id, byte index, bit mask}. After the main looper advances by 1000 ms,
        // the bit must be clear again.
        int[][] buttons = {{R.id.ic_takeon, 10, 0x80}, {R.id.ic_loading, 10, 0x40},
                {R.id.ic_stop, 11, 0x04}, {R.id.ic_calib, 11, 0x02}};
        for (int[] b : buttons) {
            sky.findViewById(b[0]).performClick();
            assertEquals(b[2], at(b[1]) & b[2]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(0, at(b[1]) & b[2]);
        }
    }

    @Test
    public void toggleButtonsHoldTheirBit() {
        // Each row is {view id, bit in byte 10}; a second click clears the bit the first click
        // set. The roll button is only checked for setting 0x08.
        int[][] buttons = {{R.id.ic_speedl, 0x01}, {R.id.setheight, 0x04}};
        for (int[] b : buttons) {
            sky.findViewById(b[0]).performClick();
            assertEquals(b[1], at(10) & b[1]);
            sky.findViewById(b[0]).performClick();
            assertEquals(0, at(10) & b[1]);
        }
        sky.findViewById(R.id.ic_roll360).performClick();
        assertEquals(0x08, at(10) & 0x08);
    }

    @Test
    public void heldBitsSurviveASenderReport() {
        sky.findViewById(R.id.ic_speedl).performClick();
        sky.findViewById(R.id.setheight).performClick();
        senderReport((IjkVideoView) sky.findViewById(R.id.ijk_view));
        // 0x05 is the speed bit 0x01 together with the height bit 0x04; both must still be set
        // after a new sender report.
        assertEquals(0x05, at(10) & 0x05);
    }
}
