/*
 * Runs a flight-control screen that shows live camera video from a device and streams a 15-byte
 * control packet to it every 40 ms. MainActivity.isIjk picks one of three backends: 1 uses the
 * IjkVideoView RTSP player, 2 uses the shared LogicWiFi instance, and 3 uses the lgPro instance.
 * getDatas builds each packet from the two rockers, the gravity sensor and the trim seekbars, plus
 * flag bits in bytes 10 and 11 that button handlers set, toggle, or pulse for one second. Backend
 * callbacks report connection and stream events, and mHandler carries UI and send-timer changes
 * back to the main thread. onResume starts playback, sending and the stick-speed timer; onPause
 * stops recording and both timers; onDestroy stops the backend stream.
 */
package com.fenmebex.activity;

import android.annotation.SuppressLint;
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
import com.fenmebex.widget.GravitySensor;
import com.fenmebex.widget.RockerView;
import com.fenmebex.widget.Seekbar_package;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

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

public class SkyActivity extends BaseActivity implements View.OnClickListener ,LogicWiFi.LogicWiFiInterface, lgPro.Callback {

    /**
     * Shared static LogicWiFi singleton; backend 2 routes its playback, recording, parameters and
     * control data through it, and initWifi fetches the same instance again.
     */
    public static LogicWiFi mLogicWiFi = LogicWiFi.getInstance();
    private static final String TAG = "SkyActivity";
    /**
     * Screen size from MyAppliction; initSeekBarLayout derives the trim seekbar margins from the
     * height and the width of params4 from the width.
     */
    private int mScreenWidth = MyAppliction.width;
    private double mScreenHeight = MyAppliction.height;
    /**
     * Last frame size reported by CallbackStream for format-0 LogicWiFi frames.
     */
    private int mHeight;
    private int mWidth;
    /**
     * While true, getDatas fills bytes 4 and 5 from mSensor instead of the right logical rocker.
     */
    private boolean isSensorOpen;
    private boolean isMenuOpen;
    /**
     * Set while the swapped stick layout from changeMode is active; recovery reads it to reset the
     * seekbars in the matching order.
     */
    private boolean isModeRight;
    private boolean isHide;
    private boolean isHeight;
    /**
     * Guards takeRoll360 so it starts only one watcher thread at a time; the watcher clears it on
     * the UI thread.
     */
    private boolean isTurn360;
    /**
     * Control frame shared by the UI thread, the send timer thread and the roll watcher thread: 0
     * = 0xAA, 1 = 0, 2–5 sticks, 6–9 trims, 10–11 flag bits, 12 left at zero, 13 checksum on the
     * sent copy, 14 = 0xBB. onResume calls sendDatas, which allocates it, so it exists before any
     * button handler writes to it.
     */
    private byte[] mDatas;
    /**
     * Non-null exactly while the 40 ms send timer runs; sendDatas and stopSendDatas use it as the
     * on/off flag.
     */
    private Timer mTimer;
    /**
     * Drives the 150 ms stick-speed indicator refresh; onResume creates it and onPause cancels it,
     * so each resume builds a fresh one.
     */
    private Timer mRockTimer;
    private GravitySensor mSensor;
    private String mVideoPath = "rtsp://192.168.199.1:6060/logic_27";
    /**
     * Snapshot and record directories from FileManageSys; backend 1 passes them to takePicture
     * with the last character dropped.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    /**
     * Static, so it outlives this activity; the data listener sets it only from a frame that
     * matches the 0x66 … 0x99 layout, and it decides how ijkRotate180 flips the picture.
     */
    private static boolean isNewBoard = false;
    /**
     * Byte 1 of the last matching 0x66 … 0x99 frame.
     */
    public static byte boardId=0;
    private lgPro mPro = MyLgPro.getProInstance();

    /**
     * Visible and used only when backend 1 is selected.
     */
    @BindView(R.id.ijk_view)
    IjkVideoView ijk_view;

