// Stand-in for the ijkplayer RTSP player view. It opens no network connection: start() plays the
// stand-in device, which reports prepared and then its RTCP sender report; control bytes sent to
// it are logged in hex and, while recording, each is answered by appending the camera picture's
// JPEG bytes (the JPEG named by CAMERA_FRAME) to the recording; photos come from that picture.
// Listeners are called on the main thread.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    public interface IVideoView {
        interface OnPreparedListener {
            void onPrepared(IjkVideoView videoView);
        }

        interface OnErrorListener {
            boolean onError(IjkVideoView videoView, int what, int extra);
        }

        interface OnReceivedRtcpSrDataListener {
            void onReceivedRtcpSrData(IjkVideoView videoView, byte[] data);
        }

        interface OnReceivedDataListener {
            void onReceivedData(IjkVideoView videoView, byte[] data);
        }

        interface OnTookPictureListener {
            void onTookPicture(IjkVideoView videoView, int resultCode, String fileName);
        }

        interface OnRecordVideoListener {
            void onRecordVideo(IjkVideoView videoView, int resultCode, String fileName);
        }

        interface OnCompletionListener {
            void onCompletion(IjkVideoView videoView);
        }
    }

    private IVideoView.OnPreparedListener mOnPrepared;
    private IVideoView.OnReceivedRtcpSrDataListener mOnRtcpSr;
    private IVideoView.OnTookPictureListener mOnTookPicture;
    private IVideoView.OnRecordVideoListener mOnRecordVideo;

    private String mPath;
    private volatile boolean mPlaying;
    private boolean mVrMode;
    private boolean mRotation180;
    private String mRecordFile;
    private FileOutputStream mRecord;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IVideoView.OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnErrorListener(IVideoView.OnErrorListener l) {
    }

    public void setOnReceivedRtcpSrDataListener(IVideoView.OnReceivedRtcpSrDataListener l) {
        mOnRtcpSr = l;
    }

    public void setOnReceivedDataListener(IVideoView.OnReceivedDataListener l) {
    }

    public void setOnTookPictureListener(IVideoView.OnTookPictureListener l) {
        mOnTookPicture = l;
    }

    public void setOnRecordVideoListener(IVideoView.OnRecordVideoListener l) {
        mOnRecordVideo = l;
    }

    public void setOnCompletionListener(IVideoView.OnCompletionListener l) {
    }

    public void setRender(int render) {
    }

    public void setAspectRatio(int aspectRatio) {
    }

    public void setOptions(IjkMpOptions options) {
    }

    /** A new source replaces the one playing; start() plays it. */
    public void setVideoPath(String path) {
        mPath = path;
        mPlaying = false;
    }

    /** Plays the source: prepared, then the device's RTCP sender report, each posted. */
    public void start() {
        if (mPath == null || mPlaying) return;
        mPlaying = true;
        final byte[] report = senderReport();
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mOnPrepared != null) mOnPrepared.onPrepared(IjkVideoView.this);
            }
        });
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mOnRtcpSr != null) mOnRtcpSr.onReceivedRtcpSrData(IjkVideoView.this, report);
            }
        });
    }

    public void stopPlayback() {
        mPlaying = false;
    }

    public void release(boolean clear) {
        mPlaying = false;
    }

    public void stopBackgroundPlay() {
    }

    public void enterBackground() {
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void setVrMode(boolean vrMode) {
        mVrMode = vrMode;
    }

    public boolean isVrMode() {
        return mVrMode;
    }

    public void setRotation180(boolean rotation180) {
        mRotation180 = rotation180;
    }

    public boolean isRotation180() {
        return mRotation180;
    }

    /** Sends the bytes as an RTCP receiver report: the device logs them; a recording gets one picture. */
    public void sendRtcpRrData(byte[] data) {
        if (!mPlaying) return;
        Log.i(TAG, "sendRtcpRrData: " + hex(data));
        recordPicture();
    }

    /** Saves the camera picture scaled to w x h as dir/name.jpg: code 1, or -1 with no picture. */
    public void takePicture(String dir, String name, int w, int h, int num) {
        String file = join(dir, name) + ".jpg";
        Bitmap picture = mPlaying ? cameraPicture() : null;
        int code = -1;
        if (picture != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (Bitmap.createScaledBitmap(picture, w, h, true).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    code = 1;
                }
            } catch (IOException e) {
                Log.e(TAG, "takePicture: " + e);
            }
        }
        final int result = code;
        final String fileName = code == 1 ? file : null;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mOnTookPicture != null) mOnTookPicture.onTookPicture(IjkVideoView.this, result, fileName);
            }
        });
    }

    /** Starts recording into dir/name.mp4: code 0, or -1 when not playing or the file can't be made. */
    public synchronized void startRecordVideo(String dir, String name, int w, int h) {
        String file = join(dir, name) + ".mp4";
        int code = -1;
        if (mPlaying) {
            closeRecording();
            try {
                mRecord = new FileOutputStream(file);
                mRecordFile = file;
                code = 0;
            } catch (IOException e) {
                Log.e(TAG, "startRecordVideo: " + e);
            }
        }
        reportRecord(code, code == 0 ? file : null);
    }

    /** Ends the recording and closes its file: code 1 with the file. */
    public synchronized void stopRecordVideo() {
        String file = mRecordFile;
        mRecordFile = null;
        closeRecording();
        reportRecord(1, file);
    }

    private void closeRecording() {
        if (mRecord == null) return;
        try {
            mRecord.close();
        } catch (IOException e) {
            Log.e(TAG, "stopRecordVideo: " + e);
        }
        mRecord = null;
    }

    /** Appends the camera picture's JPEG bytes to the recording, if one runs. */
    private synchronized void recordPicture() {
        byte[] jpeg = mRecord == null ? null : cameraJpeg();
        if (jpeg == null) return;
        try {
            mRecord.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "record: " + e);
        }
    }

    private void reportRecord(final int code, final String file) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (mOnRecordVideo != null) mOnRecordVideo.onRecordVideo(IjkVideoView.this, code, file);
            }
        });
    }

    private void deliver(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** RTCP sender report (RFC 3550): header, SSRC, NTP time, RTP time, packet and octet counts. */
    private byte[] senderReport() {
        long ms = System.currentTimeMillis();
        long ntpSeconds = ms / 1000 + 2208988800L;
        long ntpFraction = (ms % 1000) * 0x100000000L / 1000;
        int[] words = {0x80C80006, mPath.hashCode(), (int) ntpSeconds, (int) ntpFraction, (int) (ms * 90), 0, 0};
        byte[] data = new byte[words.length * 4];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (words[i / 4] >> (24 - 8 * (i % 4)));
        }
        return data;
    }

    /** The camera picture, read whole (decodeFile's stream close fails under Robolectric). */
    private static Bitmap cameraPicture() {
        byte[] jpeg = cameraJpeg();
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

    private static String join(String dir, String name) {
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
