package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmebex.activity.CarAvtivity;
import com.fenmebex.activity.MainActivity;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The car screen over the RTSP player. */
public class CarActivityTest extends AppTest {

    @Test
    public void connectsSendsFramesTakesPhotosRecordsAndTurnsThePicture() throws Exception {
        camera(true);
        MainActivity.isIjk = 1;
        CarAvtivity car = open(CarAvtivity.class);
        waitFor(() -> !ShadowLog.getLogsForTag("IjkVideoView").isEmpty());
        String frame = ShadowLog.getLogsForTag("IjkVideoView").get(0).msg;
        assertTrue(frame, frame.startsWith("sendRtcpRrData: aa 01 80 80 80 80 20 20 20 20"));

        car.findViewById(R.id.ic_takepic).performClick();
        idle();
        File[] photos = files(FileManageSys.get_snapshot_path(), ".jpg");
        assertEquals(1, photos.length);
        assertEquals(640, decode(photos[0]).getWidth());
        assertEquals(480, decode(photos[0]).getHeight());

        car.findViewById(R.id.ic_takevideo).performClick();
        idle();
        assertEquals(1, files(FileManageSys.get_record_path(), ".mp4").length);
        assertEquals(1, files(FileManageSys.get_record_path(), ".jpg").length);

        IjkVideoView player = car.findViewById(R.id.ijk_view);
        car.findViewById(R.id.d3).performClick();
        assertTrue(player.isVrMode());
        car.findViewById(R.id.rotate180).performClick();
        assertTrue(player.isRotation180());
    }
}