    @BindView(R.id.change_layout)
    RelativeLayout changeLayout;
    @BindView(R.id.d3)
    ImageView mD3;
    @BindView(R.id.buttomlayout)
    AutoRelativeLayout mButtomlayout;
    @BindView(R.id.controlayout)
    AutoRelativeLayout mControlayout;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.iv_p)
    ImageView ivP;
    /**
     * Renders decoded frames for backends 2 and 3 and holds their VR toggle.
     */
    @BindView(R.id.glview01)
    lgXxhView mGlview01;
    @BindView(R.id.rock01)
    RockerView mRock01;
    @BindView(R.id.rock01_speed)
    ImageView mRock01Speed;
    @BindView(R.id.rock02_speed)
    ImageView mRock02Speed;
    @BindView(R.id.rock02)
    RockerView mRock02;
    /**
     * Logical stick roles read by getDatas; changeMode swaps which physical rocker (mRock01 or
     * mRock02) fills each role.
     */
    private RockerView mRockerViewLeft;
    private RockerView mRockerViewRight;
    @BindView(R.id.ic_menu)
    ImageView mIcMenu;
    @BindView(R.id.ic_wifistatas)
    ImageView mIcWifistatas;
    /**
     * Trim seekbars; their values reach the packet through static Seekbar_package fields, not
     * through these instances.
     */
    @BindView(R.id.seek01)
    Seekbar_package mSeek01;
    @BindView(R.id.seek02)
    Seekbar_package mSeek02;
    @BindView(R.id.seek03)
    Seekbar_package mSeek03;
    @BindView(R.id.seek04)
    Seekbar_package mSeek04;
    @BindView(R.id.ic_takepic)
    ImageView mIcTakepic;
    @BindView(R.id.ic_takevideo)
    ImageView mIcTakevideo;
    @BindView(R.id.ic_folder)
    ImageView mIcFolder;
    @BindView(R.id.ic_on)
    ImageView mIcOn;
    @BindView(R.id.ic_change)
    ImageView mIcChange;
    @BindView(R.id.ic_roll360)
    ImageView mIcRoll360;
    @BindView(R.id.rotate180)
    ImageView mRotate180;
    @BindView(R.id.roll360_layout)
    RelativeLayout roll360Layout;
    @BindView(R.id.ic_speedl)
    ImageView mIcSpeedl;
    @BindView(R.id.lauout_buttom)
    AutoLinearLayout mLauoutButtom;
    @BindView(R.id.ic_calib)
    ImageView mIcCalib;
    @BindView(R.id.setheight)
    ImageView mSetheight;
    @BindView(R.id.ic_loading)
    ImageView mIcLoading;
    @BindView(R.id.ic_stop)
    ImageView mIcStop;
    @BindView(R.id.ic_takeon)
    ImageView mIcTakeon;
    @BindView(R.id.gravitysensor)
    ImageView mGravitysensor;
    @BindView(R.id.mode)
    ImageView mMode;
    /**
     * Message codes handled by mHandler; CallbackConnectState sends the first two and
     * StartTimerTask sends TIME_UPDATE.
     */
    public static final int DISCONNECT = 2;
    public static final int ISCONNECTED = 1;
    public static final int TIME_UPDATE = 100;
    /**
     * Divisor that turns a rocker's button displacement into a 0–6 speed level; it is computed on
     * the first indicator tick from the rocker radii.
     */
    private float rockspeedTag;
    /**
     * Target file for a backend 3 photo; onStreamCbk writes the next JPEG frame there.
     */
    String photoName = "";
    /**
     * Backend 3 recording toggle that onClick reads to choose between start and stop.
     */
    private boolean isStartVideo = false;
    private String videoFileName = "";
    /**
     * Current stream size for backend 3, updated per frame by onStreamCbk; startVideoNewLib uses
     * it as the thumbnail size, and 640x480 holds until the first frame.
     */
    private int videoW = 640;
    private int videoH = 480;
    /**
     * Last formatted label; StartTimerTask resends it unchanged on backend 3 ticks when the
     * recorder isn't in state 2.
     */
    private String recordTime = "";
    /**
     * 500 ms record-label timer for backends 2 and 3.
     */
    private Timer timer;
    /**
     * Backend 1 recording state; ijkTakeVieo sets it on start, and OnRecordVideoListener then sets
     * or clears it from the result code.
     */
    private boolean recording = false;
    /**
     * One-shot request: the next JPEG frame in onStreamCbk is saved to photoName, and the flag is
     * then cleared.
     */
    private boolean isTakephoto = false;
    /**
     * SD capability and presence reported by lgPro callbacks; backend 3 records and captures to SD
     * only when both are true.
     */
    private boolean isSupportSd = false;
    private boolean isSdOnline = false;
    private boolean is3D;
    private RelativeLayout.LayoutParams params1;
    private RelativeLayout.LayoutParams params2;
    private RelativeLayout.LayoutParams params3;
    /**
     * Set on connect, through an RTCP sender report or ISCONNECTED, and cleared on disconnect or
     * player error.
     */
    private boolean isConnect;
    /**
     * One-second elapsed-time counter for backend 1 recordings, separate from timer because that
     * backend has no record-time query.
     */
    private Timer recordTimer;
    /**
     * Reused 5-byte buffer for the mirror command that ijkRotate180 sends to new boards.
     */
    private byte[] revByte = new byte[5];
    /**
     * Elapsed minutes and seconds of a backend 1 recording; the counter thread writes them and a
     * UI runnable reads them.
     */
    public int sec=0;
    public int min=0;
    public String m;
    /**
     * Created on the main thread, so anything posted here, including the one-second flag pulses,
     * runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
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
                    // A recording still running in LogicWiFi is stopped first, so the label timer
                    // and icon are reset before sending stops.
                    if (mLogicWiFi.RecordState()!=0){
                        stopVideo();
                    }
                    mIcWifistatas.setImageResource(R.drawable.wifi_0);
                    isConnect = false;
                    stopSendDatas();
                    break;
                case TIME_UPDATE:
                    String recordTime = (String) msg.obj;
                    mRecordTime.setText(recordTime);
                    break;
            }
        }
    };
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    /**
     * Render and aspect codes passed straight to IjkVideoView on every (re)start.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    /**
     * Delay in ms before playback is restarted after a player error.
     */
    private static final int RECONNECT_INTERVAL = 300;
    public String s;


    /**
     * Views are bound before initViews, which reads the bound fields, and only the selected
     * backend is initialized; backend 1 also makes the player visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky);
        ButterKnife.bind(this);
        initViews();
        if (MainActivity.isIjk == 1) {
            ijk_view.setVisibility(View.VISIBLE);
            initPlay();
        } else if (MainActivity.isIjk == 2) {
            initWifi();
        } else if (MainActivity.isIjk == 3) {
            initNewLib();
        }
    }

    /**
     * Configures lgPro with a single uid of 0 and registers this activity as its callback before
     * Connect, so onCntStateCbk can start the stream when the state reaches 5.
     */
    private void initNewLib() {
        mPro.SetMid(0);
        int []Uids=new int[1];
        Uids[0]=0;
        mPro.UidsInit(Uids);
        mPro.AutoPower = 1;  //自动重连
        mPro.setCptEmpty(true);
        mPro.Interface = this;
        mPro.Connect("172.16.11.1");  //连接设备
    }

    /**
     * Loads the player natives once, registers every listener, applies options, and only then sets
     * the source path, so the options are in place before playback opens.
     */
    private void initPlay() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijk_view.setRender(VIDEO_VIEW_RENDER);
        ijk_view.setAspectRatio(VIDEO_VIEW_ASPECT);
        ijk_view.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView videoView) {

            }
        });
        // Returning true marks the error as handled; the icon shows disconnected and the player is
        // torn down and restarted.
        ijk_view.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView videoView, int what, int extra) {
                mIcWifistatas.setImageResource(R.drawable.wifi_0);
                stopAndRestartPlayback();
                return true;
            }
        });
        // An RTCP sender report from the device counts as the connect signal for backend 1 and
        // starts sending; sendDatas creates no second timer when one is already running.
        ijk_view.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView videoView, byte[] data) {
                isConnect = true;
                mIcWifistatas.setImageResource(R.drawable.wifi_4);
                    sendDatas();
                Log.d(TAG, new String(data)+ Arrays.toString(data));
            }
        });
        // Each received payload resets isNewBoard unless it matches the frame, so the flag follows
        // the most recent payload.
        ijk_view.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView videoView, byte[] data) {
                // The cast is required because data[] holds signed bytes, so 0x99 as an int (153)
                // would never equal any element. A payload shorter than 5 bytes is not this frame.
                // The frame layout matches what ijkRotate180() sends.
                if (data.length >= 5 && data[0]== (byte) 0x66&&data[4]== (byte) 0x99){
                    isNewBoard =true;
                    boardId =data[1];
                    Log.e("rec","boardId "+boardId);
                }else {
                    isNewBoard =false;
                }

            }
        });
        // The toast and flash appear only while not recording, which keeps the thumbnail taken at
        // record start silent.
        ijk_view.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView videoView, int resultCode, String fileName) {
                if (!recording) {
                    if (resultCode == 1) {
                        Toast.makeText(SkyActivity.this, "Save successfully ...", Toast.LENGTH_SHORT).show();
                        startTakePhotoAnimatot();
                    }
                }
            }
        });
        ijk_view.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(IjkVideoView videoView, final int resultCode, final String fileName) {
                // Posted to the main looper so recording is only written on the UI thread. Only
                // result 0 marks recording active; negative and positive codes both clear it, and
                // a recording that ended (failed, stopped or at the hour limit) also ends its timer
                // and label.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode < 0) {
                            recording = false;
                        } else if (resultCode == 0) {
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
        // Once the stream ends, the player is fully stopped and released.
        ijk_view.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView videoView) {
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            }
        });
        applyOptionsToVideoView(ijk_view);
        // mVideoPath starts as a non-null literal, so the finish branch runs only if the field was
        // cleared.
        if (mVideoPath != null)
            ijk_view.setVideoPath(mVideoPath);
        else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    /**
     * Builds on the player's default options; every value set here is handed to the player as it
     * stands before setVideoPath.
     */
    private void applyOptionsToVideoView(IjkVideoView videoView) {
        IjkMpOptions options = IjkMpOptions.defaultOptions();
        options.setPlayerOption("mediacodec", 0);
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 1);
        options.setPlayerOption("readtimeout",5000000);

        options.setPlayerOption("preferred-image-type", 0);
        options.setPlayerOption("image-quality-min", 2);
        options.setPlayerOption("image-quality-max", 20);
        options.setPlayerOption("preferred-video-type", 2);
        options.setPlayerOption("video-need-transcoding", 1);
        options.setPlayerOption("mjpeg-pix-fmt", 1);
        options.setPlayerOption("video-quality-min", 2);
        options.setPlayerOption("video-quality-max", 20);
        options.setPlayerOption("x264-option-preset", 0);
        options.setPlayerOption("x264-option-tune", 5);
        options.setPlayerOption("x264-option-profile", 1);
        options.setPlayerOption("x264-params", "crf=20");
        videoView.setOptions(options);
    }

    /**
     * Both runnables go through the view's message queue, so the stop runs first and the restart
     * follows RECONNECT_INTERVAL (300 ms) later; the send timer keeps running meanwhile.
     */
    private void stopAndRestartPlayback() {
        isConnect = false;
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

    /**
     * Starts LogicWiFi playback and registers this activity for callbacks; onResume then calls
     * initLogicLib, which sets the full option set and calls StartPlay again.
     */
    private void initWifi() {
        mLogicWiFi = LogicWiFi.getInstance();
        mLogicWiFi.StartPlay(0, 0);
        mLogicWiFi.Interface = this;
        mLogicWiFi.AutoGetPriv = true;
    }
    /**
     * Runs on every resume for backend 2; EnableSendData is reset to false here, and the sendDatas
     * call that follows in onResume sets it true again.
     */
    private void initLogicLib() {
        mLogicWiFi.Interface = this;
        mLogicWiFi.ConnetTimeOut = 500;//连接超时;
        mLogicWiFi.RecvTimeOutMs = 4000;//接收超时;
        mLogicWiFi.DecodeType = 1;
        mLogicWiFi.ListBufferType = 1;//缓冲模式;
        mLogicWiFi.ListCount = 5;  //缓冲区帧数;
        mLogicWiFi.EnableSendData = false;//是否发送控制值;
        mLogicWiFi.AudioPlay = 50;//音频播放音量;
        mLogicWiFi.AudioCapture = false;//打开或关闭对讲;
        mLogicWiFi.AudioRecType = 0;//音频输入类型;
        mLogicWiFi.AudioPushType = 2;//音频数据流发送类型;
        mLogicWiFi.AutoGetPriv = true;
        mLogicWiFi.EableFlyDbugData = false;  //是否打印调试信息;
        mLogicWiFi.StartPlay(0, 0);
    }
    /**
     * Restarts the stream for the selected backend; backend 3 restarts display only if the
     * connection is up (state 5) and StState isn't 2. The stick-speed timer is recreated because
     * onPause cancelled it, and sending starts whether or not a connection exists yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.isIjk == 1) {
            ijk_view.setRender(VIDEO_VIEW_RENDER);
            ijk_view.setAspectRatio(VIDEO_VIEW_ASPECT);
            ijk_view.setVideoPath(mVideoPath);
            ijk_view.start();
        } else if (MainActivity.isIjk == 2) {
            initLogicLib();
        } else if (MainActivity.isIjk == 3) {
            if (mPro != null) {
                mPro.Interface = this;
                mPro.AutoPower = 1;  //自动重连
                if ((mPro.CntState() == 5) && (mPro.StState() != 2)) {  //连接ok
                    Log.e(TAG, "连接上了");
                    mPro.StPlay(0);   //启动显示
                }
            }
        }
        mRockTimer = new Timer();
        initRockSpeedStates();
        sendDatas();
    }

    /**
     * Only backend 1 is handled here: the player is released unless background play is enabled, in
     * which case it keeps playing in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (MainActivity.isIjk == 1) {
            if (!ijk_view.isBackgroundPlayEnabled()) {
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            } else {
                ijk_view.enterBackground();
            }
        }
    }

    /**
     * Enables sending for the active backend and starts one 40 ms timer, which is 25 packets per
     * second. The timer is created only while mTimer is null, so repeated connect events don't
     * stack timers. mDatas is allocated on the first call only, so bits already set in bytes 10
     * and 11 (speed, altitude hold, roll) stay set across reconnects, as their toggles show.
     */
    private void sendDatas() {
        if (MainActivity.isIjk == 2) {
            mLogicWiFi.EnableSendData = true;
        } else if (MainActivity.isIjk == 3) {
            mPro.DevCtlRoot(true);
        }
        if (mDatas == null) {
            mDatas = new byte[15];
        }
        // Header, byte 1 and trailer are rewritten on every call; the sticks, trims and checksum
        // are filled later by getDatas on each tick.
        mDatas[0] = (byte) 0xAA;
        mDatas[1] = (byte) 0x0;
        mDatas[14] = (byte) 0xBB;
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; the backend is re-checked on every tick and the
                    // packet goes out through that backend's send call.
                    byte[] datas = getDatas();
                    if (MainActivity.isIjk == 1) {
                        ijk_view.sendRtcpRrData(datas);
                    } else if (MainActivity.isIjk == 2) {
                        mLogicWiFi.SendCtrlData(datas, datas.length);
                    } else if (MainActivity.isIjk == 3) {
                        mPro.DataForward(datas, 0);
                    }
                }
            }, 0, 40);
        }
    }

    /**
     * Both branches read the logical rockers; the left/right swap already happened in changeMode
     * when mRockerViewLeft and mRockerViewRight were reassigned.
     */
    public byte[] getDatas() {
        if (isModeRight) {
            //如果是右遥感模式
            mDatas[2] = (byte) mRockerViewLeft.getY();
            mDatas[3] = (byte) mRockerViewLeft.getX();
            if (isSensorOpen) {
                //如果陀螺仪功能开启
                mDatas[4] = (byte) mSensor.getY();
                mDatas[5] = (byte) mSensor.getX();
            } else {
                mDatas[4] = (byte) mRockerViewRight.getY();
                mDatas[5] = (byte) mRockerViewRight.getX();
            }
        } else {
            mDatas[2] = (byte) mRockerViewLeft.getY();
            mDatas[3] = (byte) mRockerViewLeft.getX();
            if (isSensorOpen) {
                mDatas[4] = (byte) mSensor.getY();
                mDatas[5] = (byte) mSensor.getX();
            } else {
                mDatas[4] = (byte) mRockerViewRight.getY();
                mDatas[5] = (byte) mRockerViewRight.getX();
            }
        }
        // Trims come from static Seekbar_package fields, so every seekbar instance shares them.
        mDatas[6] = (byte) Seekbar_package.tinyelev;
        mDatas[7] = (byte) Seekbar_package.tinyaile;
        mDatas[8] = (byte) Seekbar_package.tinythro;
        mDatas[9] = (byte) Seekbar_package.tinyrudd;
        // mDatas[10] 按钮状态: bit0 加速, bit2 定高, bit3 360翻滚, bit6 着陆, bit7 起飞
        //mDatas[11] bit1 校准，bit2 停止，默认0
        // The checksum is computed on a copy, which is returned. The UI thread and the 360 thread
        // keep writing bytes 10 and 11 of mDatas while the timer thread reads it.
        byte[] datas = mDatas.clone();
        // Checksum is the sum of bytes 1–12 kept to 8 bits; header and trailer are left out.
        // Example: bytes 2–5 = 0x40 each, byte 10 = 1, all others 0 gives 257, which is sent as
        // 0x01.
        datas[13] = (byte) (datas[1] + datas[2] + datas[3] + datas[4] + datas[5] + datas[6] + datas[7] + datas[8]
                + datas[9] + datas[10] + datas[11] + datas[12]);
        return datas;
    }

    /**
     * Backend sending is switched off only when a timer was running, so a second call does
     * nothing.
     */
    private void stopSendDatas() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (MainActivity.isIjk == 2) {
                mLogicWiFi.EnableSendData = false;
            } else if (MainActivity.isIjk == 3) {
                mPro.DevCtlRoot(false);
            }
        }
    }


    /**
     * Recording is stopped for the active backend before the timers stop; backend 2 also drops its
     * callback interface, so LogicWiFi events stop reaching this activity until initLogicLib sets
     * it again on resume.
     */
    @Override
    protected void onPause() {
        if (MainActivity.isIjk == 1) {
            if (recording) {
                ijkTakeVieo();
            }
        } else if (MainActivity.isIjk == 2) {
            mLogicWiFi.Interface = null;
            if (mLogicWiFi.RecordState()!=0){
                stopVideo();
            }
        } else if (MainActivity.isIjk == 3) {
            mPro.DevCtlRoot(false);
            stopVideoNewLib();
        }
        if (mRockTimer != null) {
            mRockTimer.cancel();
            mRockTimer = null;
        }
        stopSendDatas();
        super.onPause();
    }

    /**
     * Every button routes to onClick; the default layout puts mRock01 in the left role and mRock02
     * in the right role.
     */
    private void initViews() {
        initSeekBarLayout();
        mBack.setOnClickListener(this);
        mIcTakepic.setOnClickListener(this);
        mIcTakevideo.setOnClickListener(this);
        mIcFolder.setOnClickListener(this);
        mIcOn.setOnClickListener(this);
        mIcChange.setOnClickListener(this);
        mIcRoll360.setOnClickListener(this);
        mIcMenu.setOnClickListener(this);
        mIcCalib.setOnClickListener(this);
        mIcTakeon.setOnClickListener(this);
        mIcStop.setOnClickListener(this);
        mIcLoading.setOnClickListener(this);
        mIcSpeedl.setOnClickListener(this);
        mRotate180.setOnClickListener(this);
        mD3.setOnClickListener(this);
        mMode.setOnClickListener(this);
        mSetheight.setOnClickListener(this);
        mGravitysensor.setOnClickListener(this);
        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = (int) (MyAppliction.width * 0.50);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.width = (int) (MyAppliction.width * 0.50);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSensor = new GravitySensor(this);
        mRockerViewLeft = mRock01;
        mRockerViewRight = mRock02;
    }

    /**
     * Places seek01 on the left and seek04 on the right at about 28.6% of the screen height, with
     * a horizontal offset from the seekbar image size, then assigns modes 1–4 in the default
     * order.
     */
    private void initSeekBarLayout() {

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins((int) (-mSeek01.imagewidth / 2.0F + mSeek01.imageheight * 1.5), (int) (mScreenHeight * .28573), 0, 0);
        mSeek01.setLayoutParams(params1);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.setMargins(0, (int) (mScreenHeight * .28573), (int) (-mSeek01.imagewidth / 2.0F + mSeek01.imageheight * 1.5), 0);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSeek04.setLayoutParams(params4);
        mSeek01.setMode(1);
        mSeek02.setMode(2);
        mSeek03.setMode(3);
        mSeek04.setMode(4);
    }

    /**
     * Acts only at connection state 5; the mp4 and its jpg thumbnail share one timestamp, the
     * thumbnail is captured at the current stream size, and SD recording also starts when the
     * device supports SD and the card is online.
     */
    private void startVideoNewLib() {
        if (mPro.CntState()==5) {  //如果有连接成功
            isStartVideo = true;
            mRecordTime.setText("00:00");
            Date date = new Date();
            String time = FileManageSys.y_sformat.format(date);
            videoFileName = videopath + time + ".mp4";
            String thum = videopath + time + ".jpg";
            if (mPro.CntState() > 0) {
                mPro.RecStart(true, videoFileName); //mp4文件;
                mPro.Capture(videoW, videoH, thum); //调用快拍接口;
                mIcTakevideo.setImageResource(R.drawable.video_sel);
                mRecordTime.setVisibility(View.VISIBLE);
                StartTimerTask();
                if (isSupportSd && isSdOnline) {
                    mPro.SdRecode(true);
                }
            }
        }
    }

    /**
     * Also called from onPause, so it runs with no recording active: RecStop is issued only in
     * recorder state 2, while the UI and label timer are reset every time.
     */
    private void stopVideoNewLib() {
        isStartVideo = false;
        if (isSupportSd && isSdOnline) {
            mPro.SdRecode(false);
        }
        if (mPro.RecState() == 2) {
            int state = mPro.RecStop();  //返回一个int数据
            Log.e("state", "state " + state);
        }
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        mRecordTime.setVisibility(View.GONE);
        StopTimerTask();
    }

    /**
     * Only arms the capture. The file is written by onStreamCbk when the next JPEG frame arrives,
     * so no photo results if no frame follows.
     */
    private void takePhotoNewLib() {
        if (mPro.CntState() == 5) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = photopath + ptime + ".jpg";
            //SD卡判断
            isTakephoto = true;
            if (isSupportSd && isSdOnline) {
                mPro.SdCapture(1);
            }
        }
    }

    /**
     * Dispatches each button by view id; handlers that touch capture or display branch on the
     * active backend.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_menu:
                //初始化更多菜单view
                initMenu();
                break;
            case R.id.ic_speedl:
                //加速
                takeSpeed();
                break;
            case R.id.rotate180:
                //翻转画面180度
                if (MainActivity.isIjk == 1) {
                    ijkRotate180();
                } else if (MainActivity.isIjk == 2) {
                    rotate180();
                } else if (MainActivity.isIjk == 3) {
                    // Backend 3 mirrors by sending a JSON config under the mirror key with value
                    // 6, the same value rotate180 sends on backend 2.
                    Log.e("翻转3","********* ");
                    JSONObject JSonObj = new JSONObject();  //设置镜像
                    int Kid = lgPro.lgStrSet.getKId();
                    try {
                        JSonObj.put(lgPro.lgStrSet.keyMirror(), 6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String JSonStr = JSonObj.toString();
                    Log.e("翻转3","********* 1"+JSonStr.length()+"权限"+mPro.DevCtrlSt()+" AppCtrlSt "+ mPro.AppCtrlSt());
                    // The config is sent only when the JSON string isn't empty.
                    if (JSonStr.length() > 0) {
                        mPro.SetCfg(Kid, JSonStr);
                    }
                }
                break;
            case R.id.d3:
                //3D播放
                if (MainActivity.isIjk == 1) {
                    ijkPlay3D();
                } else {
                    play3D();
                }
                break;
            case R.id.mode:
                //输入模式切换
                changeMode();
                break;
            case R.id.ic_calib:
                //校准
                recovery();
                break;
            case R.id.ic_takeon:
                //启动
                takeOn();
                break;
            case R.id.ic_stop:
                //停止
                takeStop();
                break;
            case R.id.ic_loading:
                //着陆
                takeLoading();
                break;
            case R.id.setheight:
                //自稳高度
                setHeight();
                break;
            case R.id.gravitysensor:
                //重力开关
                takeSensor();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ic_takepic:
                if (MainActivity.isIjk == 1) {
                    ijkTakePhoto();
                } else if (MainActivity.isIjk==2){
                    takePhoto();
                }else if (MainActivity.isIjk == 3) {
                    takePhotoNewLib();
                }
                break;
            case R.id.ic_takevideo:
                if (MainActivity.isIjk == 1) {
                    ijkTakeVieo();
                } else if (MainActivity.isIjk==2){
                    takeVieo();
                } else if (MainActivity.isIjk == 3) {
                    if (!isStartVideo) {
                        startVideoNewLib();
                    } else {
                        stopVideoNewLib();
                    }
                }
                break;
            case R.id.ic_folder:
                startActivity(new Intent(this, VideoActivity.class));
                break;
            case R.id.ic_on:
                //隐藏控件
                hindView();
                break;
            case R.id.ic_change:
                // Sending stops before the car screen opens.
                stopSendDatas();
                startActivity(new Intent(this, CarAvtivity.class));
                //切换到车模式
                break;
            case R.id.ic_roll360:
                //自旋360度
                takeRoll360();
                break;
        }
    }

    /**
     * The icon follows the state read back from the player after the toggle.
     */
    private void ijkPlay3D() {
        ijk_view.setVrMode(!ijk_view.isVrMode());
        if (ijk_view.isVrMode()) {
            mD3.setImageResource(R.drawable.vr_sel);
        } else {
            mD3.setImageResource(R.drawable.vr_nor);
        }
    }
    /**
     * New boards get a 5-byte command over RTCP RR with byte 3 as the XOR of bytes 1 and 2 (0 ^ 1
     * = 1); other boards have the picture rotated locally by the player.
     */
    private void ijkRotate180() {
        if (isNewBoard){
            revByte[0] =  (byte)0x66;
            revByte[4] =  (byte)0x99;
            revByte[1] = 0;
            revByte[2] = 1;  //mirror
            revByte[3] = (byte) ((revByte[1] ^ revByte[2]) & 0xFF);
            ijk_view.sendRtcpRrData(revByte);
        }else {
            ijk_view.setRotation180(!ijk_view.isRotation180());
        }
    }


    /**
     * Toggles recording on the RTSP backend based on recording, which starting sets and
     * OnRecordVideoListener then updates asynchronously. Starting first grabs a 640x480 still named
     * like the recording, then starts the recording.
     */
    private void ijkTakeVieo() {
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
                        String videoFileName = "REC" + time;
                        // The thumbnail gets the record directory minus its last character, while
                        // startRecordVideo gets the full path; both use the REC-plus-timestamp
                        // name.
                        String videoPath = videopath.substring(0,videopath.length()-1);
                        // Set before the thumbnail, so its callback shows no photo toast.
                        recording = true;
                        try {
                            ijk_view.takePicture(videoPath,"REC"+time, 640, 480, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ijk_view.startRecordVideo(videopath, videoFileName, -1, -1);
                        StartIjkTimerTask();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call repeatedly; a null timer means nothing is counting.
     */
    private void StopIjkTimerTask() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Counts from 00:00 and first ticks after one second. At 60 minutes it stops the recording,
     * and the record callback then stops this timer. Example: min 2, sec 9 shows "02:09".
     */
    private void StartIjkTimerTask() {
        sec = 0;
        min = 0;
        s=null;
        m =null;
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sec++;
                if (sec==60){
                    sec = 0;
                    min++;
                    if (min==60){
                        ijk_view.stopRecordVideo();
                    }
                }
                m = ""+min;
                s=""+sec;
                if (sec<10){
                    s = "0"+sec;
                }
                if (min<10){
                    m = "0"+min;
                }
                SkyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordTime.setText(m+":"+s);
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Saves a 640x480 still named PIC plus timestamp; the toast and flash come from
     * OnTookPictureListener.
     */
    private void ijkTakePhoto() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String photoFileName = "PIC" + time;
        String pho = photopath.substring(0, photopath.length() - 1);
        try {
            ijk_view.takePicture(pho, photoFileName, 640, 480, 1);
            Log.e(TAG, "takePhoto: " + pho + "   " + photoFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles bit 0 of byte 10; 0xfe clears only that bit, and speedbool remembers the state.
     */
    private void takeSpeed() {
        if (!speedbool) {
            mDatas[10] |= 1;
            mIcSpeedl.setImageResource(R.drawable.speed_h);
        } else {
            mDatas[10] &= 0xfe;
            mIcSpeedl.setImageResource(R.drawable.speed_l);
        }
        speedbool = !speedbool;
    }

    /**
     * Remaining one-second checks before the roll watcher clears the roll bit.
     */
    private int count;
    private boolean speedbool;


    /**
     * Sets bit 3 of byte 10 and starts a watcher. While bytes 4 and 5 both stay within 64..0xC0,
     * each check counts down and sleeps a second, and after three the bit clears. Any axis outside
     * that range clears it at once. count is reset before the isTurn360 test, so tapping again
     * while active restarts the three-second window.
     */
    private void takeRoll360() {
        count = 3;
        if (!isTurn360) {
            mDatas[10] |= 0x08;
            isTurn360 = true;
            mIcRoll360.setImageResource(R.drawable.roll_sel);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (count > 0) {
                        // The sticks are read from the shared packet bytes, masked to 0–255.
                        // Example: 0x80 (128) is inside the range, 0x20 (32) is outside.
                        if (((mDatas[4] & 0xFF) >= 64 && ((mDatas[4] & 0xFF) <= 0xC0)) &&
                                ((mDatas[5] & 0xFF) >= 64 && ((mDatas[5] & 0xFF) <= 0xC0))) {
                            if (((mDatas[4] & 0xFF) > 64 || ((mDatas[4] & 0xFF) < 0xC0)) ||
                                    ((mDatas[5] & 0xFF) > 64 || ((mDatas[5] & 0xFF) < 0xC0))) {
                                Log.e("2222", "Count:" + count);
                                count--;
                            }
                            try {
                                Log.e("2222", "run: sleep 1000");
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //摇杆有移动;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("2222", "有操作200ms 置0");
                                    mDatas[10] &= 0xf7;
                                    isTurn360 = false;
                                    mIcRoll360.setImageResource(R.drawable.roll_nor);
                                }
                            });
                            return;
                        }
                    }
                    //摇杆在3秒内没有移动;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("2222", "无操作3s 置0");
                            isTurn360 = false;
                            mIcRoll360.setImageResource(R.drawable.roll_nor);
                            mDatas[10] &= 0xf7;
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Pulses bit 2 of byte 11 for one second, so about 25 packets at 40 ms carry it. The bit
     * clears one second after the first tap, even if another tap follows.
     */
    private void takeStop() {
        mIcStop.setImageResource(R.drawable.airstop_sel);
        mDatas[11] |= 0x04;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas[11] &= 0xfb;
                mIcStop.setImageResource(R.drawable.airstop_nor);
            }
        }, 1000);
    }

    /**
     * Same one-second pulse on bit 6 (0x40) of byte 10; 0xbf clears only that bit.
     */
    private void takeLoading() {
        mIcLoading.setImageResource(R.drawable.landing_sel);
        mDatas[10] |= 0x40;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas[10] &= 0xbf;
                mIcLoading.setImageResource(R.drawable.landing_nor);
            }
        }, 1000);
    }

    /**
     * Same one-second pulse on bit 7 (0x80) of byte 10; 0x7f clears only that bit.
     */
    private void takeOn() {
        mIcTakeon.setImageResource(R.drawable.takeoff_sel);
        mDatas[10] |= 0x80;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas[10] &= 0x7f;
                mIcTakeon.setImageResource(R.drawable.takeoff_nor);
            }
        }, 1000);
    }

    /**
     * Toggles bit 2 of byte 10 and fixes the left logical rocker while active, hiding takeoff,
     * stop, landing and gravity buttons. Leaving the mode releases the rocker and recentres it at
     * 0,0.
     */
    private void setHeight() {
        if (!isHeight) {
            mDatas[10] |= 0x04;
            mSetheight.setImageResource(R.drawable.sethight_sel);
            mRockerViewLeft.setFixed(true);

            mIcTakeon.setVisibility(View.INVISIBLE);
            mIcStop.setVisibility(View.INVISIBLE);
            mIcLoading.setVisibility(View.INVISIBLE);
            mGravitysensor.setVisibility(View.INVISIBLE);
        } else {
            mDatas[10] &= 0xfb;
            mSetheight.setImageResource(R.drawable.sethight_nor);
            mRockerViewLeft.setFixed(false);
            mRockerViewLeft.setRockerBtn_XY(0f, 0f);

            mIcTakeon.setVisibility(View.VISIBLE);
            mIcStop.setVisibility(View.VISIBLE);
            mIcLoading.setVisibility(View.VISIBLE);
            mGravitysensor.setVisibility(View.VISIBLE);
        }
        isHeight = !isHeight;
    }

    /**
     * The sensor drives the right logical rocker, and getDatas reads its values into bytes 4 and 5
     * while it is open.
     */
    private void takeSensor() {
        if (!isSensorOpen) {
            mGravitysensor.setImageResource(R.drawable.gravity_sel);
            mSensor.startGravity(mRockerViewRight);
        } else {
            mGravitysensor.setImageResource(R.drawable.gravity_nor);
            mSensor.endGravity();
        }
        isSensorOpen = !isSensorOpen;
    }

    /**
     * Sends one LogicWiFi parameter under the mirror-image key id with the single value 0x06.
     */
    private void rotate180() {
        byte[] rotation = new byte[1];
        rotation[0] = 0x06;
        ArrayList<LogicWiFi.lgRecvInFo> ParArray = new ArrayList<>();
        ParArray.add(mLogicWiFi.new lgRecvInFo(mLogicWiFi.getStMirrorImgKId(), rotation));
        mLogicWiFi.SetParameters(ParArray);
    }

    /**
     * Hiding also stops the gravity sensor and closes the menu so neither keeps working out of
     * sight; showing restores only the two layouts and leaves the sensor off.
     */
    private void hindView() {
        if (!isHide) {
            if (isSensorOpen) {
                mSensor.endGravity();
                isSensorOpen = false;
            }
            if (isMenuOpen) {
                mLauoutButtom.setVisibility(View.GONE);
                mIcMenu.setImageResource(R.drawable.menu_nor);
                isMenuOpen = false;
            }
            mControlayout.setVisibility(View.GONE);
            mButtomlayout.setVisibility(View.GONE);
            mIcOn.setImageResource(R.drawable.hiden_sel);
        } else {
            mControlayout.setVisibility(View.VISIBLE);
            mButtomlayout.setVisibility(View.VISIBLE);
            mIcOn.setImageResource(R.drawable.hiden_nor);
        }
        isHide = !isHide;
    }

    /**
     * Resets trims in the seekbar order that matches the current mode in changeMode, then pulses
     * bit 1 of byte 11 for one second; 0xfd clears only that bit.
     */
    private void recovery() {
        //如果是右遥感模式
        if (isModeRight) {
            mSeek01.resetMode(4);
            mSeek02.resetMode(3);
            mSeek03.resetMode(2);
            mSeek04.resetMode(1);
        } else {
            mSeek01.resetMode(1);
            mSeek02.resetMode(2);
            mSeek03.resetMode(3);
            mSeek04.resetMode(4);
        }
        mDatas[11] |= 2;
        mIcCalib.setImageResource(R.drawable.calib_sel);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas[11] &= 0xfd;
                mIcCalib.setImageResource(R.drawable.calib_nor);
            }
        }, 1000);
    }

    /**
     * Toggles the bottom menu row and its icon.
     */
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

    /**
     * The branch is picked from the old mode, and the flag flips at the end. Seekbar modes reverse
     * (4,3,2,1) and the rocker roles swap. An open sensor is restarted on the new right rocker so
     * it keeps driving bytes 4 and 5.
     */
    private void changeMode() {
        if (!isModeRight) {
            //切换为右遥感模式
            mMode.setImageResource(R.drawable.mode_sel);
            mSeek01.setMode(4);
            mSeek02.setMode(3);
            mSeek03.setMode(2);
            mSeek04.setMode(1);
            mRockerViewLeft = mRock02;
            mRockerViewRight = mRock01;
        } else {
            mMode.setImageResource(R.drawable.mode_nor);
            mSeek01.setMode(1);
            mSeek02.setMode(2);
            mSeek03.setMode(3);
            mSeek04.setMode(4);
            mRockerViewLeft = mRock01;
            mRockerViewRight = mRock02;
        }
        if (isSensorOpen) {
            //如果陀螺仪功能开启
            //旧模式停下陀螺仪;
            mSensor.endGravity();
            //新模式打开陀螺仪;
            mSensor.startGravity(mRockerViewRight);
        }
        isModeRight = !isModeRight;
    }

    /**
     * Backends 2 and 3 toggle VR only while connected; any other backend value toggles it
     * unconditionally.
     */
    private void play3D() {
        if (MainActivity.isIjk == 2) {
            if (mLogicWiFi.IsConnect() == 1) {
                // 0连接失败，1连接成功;
                mGlview01.EnableVR = !mGlview01.EnableVR;
                if (mGlview01.EnableVR) {
                    mD3.setImageResource(R.drawable.vr_sel);
                } else {
                    mD3.setImageResource(R.drawable.vr_nor);
                }
            }
        } else if (MainActivity.isIjk == 3) {
            if (mPro.CntState() == 5) {  //如果有连接成功
                mGlview01.EnableVR = !mGlview01.EnableVR;
                if (mGlview01.EnableVR) {
                    mD3.setImageResource(R.drawable.vr_sel);
                } else {
                    mD3.setImageResource(R.drawable.vr_nor);
                }
            }
        } else {
            mGlview01.EnableVR = !mGlview01.EnableVR;
            if (mGlview01.EnableVR) {
                mD3.setImageResource(R.drawable.vr_sel);
            } else {
                mD3.setImageResource(R.drawable.vr_nor);
            }
        }
    }

    /**
     * Needs an active LogicWiFi connection; RecordState 0 means idle, so the button starts
     * recording, otherwise it stops.
     */
    private void takeVieo() {
        if (mLogicWiFi.IsConnect() == 1) {
            if (mLogicWiFi.RecordState() == 0) {
                startVideo();
            } else {
                stopVideo();
            }
        }
    }

    /**
     * Stops both phone and SD recording and resets the label and its timer.
     */
    private void stopVideo() {
        Log.e(TAG, "takeVieo: StopRecord ");
        mLogicWiFi.StopRecord();
        mLogicWiFi.StopSdCarRecord();//停止SD卡开始的录像功能;
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        StopTimerTask();
    }

    /**
     * The UI and label timer start only when StartRecord returns 0, whereas SD recording starts
     * whenever the card is online and not full, whatever the local result.
     */
    private void startVideo() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String name = FileManageSys.get_record_path() + time + ".mp4";
        String thum = FileManageSys.get_record_path() + time + ".jpg";
        @SuppressLint("WrongConstant") int recordstatus = mLogicWiFi.StartRecord(false, name);
        Log.e(TAG, "takeVieo: recordstatus " + recordstatus);
        if (recordstatus == 0) {
            mLogicWiFi.CapturePhoto(thum, 0, 0);
            mIcTakevideo.setImageResource(R.drawable.video_sel);
            mRecordTime.setVisibility(View.VISIBLE);
            StartTimerTask();
        }
        if (!mLogicWiFi.SdIsFull() && mLogicWiFi.SdOnLine()) {
            mLogicWiFi.StartSdCarRecord();
        }
    }


    /**
     * Every 500 ms reads elapsed recording ms from the active backend, formats it, and posts
     * TIME_UPDATE so mHandler sets the label on the UI thread.
     */
    private void StartTimerTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (MainActivity.isIjk == 2) {
                    long time = mLogicWiFi.RecordTimes();
                    recordTime = lgformatTime(time);
                } else if (MainActivity.isIjk == 3) {
                    if (mPro.RecState() == 2) {
                        long time = mPro.RecTimes();
                        recordTime = lgformatTime(time);
                    }
                }
                mHandler.obtainMessage(TIME_UPDATE, recordTime).sendToTarget();
            }
        }, 0, 500);
    }

    public void StopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Milliseconds to mm:ss with minutes uncapped. Example: 125000 gives s = 125 % 60 = 5 and m =
     * 2, so "02:05"; 6000000 gives "100:00".
     */
    public String lgformatTime(long msTime) {
        long s = msTime / 1000 % 60;
        long m = msTime / 60000;
        String sm = m < 10 ? ("0" + m) : ("" + m);
        String ss = s < 10 ? ("0" + s) : ("" + s);
        return sm + ":" + ss;
    }

    /**
     * Requires a connection; the toast and flash appear right after the capture call, without
     * waiting for CallbackCapturePhoto.
     */
    private void takePhoto() {
        if (mLogicWiFi.IsConnect() == 1) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = FileManageSys.get_snapshot_path() + ptime + ".jpg";
            mLogicWiFi.CapturePhoto(photoName, 0, 0);
            //SD卡判断
            if (!mLogicWiFi.SdIsFull() && mLogicWiFi.SdOnLine()) {
                mLogicWiFi.SdCarGeneralPhoto(1);
            }
            Toast.makeText(this, "Save successfully ...", Toast.LENGTH_SHORT).show();
            startTakePhotoAnimatot();
        }
    }

    /**
     * Flashes the photo overlay for 100 ms.
     */
    private void startTakePhotoAnimatot() {
        ivP.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivP.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Sending stops first; backend 1's player is handled in onStop, and backends 2 and 3 stop
     * their streams and drop their callbacks here.
     */
    @Override
    protected void onDestroy() {
        stopSendDatas();
        if (MainActivity.isIjk == 2) {
            mLogicWiFi.StopPlay();
            mLogicWiFi.Interface = null;
        } else if (MainActivity.isIjk == 3) {
            if (mPro != null) {
                mPro.Interface = null;
                mPro.StStop();   //显示结束
            }
        }
        super.onDestroy();
    }

    /**
     * Every 150 ms computes each rocker's level as its button displacement divided by one sixth of
     * its travel. Example: background radius 200, button radius 80 gives 20, so a displacement of
     * 50 gives level 2. The images are set on the UI thread.
     */
    private void initRockSpeedStates() {
        mRockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (rockspeedTag==0){
                    rockspeedTag = (mRock01.mRockerBg_R-mRock01.mRockerBtn_R)/6.0F;
                }
                final int speed01 = (int) (mRock01.getmRockerBtnRowR() / rockspeedTag);
                final int speed02 = (int) (mRock02.getmRockerBtnRowR() / rockspeedTag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initRockSpeed(mRock01Speed, speed01);
                        initRockSpeed(mRock02Speed, speed02);
                    }
                });
            }
        }, 0, 150);
    }

    /**
     * Chooses the left or right image set by view id; levels outside 0–6 leave the current image
     * unchanged.
     */
    private void initRockSpeed(ImageView view, int speed) {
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
                default:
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
                default:
                    break;
            }
        }
    }

    /**
     * LogicWiFi callbacks with empty bodies ignore their events.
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
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo bInFo) {

    }

    /**
     * Forwards status 1 (connected) and 2 (disconnected) to mHandler, so icon and send-timer
     * changes run on the main thread; other statuses are only logged.
     */
    @Override
    public void CallbackConnectState(int status) {
        Log.e(TAG, "STATA" + status);
        if (status == 1) {
            mHandler.obtainMessage(ISCONNECTED).sendToTarget();
        }
        if (status == 2) {
            mHandler.obtainMessage(DISCONNECT).sendToTarget();
        }
    }

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {

    }

    /**
     * Only format-0 frames are rendered and their size recorded; other formats are dropped.
     */
    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
        if (mGlview01 != null) {
            if (InFo.StreamFormat == 0) {
                mWidth = InFo.Width;
                mHeight = InFo.Height;
                mGlview01.doFrame(InFo, FrameBuf);
            } else if (InFo.StreamFormat == 1) {
            }
        }
    }

    @Override
    public void CallbackCapturePhoto(String path) {

    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {

    }

    @Override
    public void CallbackRecYuv(byte[] Data, int w, int h) {

    }

    @Override
    public void CallbackUpgrade(int Percent, int statie) {

    }

    /**
     * lgPro callbacks with empty bodies ignore their events.
     */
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

    /**
     * Starts the stream on the reporting device once the state reaches 5, the same state onResume
     * checks before StPlay.
     */
    @Override
    public void onCntStateCbk(lgPro dev, int state) {
        Log.e("onCntStateCbk", "连接: " + state);
        if (state == 5) { //连接成功
            int ret = dev.StPlay(0);
            Log.i(TAG, "流打开: " + ret+"   dev ");
        }
    }

    /**
     * Records SD support; startVideoNewLib, stopVideoNewLib and takePhotoNewLib use SD only when
     * this and the online flag are both true.
     */
    @Override
    public void onHwInFoCbk(lgPro dev, lgPro.lgHwInFo HwInFo) {
        isSupportSd = HwInFo.bSdCar;
    }

    @Override
    public void onDevInFoCbk(lgPro dev, lgPro.lgDevInFo DevInFo) {
        isSdOnline=DevInFo.IsOnline;
    }

    /**
     * Each JPEG frame is decoded once, rendered, and saved when a photo is pending; the size
     * fields update on every frame, so the next recording thumbnail uses the latest size.
     */
    @Override
    public void onStreamCbk(lgPro dev, lgPro.lgFrameInFo fif) {
        if ((dev != null) && (fif != null)) {
            videoW = fif.W;
            videoH = fif.H;
            if (fif.FrameType == 0) {

            } else if (fif.FrameType == 1) { //JPG帧
                Bitmap bitmap = BitmapFactory.decodeByteArray(fif.FrameBuf, 0, fif.FrameBuf.length);
                if(mGlview01!=null) {
                    mGlview01.doFrame(bitmap);
                }
                if (isTakephoto) {
                    if (FileManageSys.savePicture(bitmap, photoName, fif.W, fif.H)) {
                        Toast.makeText(this, "Take photo Success", Toast.LENGTH_SHORT).show();
                    }
                    isTakephoto = false;
                }
            } else if (fif.FrameType == 2) {

            }
        }
    }
}
