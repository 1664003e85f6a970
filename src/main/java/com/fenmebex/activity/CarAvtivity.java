/*
 * Drives a Wi-Fi camera vehicle from one screen. It shows the live video and, every 40 ms, sends a
 * 15-byte control frame built from two on-screen sticks and toggle buttons. MainActivity.isIjk
 * picks one of three transports in onCreate. Value 1 plays an RTSP stream in IjkVideoView and
 * sends frames as RTCP receiver-report data. Value 2 reuses the LogicWiFi link held by
 * SkyActivity, and value 3 connects lgPro and draws its JPEG frames into the GL view. The photo,
 * record, mirror and VR buttons branch on the same value, and the send and stick-speed timers
 * start in onResume and stop in onPause. Timer tasks run on their own threads and pass UI work to
 * the main thread through mHandler or runOnUiThread.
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

public class CarAvtivity
        extends BaseActivity
        implements View.OnClickListener, LogicWiFi.LogicWiFiInterface, lgPro.Callback {

    /**
     * Log tag for most messages from this screen; some calls use their own tags instead.
     */
    private static final String TAG = "123456";
    @BindView(R.id.glview01)
    lgXxhView mGlview01;
    @BindView(R.id.ijk_view)
    IjkVideoView ijk_view;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.ic_takepic)
    ImageView mIcTakepic;
    @BindView(R.id.ic_takevideo)
    ImageView mIcTakevideo;
    @BindView(R.id.ic_wifistatas)
    ImageView mIcWifistatas;
    @BindView(R.id.ic_speedl)
    ImageView mIcSpeedl;
    @BindView(R.id.ic_menu)
    ImageView mIcMenu;
    @BindView(R.id.ic_roll360)
    ImageView mIcRoll360;
    @BindView(R.id.ic_change)
    ImageView mIcChange;
    @BindView(R.id.iv_pp)
    ImageView mIvPp;
    @BindView(R.id.ic_on)
    ImageView mIcOn;
    @BindView(R.id.ic_folder)
    ImageView mIcFolder;
    @BindView(R.id.rotate180)
    ImageView mRotate180;
    @BindView(R.id.d3)
    ImageView mD3;
    @BindView(R.id.rock01_speed)
    ImageView mRock01Speed;
    @BindView(R.id.rock01)
    SimpleRockerView mRock01;
    @BindView(R.id.mode)
    ImageView mMode;
    @BindView(R.id.lauout_buttom)
    AutoLinearLayout mLauoutButtom;
    @BindView(R.id.iv_takeOpen)
    ImageView ivTakeOpen;
    @BindView(R.id.rock02)
    SimpleRockerView mRock02;
    @BindView(R.id.rock02_speed)
    ImageView mRock02Speed;
    private RelativeLayout.LayoutParams params1;
    private RelativeLayout.LayoutParams params2;
    private RelativeLayout.LayoutParams params3;
    private boolean isOpen;
    private LogicWiFi mLogicWiFi;
    private boolean isConnect;
    /**
     * The shared 15-byte control frame. The UI thread writes its flag byte 10 and the send timer
     * writes its stick bytes. It stays null until sendDatas first runs.
     */
    private byte[] mDatas;
    /**
     * Timer that sends the control frame. It is null while nothing is being sent, and both
     * sendDatas and stopSendDatas use that null as the state test.
     */
    private Timer mTimer;
    private boolean is3D;
    private boolean isMenuOpen;
    private boolean isSpeedL;
    /**
     * Message codes for mHandler. CallbackConnectState and initWifi post them so that link changes
     * are handled on the main thread.
     */
    public static final int ISCONNECTED = 1;
    public static final int DISCONNECT = 2;
    private boolean isModeRight;
    private boolean isHide;
    /**
     * Timer that redraws the stick speed icons every 150 ms. onResume creates it when it is null,
     * and onPause cancels it and sets it back to null.
     */
    private Timer mRockTimer;
    /**
     * Written by the mRockTimer task and read later inside the runnable it posts to the UI thread.
     */
    private int speed1;
    private int speed2;
    private String mVideoPath = "rtsp://192.168.199.1:6060/logic_01";
    /**
     * Delay in milliseconds between tearing the player down and starting it again in
     * stopAndRestartPlayback.
     */
    private static final int RECONNECT_INTERVAL = 300;
    /**
     * 可选参数
     */
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2; // 0: auto; 1: 1-byte Q-Value, only-sync-packet; 2: 1-byte Q-Value, all-packets; 3: 8-byte Q-Table header.

    /**
     * //        0, VIDEO_SHOW_MODE_FIT_PARENT,            // fit
     * //	    	    3, VIDEO_SHOW_MODE_FIXED_HEIGHT,          // fix height
     * //              4, VIDEO_SHOW_MODE_FIXED_WIDTH,           // fix width
     */
    private static final int VIDEO_VIEW_ASPECT = 3;
    /**
     * int VIDEO_RENDERER_SURFACE_VIEW          = 0;
     * int VIDEO_RENDERER_TEXTURE_VIEW          = 1;
     * int VIDEO_RENDERER_RTP_SURFACE_VIEW      = 2;
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    /**
     * Both folder paths are read once, when the activity is built. The ijk methods pass them with
     * the last character cut off, while the other transports append a file name straight to them.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    /**
     * The shared lgPro instance. Its callback Interface is pointed at this activity in initNewLib
     * and again in every onResume.
     */
    private lgPro mPro = MyLgPro.getProInstance();
    /**
     * Record state of the transport-3 record button. It turns true only once CntState has reported
     * 5.
     */
    private boolean isStartVideo = false;
    private String videoFileName = "";
    /**
     * Frame size of the last stream frame. It starts at 640x480, onStreamCbk overwrites it, and
     * startVideoNewLib uses it as the thumbnail size.
     */
    private int videoW = 640;
    private int videoH = 480;
    private Timer timer;
    private String recordTime = "";
    /**
     * Record state for transport 1. ijkTakeVieo sets it as soon as recording is asked for, and the
     * onRecordVideo callback corrects it from the result code.
     */
    private boolean recording = false;
    /**
     * One-shot flag. The next JPEG frame that onStreamCbk receives is saved to photoName, and the
     * flag is then cleared.
     */
    private boolean isTakephoto = false;
    /**
     * Set by onHwInFoCbk and onDevInFoCbk. Both must be true before any SD card record or capture
     * command is sent.
     */
    private boolean isSupportSd = false;
    private boolean isSdOnline = false;
    /**
     * Decides how ijkRotate180 flips the picture: a packet to the board, or a local flip in the
     * view.
     */
    private static boolean isNewBoard = false;
    private byte[] revByte = new byte[5];
    /**
     * Second byte of the last received packet framed by 0x66 and 0x99. It keeps its value when
     * later packets are not framed.
     */
    public static byte boardId = 0;
    /**
     * One-second clock for transport 1. The separate timer field runs the 500 ms clock for
     * transports 2 and 3.
     */
    private Timer recordTimer;
    /**
     * Counters and their two-digit strings for the transport-1 record clock. The timer thread
     * writes them and the UI runnable reads m and s.
     */
    public int sec = 0;
    public int min = 0;
    public String s;
    public String m;

    /**
     * The views are bound before initViews wires them up. The isIjk value then starts exactly one
     * transport, and any value other than 1, 2 or 3 starts none. The ijk view is made visible only
     * for value 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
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
     * Sets lgPro up for a single unit: mid 0 and a uid list of {0}. It assigns Interface before
     * Connect, so callbacks raised by the connection, such as onCntStateCbk, are delivered here.
     */
    private void initNewLib() {
        mPro.SetMid(0);
        int[] Uids = {0};
        mPro.UidsInit(Uids);
        mPro.AutoPower = 1;
        mPro.setCptEmpty(true);
        mPro.Interface = this;
        mPro.Connect("172.16.11.1");
    }

    /**
     * Builds the player options from the library defaults. initPlay calls it before it sets the
     * path and calls start.
     */
    private void applyOptionsToVideoView(IjkVideoView videoView) {
        IjkMpOptions options = IjkMpOptions.defaultOptions();
        options.setPlayerOption("mediacodec", 0L);
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 1L);
        options.setPlayerOption("readtimeout", 5000000L);
        /*0: continuous capture, 1: only capture the first frame*/
        options.setPlayerOption("preferred-image-type", 0L);
        /*value range 2 ~ 30*/
        options.setPlayerOption("image-quality-min", 2L);
        /*value range 2 ~ 30*/
        options.setPlayerOption("image-quality-max", 20L);

        /*0:output raw stream(in a rtp-packet),1:output H264 stream, 2:FFmpeg encoded H264 stream*/
        options.setPlayerOption("preferred-video-type", 2L);

        /*1: mjpeg recording need to encode ;  0:direct output*/
        options.setPlayerOption("video-need-transcoding", 1L);

        /*0 : without jpeg-repair ,1: jpeg-repair for stride memory copy  , 2: jpeg-repair for row-by-row memory copy (covering header and footer)*/
        options.setPlayerOption("mjpeg-pix-fmt", 1L);

        /*Minimum value of recording image quality, value range 2 ~ 31*/
        options.setPlayerOption("video-quality-min", 2L);

        /*Maxmum value of recording image quality, value range 2 ~ 31*/
        options.setPlayerOption("video-quality-max", 20L);

        /*0 : ultrafast ,1: superfast,2 : veryfast,3: faster,4: fast,5: medium,6 : slow ,7 : slower,8 : placebo*/
        options.setPlayerOption("x264-option-preset", 0L);
        /*0: None,1: Film ,2: Animation,3: grain,4: stillimage,5: psnr,6: ssim,7: fastdecode,8: zerolatency*/
        options.setPlayerOption("x264-option-tune", 5L);
        /*0: None,1: baseline ,2: main,3: high,4: high10,5: high422,6: high444*/
        options.setPlayerOption("x264-option-profile", 1L);
        /*Constant Rate Factor (CRF)，value range 0 ~ 51*/
        options.setPlayerOption("x264-params", "crf=20");

        // All the options are handed to the view in one call. Options set on the local object
        // after this line would not reach the view.
        videoView.setOptions(options);
    }

    private void initPlay() {
        // Native libraries load before any other player call. The render type and aspect ratio are
        // set before the options and the listeners, and start comes last.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijk_view.setRender(VIDEO_VIEW_RENDER);
        ijk_view.setAspectRatio(VIDEO_VIEW_ASPECT);
        applyOptionsToVideoView(ijk_view);
        ijk_view.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView videoView) {
                // The prepared event is only logged. The link counts as up only once RTCP
                // sender-report data arrives.
                Log.e(TAG, "onPrepared: CarAvtivity onPrepared");
            }
        });
        ijk_view.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView videoView, int what, int extra) {
                Log.e(TAG, "onError: ");
                // On any player error the Wi-Fi icon drops to zero bars and a restart is
                // scheduled. Returning true marks the error as handled.
                mIcWifistatas.setImageResource(R.drawable.wifi_0);
                stopAndRestartPlayback();
                return true;
            }
        });
        ijk_view.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView videoView, byte[] data) {
                // Incoming RTCP sender-report data is taken as proof that the link works: full
                // Wi-Fi icon, isConnect set, and sending starts. A repeated call to sendDatas
                // keeps the timer that is already running.
                mIcWifistatas.setImageResource(R.drawable.wifi_4);
                isConnect = true;
                sendDatas();
                Log.d(TAG, "" + new String(data) + Arrays.toString(data));
            }
        });
        ijk_view.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView videoView, byte[] data) {
                // Reads indexes 0, 1 and 4 of packets of at least 5 bytes. Any packet not framed
                // 0x66…0x99 clears isNewBoard, so the last packet received decides how rotation is
                // done.
                if (data.length >= 5 && data[0] == 0x66 && data[4] == (byte) 0x99) {
                    isNewBoard = true;
                    // boardId is updated only here. An unframed packet clears isNewBoard but
                    // leaves boardId as it was.
                    boardId = data[1];
                    Log.e("rec", "boardId " + boardId);
                } else {
                    isNewBoard = false;
                }
            }
        });
        ijk_view.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView videoView, int resultCode, String fileName) {
                // Taking a photo while recording shows no toast and no flash. This covers the
                // thumbnail that ijkTakeVieo takes at the start of each recording.
                if (!recording && resultCode == 1) {
                    Toast.makeText(CarAvtivity.this, "Save successfully ...", Toast.LENGTH_SHORT).show();
                    startTakePhotoAnimatot();
                }
            }
        });
        ijk_view.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(IjkVideoView videoView, int resultCode, String fileName) {
                // The recording flag is changed only on the main looper, where onClick and onPause
                // read it. Result 0 means recording has started. Any other code, negative or
                // positive, means it is not recording, and its timer and label end too.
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
        ijk_view.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView videoView) {
                // At the end of the stream the player is torn down in the same order onDestroy
                // uses. Unlike the error path, nothing restarts it here.
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            }
        });
        // prefer mVideoPath
        if (mVideoPath != null) {
            ijk_view.setVideoPath(mVideoPath);
            ijk_view.start();
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    private void stopAndRestartPlayback() {
        // isConnect is cleared at once, but the send timer keeps running. The teardown is queued
        // on the view, and the restart is queued RECONNECT_INTERVAL ms later, so it runs after the
        // teardown. Render and aspect are set again before the path, as in initPlay; the player
        // options are not applied again.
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
     * SkyActivity.mLogicWiFi must already be set. If the link is already up, ISCONNECTED is posted
     * at once; otherwise the screen waits for CallbackConnectState.
     */
    private void initWifi() {
        mLogicWiFi = SkyActivity.mLogicWiFi;
        mLogicWiFi.Interface = this;
        if (mLogicWiFi.IsConnect() == 1) {
            mHandler
                    .obtainMessage(ISCONNECTED)
                    .sendToTarget();
        }
    }

    private void initViews() {
        //初始化左边摇杆效果
        mRock02.setRockImageResource(R.drawable.ocean_sliderr_bg);
        mBack.setOnClickListener(this);
        mIcRoll360.setVisibility(View.GONE);
        mIcTakepic.setOnClickListener(this);
        mIcTakevideo.setOnClickListener(this);
        mIcFolder.setOnClickListener(this);
        mIcOn.setOnClickListener(this);
        //断开wifi
        mIcChange.setOnClickListener(this);
        mIcRoll360.setOnClickListener(this);
        mIcMenu.setOnClickListener(this);
        mIcSpeedl.setOnClickListener(this);

        mRotate180.setOnClickListener(this);
        mD3.setOnClickListener(this);
        mMode.setOnClickListener(this);
        ivTakeOpen.setOnClickListener(this);
        params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Half the screen width, truncated: a width of 1081 gives 540. params1 is anchored left,
        // params2 right, and params3 fills the parent.
        params1.width = (int) (MyAppliction.width * 0.5);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.width = (int) (MyAppliction.width * 0.5);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void startVideoNewLib() {
        // Recording starts only when CntState is 5. The .mp4 file and its .jpg thumbnail share one
        // timestamp, and the thumbnail uses the size of the last frame. SD card recording is added
        // when the card is supported and present.
        if (mPro.CntState() == 5) {
            isStartVideo = true;
            Date date = new Date();
            String time = FileManageSys.y_sformat.format(date);
            videoFileName = videopath + time + ".mp4";
            String thum = videopath + time + ".jpg";
            if (mPro.CntState() > 0) {
                mPro.RecStart(true, videoFileName);
                mPro.Capture(videoW, videoH, thum);
                mIcTakevideo.setImageResource(R.drawable.video_sel);
                mRecordTime.setVisibility(View.VISIBLE);
                StartTimerTask();
                if (isSupportSd && isSdOnline) {
                    mPro.SdRecode(true);//start sdcard rec
                }
            }
        }
    }

    private void stopVideoNewLib() {
        // The button, label and clock are reset whatever the state, so onPause can call this at
        // any time. RecStop is called only when RecState is 2, the same value StartTimerTask
        // treats as recording.
        isStartVideo = false;
        if (isSupportSd && isSdOnline) {
            mPro.SdRecode(false);//stop sdcard rec
        }
        if (mPro.RecState() == 2) {
            int state = mPro.RecStop();
            Log.e("state", "state " + state);
        }
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        mRecordTime.setVisibility(View.GONE);
        StopTimerTask();
    }

    /**
     * Set by takePhotoNewLib and read by onStreamCbk when the armed frame is saved.
     */
    String photoName = "";

    /**
     * Nothing is captured here directly. It arms isTakephoto, so that onStreamCbk writes the next
     * JPEG frame to photoName; the SD card capture is sent at the same time when the card is
     * available.
     */
    private void takePhotoNewLib() {
        if (mPro.CntState() == 5) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = photopath + ptime + ".jpg";
            isTakephoto = true;
            if (isSupportSd && isSdOnline) {
                mPro.SdCapture(1);//0:CAPTURECAMERA, 1:CAPTURESDCARD
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Posted messages and delayed runnables therefore touch views safely from timer and
     * library callbacks.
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
                    // DISCONNECT is posted only by CallbackConnectState, the LogicWiFi callback,
                    // so mLogicWiFi is set when this runs.
                    if (mLogicWiFi.RecordState() != 0) {
                        stopVideo();
                    }
                    isConnect = false;
                    stopSendDatas();
                    mIcWifistatas.setImageResource(R.drawable.wifi_0);
                    break;
                case TIME_UPDATE:
                    // This local variable shadows the field of the same name. It carries the mm:ss
                    // text built by StartTimerTask.
                    String recordTime = (String) msg.obj;

                    mRecordTime.setText(recordTime);

                default:
                    break;
            }
        }
    };
    /**
     * Message code that StartTimerTask posts every 500 ms with the formatted record time.
     */
    public static final int TIME_UPDATE = 100;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A pulse, not a level. Opening sets bit 7 (0x80) of byte 10 and closing sets bit 6
            // (0x40). Each bit is cleared after 1000 ms, so it rides in about 25 frames (1000 /
            // 40). mDatas must exist, and onResume makes sure of that.
            case R.id.iv_takeOpen:
                if (!isOpen) {
                    ivTakeOpen.setImageResource(R.drawable.off);
                    mDatas[10] |= 0x80;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDatas[10] &= 0x7F;
                        }
                    }, 1000);
                } else {
                    ivTakeOpen.setImageResource(R.drawable.on);
                    mDatas[10] |= 0x40;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDatas[10] &= 0xBF;
                        }
                    }, 1000);
                }
                isOpen = !isOpen;
                break;
            case R.id.ic_menu:
                if (!isMenuOpen) {
                    mIcMenu.setImageResource(R.drawable.menu_sel);
                    mLauoutButtom.setVisibility(View.VISIBLE);
                } else {
                    mLauoutButtom.setVisibility(View.GONE);
                    mIcMenu.setImageResource(R.drawable.menu_nor);
                }
                isMenuOpen = !isMenuOpen;
                break;
            case R.id.ic_speedl:
                if (!isSpeedL) {
                    mIcSpeedl.setImageResource(R.drawable.speed_h);
                    // Bit 0 of byte 10 is a level, not a pulse. It stays set until the button is
                    // pressed again.
                    mDatas[10] |= 0x01;
                } else {
                    mIcSpeedl.setImageResource(R.drawable.speed_l);
                    // The 0xFE mask clears only bit 0, so a pulse running in bit 6 or 7 is left as
                    // it is.
                    mDatas[10] &= 0xFE;
                }

                isSpeedL = !isSpeedL;
                break;
            case R.id.rotate180:
                // The mirror command depends on the transport. Transport 1 sends a board packet or
                // flips locally, transport 2 sends the mirror key id with value 6, and transport 3
                // sends a JSON config holding the same value 6 under the mirror key.
                if (MainActivity.isIjk == 1) {
                    ijkRotate180();
                } else if (MainActivity.isIjk == 2) {
                    rotate180();
                } else if (MainActivity.isIjk == 3) {
                    JSONObject JSonObj = new JSONObject();
                    int Kid = lgPro.lgStrSet.getKId();
                    try {
                        JSonObj.put(lgPro.lgStrSet.keyMirror(), 6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String JSonStr = JSonObj.toString();
                    // SetCfg is called only when the JSON text is not empty.
                    if (JSonStr.length() > 0) {
                        mPro.SetCfg(Kid, JSonStr);
                    }
                }
                break;
            case R.id.d3:
                // Transport 1 toggles the player's own VR mode. Every other value toggles the GL
                // view through play3D.
                if (MainActivity.isIjk == 1) {
                    ijkPlay3D();
                } else {
                    play3D();
                }
                break;
            case R.id.mode:
                // Swaps the roles of the sticks. In right mode mRock01 is drawn as the right
                // slider turned -90 degrees, and getDatas sends its value in byte 4 instead of
                // byte 3.
                if (!isModeRight) {
                    mMode.setImageResource(R.drawable.mode_sel);
                    mRock01.setRockImageResource(R.drawable.ocean_sliderr_bg);
                    mRock02.setRockImageResource(R.drawable.ocean_sliderl_bg);
                    mRock01.setRotation(-90);
                    mRock02.setRotation(0);
                } else {
                    mMode.setImageResource(R.drawable.mode_nor);
                    mRock01.setRockImageResource(R.drawable.ocean_sliderl_bg);
                    mRock02.setRockImageResource(R.drawable.ocean_sliderr_bg);
                    mRock01.setRotation(0);
                    mRock02.setRotation(-90);
                }
                isModeRight = !isModeRight;
                break;
            case R.id.back:
                // finish leads to onPause, which stops any recording and the send timer.
                finish();

                break;
            case R.id.ic_takepic:
                if (MainActivity.isIjk == 1) {
                    ijkTakePhoto();
                } else if (MainActivity.isIjk == 2) {
                    takePhoto();
                } else if (MainActivity.isIjk == 3) {
                    takePhotoNewLib();
                }
                break;
            case R.id.ic_takevideo:

                if (MainActivity.isIjk == 1) {
                    ijkTakeVieo();
                } else if (MainActivity.isIjk == 2) {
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
                // Opening the file browser pauses this screen, so onPause stops recording and
                // sending until onResume.
                startActivity(new Intent(this, VideoActivity.class));
                break;
            case R.id.ic_on:
                takehide();
                break;
            case R.id.ic_change:
                // Sending stops before finish. The later onPause call to stopSendDatas then finds
                // mTimer null and does nothing.
                stopSendDatas();
                finish();
                break;
            default:
                break;
        }
    }

    private void ijkPlay3D() {
        // The mode is toggled first and then read back, so the icon and is3D follow the mode the
        // view actually reports.
        ijk_view.setVrMode(!ijk_view.isVrMode());
        if (ijk_view.isVrMode()) {
            mD3.setImageResource(R.drawable.vr_sel);
            is3D = true;
        } else {
            mD3.setImageResource(R.drawable.vr_nor);
            is3D = false;
        }
    }

    /**
     * For a board that announced itself, this sends a 5-byte packet framed like the ones
     * onReceivedData accepts. Byte 3 is byte 1 XOR byte 2, here 0x00 ^ 0x01 = 0x01. Other boards
     * get a local 180-degree flip of the view.
     */
    private void ijkRotate180() {
        if (isNewBoard) {
            revByte[0] = 0x66;
            revByte[4] = (byte) 0x99;

            revByte[1] = 0x00;
            revByte[2] = 0x01;
            revByte[3] = (byte) ((revByte[1] ^ revByte[2]) & 0xFF);
            ijk_view.sendRtcpRrData(revByte);
        } else {
            ijk_view.setRotation180(!ijk_view.isRotation180());
        }
    }

    private void ijkTakeVieo() {
        // Stopping resets the clock and label at once, without waiting for the record callback.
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
                // The thumbnail goes into the record folder with its last character cut off, while
                // startRecordVideo gets the full path. Both use the same REC-plus-timestamp name.
                String videoPath = videopath.substring(0, videopath.length() - 1);
                // Set before the thumbnail, so its callback shows no photo toast.
                recording = true;
                try {
                    ijk_view.takePicture(videoPath, "REC" + time,640, 480, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A size of -1, -1 is passed instead of a fixed size. Any exception is printed and
                // ignored, with the button already showing the recording state; the record
                // callback still sets recording from its result code.
                ijk_view.startRecordVideo(videopath, videoFileName,-1,-1);
                StartIjkTimerTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The timer is set back to null after cancel, so a second call does nothing.
     */
    private void StopIjkTimerTask() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * The counters are reset, and the first tick comes after one second. After 75 ticks, tick 60
     * has given sec 0 and min 1 and tick 75 sec 15, so the label reads 01:15. At the 60th minute
     * the player is told to stop, and its record callback then clears the clock.
     */
    private void StartIjkTimerTask() {
        sec = 0;
        min = 0;
        s = null;
        m = null;
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sec++;
                if (sec == 60) {
                    sec = 0;
                    min++;
                    if (min == 60) {
                        ijk_view.stopRecordVideo();
                    }
                }
                m = min + "";
                s = sec + "";
                if (sec < 10) {
                    s = "0" + sec;
                }
                if (min < 10) {
                    m = "0" + min;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordTime.setText(m + ":" + s);
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * The photo is named PIC plus the timestamp and saved at 640x480 into the snapshot folder with
     * its last character cut off. The toast and flash come later from onTookPicture.
     */
    private void ijkTakePhoto() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String photoFileName = "PIC" + time;
        String pho = photopath.substring(0, photopath.length() - 1);
        try {
            ijk_view.takePicture(pho, photoFileName,640, 480,1);
            Log.e(TAG, "takePhoto: " + pho + "   " + photoFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides or shows the sticks, their speed icons and the speed, menu and open buttons. A menu
     * that is open is closed first, so the bottom bar cannot stay visible once its button is
     * hidden.
     */
    private void takehide() {
        if (!isHide) {
            mIcOn.setImageResource(R.drawable.hiden_sel);
            mRock01.setVisibility(View.GONE);
            mRock02.setVisibility(View.GONE);
            mRock01Speed.setVisibility(View.GONE);
            mRock02Speed.setVisibility(View.GONE);
            mIcSpeedl.setVisibility(View.GONE);
            mIcMenu.setVisibility(View.GONE);
            ivTakeOpen.setVisibility(View.GONE);
            if (isMenuOpen) {
                mLauoutButtom.setVisibility(View.GONE);
                mIcMenu.setImageResource(R.drawable.menu_nor);
                isMenuOpen = !isMenuOpen;
            }
        } else {
            mIcOn.setImageResource(R.drawable.hiden_nor);
            mRock01.setVisibility(View.VISIBLE);
            mRock02.setVisibility(View.VISIBLE);
            mRock01Speed.setVisibility(View.VISIBLE);
            mRock02Speed.setVisibility(View.VISIBLE);
            mIcSpeedl.setVisibility(View.VISIBLE);
            ivTakeOpen.setVisibility(View.VISIBLE);
            mIcMenu.setVisibility(View.VISIBLE);
        }
        isHide = !isHide;
    }

    private void play3D
            () {
        // Transport 2 needs IsConnect to be 1 and transport 3 needs CntState to be 5. For any
        // other isIjk value send stays true and the toggle always happens.
        boolean send = true;
        if (MainActivity.isIjk == 2) {
            send = mLogicWiFi.IsConnect() == 1;
        } else if (MainActivity.isIjk == 3) {
            send = mPro.CntState() == 5;
        }
        if (send) {
            mGlview01.EnableVR = !mGlview01.EnableVR;
            if (mGlview01.EnableVR) {
                mD3.setImageResource(R.drawable.vr_sel);
            } else {
                mD3.setImageResource(R.drawable.vr_nor);
            }
        }
    }

    private void rotate180
            () {
        // A one-item parameter list with the mirror key id and the value 6, the same value the
        // JSON path sends for transport 3.
        byte[] rotation = {6};
        ArrayList<LogicWiFi.lgRecvInFo> parArray = new ArrayList<>();
        parArray.add(mLogicWiFi.new lgRecvInFo(mLogicWiFi.getStMirrorImgKId(), rotation));
        mLogicWiFi.SetParameters(parArray);
    }

    private void takeVieo
            () {
        // Nothing happens while the link is down. A RecordState of 0 means idle, so the button
        // starts recording; any other value stops it.
        if (mLogicWiFi.IsConnect() == 1) {
            if (mLogicWiFi.RecordState() == 0) {
                startVideo();
            } else {
                stopVideo();
            }
        }
    }


    private void stopVideo
            () {
        Log.e(TAG, "takeVieo: StopRecord ");
        mLogicWiFi.StopRecord();
        mLogicWiFi.StopSdCarRecord();
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        StopTimerTask();
    }

    private void startVideo
            () {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String name = FileManageSys.get_record_path() + time + ".mp4";
        String thum = FileManageSys.get_record_path() + time + ".jpg";
        int recordstatus;
        recordstatus = mLogicWiFi.StartRecord(false, name);
        Log.e(TAG, "takeVieo: recordstatus " + recordstatus);
        if (recordstatus == 0) {
            mLogicWiFi.CapturePhoto(thum, 0, 0);
            mIcTakevideo.setImageResource(R.drawable.video_sel);
            mRecordTime.setVisibility(View.VISIBLE);
            StartTimerTask();
        }
        mLogicWiFi.StartSdCarRecord();
    }

    private void StartTimerTask
            () {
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

    public String lgformatTime
            (long msTime){
        long s = (msTime / 1000) % 60;
        long m = msTime / (1000 * 60);

        String mStr;
        String sStr;
        if (m < 10) {
            mStr = "0" + m;
        } else {
            mStr = "" + m;
        }

        if (s < 10) {
            sStr = "0" + s;
        } else {
            sStr = "" + s;
        }
        return mStr + ":" + sStr;
    }

    public void StopTimerTask
            () {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void takePhoto
            () {
        if (mLogicWiFi.IsConnect() == 1) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            String photoName = FileManageSys.get_snapshot_path() + ptime + ".jpg";
            mLogicWiFi.CapturePhoto(photoName, 0, 0);
            mLogicWiFi.SdCarGeneralPhoto(1);
            Toast.makeText(this, "Save successfully ...", Toast.LENGTH_SHORT).show();
            startTakePhotoAnimatot();
        }
    }

    private void startTakePhotoAnimatot
            () {
        mIvPp.setVisibility(View.VISIBLE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPp.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    protected void onDestroy
            () {
        // stopSendDatas does nothing if onPause already cleared mTimer. Only transport 1 owns a
        // player here, so only it is released.
        stopSendDatas();
        if (MainActivity.isIjk == 1) {
            ijk_view.stopPlayback();
            ijk_view.release(true);
            ijk_view.stopBackgroundPlay();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume
            () {
        super.onResume();
        // onPause sets the rock timer to null, so each resume makes a new one before the speed
        // task is scheduled on it.
        if (mRockTimer == null) {
            mRockTimer = new Timer();
        }
        initRockSpeedStates();
        // Callbacks are pointed back at this activity on every resume. A transport-3 device that
        // is connected but whose StState is not 2 is told to play again.
        if (MainActivity.isIjk == 3) {
            if (mPro != null) {
                mPro.Interface = this;
                if (mPro.CntState() == 5) {
                    if (mPro.StState() != 2) {// 1: SURFACE_READT  2:SURFACE_PLAY
                        mPro.StPlay(0);
                    }
                }
            }
        } else if (MainActivity.isIjk == 2) {
            mLogicWiFi.Interface = this;
        }
        // Sending restarts on each resume, for every transport, without waiting for a connect
        // event.
        sendDatas();
    }

    private void sendDatas
            () {
        if (MainActivity.isIjk == 2) {
            mLogicWiFi.EnableSendData = true;//enableSendata
        } else if (MainActivity.isIjk == 3) {
            mPro.DevCtlRoot(true);//enableSendata
        }

        // The frame is allocated on the first call only, so the flag bits in byte 10 stay as
        // isSpeedL shows. onClick relies on this allocation having run (it runs in onResume)
        // before it touches mDatas.
        if (mDatas == null) {
            // The array is allocated on first use only, so byte 10 flags survive a pause and
            // resume.
            mDatas = new byte[15];
        }
        mDatas[0] = (byte) 0xAA;
        mDatas[1] = (byte) 0x01;
        mDatas[14] = (byte) 0xBB;
        // Only one send timer may exist. A repeated call keeps the running timer.
        if (mTimer == null) {
            mTimer = new Timer();
            // A period of 40 ms from time 0 gives 25 frames per second. Each frame is a fresh copy
            // from getDatas, sent on the timer thread through whichever transport isIjk selects.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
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
     * Refreshes the stick bytes of the shared 15-byte control frame and returns a copy with its
     * checksum, as clicks keep writing byte 10 on the UI thread. Byte 0 (0xAA), byte 1 and byte 14
     * (0xBB) are set only in sendDatas. Bytes 10 to 12 are left as the click handlers set them.
     */
    private byte[] getDatas
            () {
        // Both stick values are cast to byte, so 128 is stored as 0x80. Bytes 2 and 5 are fixed at
        // 0x80 and bytes 6 to 9 at 0x20.
        if (isModeRight) {
            mDatas[4] = (byte) mRock01.getRockValue();
            mDatas[3] = (byte) mRock02.getRockValue();
        } else {
            mDatas[4] = (byte) mRock02.getRockValue();
            mDatas[3] = (byte) mRock01.getRockValue();
        }
        mDatas[2] = (byte) 0x80;
        mDatas[5] = (byte) 0x80;
        mDatas[6] = (byte) 0x20;
        mDatas[7] = (byte) 0x20;
        mDatas[8] = (byte) 0x20;
        mDatas[9] = (byte) 0x20;
        byte[] datas = mDatas.clone();
        // Byte 13 is the sum of bytes 1 to 12, kept to its low 8 bits. With both sticks at 128 and
        // no flags, 1 + 4 × 128 + 4 × 32 = 641 and 641 − 512 = 129, so the checksum is 0x81.
        // Java's signed sum, −383, keeps the same low byte.
        datas[13] = (byte) (datas[1] +
                datas[2] +
                datas[3] +
                datas[4] +
                datas[5] +
                datas[6] +
                datas[7] +
                datas[8] +
                datas[9] +
                datas[10] +
                datas[11] +
                datas[12]);
        return datas;
    }

    /**
     * Only a running timer is stopped, and the transport's send switch is turned off with it. A
     * second call finds mTimer null and does nothing.
     */
    private void stopSendDatas
            () {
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
     * Every 150 ms each stick's distance from the center value 128 is divided by rockspeedTag (254
     * / 13 ≈ 19.54) and truncated. A value of 255 gives 127 / 19.54 = 6.5, so 6; a value of 200
     * gives 72 / 19.54 = 3.7, so 3; and 128 gives 0. mRockTimer must already exist, and onResume
     * makes sure of that.
     */
    private void initRockSpeedStates
            () {
        mRockTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (mRock01.getRockValue() > 128) {
                    speed1 = (int) ((mRock01.getRockValue() - 128) / rockspeedTag);
                } else if (mRock01.getRockValue() < 128) {
                    speed1 = (int) ((128 - mRock01.getRockValue()) / rockspeedTag);
                } else {
                    speed1 = 0;
                }
                if (mRock02.getRockValue() > 128) {
                    speed2 = (int) ((mRock02.getRockValue() - 128) / rockspeedTag);
                } else if (mRock02.getRockValue() < 128) {
                    speed2 = (int) ((128 - mRock02.getRockValue()) / rockspeedTag);
                } else {
                    speed2 = 0;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initRockSpeed(mRock01Speed, speed1);
                        initRockSpeed(mRock02Speed, speed2);
                    }
                });
            }
        }, 0, 150);
    }

    //方向值
    private float rockspeedTag = (float) (254 / 13.0);

    @Override
    protected void onPause
            () {
        // The speed icon timer stops before the recordings, and sending stops last.
        if (mRockTimer != null) {
            mRockTimer.cancel();
            mRockTimer = null;
        }
        if (MainActivity.isIjk == 1) {
            // While recording, ijkTakeVieo takes its stop branch. Transport 2 stops only when a
            // recording is running, and transport 3 calls stopVideoNewLib whatever its state.
            if (recording) {
                ijkTakeVieo();
            }
        } else if (MainActivity.isIjk == 2) {
            if (mLogicWiFi.RecordState() != 0) {
                stopVideo();
            }
        } else if (MainActivity.isIjk == 3) {
            stopVideoNewLib();
        }
        stopSendDatas();
        super.onPause();
    }

    /**
     * Chooses the left or right image set by the view's id. Level 0 on the right uses
     * rightstu_nor. A speed outside 0 to 6 matches no case, and the image is left unchanged.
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
    public void onCntStateCbk(lgPro dev, int state) {
        Log.e("onCntStateCbk", "连接: " + state);
        // State 5 is the value the rest of this screen treats as connected. Reaching it calls
        // StPlay(0), as onResume does for a device that is already connected.
        if (state == 5) {
            dev.StPlay(0);
        }
    }

    @Override
    public void onHwInFoCbk(lgPro dev, lgPro.lgHwInFo HwInFo) {
        // Saved for the SD card checks in the record and photo methods.
        isSupportSd = HwInFo.bSdCar;
    }

    @Override
    public void onDevInFoCbk(lgPro dev, lgPro.lgDevInFo DevInFo) {
        // Saved with isSupportSd. Both must be true before an SD card command is sent.
        isSdOnline = DevInFo.IsOnline;
    }

    @Override
    public void onStreamCbk(lgPro device, lgPro.lgFrameInFo fif) {

        // The frame size is stored for every frame. H264 frames are not drawn here, while a JPEG
        // frame is decoded once and used both for display and for an armed photo.
        if (device == null || fif == null)
            return;
        videoW = fif.W;
        videoH = fif.H;
        /*stream format*/
        if (fif.FrameType == STREAM_H264) {
        } else if (fif.FrameType == STREAM_JPG) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(fif.FrameBuf, 0, fif.FrameBuf.length);
            if (mGlview01 != null) {
                mGlview01.doFrame(bitmap);
            }
            if (isTakephoto) {
                // A photo is attempted only once: isTakephoto is cleared whether or not the save
                // succeeds.
                if (FileManageSys.savePicture(bitmap, photoName, fif.W, fif.H)) {
                    Toast.makeText(this, "Take photo Success", Toast.LENGTH_SHORT).show();
                }
                isTakephoto = false;
            }
        }
    }

    /**
     * This and the next three lgPro callbacks have empty bodies, so file lists, downloads, serial
     * data and config replies are ignored.
     */
    @Override
    public void onFileListCbk(lgPro device, int state, int pkgt, lgPro.lgFileItem[] FileList) {
    }

    @Override
    public void onDlStateCbk(lgPro device, int state, lgPro.lgDlState DlState) {

    }

    @Override
    public void onSrlDataCbk(lgPro device, final byte[] data) {
    }

    @Override
    public void onCfgCbk(lgPro device, int state, int kid, String JSonStr) {
    }

    /**
     * One set of codes is compared against both lgPro's FrameType and LogicWiFi's StreamFormat.
     */
    private static final int STREAM_H264 = 0x00;
    private static final int STREAM_JPG = 0x01;

    /**
     * The SD card, broadcast and parameter callbacks of LogicWiFi are ignored.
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

    @Override
    public void CallbackConnectState(int status) {
        // Only statuses 1 and 2 are acted on, and both are sent on as handler messages so that the
        // view changes run on the main thread.
        if (status == 1) {
            mHandler.obtainMessage(ISCONNECTED).sendToTarget();
        }
        if (status == 2) {//DISCONNEC
            mHandler.obtainMessage(DISCONNECT).sendToTarget();
        }
    }

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {
    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo fif, byte[] bytes) {


        // Only H264 frames from LogicWiFi go to the GL view, together with their raw bytes. JPEG
        // frames from this transport are not drawn.
        if (mGlview01 != null) {
            if (fif.StreamFormat == STREAM_H264) {
                mGlview01.doFrame(fif, bytes);
            } else if (fif.StreamFormat == STREAM_JPG) {
            }
        }
    }


    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] bytes) {

    }


    /**
     * Capture, YUV and upgrade events are ignored. takePhoto gives its feedback without waiting
     * for this callback.
     */
    @Override
    public void CallbackCapturePhoto(String path) {
    }

    @Override
    public void CallbackRecYuv(byte[] bytes, int w, int h) {

    }


    @Override
    public void CallbackUpgrade(int Percent, int state) {

    }
}
