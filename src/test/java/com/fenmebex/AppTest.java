package com.fenmebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zenvevan.utils.FileManageSys;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Shared steps of the tests: the camera picture the stand-ins serve (the JPEG named by
 * CAMERA_FRAME, set in the pom), the folders MainActivity creates, screens that are closed after
 * each test, and waiting for what the backends post to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int CAMERA_W = 320;
    static final int CAMERA_H = 240;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Writes the camera picture (or removes it) and makes the photo and recording folders empty. */
    static void camera(boolean on) throws Exception {
        File jpeg = new File(System.getenv("CAMERA_FRAME"));
        jpeg.delete();
        if (on) {
            Bitmap bitmap = Bitmap.createBitmap(CAMERA_W, CAMERA_H, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(jpeg)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        for (String dir : new String[]{FileManageSys.get_snapshot_path(), FileManageSys.get_record_path()}) {
            new File(dir).mkdirs();
            for (File f : new File(dir).listFiles()) {
                f.delete();
            }
        }
    }

    <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** Opens the screen with the intent that started it, as another screen's button does. */
    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds; the backends answer from their threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met");
    }

    /** The first line a backend stand-in logged under tag: the first control frame it was sent. */
    static String firstLog(String tag) throws Exception {
        waitFor(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    /** A new RTCP sender report from the player, as after a reconnect. */
    static void senderReport(IjkVideoView player) {
        player.setVideoPath("rtsp://localhost/");
        player.start();
        idle();
    }

    /** Byte index of a control frame "aa head ..." that the player is sent from now on. */
    static int sentByte(int head, int index) throws Exception {
        ShadowLog.clear();
        String start = String.format("sendRtcpRrData: aa %02x", head);
        Callable<List<String>> frames = () -> ShadowLog.getLogsForTag("IjkVideoView").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith(start)).collect(Collectors.toList());
        waitFor(() -> frames.call().size() > 1);
        return Integer.parseInt(frames.call().get(1).split(" ")[index + 1], 16);
    }

    /** Whether the player still plays: it logs what it is sent only while playing. */
    static boolean playing(IjkVideoView player) {
        player.sendRtcpRrData(new byte[]{1});
        return ShadowLog.getLogsForTag("IjkVideoView").stream()
                .anyMatch(log -> log.msg.equals("sendRtcpRrData: 01"));
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static File[] files(String dir, String suffix) {
        return new File(dir).listFiles((d, name) -> name.endsWith(suffix));
    }

    static Bitmap decode(File file) throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
