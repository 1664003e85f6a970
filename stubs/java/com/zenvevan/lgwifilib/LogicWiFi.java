// Stand-in for the LogicWiFi device SDK. It opens no network connection: StartPlay connects to a
// stand-in device whose camera picture is the JPEG named by CAMERA_FRAME (none when unset) and
// which has no SD card. Control bytes sent to it are logged in hex and answered with one YUV420
// frame of the picture; while recording, the picture's JPEG bytes are also appended to the
// recording file for each frame served. Interface callbacks are posted to the main thread.
package com.zenvevan.lgwifilib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class LogicWiFi {
    private static final String TAG = "LogicWiFi";
    private static final int MIRROR_IMG_KID = 0x10;
    private static LogicWiFi sInstance;

    public volatile LogicWiFiInterface Interface;
    public int ConnetTimeOut;
    public int RecvTimeOutMs;
    public int DecodeType;
    public int ListBufferType;
    public int ListCount;
    public volatile boolean EnableSendData;
    public int AudioPlay;
    public boolean AudioCapture;
    public int AudioRecType;
    public int AudioPushType;
    public boolean AutoGetPriv;
    public boolean EableFlyDbugData;

    private volatile boolean mConnected;
    private volatile long mRecordStart;
    private volatile FileOutputStream mRecord;

    public interface LogicWiFiInterface {
        void CallbackSdCarState(lgSdCarStatusInFo SCSInFo);

        void CallbackSdCarBasicInFo(lgSdCarBasicInFo InFo);

        void CallbackSdCarDlState(lgSdCarDlState ScdlStatus);

        void CallbackSdCarFileInFo(lgSdCarFileInFo FileNodeArray);

        void CallbackBroadcastInFo(lgBroadcastInFo bInFo);

        void CallbackConnectState(int status);

        void CallbackParameters(lgRecvInFo[] RecvInFoArray);

        void CallbackStream(lgFrameInFo InFo, byte[] FrameBuf);

        void CallbackCapturePhoto(String path);

        void CallbackH264Stream(lgH264StreamInFo InFo, byte[] Data);

        void CallbackRecYuv(byte[] Data, int w, int h);

        void CallbackUpgrade(int Percent, int state);
    }

    /** One device parameter: its id and value bytes. */
    public class lgRecvInFo {
        public int KId;
        public byte[] Data;

        public lgRecvInFo(int kid, byte[] data) {
            KId = kid;
            Data = data;
        }
    }

    /** A decoded frame: StreamFormat 0 is planar YUV420 (Y, then U, then V). */
    public static class lgFrameInFo {
        public int StreamFormat;
        public int Width;
        public int Height;
    }

    public static class lgH264StreamInFo {
    }

    public static class lgSdCarStatusInFo {
    }

    public static class lgSdCarBasicInFo {
    }

    public static class lgSdCarDlState {
    }

    public static class lgSdCarFileInFo {
    }

    public static class lgBroadcastInFo {
    }

    public static synchronized LogicWiFi getInstance() {
        if (sInstance == null) sInstance = new LogicWiFi();
        return sInstance;
    }

    /** Connects to the stand-in device and reports state 1. */
    public void StartPlay(int channel, int stream) {
        mConnected = true;
        reportConnectState(1);
    }

    /** Disconnects and reports state 2. */
    public void StopPlay() {
        mConnected = false;
        reportConnectState(2);
    }

    /** 1 while connected, else 0. */
    public int IsConnect() {
        return mConnected ? 1 : 0;
    }

    /** Sends a control frame; the device logs it and answers with one frame of its picture, also recorded. */
    public void SendCtrlData(byte[] data, int len) {
        if (!mConnected || !EnableSendData) return;
        StringBuilder sb = new StringBuilder("SendCtrlData:");
        for (int i = 0; i < len; i++) {
            sb.append(String.format(" %02x", data[i] & 0xFF));
        }
        Log.i(TAG, sb.toString());
        byte[] jpeg = cameraJpeg();
        Bitmap picture = cameraPicture(jpeg);
        if (picture == null) return;
        recordPicture(jpeg);
        final lgFrameInFo info = new lgFrameInFo();
        info.StreamFormat = 0;
        info.Width = picture.getWidth() & ~1;
        info.Height = picture.getHeight() & ~1;
        final byte[] frame = toYuv420(picture, info.Width, info.Height);
        deliver(new Runnable() {
            @Override
            public void run() {
                LogicWiFiInterface i = Interface;
                if (i != null) i.CallbackStream(info, frame);
            }
        });
    }

    /** Writes the camera picture to path as JPEG and reports it: 0, or -1 with no picture. */
    public int CapturePhoto(final String path, int width, int height) {
        Bitmap picture = mConnected ? cameraPicture(cameraJpeg()) : null;
        if (picture == null) return -1;
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) return -1;
        } catch (IOException e) {
            Log.e(TAG, "CapturePhoto: " + e);
            return -1;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                LogicWiFiInterface i = Interface;
                if (i != null) i.CallbackCapturePhoto(path);
            }
        });
        return 0;
    }

    /** Starts recording into path (the file is created): 0, or -1 when not connected or it can't be made. */
    public synchronized int StartRecord(boolean sub, String path) {
        if (!mConnected) return -1;
        StopRecord();
        try {
            mRecord = new FileOutputStream(path);
        } catch (IOException e) {
            Log.e(TAG, "StartRecord: " + e);
            return -1;
        }
        mRecordStart = System.currentTimeMillis();
        return 0;
    }

    /** Ends the recording and closes its file. */
    public synchronized void StopRecord() {
        if (mRecord == null) return;
        try {
            mRecord.close();
        } catch (IOException e) {
            Log.e(TAG, "StopRecord: " + e);
        }
        mRecord = null;
    }

    /** 1 while recording, else 0. */
    public int RecordState() {
        return mRecord != null ? 1 : 0;
    }

    /** Milliseconds since the recording started, 0 when not recording. */
    public long RecordTimes() {
        return mRecord != null ? System.currentTimeMillis() - mRecordStart : 0;
    }

    public boolean SdOnLine() {
        return false;
    }

    public boolean SdIsFull() {
        return false;
    }

    /** The device has no SD card: the SD calls fail with -1. */
    public int StartSdCarRecord() {
        return -1;
    }

    public int StopSdCarRecord() {
        return -1;
    }

    public int SdCarGeneralPhoto(int count) {
        return -1;
    }

    public int getStMirrorImgKId() {
        return MIRROR_IMG_KID;
    }

    /** Applies the parameters and answers with them. */
    public void SetParameters(ArrayList<lgRecvInFo> list) {
        final lgRecvInFo[] answer = list.toArray(new lgRecvInFo[0]);
        deliver(new Runnable() {
            @Override
            public void run() {
                LogicWiFiInterface i = Interface;
                if (i != null) i.CallbackParameters(answer);
            }
        });
    }

    private void reportConnectState(final int state) {
        deliver(new Runnable() {
            @Override
            public void run() {
                LogicWiFiInterface i = Interface;
                if (i != null) i.CallbackConnectState(state);
            }
        });
    }

    /** Appends the camera picture's JPEG bytes to the recording, if one runs. */
    private synchronized void recordPicture(byte[] jpeg) {
        if (mRecord == null) return;
        try {
            mRecord.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "record: " + e);
        }
    }

    private static void deliver(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** The camera picture from its JPEG bytes, read whole (decodeFile's stream close fails under Robolectric). */
    private static Bitmap cameraPicture(byte[] jpeg) {
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The bytes of the JPEG named by CAMERA_FRAME, or null. */
    private static byte[] cameraJpeg() {
        String path = System.getenv("CAMERA_FRAME");
        if (path == null) return null;
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** ARGB to planar I420 (BT.601); each 2x2 block takes its chroma from its top-left pixel. */
    private static byte[] toYuv420(Bitmap picture, int w, int h) {
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        int u = w * h;
        int v = u + u / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                yuv[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    yuv[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
