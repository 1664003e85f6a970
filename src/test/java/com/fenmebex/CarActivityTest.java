/*
 * Reaches the car screen the way a user does. SkyActivity opens, its change button starts an
 * intent, and that intent is passed to open, so CarAvtivity starts with the same extras.
 * MainActivity.isIjk is set before any screen opens. With 2, the test waits on frames logged under
 * LogicWiFi; with 1, it works through the IjkVideoView player.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenmebex.activity.CarAvtivity;
import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SkyActivity;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The car screen over the LogicWiFi backend, opened from the drone screen's change button. */
public class CarActivityTest extends AppTest {

    @Test
    public void connectsSendsFramesTakesPhotosRecordsAndShowsVr() throws Exception {
        camera(true);
        MainActivity.isIjk = 2;
        SkyActivity sky = open(SkyActivity.class);
        // The drone screen must have logged its first LogicWiFi frame before the change button is
        // pressed.
        firstLog("LogicWiFi");
        sky.findViewById(R.id.ic_change).performClick();
        Intent intent = shadowOf(sky).getNextStartedActivity();
        CarAvtivity car = open(CarAvtivity.class, intent);
        // The test only waits until one frame starting aa 01 is logged, with 80 in the next four
        // bytes and 20 in the four after. That frame is the sign that the car screen is sending.
        waitFor(() -> ShadowLog.getLogsForTag("LogicWiFi").stream()
                .anyMatch(log -> log.msg.startsWith("SendCtrlData: aa 01 80 80 80 80 20 20 20 20")));

        car.findViewById(R.id.ic_takepic).performClick();
        // camera(true) emptied both folders, so a count of exactly one means this test made the
        // file. The photo exists as soon as performClick returns. Starting a recording makes both
        // an .mp4 and a .jpg at once, but the video only gains bytes later, which is why the test
        // waits.
        assertEquals(1, files(FileManageSys.get_snapshot_path(), ".jpg").length);
        car.findViewById(R.id.ic_takevideo).performClick();
        File[] videos = files(FileManageSys.get_record_path(), ".mp4");
        assertEquals(1, videos.length);
        assertEquals(1, files(FileManageSys.get_record_path(), ".jpg").length);
        waitFor(() -> videos[0].length() > 0);

        car.findViewById(R.id.d3).performClick();
        assertTrue(((lgXxhView) car.findViewById(R.id.glview01)).EnableVR);
    }

    @Test
    public void playerBackendKeepsSpeedAcrossSenderReportsAndReleasesThePlayer() throws Exception {
        MainActivity.isIjk = 1;
        SkyActivity sky = open(SkyActivity.class);
        sky.findViewById(R.id.ic_change).performClick();
        CarAvtivity car = open(CarAvtivity.class, shadowOf(sky).getNextStartedActivity());
        car.findViewById(R.id.ic_speedl).performClick();
        IjkVideoView player = car.findViewById(R.id.ijk_view);
        senderReport(player);
        // sentByte reads the second matching frame logged after the sender report. Byte 10 there
        // still carrying 0x01 shows that the speed press was kept across the report.
        assertEquals(0x01, sentByte(0x01, 10));

        car.findViewById(R.id.ic_change).performClick();
        // After the change press and closing every screen, the player must no longer log what it
        // is sent.
        closeScreens();
        assertFalse(playing(player));
    }
}
