/*
 * Shows a live video stream from a network device, takes photos and records video, and sends a
 * 15-byte control frame built from on-screen joysticks every 40 ms. MainActivity.isIjk picks one
 * of three backends in onCreate: IjkVideoView over RTSP (1), LogicWiFi (2) or lgPro (3). Nearly
 * every action branches on that same value. sendDatas runs from onResume and on connection events
 * from the first two backends, and its timer reads the sticks through getDatas and forwards the
 * frame through the active backend. onResume also starts a 150 ms timer that turns stick
 * deflection into speed icons; onPause cancels both timers and ends any recording, and onDestroy
 * stops playback.
 */
package com.fenmebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviVan.MyLgPro;
import com.ixviVan.lgPro;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zenvevan.utils.FileManageSys;
import com.fenmebex.R;
import com.fenmebex.widget.RockerView;
import com.fenmebex.widget.SimpleRockerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkMpOptions;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Registers itself for clicks and for LogicWiFi and lgPro callbacks; those two interfaces are
 * attached in initNewLib and onResume and detached in onPause and onDestroy.
 */
public class LandActivity extends BaseActivity implements View.OnClickListener, LogicWiFi.LogicWiFiInterface ,lgPro.Callback {
    @BindView(R.id.back)
    ImageView mBack;
    /**
     * Draws frames for backends 2 and 3 through CallbackStream and onStreamCbk, and holds their VR
     * flag.
     */
    @BindView(R.id.glview01)
    lgXxhView mGlview01;
    @BindView(R.id.iv_pp)
    ImageView mIvPp;
    @BindView(R.id.ic_wifistatas)
    ImageView mIcWifistatas;
    @BindView(R.id.ic_takepic)
    ImageView mIcTakepic;
    @BindView(R.id.ic_takevideo)
    ImageView mIcTakevideo;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.ic_folder)
    ImageView mIcFolder;
    @BindView(R.id.ic_on)
    ImageView mIcOn;
    @BindView(R.id.ic_menu)
    ImageView mIcMenu;
    @BindView(R.id.ic_speedl)
    ImageView mIcSpeedl;
    @BindView(R.id.rotate180)
    ImageView mRotate180;
    @BindView(R.id.d3)
    ImageView mD3;
    @BindView(R.id.mode)
    ImageView mMode;
    @BindView(R.id.rock03)
    RockerView mRock03;
    @BindView(R.id.change_layout)
    RelativeLayout mChangeLayout;
    @BindView(R.id.iv_takeOpen)
    ImageView mIvTakeOpen;
    @BindView(R.id.lauout_buttom)
    AutoLinearLayout mLauoutButtom;
    @BindView(R.id.roll360_layout)
    RelativeLayout mRoll360Layout;
    @BindView(R.id.rock04)
    RockerView mRock04;
    @BindView(R.id.rock02)
    SimpleRockerView mRock02;
    @BindView(R.id.rock01)
    SimpleRockerView mRock01;
    @BindView(R.id.rock02_speed)
    ImageView mRock02Speed;
    @BindView(R.id.rock01_speed)
    ImageView mRock01Speed;
    /**
     * Used only when isIjk is 1; it plays the stream and also carries the control frames out
     * through sendRtcpRrData.
     */
    @BindView(R.id.ijk_view)
    IjkVideoView ijk_view;
    /**
     * Each UI toggle flag flips on its own button's click; hiding the controls also clears
     * isMenuOpen, and isSpeedL mirrors bit 0 of mDatas[10].
     */
    private boolean isMenuOpen;
    private boolean istakeOn;
    private boolean isSpeedL;


    private static final String TAG = "123456";
    /**
     * Non-null exactly while the send task is scheduled, which is how stopSendDatas and sendDatas
     * know whether frames are going out.
     */
    private Timer mTimer;
    /**
     * Null until the first sendDatas call. Bytes 3 to 5 hold stick values, byte 10 holds button
     * flags, and byte 13 is filled with a checksum on each copy that getDatas returns.
     */
    private byte[] mDatas;
    private boolean isModeRight;
    private boolean isHide;
    private View rockleft;
    private View rockright;
    private LogicWiFi mLogicWiFi;
    /**
     * Stream source for backend 1; stopAndRestartPlayback reopens this same path.
     */
    private String mVideoPath = "rtsp://192.168.199.1:6060/logic_27";

    /**
     * Both paths are read once when the activity is built; the ijk photo code drops the last
     * character before passing them to takePicture.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    /**
     * Recording state for backend 1 only; written from onRecordVideo on the main thread and by
     * ijkTakeVieo, read by onTookPicture and onPause.
     */
    private boolean recording = false;
    private boolean is3D;
    private boolean isConnect;
    private Timer timer;
    /**
     * Fetched at construction from MyLgPro even when another backend is in use.
     */
    private lgPro mPro = MyLgPro.getProInstance();
    /**
     * Recording toggle for backend 3: startVideoNewLib sets it only when CntState is 5, and
     * stopVideoNewLib clears it.
     */
    private boolean isStartVideo = false;
    private String videoFileName = "";
    /**
     * Last frame size reported by onStreamCbk, used for the recording thumbnail; 640 by 480 until
     * a frame arrives.
     */
    private int videoW = 640;
    private int videoH = 480;
    /**
     * Last formatted record time; while lgPro is not in RecState 2 the timer posts this text again
     * unchanged.
     */
    private String recordTime="";
    /**
     * Five-byte rotate command for boards flagged by isNewBoard, refilled in ijkRotate180 before
     * each send.
     */
    private byte[] revByte = new byte[5];
    public static final int ISCONNECTED = 1;
    public static final int DISCONNECT = 2;
    /**
     * Delay in milliseconds between tearing down the player and reopening the stream after an
     * error.
     */
    private static final int RECONNECT_INTERVAL = 300;
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    /**
     * The same render and aspect values are applied at start and at each restart, so a reconnect
     * keeps the same display.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    /**
     * Static, so the value from the last packet outlives this activity instance; onReceivedData
     * writes it and ijkRotate180 reads it.
     */
    private static boolean isNewBoard = false;
    public static byte boardId = 0;

    /**
     * Handled by mHandler, which takes msg.obj as the text for the record label.
     */
    public static final int TIME_UPDATE = 100;
    /**
     * Clock state for backend 1, written on the recordTimer thread; s and m are fields so the
     * posted UI runnable reads the latest padded pair.
     */
    public int sec=0;
    public int min=0;
    public String s;
    public String m;
    /**
     * Set by takePhotoNewLib; onStreamCbk saves the next JPEG frame to photoName and then clears
     * it.
     */
    private boolean isTakephoto = false;
    /**
     * isSupportSd comes from onHwInFoCbk and isSdOnline from onDevInFoCbk; the device's card is
     * told to record or capture only when both are true.
     */
    private boolean isSupportSd = false;
    private boolean isSdOnline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        ButterKnife.bind(this);
        initViews();
        // The backend choice stays fixed for the life of the activity; a value other than 1, 2 or
        // 3 starts no stream.
        if(MainActivity.isIjk==1){
            // Only backend 1 makes the player view visible; the other backends draw into
            // mGlview01.
            ijk_view.setVisibility(View.VISIBLE);
            initPlay();
        }else if ((MainActivity.isIjk == 2)) {
            initWifi();
        }else if (MainActivity.isIjk==3){
            initNewLib();
        }
    }

    private void initNewLib(){
        // Every setting and Interface are assigned before Connect, so the connection callbacks
        // reach this activity; the UID list holds a single 0.
        mPro.SetMid(0);
        int []Uids = new int[1];
        Uids[0] = 0;
        mPro.UidsInit(Uids);
        mPro.AutoPower = 1;
        mPro.setCptEmpty(true);
        mPro.Interface = this;
        mPro.Connect("172.16.11.1");
    }

    /**
     * 设置RTSP播放参数
     */
    private void applyOptionsToVideoView(IjkVideoView videoView) {
        // Applied in initPlay before the path is set and playback starts, so the first session
        // uses these settings.
        IjkMpOptions options = IjkMpOptions.defaultOptions();
        options.setPlayerOption("mediacodec", 0L);
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 1L);
        options.setPlayerOption("readtimeout", 5000000L);
        options.setPlayerOption("preferred-image-type", 0L);
        options.setPlayerOption("image-quality-min", 2L);
        options.setPlayerOption("image-quality-max", 20L);
        options.setPlayerOption("preferred-video-type", 2L); // 0:RGBA 1:JPEG 2:H264
        options.setPlayerOption("video-need-transcoding", 1L);
        options.setPlayerOption("mjpeg-pix-fmt", 1L); // 1:NV12 2:YUV420p
        options.setPlayerOption("video-quality-min", 2L);
        options.setPlayerOption("video-quality-max", 20L);
        options.setPlayerOption("x264-option-preset", 0L); // 0:ultrafast 1:fast 2:medium 3:slow 4:slower 5:veryslow 6:placebo
        options.setPlayerOption("x264-option-tune", 5L);   // 5-zerolatency
        options.setPlayerOption("x264-option-profile", 1L);   // main
        options.setPlayerOption("x264-params", "crf=20");
        videoView.setOptions(options);
    }

    private void initPlay() {
        // Loads the native player libraries before any player is created by the view.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijk_view.setRender(VIDEO_VIEW_RENDER);
        ijk_view.setAspectRatio(VIDEO_VIEW_ASPECT);
        applyOptionsToVideoView(ijk_view);
        // Every listener is attached before setVideoPath and start below, so events from the first
        // session reach them.
        ijk_view.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView v) {
            }
        });
        ijk_view.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView v, int what, int extra) {
                // Returning true marks the error as handled; the stream is torn down and reopened
                // after RECONNECT_INTERVAL, and the icon shows no signal in the meantime.
                stopAndRestartPlayback();
                mIcWifistatas.setImageResource(R.drawable.wifi_0);
                return true;
            }
        });

        /* 设置rtcp sr包的回调函数 */
        ijk_view.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView v, byte[] data) {
                // A sender report is taken as a live link: the Wi-Fi icon goes to full and control
                // frames start going out.
                isConnect = true;
                mIcWifistatas.setImageResource(R.drawable.wifi_4);
                sendDatas();
                Log.d(TAG, new String(data) + Arrays.toString(data));
            }
        });

        /* 设置接收数据的回调函数 */
        ijk_view.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView v, byte[] data) {
                // Frames that start with 0x66 and have 0x99 in byte 4 come from the board type
                // that handles rotation itself; a packet shorter than five bytes is not one.
                // Any other frame clears isNewBoard, so the flag follows the last packet received.
                if (data.length >= 5 && data[0] == (byte) 0x66 && data[4] == (byte) 0x99) {
                    isNewBoard = true;
                    boardId = data[1];
                    Log.e("rec","boardId "+boardId);
                }else{
                    isNewBoard = false;
                }
            }
        });

        ijk_view.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView v, int result, String path) {
                // Only a capture made while not recording gives the toast and the image flash, and
                // only when result is 1.
                if (!recording) {
                    if (1 == result)
                    {
                        Toast.makeText(LandActivity.this, "Save successfully ...", Toast.LENGTH_SHORT).show();
                        startTakePhotoAnimatot();
                    }
                }
            }
        });

        /* 设置录像的回调函数 */
        ijk_view.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(final IjkVideoView v, final int result, String path) {

                // The record result is applied on the main thread, so recording is only changed
                // there. 0 means recording has started. Any other value means it stopped or
                // failed, and then its timer and label end too, as at the hour limit.
                Handler handler = new Handler(LandActivity.this.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result < 0)
                        {
                            recording = false;
                        } else if (result == 0) {
                            recording = true;
                        } else {
                            recording = false;
                        }
                        if (!recording) {
                            StopIjkTimerTask();
                            mIcTakevideo.setImageResource(R.drawable.video_nor);
                            mRecordTime.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });


        ijk_view.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView v) {
                // End of stream releases the player without scheduling a restart, unlike the error
                // path.
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            }
        });

        // prefer mVideoPath
        if (mVideoPath != null) {
            // mVideoPath is set at declaration and not reassigned here, so the else branch runs
            // only if that field is made null.
            ijk_view.setVideoPath(mVideoPath);
            ijk_view.start();
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }


    /* 停止播放, 延迟后重新连接 */
    private void stopAndRestartPlayback() {
        // Cleared first so isConnect shows the outage until the next sender report sets it again.
        isConnect = false;

        // Both steps go through the view's queue: the stop runs first and the restart 300 ms
        // later, so the new session opens after the old player is released.
        ijk_view.post(new Runnable() {
            @Override
            public void run() {
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            }
        });
        ijk_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ijk_view.setRender(VIDEO_VIEW_RENDER);
                ijk_view.setAspectRatio(VIDEO_VIEW_ASPECT);
                ijk_view.setVideoPath(mVideoPath);
                ijk_view.start();
            }
        }, RECONNECT_INTERVAL);
    }
    private void initWifi() {
        // Starts the LogicWiFi stream; frames reach CallbackStream once onResume sets Interface to
        // this activity.
        mLogicWiFi = LogicWiFi.getInstance();
        mLogicWiFi.StartPlay(0, 0);
        mLogicWiFi.AutoGetPriv = true;
    }

    private void initViews() {
        // Starts in left mode: mRock01 and mRock04 are shown and stored in rockleft and rockright,
        // matching isModeRight being false.
        mRock03.setRockBgImg(R.drawable.land_right_bg);
        mRock04.setRockBgImg(R.drawable.land_right_bg);
        mChangeLayout.setVisibility(View.INVISIBLE);
        mRoll360Layout.setVisibility(View.INVISIBLE);
        mIvTakeOpen.setVisibility(View.VISIBLE);
        mRock01.setVisibility(View.VISIBLE);
        mRock02.setVisibility(View.INVISIBLE);
        mRock03.setVisibility(View.INVISIBLE);
        mRock04.setVisibility(View.VISIBLE);
        rockleft = mRock01;
        rockright = mRock04;
        mBack.setOnClickListener(this);
        mIcTakepic.setOnClickListener(this);
        mIcTakevideo.setOnClickListener(this);
        mIcFolder.setOnClickListener(this);
        mIcOn.setOnClickListener(this);
        mIcMenu.setOnClickListener(this);
        mIcSpeedl.setOnClickListener(this);
        mRotate180.setOnClickListener(this);
        mD3.setOnClickListener(this);
        mMode.setOnClickListener(this);
        mIvTakeOpen.setOnClickListener(this);
        // Two half-width params, one aligned left and one right, each half of MyAppliction.width,
        // plus one that fills the parent.
        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = (int) (MyAppliction.width * 0.5);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.width = (int) (MyAppliction.width * 0.5);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void ijkPlay3D() {
        // The icon and is3D follow the state the view reports after the toggle, not the state that
        // was asked for.
        ijk_view.setVrMode(!ijk_view.isVrMode());
        if (ijk_view.isVrMode()) {
            mD3.setImageResource(R.drawable.vr_sel);
            is3D = true;
        } else {
            mD3.setImageResource(R.drawable.vr_nor);
            is3D = false;
        }
    }
    private void ijkRotate180() {
        // A board that announced itself in onReceivedData is sent a rotate command; otherwise the
        // player flips the picture itself.
        if (isNewBoard) {

            revByte[0] = (byte) 0x66;
            revByte[4] = (byte) 0x99;
            revByte[1] = 0;
            revByte[2] = 1;
            // Byte 3 is the XOR of bytes 1 and 2: 0 ^ 1 gives 1, so the frame sent is 66 00 01 01
            // 99 in hex.
            revByte[3] = (byte) ((revByte[1] ^ revByte[2]) & 0xff);

            ijk_view.sendRtcpRrData(revByte);
        }
        else {
            ijk_view.setRotation180(!ijk_view.isRotation180());
        }
    }
    private void ijkTakeVieo() {
        // Stopping resets the icon, label and clock at once instead of waiting for onRecordVideo,
        // which then repeats the same reset.
        if (recording) {
            ijk_view.stopRecordVideo();
            StopIjkTimerTask();
            mIcTakevideo.setImageResource(R.drawable.video_nor);
            mRecordTime.setVisibility(View.GONE);
            mRecordTime.setText("00:00");
        } else {
            Date date = new Date();
            String time = FileManageSys.y_sformat.format(date);
            try {
                mIcTakevideo.setImageResource(R.drawable.video_sel);
                mRecordTime.setVisibility(View.VISIBLE);
                mRecordTime.setText("00:00");

                // The thumbnail and the video share the name REC plus the timestamp.
                String videoFileName = "REC" + time;
                // Only takePicture gets videopath without its last character; startRecordVideo
                // gets the full path.
                String videoPath = videopath.substring(0, videopath.length() - 1);
                // Set before the thumbnail, so its callback shows no photo toast.
                recording = true;
                // 录像前先截图
                try {
                    ijk_view.takePicture(videoPath, "REC" + time, 640, 480, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ijk_view.startRecordVideo(videopath, videoFileName, -1, -1);
                // The clock starts when recording is requested, not when onRecordVideo reports the
                // start.
                StartIjkTimerTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void StopIjkTimerTask() {
        // A cancelled Timer cannot schedule again, so the field is nulled and StartIjkTimerTask
        // builds a new one.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    private Timer recordTimer;
    private void StartIjkTimerTask() {
        // Counters are reset so each recording's label starts at 00:00; the first tick, one second
        // in, shows 00:01.
        sec=0;
        min=0;
        s=null;
        m=null;
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sec++;
                // Example: after 119 ticks sec is 59 and min is 1; the next tick sets sec to 0 and
                // min to 2, shown as 02:00. When min reaches 60 the recording is told to stop.
                if(sec == 60){
                    sec = 0;
                    min++;
                    if(min ==60){
                        ijk_view.stopRecordVideo();
                    }
                }
                m=""+min;
                s=""+sec;
                if(sec < 10) {
                    s = "0" + sec;
                }
                if(min<10){
                    m="0"+min;
                }
                // Views may only be changed on the UI thread, so the text is posted there from the
                // timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordTime.setText(m+":"+s);
                    }
                });
            }
        },1000,1000);  // 每隔1s 绘制一次
    }
    private void ijkTakePhoto() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String photoFileName = "PIC" + time;

        //保存拍照
        String pho = photopath.substring(0, photopath.length() - 1);
        try {
            // 640 by 480 is requested whatever the stream size; the result arrives later in
            // onTookPicture.
            ijk_view.takePicture(pho, photoFileName, 640, 480, 1);
            Log.e(TAG, "takePhoto: " + pho + "   " + photoFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a stick's offset from 128 into a speed step: value 200 is an offset of 72, and 72 /
     * 19.538462 = 3.68, which is stored as 3; offsets of 127 and 128 give 6.
     */
    private float rockspeedTag1 = 19.538462f;
    /**
     * Created together in onResume and cancelled together in onPause; onResume checks only
     * mRockTimer for null before making both again.
     */
    private Timer mSimpleRockTimer;
    private Timer mRockTimer;
    private RelativeLayout.LayoutParams params1;
    private RelativeLayout.LayoutParams params2;
    private RelativeLayout.LayoutParams params3;
    /**
     * Written on mRockTimer's thread and read in the posted UI runnable; speed01 drives the left
     * icon and speed02 the right.
     */
    private int speed01;
    private int speed02;

    private void startVideoNewLib() {
        // Does nothing unless CntState is 5, so isStartVideo stays false and the next click tries
        // to start again.
        if(mPro.CntState() == 5) {
            isStartVideo = true;
            //更新按钮状态
            mRecordTime.setText("00:00");
            Date date = new Date();
            String time = FileManageSys.y_sformat.format(date);
            // Video and thumbnail share a timestamp name in videopath; the thumbnail uses the
            // stream size last stored in videoW and videoH.
            videoFileName = videopath+time+".mp4";
            String thum = videopath+time+".jpg";
            if (mPro.CntState()> 0) {
                mPro.RecStart(true, videoFileName);
                mPro.Capture(videoW, videoH, thum);
                mIcTakevideo.setImageResource(R.drawable.video_sel);
                mRecordTime.setVisibility(View.VISIBLE);
                StartTimerTask();
                if (isSupportSd && isSdOnline) {
                    mPro.SdRecode(true);
                }
            }
        }
    }

    private void stopVideoNewLib() {
        // RecStop runs only in RecState 2, and StopTimerTask accepts a null timer, so this can be
        // called when nothing is recording, as onPause does.
        isStartVideo = false;
        if (isSupportSd && isSdOnline) {
            mPro.SdRecode(false);
        }
        if (mPro.RecState() == 2) {
            int state = mPro.RecStop();
            Log.e("state","state "+state);
        }
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        mRecordTime.setVisibility(View.GONE);
        StopTimerTask();
    }

    private void takePhotoNewLib() {
        // Writes no file itself: it sets photoName and isTakephoto, and onStreamCbk saves the next
        // JPEG frame under that name.
        if(mPro.CntState() == 5){
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = photopath + ptime + ".jpg";
            isTakephoto = true;
            if (isSupportSd && isSdOnline) {
                mPro.SdCapture(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_takeOpen:
                // Each press raises one bit of byte 10 for one second: bit 7 when istakeOn is
                // false, bit 6 when it is true. At 40 ms per frame, about 25 frames carry it.
                if (!istakeOn) {
                    mIvTakeOpen.setImageResource(R.drawable.off);
                    mDatas[10] |= 0x80;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 0x7f clears only bit 7, so the speed bit and the other flags in byte
                            // 10 are kept.
                            mDatas[10] &= 0x7f;
                        }
                    }, 1000);
                } else {
                    mIvTakeOpen.setImageResource(R.drawable.on);
                    mDatas[10] |= 0x40;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDatas[10] &= 0xbf;
                        }
                    }, 1000);
                }
                istakeOn = !istakeOn;
                break;
            case R.id.ic_menu:
                initMenu();
                break;

            case R.id.ic_speedl:
                if (!isSpeedL) {
                    mIcSpeedl.setImageResource(R.drawable.speed_h);
                    // Bit 0 of byte 10 holds the speed flag and stays set until the next press
                    // clears it with 0xfe.
                    mDatas[10] |= 0x01;
                } else {
                    mIcSpeedl.setImageResource(R.drawable.speed_l);
                    mDatas[10] &= 0xfe;
                }
                isSpeedL = !isSpeedL;
                break;

            case R.id.rotate180:
                if (MainActivity.isIjk == 1) {
                    ijkRotate180();
                }else if(MainActivity.isIjk == 2){
                    rotate180();
                }else if(MainActivity.isIjk == 3){
                    // Sends under the KId from lgStrSet the same mirror value, 6, that rotate180
                    // sends through LogicWiFi for backend 2.
                    JSONObject JSonObj = new JSONObject();
                    int Kid = lgPro.lgStrSet.getKId();//取得KId
                    try {
                        JSonObj.put(lgPro.lgStrSet.keyMirror(), 6);//镜像参数设为6
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                    String JSonStr = JSonObj.toString();
                    if(JSonStr.length() > 0) {
                        mPro.SetCfg(Kid, JSonStr);
                    }
                }

                break;
            case R.id.d3:
                // Any backend other than 1 uses play3D, which toggles VR on mGlview01.
                if(MainActivity.isIjk == 1){
                    ijkPlay3D();
                }else {
                    play3D();
                }
                break;
            case R.id.mode:
                changeMode();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ic_takepic:
                if(MainActivity.isIjk == 1){
                    ijkTakePhoto();
                }else if(MainActivity.isIjk == 2) {
                    takePhoto();
                }else if (MainActivity.isIjk == 3){
                    takePhotoNewLib();
                }
                break;
            case R.id.ic_takevideo:
                if(MainActivity.isIjk == 1){
                    ijkTakeVieo();
                }else if(MainActivity.isIjk == 2) {
                    takeVieo();
                }else if (MainActivity.isIjk == 3){
                    if(!isStartVideo){
                        startVideoNewLib();
                    }else{
                        stopVideoNewLib();
                    }
                }
                break;
            case R.id.ic_folder:
                startActivity(new Intent(this, VideoActivity.class));
                break;
            case R.id.ic_on:
                hindView();
                break;
        }
    }
    /**
     * Built with the main looper during construction, so these cases run on the UI thread;
     * CallbackConnectState and StartTimerTask reach the views through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISCONNECTED:
                    mIcWifistatas.setImageResource(R.drawable.wifi_4);
                    isConnect = true;
                    sendDatas();
                    break;
                case DISCONNECT:
                    // An active LogicWiFi recording is stopped before the link is marked down and
                    // the send timer is cancelled.
                    if (mLogicWiFi.RecordState() != 0) {
                        stopVideo();
                    }
                    isConnect = false;
                    stopSendDatas();
                    mIcWifistatas.setImageResource(R.drawable.wifi_0);
                    break;
                case TIME_UPDATE:
                    String recordTime = (String) msg.obj;
                    mRecordTime.setText(recordTime);
                    break;

            }
        }
    };

    private void sendDatas() {
        // Sending is enabled on backend 2 or 3 first; backend 1 needs no switch, as its frames go
        // out through sendRtcpRrData.
        if (MainActivity.isIjk == 2) {
            mLogicWiFi.EnableSendData = true;
        } else if (MainActivity.isIjk == 3){
            mPro.DevCtlRoot(true);
        }
        // The 15-byte frame is built on the first call only, so a flag held in byte 10, such as
        // speed, stays set across reconnects and resumes, as its button shows. onClick writes
        // mDatas[10], so it needs this to have run at least once, which onResume ensures.
        if (mDatas == null) {
            mDatas = new byte[15];
        }
        // Header and trailer bytes are rewritten on each call; bytes 2 and 6 to 9 are set in
        // getDatas.
        mDatas[0] = (byte) 0xaa;
        mDatas[1] = 0x01;
        mDatas[14] = (byte) 0xbb;
        // Only one send timer ever runs. It sends every 40 ms, which is 25 frames per second.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so getDatas reads the sticks from that thread.
                    byte[] datas = getDatas();
                    if (MainActivity.isIjk == 1) {
                        ijk_view.sendRtcpRrData(datas);
                    } else if(MainActivity.isIjk == 2){
                        mLogicWiFi.SendCtrlData(datas, datas.length);
                    }else if(MainActivity.isIjk == 3){
                        mPro.DataForward(datas,0);
                    }

                }
            }, 0, 40);
        }
    }

    private byte[] getDatas() {

        // isModeRight picks which visible pair feeds bytes 3 to 5: the rock value of the left
        // control, then the Y and X of the right rocker, each cast down to its low 8 bits.
        if (isModeRight) {
            mDatas[3] = (byte) mRock02.getRockValue();
            mDatas[4] = (byte) mRock03.getY();
            mDatas[5] = (byte) mRock03.getX();
        } else {
            mDatas[3] = (byte) mRock01.getRockValue();
            mDatas[4] = (byte) mRock04.getY();
            mDatas[5] = (byte) mRock04.getX();
        }

        mDatas[2] = (byte) 0x80;
        mDatas[6] = 0x20;
        mDatas[7] = 0x20;
        mDatas[8] = 0x20;
        mDatas[9] = 0x20;

        // Checksum byte: the sum of bytes 1 to 12, keeping only the low 8 bits. The frame markers
        // in bytes 0 and 14 are left out. Example: 0x01 + 0x80 + three stick bytes of 0x80 + four
        // 0x20 bytes + zeros in 10 to 12 gives 0x281, which is stored as 0x81. Signed bytes give
        // the same low 8 bits. It is computed on the copy that is returned, as clicks keep writing
        // byte 10 of mDatas on the UI thread.
        byte[] datas = mDatas.clone();
        datas[13] = (byte) (datas[1] + datas[2] + datas[3] + datas[4] + datas[5] + datas[6] +
                datas[7] + datas[8] + datas[9] + datas[10] + datas[11] + datas[12]);
        return datas;
    }

    private void stopSendDatas() {
        // The backend is told to stop only if a send timer was running, so a second call does
        // nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (MainActivity.isIjk == 2) {
                mLogicWiFi.EnableSendData = false;
            } else if (MainActivity.isIjk == 3){
                mPro.DevCtlRoot(false);
            }
        }
    }
    private void rotate180() {
        byte[] r180 = {6};
        ArrayList<LogicWiFi.lgRecvInFo> parArray = new ArrayList<>();
        // Sends the mirror parameter 6 under the KId that LogicWiFi gives for it, as a one-item
        // parameter list.
        parArray.add(mLogicWiFi.new lgRecvInFo(mLogicWiFi.getStMirrorImgKId(), r180));
        mLogicWiFi.SetParameters(parArray);
    }

    private void play3D() {
        // This local hides the isConnect field of the same name, so the field is neither read nor
        // changed here.
        boolean isConnect = true;
        if (MainActivity.isIjk == 2) {
            isConnect = mLogicWiFi.IsConnect() == 1;
        } else if(MainActivity.isIjk == 3){
            isConnect = mPro.CntState() == 5;
        }
        if (isConnect) {
            mGlview01.EnableVR = !mGlview01.EnableVR;
            if (mGlview01.EnableVR) {
                mD3.setImageResource(R.drawable.vr_sel);
            } else {
                mD3.setImageResource(R.drawable.vr_nor);
            }
        }

    }

    private void takeVieo() {
        // Nothing happens unless IsConnect returns 1; RecordState 0 starts a recording, and any
        // other value stops it.
        if (mLogicWiFi.IsConnect() == 1) {
            if (mLogicWiFi.RecordState() == 0) {
                startVideo();
            } else {
                stopVideo();
            }
        }
    }

    private void stopVideo() {
        mLogicWiFi.StopRecord();
        mLogicWiFi.StopSdCarRecord();
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        StopTimerTask();
    }

    private void startVideo() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String name = FileManageSys.get_record_path() + time + ".mp4";
        String thum = FileManageSys.get_record_path() + time + ".jpg";

        int recordstatus = mLogicWiFi.StartRecord(false, name);
        // The thumbnail and clock start only when StartRecord returns 0; the device's card
        // recording below starts either way.
        if (recordstatus == 0) {
            mLogicWiFi.CapturePhoto(thum, 0, 0);
            mIcTakevideo.setImageResource(R.drawable.video_sel);
            mRecordTime.setVisibility(View.VISIBLE);
            StartTimerTask();
        }
        /* 同时启动镜头SD卡录像 */
        mLogicWiFi.StartSdCarRecord();

    }

    private void StartTimerTask() {
        timer = new Timer();
        // Polls every 500 ms from time zero on the timer thread and posts the text to mHandler for
        // the label.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (MainActivity.isIjk == 2) {
                    long time = mLogicWiFi.RecordTimes();
                    recordTime = lgformatTime(time);
                }else if( MainActivity.isIjk == 3){
                    if( mPro.RecState() == 2) {
                        long time = mPro.RecTimes();
                        recordTime = lgformatTime(time);
                    }
                }
                mHandler.obtainMessage(TIME_UPDATE,recordTime).sendToTarget();
            }
        },0,500);
    }

    public void StopTimerTask(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Example: 125000 ms is 125 s, so s is 5 and m is 2, giving 02:05. Minutes are not wrapped:
     * 3600000 ms gives 60:00.
     */
    public String lgformatTime(long msTime){
        long s=( msTime/1000)%60;
        long m =  msTime/1000/60;
        String m1 = "";
        String s1 = "";

        if(m < 10){
            m1 = "0" + m;
        } else {
            m1 = m + "";
        }
        if(s < 10){
            s1 = "0" + s;
        } else {
            s1 = s + "";
        }
        return m1+":"+s1;
    }
    /**
     * Target file for the next photo; written by takePhoto and takePhotoNewLib, read by
     * onStreamCbk.
     */
    String photoName = "";
    private void takePhoto() {
        if (mLogicWiFi.IsConnect() == 1) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = FileManageSys.get_snapshot_path() + ptime + ".jpg";
            // The local capture and the device's card photo are requested together; the toast and
            // flash do not wait for any result.
            mLogicWiFi.CapturePhoto(photoName, 0, 0);
            mLogicWiFi.SdCarGeneralPhoto(1);//同时让镜头SD卡拍照
            Toast.makeText(this, "Save successfully ...", Toast.LENGTH_SHORT).show();
            startTakePhotoAnimatot();
        }
    }

    private void startTakePhotoAnimatot() {
        // Shows mIvPp for 100 ms, then hides it again.
        mIvPp.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPp.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void hindView() {
        // Hiding also closes an open menu and resets its icon; showing does not reopen the bottom
        // menu, so isMenuOpen stays false.
        if (!isHide) {
            if(isMenuOpen){
                mLauoutButtom.setVisibility(View.GONE);
                mIcMenu.setImageResource(R.drawable.menu_nor);
                isMenuOpen = false;
            }
            mRock01Speed.setVisibility(View.GONE);
            mRock02Speed.setVisibility(View.GONE);
            // rockleft and rockright name the visible pair, so only that pair is hidden or shown
            // and the other mode's pair stays invisible.
            rockleft.setVisibility(View.GONE);
            rockright.setVisibility(View.GONE);
            mIcMenu.setVisibility(View.GONE);
            mIcSpeedl.setVisibility(View.GONE);
            mIvTakeOpen.setVisibility(View.GONE);
            mLauoutButtom.setVisibility(View.GONE);
            mIcOn.setImageResource(R.drawable.hiden_sel);
        } else {
            mRock01Speed.setVisibility(View.VISIBLE);
            mRock02Speed.setVisibility(View.VISIBLE);
            rockright.setVisibility(View.VISIBLE);
            rockleft.setVisibility(View.VISIBLE);
            mIcOn.setImageResource(R.drawable.hiden_nor);
            mIcMenu.setVisibility(View.VISIBLE);
            mIcSpeedl.setVisibility(View.VISIBLE);
            mIvTakeOpen.setVisibility(View.VISIBLE);
        }
        isHide = !isHide;
    }

    private void initMenu() {
        if (!isMenuOpen) {
            mIcMenu.setImageResource(R.drawable.menu_sel);
            mLauoutButtom.setVisibility(View.VISIBLE);
        } else {
            mLauoutButtom.setVisibility(View.GONE);
            mIcMenu.setImageResource(R.drawable.menu_nor);
        }
        isMenuOpen = !isMenuOpen;
    }

    private void changeMode() {
        // Swaps to the other pair and updates rockleft and rockright so hindView acts on the pair
        // in view; getDatas and the speed timer read isModeRight.
        if (!isModeRight) {
            mMode.setImageResource(R.drawable.mode_sel);
            mRock01.setVisibility(View.INVISIBLE);
            mRock02.setVisibility(View.VISIBLE);
            mRock02.setRotation(0f);
            mRock03.setVisibility(View.VISIBLE);
            mRock04.setVisibility(View.INVISIBLE);
            rockleft = mRock02;
            rockright = mRock03;
        } else {
            mMode.setImageResource(R.drawable.mode_nor);
            mRock01.setVisibility(View.VISIBLE);
            mRock02.setVisibility(View.INVISIBLE);
            mRock03.setVisibility(View.INVISIBLE);
            mRock04.setVisibility(View.VISIBLE);
            rockleft = mRock01;
            rockright = mRock04;
        }
        isModeRight = !isModeRight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the backend callback that onPause cleared; lgPro playback restarts only when
        // CntState is 5 and StState is not already 2.
        if (MainActivity.isIjk == 3) {
            if (mPro != null) {
                mPro.Interface = this;
                if ((mPro.CntState() == 5) && (mPro.StState() != 2))
                {
                    mPro.StPlay(0);
                }
            }
        } else if (MainActivity.isIjk == 2){
            mLogicWiFi.Interface = this;
        }
        // Timers cannot be reused after cancel, so both are rebuilt whenever onPause has cleared
        // mRockTimer; initRockSpeedStates needs mRockTimer to be non-null.
        if (mRockTimer == null) {
            mRockTimer = new Timer();
            mSimpleRockTimer = new Timer();
        }
        initRockSpeedStates();
        sendDatas();
    }

    @Override
    protected void onPause() {
        // The order is: timers stop first, then any recording ends for the active backend, and
        // control frames stop before the superclass call.
        if (mRockTimer != null) {
            mRockTimer.cancel();
            mRockTimer = null;
            mSimpleRockTimer.cancel();
        }
        if (MainActivity.isIjk == 1) {
            // ijkTakeVieo toggles, so calling it while recording stops the recording.
            if (recording) ijkTakeVieo();
        } else if(MainActivity.isIjk == 2){
            mLogicWiFi.Interface = null;
            if (mLogicWiFi.RecordState() != 0) {
                stopVideo();
            }
        } else if (MainActivity.isIjk == 3){
            mPro.Interface = null;
            stopVideoNewLib();
        }
        stopSendDatas();
        super.onPause();
    }

    private void initRockSpeedStates() {
        mRockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A full deflection, the background radius minus the button radius, maps to 6
                // steps; mRock03's radii scale both right rockers.
                float rockspeedTag = (mRock03.mRockerBg_R - mRock03.mRockerBtn_R) / 6f;
                if (!isModeRight) {
                    // An offset from 128 in either direction gives the same step, so values 56 and
                    // 200 both give 3.
                    if (mRock01.getRockValue() > 128) {
                        speed01 = (int) (((float) (mRock01.getRockValue() - 128)) / rockspeedTag1);

                    } else if (mRock01.getRockValue() < 128) {
                        speed01 = (int) (((float) (128 - mRock01.getRockValue())) / rockspeedTag1);

                    } else {
                        speed01 = 0;
                    }

                    speed02 = (int) (mRock04.getmRockerBtnRowR() / rockspeedTag);
                } else {
                    if (mRock02.getRockValue() > 128)
                        speed02 = (int) (((float) (mRock02.getRockValue() - 128)) / rockspeedTag1);
                    else if (mRock02.getRockValue() < 128) {
                        speed02 = (int) (((float) (128 - mRock02.getRockValue())) / rockspeedTag1);
                    } else {
                        speed02 = 0;
                    }

                    speed01 = (int) (mRock03.getmRockerBtnRowR() / rockspeedTag);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initRockSpeed(mRock02Speed, speed02);
                        initRockSpeed(mRock01Speed, speed01);
                    }
                });
            }
        }, 0, 150);
    }

    private void initRockSpeed(ImageView view, int speed) {
        // Only steps 0 to 6 change the image, and any other value leaves the previous icon; the
        // view id chooses the left or right icon set.
        if (view.getId() == R.id.rock01_speed) {
            switch (speed) {
                case 0:
                    view.setImageResource(R.drawable.leftstu_0);
                    break;
                case 1:
                    view.setImageResource(R.drawable.leftstu_1);
                    break;
                case 2:
                    view.setImageResource(R.drawable.leftstu_2);
                    break;
                case 3:
                    view.setImageResource(R.drawable.leftstu_3);
                    break;
                case 4:
                    view.setImageResource(R.drawable.leftstu_4);
                    break;
                case 5:
                    view.setImageResource(R.drawable.leftstu_5);
                    break;
                case 6:
                    view.setImageResource(R.drawable.leftstu_6);
                    break;
            }
        }
        if (view.getId() == R.id.rock02_speed) {
            switch (speed) {
                case 0:
                    view.setImageResource(R.drawable.rightstu_nor);
                    break;
                case 1:
                    view.setImageResource(R.drawable.rightstu_1);
                    break;
                case 2:
                    view.setImageResource(R.drawable.rightstu_2);
                    break;
                case 3:
                    view.setImageResource(R.drawable.rightstu_3);
                    break;
                case 4:
                    view.setImageResource(R.drawable.rightstu_4);
                    break;
                case 5:
                    view.setImageResource(R.drawable.rightstu_5);
                    break;
                case 6:
                    view.setImageResource(R.drawable.rightstu_6);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the recording check. The player backend is released here.
        if (MainActivity.isIjk == 1) {
            ijk_view.stopPlayback();
            ijk_view.release(true);
            ijk_view.stopBackgroundPlay();
        } else if (MainActivity.isIjk == 2) {
            // A LogicWiFi recording still running is stopped after StopPlay and before Interface
            // is cleared.
            mLogicWiFi.StopPlay();
            if (mLogicWiFi.RecordState() != 0) {
                stopVideo();
            }
            mLogicWiFi.Interface = null;
        } else if (MainActivity.isIjk == 3){
            if (mPro != null) {
                mPro.Interface = null;
                // StStop ends the lgPro playback started by StPlay in onResume or onCntStateCbk.
                mPro.StStop();
            }
        }
        super.onDestroy();
    }
    /**
     * The SD card, broadcast and parameter callbacks of LogicWiFi are received and ignored.
     */
    @Override
    public void CallbackSdCarState(LogicWiFi.lgSdCarStatusInFo SCSInFo) {
    }

    @Override
    public void CallbackSdCarBasicInFo(LogicWiFi.lgSdCarBasicInFo InFo) {
    }

    @Override
    public void CallbackSdCarDlState(LogicWiFi.lgSdCarDlState ScdlStatus) {

    }
    @Override
    public void CallbackSdCarFileInFo(LogicWiFi.lgSdCarFileInFo FileNodeArray) {
    }
    @Override
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo bInFo) { }
    @Override
    public void CallbackConnectState(int status) {
        // Statuses 1 and 2 are passed to the UI thread through mHandler; any other status is
        // ignored.
        if(status == 1){
            mHandler.obtainMessage(ISCONNECTED).sendToTarget();
        }
        if(status ==2){
            mHandler.obtainMessage(DISCONNECT).sendToTarget();
        }
    }
    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {

    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
        // Only StreamFormat 0 frames are drawn; format 1 frames arrive and are dropped.
        if(mGlview01 != null) {
            if(InFo.StreamFormat == 0) {
                mGlview01.doFrame(InFo, FrameBuf);
            }
            else if(InFo.StreamFormat == 1) {
            }
        }
    }

    @Override
    public void CallbackCapturePhoto(String path) { }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {

    }

    @Override
    public void CallbackRecYuv(byte[] Data, int w, int h) {

    }

    @Override
    public void CallbackUpgrade(int Percent, int statie) {

    }

    @Override
    public void onCntStateCbk(lgPro dev, int state) {
        // Playback starts as soon as lgPro reaches state 5, the same check onResume uses.
        if (state == 5) {
            dev.StPlay(0);
        }
    }

    @Override
    public void onCfgCbk(lgPro dev, int State, int Kid, String JSonStr) {

    }

    @Override
    public void onSrlDataCbk(lgPro dev, byte[] Data) {

    }

    @Override
    public void onFileListCbk(lgPro dev, int State, int Pkgt, lgPro.lgFileItem[] FileList) {
    }

    @Override
    public void onDlStateCbk(lgPro dev, int State, lgPro.lgDlState DlState) {

    }

    @Override
    public void onHwInFoCbk(lgPro dev, lgPro.lgHwInFo HwInFo) {
        isSupportSd = HwInFo.bSdCar;
    }

    @Override
    public void onDevInFoCbk(lgPro dev, lgPro.lgDevInFo DevInFo) {
        isSdOnline = DevInFo.IsOnline;
    }

    @Override
    public void onStreamCbk(lgPro dev, lgPro.lgFrameInFo fif) {
        if((dev != null) && (fif != null)) {
            // The frame size is stored for every frame type, so the next recording thumbnail uses
            // the current stream size.
            videoW = fif.W;
            videoH = fif.H;
            if(fif.FrameType == 0){//H264

            }
            else if(fif.FrameType == 1){//JPEG
                // Each JPEG frame is decoded to a Bitmap and handed to mGlview01 for drawing.
                Bitmap bitmap = BitmapFactory.decodeByteArray(fif.FrameBuf, 0,fif.FrameBuf.length);
                if(mGlview01 != null) {
                    mGlview01.doFrame(bitmap);
                }
                // The photo is the first JPEG frame after the click; the flag is cleared whether
                // savePicture succeeds or not, so a failed save is not retried.
                if(isTakephoto){
                    if (FileManageSys.savePicture(bitmap, photoName,fif.W,fif.H)) {
                        Toast.makeText(this,"Take photo Success",Toast.LENGTH_SHORT).show();
                    }
                    isTakephoto = false;
                }
            }
            else if(fif.FrameType == 2){//YUV

            }
        }
    }

}
