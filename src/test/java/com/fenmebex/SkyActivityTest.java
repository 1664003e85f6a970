/*
 * Drives the drone screen over LogicWiFi with isIjk 2: the logged control frame, the photo and
 * recording calls, the VR toggle, and the screens that the folder and change buttons start. It
 * also checks the record timer's text, that a failed recording's timer ends under the player
 * backend, and that leaving disconnects.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenmebex.activity.CarAvtivity;
import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SkyActivity;
import com.fenmebex.activity.VideoActivity;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zenvevan.utils.FileManageSys;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Set;

/** The drone screen over the LogicWiFi backend. */
public class SkyActivityTest extends AppTest {
    private SkyActivity sky;

    @Before
    public void start() throws Exception {
        camera(true);
        MainActivity.isIjk = 2;
        sky = open(SkyActivity.class);
    }

    @Test
    public void connectsSendsFramesTakesPhotosAndRecords() throws Exception {
        String frame = firstLog("LogicWiFi");
        // SendCtrlData logs each byte as two hex digits: ten fixed leading bytes, four that vary,
        // then bb, fifteen bytes in all.
        assertTrue(frame, frame.matches("SendCtrlData: aa 00 80 80 80 80 20 20 20 20( [0-9a-f]{2}){4} bb"));

        sky.findViewById(R.id.ic_takepic).performClick();
        File[] photos = files(FileManageSys.get_snapshot_path(), ".jpg");
        assertEquals(1, photos.length);
        // CapturePhoto compresses the picture without scaling it, so the photo keeps the camera
        // picture's width.
        assertEquals(CAMERA_W, decode(photos[0]).getWidth());

        sky.findViewById(R.id.ic_takevideo).performClick();
        assertEquals(1, LogicWiFi.getInstance().RecordState());
        File[] videos = files(FileManageSys.get_record_path(), ".mp4");
        assertEquals(1, videos.length);
        assertEquals(1, files(FileManageSys.get_record_path(), ".jpg").length);
        assertEquals(View.VISIBLE, sky.findViewById(R.id.record_time).getVisibility());
        // A control frame sent during the recording appends the camera JPEG; until then the file
        // is empty.
        waitFor(() -> videos[0].length() > 0);
        sky.findViewById(R.id.ic_takevideo).performClick();
        assertEquals(0, LogicWiFi.getInstance().RecordState());

        lgXxhView glView = sky.findViewById(R.id.glview01);
        sky.findViewById(R.id.d3).performClick();
        assertTrue(glView.EnableVR);

        sky.findViewById(R.id.ic_folder).performClick();
        assertEquals(VideoActivity.class.getName(),
                shadowOf(sky).getNextStartedActivity().getComponent().getClassName());
        sky.findViewById(R.id.ic_change).performClick();
        assertEquals(CarAvtivity.class.getName(),
                shadowOf(sky).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordTimerShowsMinutesAndSeconds() {
        // Milliseconds in, mm:ss out: 999 ms rounds down to 0 s, 754000 ms is 754 s or 12:34, and
        // 3725000 ms is 62:05, since minutes are never carried into hours.
        assertEquals("00:00", sky.lgformatTime(999));
        assertEquals("12:34", sky.lgformatTime(754000));
        assertEquals("62:05", sky.lgformatTime(3725000));
    }

    @Test
    public void playerBackendEndsAFailedRecordingsTimer() throws Exception {
        // Reopened with isIjk 1, so recording goes through the player backend.
        closeScreens();
        MainActivity.isIjk = 1;
        sky = open(SkyActivity.class);

        // Without its folder the recording fails to start.
        new File(FileManageSys.get_record_path()).delete();
        // The thread set is taken before the click, so the java.util.Timer thread (named Timer-N)
        // that the click starts can be told apart from threads already running.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        sky.findViewById(R.id.ic_takevideo).performClick();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        idle();
        // The second click ends the failed recording; the test then waits for that timer thread to
        // die and expects the time label to be hidden.
        sky.findViewById(R.id.ic_takevideo).performClick();
        idle();
        new File(FileManageSys.get_record_path()).mkdirs();
        waitFor(() -> !timer.isAlive());
        assertEquals(View.GONE, sky.findViewById(R.id.record_time).getVisibility());
    }

    @Test
    public void leavingTheScreenDisconnects() throws Exception {
        // Waits for the connection; closing the screen must then clear both mConnected and
        // EnableSendData, after which SendCtrlData drops every frame.
        waitFor(() -> LogicWiFi.getInstance().IsConnect() == 1);
        closeScreens();
        assertEquals(0, LogicWiFi.getInstance().IsConnect());
        assertFalse(LogicWiFi.getInstance().EnableSendData);
    }
}
