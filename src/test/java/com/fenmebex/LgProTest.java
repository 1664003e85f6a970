/*
 * Calls the lgPro instance from MyLgPro.getProInstance directly. Each test connects in @Before
 * with a Recorder as the callback, then disconnects and drops the callback in @After, so no test
 * sees an earlier test's callback. Reports reach the Recorder only after idle runs the main
 * thread. The last two tests use reflection to call the private callbacks lgFileListCbk and
 * lgCfgCbk with chosen inputs.
 */
package com.fenmebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixviVan.MyLgPro;
import com.ixviVan.lgPro;
import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The lgPro device calls, on the device stand-in. */
public class LgProTest extends AppTest {

    /** Keeps what the device reports. */
    static class Recorder implements lgPro.Callback {
        /**
         * Every connection state is appended in order; each of the other fields keeps only the
         * latest report.
         */
        final List<Integer> states = new ArrayList<>();
        lgPro.lgHwInFo hw;
        lgPro.lgDevInFo dev;
        lgPro.lgFrameInFo frame;
        String config;
        lgPro.lgFileItem[] files;
        int dlState;

        public void onCntStateCbk(lgPro ipc, int state) { states.add(state); }
        public void onStreamCbk(lgPro ipc, lgPro.lgFrameInFo info) { frame = info; }
        public void onCfgCbk(lgPro ipc, int state, int kid, String json) { config = json; }
        /**
         * Serial data is ignored.
         */
        public void onSrlDataCbk(lgPro ipc, byte[] data) { }
        public void onDevInFoCbk(lgPro ipc, lgPro.lgDevInFo info) { dev = info; }
        public void onFileListCbk(lgPro ipc, int state, int pkgType, lgPro.lgFileItem[] list) { files = list; }
        public void onDlStateCbk(lgPro ipc, int state, lgPro.lgDlState dl) { dlState = state; }
        public void onHwInFoCbk(lgPro ipc, lgPro.lgHwInFo info) { hw = info; }
    }

    private final lgPro pro = MyLgPro.getProInstance();
    private final Recorder recorder = new Recorder();

    @Before
    public void connect() throws Exception {
        camera(true);
        pro.Interface = recorder;
        pro.Connect("device");
        idle();
    }

    @After
    public void disconnect() {
        pro.DisConnect();
        pro.Interface = null;
    }

    @Test
    public void connectsStreamsConfiguresRecordsAndCaptures() throws Exception {
        // The first state after Connect is 5. The hardware info shows no SD card, and its first
        // resolution packs the width into the low 16 bits and the height above them: 320 | 240 <<
        // 16 = 15728960.
        assertEquals(5, recorder.states.get(0).intValue());
        assertFalse(recorder.hw.bSdCar);
        assertEquals(CAMERA_W | CAMERA_H << 16, recorder.hw.RltList[0]);
        assertFalse(recorder.dev.IsOnline);
        assertFalse(pro.sdCarIsOnline());

        File jpeg = new File(System.getenv("CAMERA_FRAME"));
        // After StPlay and one DataForward, the reported frame has type 1 and the camera's width.
        // Its buffer must equal, byte for byte, the JPEG that camera(true) wrote.
        pro.StPlay(0);
        pro.DataForward(new byte[15], 0);
        idle();
        assertEquals(1, recorder.frame.FrameType);
        assertEquals(CAMERA_W, recorder.frame.W);
        assertArrayEquals(Files.readAllBytes(jpeg.toPath()), recorder.frame.FrameBuf);

        int kid = lgPro.lgStrSet.getKId();
        // JSON set under the key id comes back unchanged from GetCfg through onCfgCbk.
        pro.SetCfg(kid, "{\"mirror\":6}");
        pro.GetCfg(kid);
        idle();
        assertEquals("{\"mirror\":6}", recorder.config);

        String video = FileManageSys.get_record_path() + "a.mp4";
        // RecStart returns 0, sets RecState to 2 and creates the file at once; RecStop returns 0
        // and sets the state back to 0. Capture saves a JPEG with the camera's height.
        assertEquals(0, pro.RecStart(true, video));
        assertEquals(2, pro.RecState());
        assertTrue(new File(video).exists());
        assertEquals(0, pro.RecStop());
        assertEquals(0, pro.RecState());
        String photo = FileManageSys.get_snapshot_path() + "a.jpg";
        assertEquals(0, pro.Capture(0, 0, photo));
        assertEquals(CAMERA_H, decode(new File(photo)).getHeight());

        // DevCtlRoot switches AppCtrlSt between 1 and 0.
        pro.DevCtlRoot(true);
        assertEquals(1, pro.AppCtrlSt());
        pro.DevCtlRoot(false);
        assertEquals(0, pro.AppCtrlSt());
    }

    @Test
    public void withoutCardOrPictureTheCallsFail() throws Exception {
        // With no SD card, GetSdDir reports an empty list. SdDlStart fails both in its return
        // value and in the download state callback, and SdCapture fails too.
        pro.GetSdDir(0);
        assertNotEquals(0, pro.SdDlStart(0, "a.mp4", FileManageSys.get_record_path() + "b.mp4"));
        idle();
        assertEquals(0, recorder.files.length);
        assertNotEquals(0, recorder.dlState);
        assertNotEquals(0, pro.SdCapture(1));

        // Once the camera JPEG is removed, Capture fails and leaves no file behind.
        camera(false);
        assertNotEquals(0, pro.Capture(0, 0, FileManageSys.get_snapshot_path() + "b.jpg"));
        assertFalse(new File(FileManageSys.get_snapshot_path() + "b.jpg").exists());
    }

    @Test
    public void fileListIsReplacedOrAppendedByPackageType() throws Exception {
        Method cbk = lgPro.class.getDeclaredMethod("lgFileListCbk", int.class, int.class, lgPro.lgFileItem[].class);
        cbk.setAccessible(true);
        lgPro.lgFileItem[] two = {new lgPro.lgFileItem(), new lgPro.lgFileItem()};
        // Package type 0 and then type 1, with two items each, gives four, so type 1 appends. Type
        // 3 with one item leaves one, so it replaces the list. A call with state 1 leaves the list
        // unchanged.
        cbk.invoke(pro, 0, 0, two);
        cbk.invoke(pro, 0, 1, two);
        assertEquals(4, pro.mFileList.size());
        cbk.invoke(pro, 0, 3, new lgPro.lgFileItem[]{new lgPro.lgFileItem()});
        assertEquals(1, pro.mFileList.size());
        cbk.invoke(pro, 1, 0, two);
        assertEquals(1, pro.mFileList.size());
    }

    @Test
    public void configWithoutJsonIsDropped() throws Exception {
        Method cbk = lgPro.class.getDeclaredMethod("lgCfgCbk", int.class, int.class, String.class);
        cbk.setAccessible(true);
        // A null JSON string never reaches onCfgCbk, so config stays null.
        cbk.invoke(pro, 0, lgPro.lgStrSet.getKId(), null);
        idle();
        assertNull(recorder.config);
    }
}
