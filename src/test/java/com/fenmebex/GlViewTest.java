/*
 * Checks both lgXxhView classes on a host where lgEglEnv.eglInit returns -1. Drawing, recording
 * and snapshots return -1 or are dropped rather than throwing. The zenvevan view falls back to
 * software drawing when its cameras close, and the garsaTro view still reports taps. The views are
 * built either inside SeaActivity or directly on the application context.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;

import com.fenmebex.activity.MainActivity;
import com.fenmebex.activity.SeaActivity;
import com.garsaTro.lgEglEnv;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** This host has no EGL: the video views construct, find no EGL config and drop frames. */
public class GlViewTest extends AppTest {

    @Test
    public void viewsDropFramesWithoutEgl() throws Exception {
        // The other checks rest on eglInit returning -1.
        assertEquals(-1, new lgEglEnv().eglInit());

        camera(true);
        MainActivity.isIjk = 0;
        lgXxhView view = open(SeaActivity.class).findViewById(R.id.glview01);
        LogicWiFi.lgFrameInFo info = new LogicWiFi.lgFrameInFo();
        info.Width = 4;
        info.Height = 2;
        // 12 bytes is 4 x 2 x 3/2, which matches the width and height set in info. These doFrame
        // calls pass if they return without throwing, with EnableVR both off and on.
        view.doFrame(info, new byte[12]);
        view.doFrame(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
        view.EnableVR = true;
        view.doFrame(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));

        com.garsaTro.lgXxhView other = new com.garsaTro.lgXxhView(RuntimeEnvironment.getApplication(), null);
        assertEquals(-1, other.onDrawFrame(new byte[12], 4, 2));
        assertEquals(-1, other.startARecord(4, 2, FileManageSys.get_record_path() + "gl.mp4"));
    }

    @Test
    public void closingAfterSwitchingCamerasRestoresSoftwareDrawing() {
        // The two camera entries let CamerasPlay start camera 0 and then switch to 1. The finally
        // block clears them so later tests see no cameras.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        try {
            lgXxhView view = new lgXxhView(RuntimeEnvironment.getApplication());
            assertEquals(0, view.CamerasPlay(0));
            Camera camera = Camera.open(0);
            for (int i = 0; i < 10; i++) {
                // Each frame is 640*480*3/2 = 460800 bytes, which is 12 bits per pixel at 640x480.
                // Ten frames are fed before the switch.
                view.onPreviewFrame(new byte[640 * 480 * 3 / 2], camera);
            }
            assertEquals(0, view.CamerasPlay(1));
            view.CamerasCloss();
            // After switching cameras and closing, mDrawModel must be lgLibSoft again.
            assertEquals(lgXxhView.DrawModel.lgLibSoft, view.mDrawModel);
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    /** Without EGL the view still reports a tap and refuses a snapshot instead of crashing. */
    @Test
    public void garsaViewWithoutEglTakesTapsAndRefusesSnapshot() {
        com.garsaTro.lgXxhView view = new com.garsaTro.lgXxhView(RuntimeEnvironment.getApplication(), null);
        List<Integer> taps = new ArrayList<>();
        view.Interface = new com.garsaTro.lgXxhView.lgXxhViewInterface() {
            public void lgXxhViewCallbackScaleChange(com.garsaTro.lgXxhView v) {
            }

            public void lgXxhViewCallbackTouchEven(com.garsaTro.lgXxhView v, int type) {
                taps.add(type);
            }
        };
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        // Advancing the looper by 300 ms lets the down-up pair be reported, and it must arrive as
        // exactly one callback of type 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of(1), taps);

        assertEquals(-1, view.lxSnapshot(4, 2, FileManageSys.get_snapshot_path() + "gl.jpg"));
    }
}
