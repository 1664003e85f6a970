package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SeaActivity;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The boat screen over the RTSP player. */
public class SeaActivityTest extends AppTest {

    @Test
    public void connectsSendsFramesAndTakesPhotos() throws Exception {
        camera(true);
        MainActivity.isIjk = 1;
        SeaActivity sea = open(SeaActivity.class);
        waitFor(() -> !ShadowLog.getLogsForTag("IjkVideoView").isEmpty());
        String frame = ShadowLog.getLogsForTag("IjkVideoView").get(0).msg;
        assertTrue(frame, frame.startsWith("sendRtcpRrData: aa 02 80 80 80 80 20 20 20 20"));

        sea.findViewById(R.id.ic_takepic).performClick();
        idle();
        assertEquals(1, files(FileManageSys.get_snapshot_path(), ".jpg").length);
    }
}
