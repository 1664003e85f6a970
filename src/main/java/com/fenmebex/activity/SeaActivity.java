/*
 * Runs the live control screen for a remote device: it shows the device's video, sends joystick
 * control frames and takes photos and recordings. onCreate picks one of three back ends by
 * MainActivity.isIjk: 1 plays an RTSP stream in IjkVideoView, 2 uses LogicWiFi and 3 uses the
 * shared lgPro instance, and most click handlers branch on the same value. Clicks set flag bits in
 * byte 10 of the shared mDatas frame, while a 40 ms timer started by sendDatas fills in the
 * joystick values through getDatas and sends a copy through the active back end. Connection
 * callbacks reach the views through mHandler on the UI thread. onResume starts the sending and
 * speed-indicator timers, and onPause cancels them and ends any recording.
 */
package com.fenmebex.activity;

import android.animation.ObjectAnimator;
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

/**
 * Implements the callback interfaces of both LogicWiFi and lgPro so either library can report
 * connection state, frames and device info here. The activity registers itself as Interface only
 * with the back end that isIjk selects, and clears that registration in onPause and onDestroy.
 */
public class SeaActivity extends BaseActivity implements View.OnClickListener, LogicWiFi.LogicWiFiInterface, lgPro.Callback {
    private static final String TAG = "123456";
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    /**
     * Used by both initPlay and stopAndRestartPlayback, so a restarted view keeps the same render
     * and aspect settings as the first start.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    /**
     * Message codes for mHandler. ISCONNECTED and DISCONNECT equal the status values that
     * CallbackConnectState forwards, and TIME_UPDATE (100) is kept apart from both.
     */
    public static final int ISCONNECTED = 1;
    public static final int DISCONNECT = 2;
    /**
     * Stream played by IjkVideoView in back end 1, and reused on every restart after a player
     * error.
     */
    private String mVideoPath = "rtsp://192.168.199.1:6060/logic_27";
    @BindView(R.id.ic_wifistatas)
    ImageView mIcWifistatas;
    @BindView(R.id.ic_folder)
    ImageView mIcFolder;
    @BindView(R.id.ic_speedl)
    ImageView mIcSpeedl;
    @BindView(R.id.ic_on)
    ImageView mIcOn;
    @BindView(R.id.mode)
    ImageView mMode;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.d3)
    ImageView mD3;
    @BindView(R.id.ic_roll360)
    ImageView mIcRoll360;
    @BindView(R.id.ic_change)
    ImageView mIcChange;
    @BindView(R.id.ic_menu)
    ImageView mIcMenu;
    @BindView(R.id.rotate180)
    ImageView mRotate180;
    @BindView(R.id.iv_pp)
    ImageView mIvPp;
    @BindView(R.id.iv_takeOpen)
    ImageView mIvTakeOpen;
    @BindView(R.id.ic_takepic)
    ImageView mIcTakepic;
    @BindView(R.id.change_layout)
    RelativeLayout mChangeLayout;
    @BindView(R.id.roll360_layout)
    RelativeLayout mRoll360Layout;
    @BindView(R.id.lauout_buttom)
    AutoLinearLayout mLauoutButtom;
    @BindView(R.id.ic_takevideo)
    ImageView mIcTakevideo;
    @BindView(R.id.glview01)
    lgXxhView mGlview01;
    @BindView(R.id.rock01)
    SimpleRockerView mRock01;
    @BindView(R.id.rock02)
    SimpleRockerView mRock02;
    /**
     * Two-digit seconds and minutes text for the ijk recording label. The timer thread writes
     * these fields and a runnable on the UI thread reads them.
     */
    public String s;
    public String m;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.rock01_speed)
    ImageView mRock01Speed;
    @BindView(R.id.rock02_speed)
    ImageView mRock02Speed;
    @BindView(R.id.ijk_view)
    IjkVideoView ijk_view;
    private int mWidth;
    private int mHeight;
    private boolean is3D;
    private boolean isHide;
    private boolean isConnect;
    private boolean isSpeedL;
    private boolean istakeOn;
    private boolean isModeRight;
    private boolean isMenuOpen;
    /**
     * Static and set by onReceivedData. When a framed board packet has arrived, ijkRotate180 sends
     * a rotate command to the board instead of rotating the picture locally.
     */
    private static boolean isNewBoard = false;
    public static byte boardId = 0;
    public static final int TIME_UPDATE = 100;
    /**
     * Elapsed-time timer for back end 1 recordings only. Back ends 2 and 3 use the separate timer
     * field.
     */
    private Timer recordTimer;
    /**
     * Counters advanced once a second by the task in StartIjkTimerTask and reset to zero at each
     * start.
     */
    public int sec = 0;
    public int min = 0;
    /**
     * Delay in milliseconds before the player restarts. Both runnables are posted to the same
     * view, so the teardown always runs before the restart.
     */
    private static final int RECONNECT_INTERVAL = 300;


    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread.
     * Timer tasks and library callbacks post here instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TIME_UPDATE:
                    String recordTime = (String) msg.obj;
                    mRecordTime.setText(recordTime);
                    break;
                case ISCONNECTED:
                    mIcWifistatas.setImageResource(R.drawable.wifi_4);
                    isConnect = true;
                    // Starts the control frame timer on connect. A second connect keeps the timer
                    // that is already running.
                    sendDatas();
                    break;
                case DISCONNECT:
                    // DISCONNECT comes only from CallbackConnectState, which is a LogicWiFi
                    // callback, so mLogicWiFi is set. An active recording is ended first so its
                    // timer and label are reset.
                    if (mLogicWiFi.RecordState() != 0)
                        stopVideo();
                    isConnect = false;
                    stopSendDatas();
                    mIcWifistatas.setImageResource(R.drawable.wifi_0);
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        // Views must be bound before initViews, because initViews configures the bound views.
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
     * Configures the shared lgPro instance and begins connecting. Interface is set before Connect
     * so that connection-state changes reach onCntStateCbk, which starts the stream once the state
     * reaches 5.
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
     * 设置IjkVideoView参数
     *
     * @param videoView
     */
    private void applyOptionsToVideoView(IjkVideoView videoView) {
        // Called by initPlay before the view receives its path and starts, so the options are in
        // place when the player is created.
        IjkMpOptions options = IjkMpOptions.defaultOptions();
        options.setPlayerOption("mediacodec", 0L);
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 1L);  //与硬编码配置对应 1 对应无数据时推送心跳包 RTP_JPEG_PARSE_PACKET_METHOD_HEARTBEAT。2 对应无数据时推送0xff RTP_JPEG_PARSE_PACKET_METHOD_RTP_FF

        options.setPlayerOption("readtimeout", 5000000L);
        options.setPlayerOption("preferred-image-type", 0L);   //HeartBeat: 0; 0xff: 1
        options.setPlayerOption("image-quality-min", 2L);      //HeartBeat: 2; 0xff: 5
        options.setPlayerOption("image-quality-max", 20L);     //HeartBeat: 20;0xff: 15

        options.setPlayerOption("preferred-video-type", 2L);  //视频流经过服务器转码传过来一定要选2
        options.setPlayerOption("video-need-transcoding", 1L);
        options.setPlayerOption("mjpeg-pix-fmt", 1L);                  //HeartBeat: 1; 0xff: 0
        options.setPlayerOption("video-quality-min", 2L);
        options.setPlayerOption("video-quality-max", 20L);
        options.setPlayerOption("x264-option-preset", 0L);
        options.setPlayerOption("x264-option-tune", 5L);
        options.setPlayerOption("x264-option-profile", 1L);
        options.setPlayerOption("x264-params", "crf=20");

        videoView.setOptions(options);
    }

    private void initPlay() {
        // init player
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        //设置视频画面比例（RENDER:渲染方式，AspectRatio:视图类型）
        ijk_view.setRender(VIDEO_VIEW_RENDER);
        ijk_view.setAspectRatio(VIDEO_VIEW_ASPECT);
        applyOptionsToVideoView(ijk_view);
        ijk_view.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView mp) {
            }
        });

        // On any player error, the view is marked disconnected and a teardown and restart is
        // scheduled. The wifi icon drops to empty until the next RTCP report arrives.
        ijk_view.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView mp, int what, int extra) {
                stopAndRestartPlayback();
                mIcWifistatas.setImageResource(R.drawable.wifi_0);
                return true;
            }
        });

        // RTCP sender reports act as the connection signal in back end 1. Each report marks the
        // view connected and calls sendDatas, but only the first call creates the send timer.
        ijk_view.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView mp, byte[] data) {
                isConnect = true;
                mIcWifistatas.setImageResource(R.drawable.wifi_4);
                sendDatas();
                Log.d(TAG, new String(data) + Arrays.toString(data));
            }
        });

        ijk_view.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView mp, byte[] data) {
                // A packet framed by 0x66 at byte 0 and 0x99 at byte 4 marks a new board, with its
                // id at byte 1. Any other packet, or one shorter than 5 bytes, clears isNewBoard
                // again.
                if (data.length >= 5 && data[0] == 0x66 && data[4] == (byte) 0x99) {
                    isNewBoard = true;
                    boardId = data[1];
                    Log.e("rec", "boardId " + boardId);
                } else {
                    isNewBoard = false;
                }
            }
        });

        ijk_view.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView mp, int result_code, String file_name) {
                // file_name为从底层返回的截图文件路径，result_code为0时表示截取失败，为1时表示截取成功
                if (!recording && result_code == 1) {
                    // ijkTakeVieo also calls takePicture when it starts a recording, after setting
                    // recording. The toast and flash show only while recording is false.
                    Toast.makeText(SeaActivity.this, "Save successfully ...", Toast.LENGTH_SHORT).show();
                    startTakePhotoAnimatot();
                }
            }
        });

        // The result is posted to the main looper because it changes views and the recording flag,
        // which click handlers also read.
        ijk_view.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {

            @Override
            public void onRecordVideo(IjkVideoView mp, final int result_code, String file_name) {
                // file_name为从底层返回的录像文件路径，result_code为-1表示录像错误，
                // 为0时表示开始录像，为1时表示停止录像
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code -1 means error and 1 means stopped; both clear recording and end its
                        // timer and label, as at the hour limit. Only 0 (started) sets it.
                        if (result_code < 0) {
                            recording = false;
                        } else if (result_code == 0) {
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

        // When the stream ends, the player is released with no restart. Only the error path
        // reconnects.
        ijk_view.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView mp) {
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            }
        });
        if (mVideoPath != null) {
            ijk_view.setVideoPath(mVideoPath);
            ijk_view.start();
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    /**
     * 重新加载播放视图
     */
    private void stopAndRestartPlayback() {
        // Clearing isConnect stops nothing by itself. The control timer keeps running until
        // stopSendDatas is called.
        isConnect = false;
        ijk_view.post(new Runnable() {
            @Override
            public void run() {
                ijk_view.stopPlayback();
                ijk_view.release(true);
                ijk_view.stopBackgroundPlay();
            }
        });

        // Runs RECONNECT_INTERVAL (300) ms after the teardown and reapplies the render and aspect
        // settings before starting the same path again.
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
     * 3D Play
     */
    private void ijkPlay3D() {
        // Toggles VR mode, then reads the view's own state back to choose the icon and is3D, so
        // the icon follows the view even if the toggle did not take effect.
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
     * On a new board, this sends a 5-byte frame over RTCP: 0x66 header, payload bytes 0x00 and
     * 0x01, byte 3 as their XOR (0x00 ^ 0x01 = 0x01), and a 0x99 trailer. That is the same framing
     * onReceivedData recognises. Older boards flip the picture locally instead.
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

    /**
     * Reused for every rotate command. All five bytes are rewritten before each send.
     */
    private byte[] revByte = new byte[5];

    /**
     * Toggles a back end 1 recording. Stopping ends the recording, cancels the elapsed-time timer
     * and resets the label. Starting sets recording before takePicture, so onTookPicture skips the
     * photo toast for the REC thumbnail. The thumbnail gets videopath without its last character,
     * while startRecordVideo gets the full videopath.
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
                String videoPath = videopath.substring(0, videopath.length() - 1);
                recording = true;
                try {
                    ijk_view.takePicture(videoPath, "REC" + time, 640, 480, 1);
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
     * Cancels and forgets the timer so StartIjkTimerTask can create a new one. With no timer it
     * does nothing, so it can be called again after onRecordVideo has already stopped the timer.
     */
    private void StopIjkTimerTask() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

    }

    /**
     * Ticks first after 1000 ms and then every 1000 ms. For example, from 00:09 one tick gives sec
     * 10 and "00:10", and from 00:59 one tick wraps sec to 0 and shows "01:00". When min reaches
     * 60 the recording is stopped, and onRecordVideo's stop result then cancels this timer.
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
                sec += 1;
                if (sec == 60) {
                    sec = 0;
                    min += 1;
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

                SeaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecordTime.setText(m + ":" + s);
                    }
                });
            }
        }, 1000, 1000);

    }

    /**
     * Requests a frame capture named PIC plus a timestamp in photopath without its last character.
     * Success is reported through onTookPicture, which shows the toast and flash only while no
     * recording is running.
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
     * Starts the LogicWiFi stream. Callbacks begin once onResume registers this activity as
     * Interface.
     */
    private void initWifi() {
        mLogicWiFi = LogicWiFi.getInstance();
        mLogicWiFi.StartPlay(0, 0);
        mLogicWiFi.AutoGetPriv = true;
    }

    /**
     * Sets the slider art for the initial left mode, hides the change and roll layouts, and routes
     * all listed buttons to onClick. params1 and params2 are each half the application width,
     * aligned left and right, and params3 fills the parent.
     */
    private void initViews() {
        mRock02.setRockImageResource(R.drawable.ocean_sliderr_bg);
        mRock01.setRockBtnResource(R.drawable.ocean_slider_th);
        mRock02.setRockBtnResource(R.drawable.ocean_slider_th);
        mChangeLayout.setVisibility(View.INVISIBLE);
        mRoll360Layout.setVisibility(View.INVISIBLE);
        mIvTakeOpen.setVisibility(View.VISIBLE);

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

        params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.width = (int) (MyAppliction.width * 0.5);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.width = (int) (MyAppliction.width * 0.5);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    }

    private RelativeLayout.LayoutParams params1;
    private RelativeLayout.LayoutParams params2;
    private RelativeLayout.LayoutParams params3;

    /**
     * Both directories are read once, when the activity is constructed.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    private boolean recording = false;
    /**
     * Shared device instance that initNewLib, onResume, onPause and the click handlers in back end
     * 3 all use.
     */
    private lgPro mPro = MyLgPro.getProInstance();
    /**
     * Toggle state for back end 3 recording. It is set only after startVideoNewLib finds the
     * device connected, so a click while disconnected leaves the next click trying to start again.
     */
    private boolean isStartVideo = false;
    private String videoFileName = "";
    /**
     * Default capture size for thumbnails. onStreamCbk overwrites it with each frame's size.
     */
    private int videoW = 640;
    private int videoH = 480;

    /**
     * Starts a back end 3 recording only at connection state 5. The mp4 and its jpg thumbnail
     * share one timestamp in the record directory. SD card recording also starts only when
     * onHwInFoCbk reported SD support and onDevInFoCbk reported the card online.
     */
    private void startVideoNewLib() {
        if (mPro.CntState() == 5) {
            isStartVideo = true;
            mRecordTime.setText("00:00");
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
                    mPro.SdRecode(true);
                }

            }
        }
    }


    /**
     * Resets the button, label and timer every time, even when nothing was recording, because
     * onPause calls it unconditionally. RecStop runs only at RecState 2, the same state
     * StartTimerTask requires before it reads RecTimes.
     */
    private void stopVideoNewLib() {
        isStartVideo = false;
        if (isSupportSd && isSdOnline) {
            mPro.SdRecode(false);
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

    private boolean isTakephoto = false;

    /**
     * Does not save at once. It names the file and raises isTakephoto, so the next frame of type 1
     * in onStreamCbk is written to photoName. A card capture is also requested when SD support and
     * card presence were both reported.
     */
    private void takePhotoNewLib() {
        if (mPro.CntState() == 5) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = photopath + ptime + ".jpg";
            isTakephoto = true;

            if (isSupportSd && isSdOnline) {
                mPro.SdCapture(1);
            }

        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            // Pulses bit 7 (0x80) on the first press and bit 6 (0x40) on the next, each for 1000
            // ms. At one frame per 40 ms, about 25 frames carry the bit. The masks 0x7F and 0xBF
            // each clear only their own bit, so the speed bit 0 is kept.
            case R.id.iv_takeOpen:
                if (!istakeOn) {
                    mIvTakeOpen.setImageResource(R.drawable.off);
                    mDatas[10] |= 0x80;
                    //延时1S后，消除该命令标志
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDatas[10] &= 0x7F;
                        }
                    }, 1000);
                } else {
                    mIvTakeOpen.setImageResource(R.drawable.on);
                    mDatas[10] |= 0x40;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDatas[10] &= 0xBF;
                        }
                    }, 1000);
                }
                istakeOn = !istakeOn;
                break;
            case R.id.ic_menu:
                initMenu();
                break;
            // Bit 0 of byte 10 stays set until the next press clears it with 0xFE, so every frame
            // in between carries it.
            case R.id.ic_speedl:
                if (!isSpeedL) {
                    mIcSpeedl.setImageResource(R.drawable.speed_h);
                    mDatas[10] |= 0x01;
                } else {
                    mIcSpeedl.setImageResource(R.drawable.speed_l);
                    mDatas[10] &= 0xFE;
                }
                isSpeedL = !isSpeedL;
                break;
            case R.id.rotate180:

                if (MainActivity.isIjk == 1) {
                    ijkRotate180();
                } else if (MainActivity.isIjk == 2) {
                    rotate180();
                } else if (MainActivity.isIjk == 3) {
                    // Back end 3 sends the value 6 under the mirror key as a JSON config, the same
                    // value that rotate180 sends through LogicWiFi in back end 2.
                    JSONObject JSonObj = new JSONObject();
                    int Kid = lgPro.lgStrSet.getKId();
                    try {
                        JSonObj.put(lgPro.lgStrSet.keyMirror(), 6);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String JSonStr = JSonObj.toString();
                    if (JSonStr.length() > 0) {
                        mPro.SetCfg(Kid, JSonStr);
                    }
                }
                break;
            // Back ends 2 and 3 both toggle VR on the GL view through play3D.
            case R.id.d3:
                if (MainActivity.isIjk == 1) {
                    ijkPlay3D();
                } else {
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
                    // Back end 3 tracks its own toggle in isStartVideo, while back ends 1 and 2
                    // decide by recording and RecordState.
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
                hindView();
                break;
            default:
                break;
        }
    }

    /**
     * Allocated by sendDatas, which onResume calls, so the frame exists before clicks can write
     * byte 10.
     */
    private byte[] mDatas;

    /**
     * Enables sending in the selected library and fixes the frame's header (0xAA), byte 1 (2) and
     * trailer (0xBB). The timer then sends a fresh frame at once and every 40 ms after that, which
     * is 25 frames a second, through RTCP, LogicWiFi or lgPro.
     */
    private void sendDatas() {
        if (MainActivity.isIjk == 2) {
            mLogicWiFi.EnableSendData = true;
        } else if (MainActivity.isIjk == 3) {
            mPro.DevCtlRoot(true);
        }
        // The 15-byte frame is built on the first call only, so the flag bits in byte 10 stay set
        // on later calls (on connect and on each resume), matching isSpeedL.
        if (mDatas == null) {
            mDatas = new byte[15];
        }
        mDatas[0] = (byte) 0xAA;
        mDatas[1] = 2;
        mDatas[14] = (byte) 0xBB;
        // Only one send timer may exist. A later call keeps the timer already running.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so each tick takes a copy and never sends mDatas
                    // itself.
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
     * Fills the per-tick fields of the shared control frame and returns a copy with its checksum,
     * as clicks keep writing byte 10 on the UI thread. Byte 10 is not touched here, so its flag
     * bits set by clicks carry into every frame until they are cleared.
     */
    private byte[] getDatas() {
        // isModeRight swaps which rocker feeds bytes 3 and 4, in step with the slider art that
        // changeMode swaps.
        if (isModeRight) {
            mDatas[3] = (byte) mRock02.getRockValue();
            mDatas[4] = (byte) mRock01.getRockValue();
        } else {
            mDatas[3] = (byte) mRock01.getRockValue();
            mDatas[4] = (byte) mRock02.getRockValue();
        }
        mDatas[2] = (byte) 0x80;
        mDatas[5] = (byte) 0x80;
        mDatas[6] = 32;
        mDatas[7] = 32;
        mDatas[8] = 32;
        mDatas[9] = 32;
        byte[] datas = mDatas.clone();
        // Byte 13 is the low 8 bits of the sum of bytes 1 to 12, so bytes 0, 13 and 14 are
        // excluded. For example, with both rockers at 128 and byte 10 clear: 2 + 128·4 + 32·4 =
        // 642, and 642 − 512 = 130, giving 0x82.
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
     * Library sending is disabled only when a timer existed, so each call matches an earlier
     * sendDatas.
     */
    private void stopSendDatas() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (MainActivity.isIjk == 2) mLogicWiFi.EnableSendData = false;
            else if (MainActivity.isIjk == 3) mPro.DevCtlRoot(false);
        }
    }


    private Timer mTimer;
    private LogicWiFi mLogicWiFi;

    /**
     * Sends the value 6 under the mirror parameter id through LogicWiFi's parameter list.
     */
    private void rotate180() {
        byte[] rotation = {6};
        ArrayList<LogicWiFi.lgRecvInFo> parArray = new ArrayList<>();
        parArray.add(mLogicWiFi.new lgRecvInFo(mLogicWiFi.getStMirrorImgKId(), rotation));
        mLogicWiFi.SetParameters(parArray);
    }

    /**
     * Back end 2 requires IsConnect 1 and back end 3 requires CntState 5, while any other back end
     * toggles VR without a check. The icon follows the new EnableVR value.
     */
    private void play3D() {
        if (MainActivity.isIjk == 2 ? mLogicWiFi.IsConnect() == 1 : MainActivity.isIjk == 3 ? mPro.CntState() == 5 : true) {
            mGlview01.EnableVR = !mGlview01.EnableVR;
            if (mGlview01.EnableVR) {
                mD3.setImageResource(R.drawable.vr_sel);

            } else {
                mD3.setImageResource(R.drawable.vr_nor);

            }
        }
    }

    /**
     * RecordState 0 is treated as idle, the same test handleMessage, onPause and onDestroy use.
     * Nothing happens while disconnected.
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

    private void stopVideo() {
        mLogicWiFi.StopRecord();
        mLogicWiFi.StopSdCarRecord();
        mIcTakevideo.setImageResource(R.drawable.video_nor);
        mRecordTime.setVisibility(View.GONE);
        mRecordTime.setText("00:00");
        StopTimerTask();
    }

    /**
     * The button, label and timer change only when StartRecord returns 0, but SD card recording is
     * started whatever that result is.
     */
    private void startVideo() {
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        String name = FileManageSys.get_record_path() + time + ".mp4";
        String thum = FileManageSys.get_record_path() + time + ".jpg";
        int recordstatus = mLogicWiFi.StartRecord(false, name);
        if (recordstatus == 0) {
            mLogicWiFi.CapturePhoto(thum, 0, 0);
            mIcTakevideo.setImageResource(R.drawable.video_sel);
            mRecordTime.setVisibility(View.VISIBLE);
            StartTimerTask();
        }
        mLogicWiFi.StartSdCarRecord();

    }

    private String recordTime = "";
    private Timer timer;

    /**
     * Posts a TIME_UPDATE every 500 ms, starting at once. In back end 3, while RecState is not 2,
     * the last recordTime text is posted again unchanged.
     */
    private void StartTimerTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //time是单位是ms，计算出来是这段录制的时间
                if (MainActivity.isIjk == 2) {

                    long time = mLogicWiFi.RecordTimes();
                    recordTime = lgformatTime(time);

                } else {
                    if (MainActivity.isIjk == 3 && mPro.RecState() == 2) {
                        long time = mPro.RecTimes();
                        recordTime = lgformatTime(time);
                    }
                }
                //更新主界面UI显示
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
     * Whole seconds only, and minutes never wrap into hours. For example, 125000 ms gives 2
     * minutes and 5 seconds, "02:05", and 3723000 ms gives "62:03".
     */
    public String lgformatTime(long msTime) {
        long seconds = ((msTime / 1000) % 60);
        long minutes = ((msTime / 1000) / 60);
        String strSecond = (seconds) < 10 ? "0" + seconds : (seconds) + "";
        String strMinutes = (minutes) < 10 ? "0" + minutes : (minutes) + "";
        return strMinutes + ":" + strSecond;
    }

    String photoName = "";

    /**
     * The toast and flash appear right after the capture request, not when the file is confirmed.
     * The same timestamped name is used for the local copy, and a card photo is also requested.
     */
    private void takePhoto() {
        if (mLogicWiFi.IsConnect() == 1) {
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            photoName = FileManageSys.get_snapshot_path() + ptime + ".jpg";
            mLogicWiFi.CapturePhoto(photoName, 0, 0);
            mLogicWiFi.SdCarGeneralPhoto(1);
            Toast.makeText(SeaActivity.this, "Save successfully ...",
                    Toast.LENGTH_SHORT).show();

            startTakePhotoAnimatot();

        }
    }

    /**
     * Dims the GL view to 0.9 alpha and back over 40 ms, and shows the mIvPp overlay for 100 ms.
     */
    private void startTakePhotoAnimatot() {


        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mGlview01, "alpha", 1.0f, 0.9f, 1.0f);
        //属性动画的播放时间
        alphaAnimator.setDuration(40);
        alphaAnimator.start();
        mIvPp.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPp.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Hiding first collapses an open menu so that isMenuOpen stays in step. Showing brings back
     * the rockers and buttons but leaves the bottom menu closed.
     */
    private void hindView() {
        if (!isHide) {
            if (isMenuOpen) {
                mLauoutButtom.setVisibility(View.GONE);
                mIcMenu.setImageResource(R.drawable.menu_nor);
                isMenuOpen = false;
            }
            mRock01Speed.setVisibility(View.GONE);
            mRock02Speed.setVisibility(View.GONE);
            mRock01.setVisibility(View.GONE);
            mRock02.setVisibility(View.GONE);
            mIcMenu.setVisibility(View.GONE);
            mIcSpeedl.setVisibility(View.GONE);
            mIvTakeOpen.setVisibility(View.GONE);
            mLauoutButtom.setVisibility(View.GONE);
            mIcOn.setImageResource(R.drawable.hiden_sel);
        } else {
            mRock01Speed.setVisibility(View.VISIBLE);
            mRock02Speed.setVisibility(View.VISIBLE);
            mRock01.setVisibility(View.VISIBLE);
            mRock02.setVisibility(View.VISIBLE);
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


    /**
     * In right mode rock01 is turned by -90 degrees and rock02 is upright, and the reverse in left
     * mode. The background images swap to match, and getDatas swaps bytes 3 and 4 the same way.
     */
    private void changeMode() {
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
    }



    /**
     * Registers this activity again as callback Interface, since onPause clears it. In back end 3
     * the stream is resumed when the state is connected (5) and StState is not 2. A new rock timer
     * is needed because onPause cancels the old one, and a cancelled Timer cannot schedule tasks
     * again. sendDatas then starts sending even before any connect event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.isIjk == 3) {
            if (mPro != null) {
                mPro.Interface = this;
                if (mPro.CntState() == 5 && mPro.StState() != 2) {
                    mPro.StPlay(0);
                }
            }
        } else if (MainActivity.isIjk == 2) {
            mLogicWiFi.Interface = this;
        }


        if (mRockTimer == null) {
            mRockTimer = new Timer();
        }
        initRockSpeedStates();

        sendDatas();

    }

    /**
     * Set by onHwInFoCbk and onDevInFoCbk. Both must be true before back end 3 drives the SD card.
     */
    private boolean isSupportSd = false;
    private boolean isSdOnline = false;

    private int speed1;
    private int speed2;
    /**
     * Divisor that turns a rocker's distance from 128 into a level. For example, an offset of 127
     * gives 127 / 19.538462 ≈ 6.5, truncated to 6; an offset of 20 gives level 1; any offset below
     * about 19.54 gives 0.
     */
    private float rockspeedTag = 19.538462f;

    /**
     * Every 150 ms the levels are computed on the timer thread and the images are updated on the
     * UI thread. speed1 and speed2 are shared between the two threads.
     */
    private void initRockSpeedStates() {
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
                SeaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initRockSpeed(mRock01Speed, speed1);
                        initRockSpeed(mRock02Speed, speed2);
                    }
                });
            }
        }, 0, 150);
    }

    private Timer mRockTimer;

    /**
     * Ends any recording in the active back end so that none continues while paused. In back end
     * 1, ijkTakeVieo is a toggle and is called only while recording, so it stops. Both timers are
     * cancelled here and are rebuilt by onResume.
     */
    @Override
    protected void onPause() {
        if (MainActivity.isIjk == 1) {
            if (recording)
                ijkTakeVieo();
        } else if (MainActivity.isIjk == 2) {
            mLogicWiFi.Interface = null;
            if (mLogicWiFi.RecordState() != 0) {
                stopVideo();
            }
        } else if (MainActivity.isIjk == 3) {
            mPro.Interface = null;
            stopVideoNewLib();
        }
        if (mRecordTime != null) {
            mRockTimer.cancel();
            mRockTimer = null;
        }
        stopSendDatas();
        super.onPause();
    }

    /**
     * Picks the left or right image set by the view's id. Levels outside 0 to 6 leave the current
     * image in place.
     */
    private void initRockSpeed(ImageView view, int speed) {
        if (view.getId() == R.id.rock01_speed)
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
        if (view.getId() == R.id.rock02_speed)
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


    /**
     * Releases only the resources of the selected back end: the player for 1, play, recording and
     * Interface for 2, and Interface and stream for 3.
     */
    @Override
    protected void onDestroy() {
        if (MainActivity.isIjk == 1) {
            ijk_view.stopPlayback();
            ijk_view.release(true);
            ijk_view.stopBackgroundPlay();
        } else if (MainActivity.isIjk == 2) {
            mLogicWiFi.StopPlay();
            if (mLogicWiFi.RecordState() != 0)
                stopVideo();
            mLogicWiFi.Interface = null;
        } else if (MainActivity.isIjk == 3) {
            if (mPro != null) {
                mPro.Interface = null;
                mPro.StStop();
            }
        }
        super.onDestroy();
    }

    /**
     * Forwards status 1 and 2 to mHandler so view and timer work runs on the UI thread. Other
     * status values are ignored.
     */
    @Override
    public void CallbackConnectState(int status) {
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

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo,
                                   byte[] Data) {
    }

    /**
     * Only frames with StreamFormat 0 are drawn and their size recorded. Format 1 and any other
     * format are dropped.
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
    public void CallbackRecYuv(byte[] Data, int w, int h) {
    }

    @Override
    public void CallbackCapturePhoto(String path) {
    }

    @Override
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo bInFo) {
    }

    @Override
    public void CallbackUpgrade(int Percent, int statie) {

    }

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
     * State 5 is the value that every other check in this class treats as connected, and reaching
     * it starts the stream with StPlay(0), as onResume does.
     */
    @Override
    public void onCntStateCbk(lgPro dev, int state) {
        Log.e("onCntStateCbk", "连接: " + state );
        if (state == 5) {
            dev.StPlay(0);
        }
    }

    /**
     * Enables SD recording and capture in back end 3 only when this reports an SD card, together
     * with isSdOnline.
     */
    @Override
    public void onHwInFoCbk(lgPro dev, lgPro.lgHwInFo HwInFo) {
        isSupportSd = HwInFo.bSdCar;
    }

    @Override
    public void onDevInFoCbk(lgPro dev, lgPro.lgDevInFo DevInFo) {
        isSdOnline = DevInFo.IsOnline;
    }

    /**
     * Frames of type 1 are decoded with BitmapFactory and drawn, and the first one after
     * takePhotoNamed is also saved to photoName. isTakephoto clears after that frame whether the
     * save worked or not. Every non-null frame updates the thumbnail size, and types 0 and 2 are
     * not drawn.
     */
    @Override
    public void onStreamCbk(lgPro dev, lgPro.lgFrameInFo frameInFo) {
        if (dev != null) {
            if (frameInFo != null) {
                videoW = frameInFo.W;
                videoH = frameInFo.H;
                if (frameInFo.FrameType == 0) {
                } else if (frameInFo.FrameType == 1) {
                    Bitmap bitmap = BitmapFactory
                            .decodeByteArray(frameInFo.FrameBuf, 0, frameInFo.FrameBuf.length);

                    if (mGlview01 != null) {
                        mGlview01.doFrame(bitmap);
                    }
                    if (isTakephoto) {
                        if (FileManageSys.savePicture(bitmap, photoName, frameInFo.W, frameInFo.H)) {
                            Toast.makeText(this, "Take photo Success", Toast.LENGTH_SHORT).show();
                        }
                        isTakephoto = false;
                    }
                } else if (frameInFo.FrameType == 2) {
                }
            }
        }
    }
}
