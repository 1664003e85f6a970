package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmebex.activity.CarAvtivity;
import com.fenmebex.activity.MainActivity;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;

/** The car screen over the LogicWiFi backend, opened from the start screen. */
public class CarActivityTest extends AppTest {

    @Test
    public void connectsSendsFramesTakesPhotosRecordsAndShowsVr() throws Exception {
        camera(true);
        LogicWiFi.getInstance().StopPlay();
        idle();
        MainActivity.isIjk = 2;
        CarAvtivity car = open(CarAvtivity.class);
        String frame = firstLog("LogicWiFi");
        assertTrue(frame, frame.startsWith("SendCtrlData: aa 01 80 80 80 80 20 20 20 20"));

        car.findViewById(R.id.ic_takepic).performClick();
        assertEquals(1, files(FileManageSys.get_snapshot_path(), ".jpg").length);
        car.findViewById(R.id.ic_takevideo).performClick();
        assertEquals(1, files(FileManageSys.get_record_path(), ".mp4").length);
        assertEquals(1, files(FileManageSys.get_record_path(), ".jpg").length);

        car.findViewById(R.id.d3).performClick();
        assertTrue(((lgXxhView) car.findViewById(R.id.glview01)).EnableVR);
    }
}
