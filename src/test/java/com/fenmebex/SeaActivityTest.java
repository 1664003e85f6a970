/*
 * Drives the boat screen over IjkVideoView with isIjk 1: the logged control frame, the photo and
 * recording files, and the VR and 180-degree toggles; it also checks that a speed byte survives a
 * sender report and a pause and resume, and that leaving stops playback.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SeaActivity;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;

import java.io.File;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The boat screen over the RTSP player. */
public class SeaActivityTest extends AppTest {

    @Test
    public void connectsSendsFramesTakesPhotosRecordsAndTurnsThePicture() throws Exception {
        camera(true);
        MainActivity.isIjk = 1;
        SeaActivity sea = open(SeaActivity.class);
        String frame = firstLog("IjkVideoView");
        // sendRtcpRrData logs only while playing, so a logged frame shows that start() ran; the
        // frame's first ten bytes are the screen's opening control values.
        assertTrue(frame, frame.startsWith("sendRtcpRrData: aa 02 80 80 80 80 20 20 20 20"));

        sea.findViewById(R.id.ic_takepic).performClick();
        idle();
        File[] photos = files(FileManageSys.get_snapshot_path(), ".jpg");
        assertEquals(1, photos.length);
        // takePicture scales the camera picture to the width and height it is given, so 640x480 is
        // the size the screen asks for, whatever the size of the CAMERA_FRAME picture.
        assertEquals(640, decode(photos[0]).getWidth());
        assertEquals(480, decode(photos[0]).getHeight());

        sea.findViewById(R.id.ic_takevideo).performClick();
        idle();
        File[] videos = files(FileManageSys.get_record_path(), ".mp4");
        assertEquals(1, videos.length);
        assertEquals(1, files(FileManageSys.get_record_path(), ".jpg").length);
        // The .mp4 starts empty and grows only when the next control frame sent during the
        // recording appends the camera JPEG.
        waitFor(() -> videos[0].length() > 0);

        IjkVideoView player = sea.findViewById(R.id.ijk_view);
        sea.findViewById(R.id.d3).performClick();
        assertTrue(player.isVrMode());
        sea.findViewById(R.id.rotate180).performClick();
        assertTrue(player.isRotation180());
    }

    @Test
    public void speedStaysHighAcrossSenderReportsAndResumesAndLeavingReleasesThePlayer() throws Exception {
        MainActivity.isIjk = 1;
        SeaActivity sea = open(SeaActivity.class);
        sea.findViewById(R.id.ic_speedl).performClick();
        IjkVideoView player = sea.findViewById(R.id.ijk_view);
        senderReport(player);
        // After ic_speedl the expected byte is 0x01, and it must still be 0x01 after the sender
        // report and again after pause and resume.
        assertEquals(0x01, sentByte(0x02, 10));

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(sea);
        instrumentation.callActivityOnResume(sea);
        assertEquals(0x01, sentByte(0x02, 10));

        closeScreens();
        assertFalse(playing(player));
    }
}
