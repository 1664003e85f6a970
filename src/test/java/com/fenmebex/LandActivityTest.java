/*
 * Opens LandActivity with isIjk 3 and checks the connect, stream, record and config state of the
 * shared MyLgPro instance as the screen's buttons are pressed. The second test uses isIjk 1 and
 * checks the IjkVideoView player instead. idle runs what the device posts to the main thread
 * before any state is read.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenmebex.activity.LandActivity;
import com.fenmebex.activity.MainActivity;
import com.ixviVan.MyLgPro;
import com.ixviVan.lgPro;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;

import java.io.File;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/** The land vehicle screen over the lgPro device SDK. */
public class LandActivityTest extends AppTest {

    @Test
    public void connectsStreamsTakesPhotosRecordsAndMirrors() throws Exception {
        camera(true);
        MainActivity.isIjk = 3;
        LandActivity land = open(LandActivity.class);
        lgPro pro = MyLgPro.getProInstance();
        idle();
        // CntState 5 and StState 2 are the values expected once the screen has opened. DisConnect
        // must drop StState to 0.
        assertEquals(5, pro.CntState());
        assertEquals(2, pro.StState());

        // A fresh connection on this screen starts the picture again.
        pro.DisConnect();
        idle();
        assertEquals(0, pro.StState());
        pro.ReConnect();
        idle();
        assertEquals(2, pro.StState());

        // The photo is the next JPEG frame, saved at the frame's size.
        land.findViewById(R.id.ic_takepic).performClick();
        waitFor(() -> files(FileManageSys.get_snapshot_path(), ".jpg").length == 1);
        File photo = files(FileManageSys.get_snapshot_path(), ".jpg")[0];
        // The width matches the JPEG written by camera(true).
        assertEquals(CAMERA_W, decode(photo).getWidth());

        land.findViewById(R.id.ic_takevideo).performClick();
        // Recording gives RecState 2 and creates an .mp4 and a .jpg in the record folder at once.
        // The timer must reach 00:01 before the second press stops recording and RecState returns
        // to 0.
        assertEquals(2, pro.RecState());
        assertEquals(1, files(FileManageSys.get_record_path(), ".mp4").length);
        assertEquals(1, files(FileManageSys.get_record_path(), ".jpg").length);
        TextView timer = land.findViewById(R.id.record_time);
        assertEquals(View.VISIBLE, timer.getVisibility());
        waitFor(() -> timer.getText().toString().equals("00:01"));
        land.findViewById(R.id.ic_takevideo).performClick();
        assertEquals(0, pro.RecState());

        land.findViewById(R.id.rotate180).performClick();
        // The rotate180 result is read back by asking the device for its config through a Recorder
        // set as the callback. 6 under the mirror key is the expected value.
        LgProTest.Recorder recorder = new LgProTest.Recorder();
        pro.Interface = recorder;
        pro.GetCfg(lgPro.lgStrSet.getKId());
        idle();
        assertEquals("{\"" + lgPro.lgStrSet.keyMirror() + "\":6}", recorder.config);
    }

    @Test
    public void playerBackendKeepsSpeedAndIsReleased() throws Exception {
        MainActivity.isIjk = 1;
        LandActivity land = open(LandActivity.class);
        land.findViewById(R.id.ic_speedl).performClick();
        IjkVideoView player = land.findViewById(R.id.ijk_view);
        senderReport(player);
        // As on the car screen, byte 10 of the second frame after a sender report must still carry
        // the speed bit 0x01.
        assertEquals(0x01, sentByte(0x01, 10));

        closeScreens();
        assertFalse(playing(player));
    }
}
