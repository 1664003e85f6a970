/*
 * Renders frames onto a SurfaceView with OpenGL ES 2.0 through an EGL environment, taking
 * hardware-decoded stream frames through a SurfaceTexture, planar YUV byte arrays, or bitmaps.
 * Each frame is cleared to the background color and drawn to the window surface, and while a
 * recording is active it is drawn a second time into the encoder's input surface at the recording
 * size. The surface callbacks build and tear down the GL programs and the decoder, and no draw
 * path runs until surfaceCreated has set IsReady. Touch input pans the image, pinch-zooms it
 * around the fingers' focus point and reports clicks. A background thread keeps panning after a
 * fling until the speed runs out or an edge is hit.
 */
package com.garsaTro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;

import com.fenmebex.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * The view is its own surface holder callback, its decoder's listener and the frame listener of
 * the decoder texture, so decoded frames are pushed straight into onDrawSftFrame.
 */
public class lgXxhView extends SurfaceView implements lgHwDecoder.lgHwDecoderInterface, SurfaceHolder.Callback, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "lgXxhView";
    /**
     * Gesture switches are bit flags meant to be OR-ed into EnableGesture; LGEYE_ENGESTURE_All is
     * the OR of H, V and Z.
     */
    public static final int LGEYE_ENGESTURE_NULL  = 0x0;  //不允许任何手势
    public static final int LGEYE_ENGESTURE_H     = 0x1;  //x 轴方向上的滑动
    public static final int LGEYE_ENGESTURE_V     = 0x2;  //y 轴方向上的滑动
    public static final int LGEYE_ENGESTURE_Z     = 0x4;  //缩放
    public static final int LGEYE_ENGESTURE_All   = 0x7;  //全部的手势
    public boolean  EnableVR   = false;              //启用VR支持
    public int      Mirror     = 0;                  //水平方向上的镜像显示 0: 不显示镜像 1:镜像显示
    /**
     * Passed to the rectangle program as its fit mode whenever VR is off; VR forces mode 3 and the
     * encoder pass forces mode 0.
     */
    public int      ScaleFit   = 0;                  //非VR时的缩放适配模式

    private boolean        IsReady     = false;      //是否准备好
    private Context        mContext    = null;       //上下文
    private Bitmap         StartImg    = null;       //背景图标
    private int            BgColor     = 0x0;        //背景颜色
    /**
     * Receives scale changes and touch events: type 1 for a single click delivered later by the
     * handler, type 2 for a double click.
     */
    public lgXxhViewInterface Interface   = null;      //回调函数

    /**
     * Set to null when eglInit fails in init or after destroy; GL paths check it before use.
     */
    private lgEglEnv       EglEnv      = new lgEglEnv();
    private EGLSurface     mWindowSurface   = null;    //绑定一个窗口显示
    private lgSize         WinSize     = new lgSize();

    /**
     * GL object names for an offscreen color texture, framebuffer and depth buffer, with -1
     * meaning none is allocated.
     */
    private int            mOffscreenTid   = -1;
    private int            mFramebuffer    = -1;
    private int            mDepthBuffer    = -1;
    private lgRectangle    mRectPrgm       = null;     //矩形处理程序块
    private byte[]         mYUVBuf         = null;     //用来显示YUV的数据
    private Bitmap         mBitmap         = null;     //用来显示的Bitmap
    /**
     * Size of the last YUV frame, kept so refresh can redraw it without new data.
     */
    private lgSize         glYUVSize       = new lgSize();
    /**
     * Direct buffers holding the Y, U and V planes; onDrawFrame puts w*h bytes into the Y buffer
     * and w*h/4 into each chroma buffer, so a frame larger than their capacity makes put throw a
     * BufferOverflowException.
     */
    private ByteBuffer     glYBuffer       = ByteBuffer.allocateDirect(4000000);
    private ByteBuffer     glUBuffer       = ByteBuffer.allocateDirect(1000000);
    private ByteBuffer     glVBuffer       = ByteBuffer.allocateDirect(1000000);
    private lgHwEncoder    mHwEncoder      = null;     //硬件编码器
    private EGLSurface     mHwEncoderSerface = null;   //硬件编码Surface
    /**
     * Encoder target size, used as the viewport of each encoder pass and reset to zero by
     * stopRecord.
     */
    private int            RecWidth        = 0;
    private int            RecHeight       = 0;
    /**
     * Set from System.nanoTime on the first frame actually encoded, so the duration counts from
     * that frame and not from createEncoder.
     */
    private long           StartRecTimeNs  = 0;        //0: 代表没设置的时间
    private long           DurRecTimeNs    = 0;        //0: 代表没设置的时间
    private lgHwDecoder    mHwDecoder      = null;     //硬解码器
    private SurfaceTexture mDecoderSft     = null;

    private lgOesProgram   mOesProgram     = null;     //外部纹理程序

    ////////////////////////手势处理////////////////////////////////////
    public  boolean           EnableTouches      = true;//启用触屏
    /**
     * Example: LGEYE_ENGESTURE_H | LGEYE_ENGESTURE_Z is 5, allowing horizontal panning and pinch
     * zoom but not vertical panning.
     */
    public  int               EnableGesture      = lgXxhView.LGEYE_ENGESTURE_NULL;//允许的手势 LGEYE_ENGESTURE_* 的组合
    /**
     * Inertia velocity for the next step, written by GetDisplacement; MovePt holds the current
     * one. Both are in pixels per second with y pointing up.
     */
    private lgPoint           MoveVtPt  = new lgPoint();//速度向量
    private lgPoint           MovePt    = new lgPoint();//当前输入的速度
    private VelocityTracker   mTracker  = VelocityTracker.obtain();
    private long              ClickOldTime = 0;        //上次点击时间
    /**
     * Set to 1 by the two-finger action codes; OldpointerCount becomes 2 once a two-finger gesture
     * has been seen and blocks panning, clicks and flings until the next ACTION_DOWN.
     */
    private int               isPointer = 0;           //是否双指触控
    private int               OldpointerCount  = 0;    //上一次触控点数
    private int               mMoveCount       = 0;    //滑动事件计数
    private int               mClickCount      = 0;    //点击次数

    private lgPoint           oldPoint  = new lgPoint();//上次触屏的位置
    private lgPoint           newPoint  = new lgPoint();//此次触屏的位置
    private lgPoint           dPoint    = new lgPoint();//触屏之差

    /**
     * Scratch values reused by lgSetScale for the image center in pixels and its offset from the
     * zoom focus.
     */
    lgSize     Slpt      = new lgSize();//滑动的距离向量(当前位置-视野中心位置)
    lgSize     ICpt      = new lgSize();//像素坐标
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Turns a pinch into relative scale steps: each change of finger span is divided by 200 and
     * handed to lgSetScale with the focus point captured at the start.
     */
    private class MyScaleGestureDetector implements ScaleGestureDetector.OnScaleGestureListener
    {

        float OldDp = 0;
        lgSize     mVSlpt     = new lgSize();//缩放焦点相对视野中心的向量

        @Override
        public boolean onScaleBegin(ScaleGestureDetector mDt) {
            OldDp = mDt.getCurrentSpan();

            lgSize ct = WinSize.getCenter();
            // Focus stored relative to the window center with y flipped to point up, the same
            // convention the pan math uses; a focus at the exact center gives (0,0).
            mVSlpt.set( mDt.getFocusX() - ct.w, ct.h - mDt.getFocusY());
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector mDt) {

            float  NewDp = mDt.getCurrentSpan();
            // Example: a span growing from 300 to 340 pixels gives a step of +0.2, after which
            // OldDp is 340 so the next step is measured from there.
            lgSetScale((NewDp-OldDp)/200,mVSlpt);
            OldDp = NewDp;

            lgRequestRander();
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }
    /**
     * Direction used by lgAutoScale; it flips whenever the scale reaches 1.0 or SclMax.
     */
    private  boolean        bEnlarge = true;//放大或缩小交替出现的标识

    /**
     * Built without a Looper argument, so messages run on the looper of the thread that constructs
     * the view; the delayed single-click message is what lets a second tap cancel it.
     */
    private Handler mHandler = new Handler()
    {
        private static final int MSG_SingleClick = 0x5555;//单击触发
        private static final int MSG_UpdataDraw  = 0x5556;//更新绘图
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_SingleClick:
                {
                    // Drops any duplicate single-click messages still queued so one tap reports
                    // once.
                    mHandler.removeMessages(MSG_SingleClick);
                    Log.d(TAG, "handleMessage: 单击");
                    if(Interface != null)
                    {
                        Interface.lgXxhViewCallbackTouchEven(lgXxhView.this,1);
                    }
                    break;
                }
                case MSG_UpdataDraw:
                {
                    // Redraws only once surfaceCreated has built the rectangle program.
                    if (null != mRectPrgm) {
                        refresh();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Inertia loop started in init: about every 20 ms it advances a fling by constant deceleration
     * on each enabled axis until both axes stop. The touch handler sets lgEyeGesture to start or
     * cancel a fling.
     */
    public class Decelerate extends Thread
    {
        public int  lgEyeGesture = LGEYE_GESTURE_NULL;//手势操作
        private static final int  LGEYE_GESTURE_NULL = 0; //无手势
        private static final int  LGEYE_GESTURE_SLIDE = 1; //滑动
        private static final int  LGEYE_GESTURE_ZOOM  = 2;//缩放
        private static final int  LGEYE_GESTURE_SCLICK= 3;//点击
        private static final int  LGEYE_GESTURE_ENLARGE= 4;//放大
        private static final int  LGEYE_GESTURE_NARROW = 5;//缩小

        /**
         * Cleared by destroy, together with interrupt, to end the loop.
         */
        public boolean flag = true;                       //总控制标识
        private Long dOldTimeMs = 0L;                     //上次惯性运行的时间

        /**
         * Deceleration magnitude in pixels per second squared; its sign is chosen against the
         * current velocity in GetDisplacement.
         */
        private static final int   lgEyeAcceleration = 1500;   //手指离开屏幕后的减速加速度
        private static final float lgEyeDsSclec       = 0.05F;//惯性位移的缩放系数

        public void run(){
          // Each pass measures the real time since the last pass, so the decay follows wall time
          // even if the sleep runs long.
          while (flag) {
                Date date = new Date();
                Long dNewTimeMs = date.getTime();
                if (dOldTimeMs == 0) {
                    dOldTimeMs = dNewTimeMs - 1;
                }
                // This is the elapsed time in seconds, for example 0.02 for a 20 ms gap. On the
                // first pass the old time is set 1 ms back, giving 0.001.
                float dTimeMs = (dNewTimeMs - dOldTimeMs)/1000f;
                dOldTimeMs = dNewTimeMs;
                switch (lgEyeGesture)
                {
                    case LGEYE_GESTURE_SLIDE://惯性滑动
                    {
                        boolean xIsDeing = false;
                        boolean yIsDeing = false;
                        // An axis left out of EnableGesture keeps its flag false and never moves,
                        // so with both pan bits off a fling ends on the first pass.
                        if( (EnableGesture & LGEYE_ENGESTURE_H ) == LGEYE_ENGESTURE_H  )
                        {
                            xIsDeing = isDecelerationing(0,dTimeMs);
                        }
                        if( (EnableGesture & LGEYE_ENGESTURE_V ) == LGEYE_ENGESTURE_V  )
                        {
                            yIsDeing = isDecelerationing(1,dTimeMs);
                        }
                        //是否已经停止运动
                        if (xIsDeing == false && yIsDeing == false) {
                            lgEyeGesture = LGEYE_GESTURE_NULL;
                        }
                        break;
                    }
                    default://没有手势
                        lgEyeGesture = LGEYE_GESTURE_NULL;
                        break;
                }
                // lgRequestRander is called only while a fling is still running.
                if (lgEyeGesture != LGEYE_GESTURE_NULL){
                    lgRequestRander();
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt from destroy breaks the loop at once instead of waiting for the
                    // next flag check.
                    break;
                }
            }
            Log.d(TAG, "onDrawFrame run: 退出");
        }

        /**
         * @return 如果n1和n2的符号相同，返回true，否则返回false
         */
        private boolean IsSameSign( float n1,float n2 )
        {
            // Zero paired with zero also counts as the same sign, while zero paired with a nonzero
            // value does not.
            return (n1>0 && n2>0) || (n1<0 && n2<0) || (n1==0 && n2==0)?true:false;
        }

        /**
         *
         * @param type  类型x/y
         * @param dt    时间差
         * @return      此段时间内的位移
         */
        private float GetDisplacement(int type,float dt)
        {
            float ds = 0;                           //移动的位移
            float xAcceleartion = lgEyeAcceleration;//x加速度
            if( type == 0 )
            {
                // The acceleration is negative for a positive velocity and positive otherwise, so
                // the speed always shrinks toward zero.
                xAcceleartion = MovePt.x > 0 ? (float) (xAcceleartion*-1.0) : xAcceleartion;//横向加速度
                MoveVtPt.x   = MovePt.x + xAcceleartion * dt;
                // Constant deceleration: v' = v + a*dt and ds = (v'^2 - v^2)/(2a), where a opposes
                // v. With v 1000, a -1500 and dt 0.05 (a 50 ms gap), v' is 925 and ds is 48.125.
                ds = (float) ((Math.pow(MoveVtPt.x,2)-Math.pow(MovePt.x,2))/(2.0*xAcceleartion));//x轴上实际滑动距离
            }else {
                // Same constant-deceleration step for the y axis, using the y components.
                xAcceleartion = MovePt.y > 0 ? (float) (xAcceleartion*-1.0) : xAcceleartion;//纵向加速度
                MoveVtPt.y   = MovePt.y + xAcceleartion * dt;
                ds = (float) ((Math.pow(MoveVtPt.y,2)-Math.pow(MovePt.y,2))/(2.0*xAcceleartion));//y轴上实际滑动距离
            }
            return ds;
        }
        /**
         *
         * @param type 类型x/y
         * @param dt   上次渲染到此次渲染的时间差
         * @return     true 正在运动 false 停止运动
         */
        private boolean isDecelerationing( int type,float dt )
        {
            // Advances one axis by one step; it reports motion only while the velocity has not
            // changed sign and the pan offset actually moved. Example with v 1000 and dt 0.02: v'
            // is 970, ds is 19.7, scaled by 0.05 gives 0.985, and 0.985/200 is an offset of
            // 0.004925.
            boolean bTrue = false;
            if( type == 0 )
            {
                // A sign change between the predicted and current velocity means the fling has
                // passed zero speed, so the axis stops without applying that step.
                bTrue = IsSameSign(MoveVtPt.x,MovePt.x);
                if (bTrue == true) {
                    MovePt.x = MoveVtPt.x;
                    float xds = GetDisplacement(type,dt);
                    float cds = lgEyeDsSclec * xds;
                    // setMoveAxexOfs returns false when clamping leaves no movement, so a fling
                    // ends as soon as it reaches the pan limit.
                    bTrue = setMoveAxexOfs(cds/200,0);
                }
            }else {
                bTrue = IsSameSign(MoveVtPt.y,MovePt.y);
                if (bTrue == true) {
                    MovePt.y = MoveVtPt.y;
                    float yds = GetDisplacement(type,dt);
                    float cds = lgEyeDsSclec * yds;
                    bTrue = setMoveAxexOfs(0,cds/200);
                }
            }
            return bTrue;
        }
    }
    /**
     * Null when EGL setup failed in init or after destroy; touch code checks before setting its
     * gesture.
     */
    private Decelerate mTthread = null;

    /**
     * Mutable float pair used for touch positions and velocity vectors.
     */
    public class lgPoint
    {
        public float x = 0;
        public float y = 0;

        public lgPoint() {
            this.x = 0;
            this.y = 0;
        }

        public lgPoint( float xvl,float yvl ) {
            this.x = xvl;
            this.y = yvl;
        }
        public void set( float xvl,float yvl )
        {
            this.x = xvl;
            this.y = yvl;
        }
    }
    /**
     * Mutable width and height pair, also used as a 2D vector; getCenter returns a new half-size
     * instance.
     */
    public static class lgSize
    {
        float w = 0;
        float h = 0;

        public lgSize() {
            this.w = this.h = 0;
        }

        public lgSize( float wvl,float hvl ) {
            this.w = wvl;
            this.h = hvl;
        }
        public void set( float wl,float hl )
        {
            this.w = wl;
            this.h = hl;
        }

        public lgSize getCenter() {
            return new lgSize(this.w/2,this.h/2);
        }
    }
    /**
     * Both constructors run init, so the EGL environment, gesture detector and inertia thread
     * exist before the surface is created.
     */
    public  lgXxhView(Context context) {
        super(context);
        init(context);
    }
    public  lgXxhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Background color channels from the low 24 bits, ignoring alpha. Example: 0xFF8000 gives R
     * 1.0, G 128/255 (about 0.502) and B 0.
     */
    private float R() {
        return (((BgColor >> 16)&0xFF) / 255.0f);
    }
    private float G() {
        return (((BgColor >> 8)&0xFF) / 255.0f);
    }
    private float B() {
        return ((BgColor & 0xFF) / 255.0f);
    }
    private void init(Context ctx) {
        // A nonzero result from eglInit leaves the view inert: no surface callback, gesture
        // detector or inertia thread is set up.
        if (EglEnv.eglInit() != 0) {
            EglEnv = null;
        } else {
            getHolder().addCallback(this);

            mContext = ctx;
            InitYUVBuffer();

            scaleGestureDetector = new ScaleGestureDetector(ctx, new MyScaleGestureDetector());
            mTthread = new Decelerate();
            // The inertia thread starts here and runs until destroy clears its flag.
            mTthread.start();

            StartImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.sky_bg);
        }
    }
    /**
     * Tears everything down under the view's lock: stops the inertia thread, frees both GL
     * programs, the window surface and EGL, then drops the YUV buffers. Later YUV draws return -1
     * because glVBuffer is null.
     */
    public void destroy() {
        synchronized (this) {
            mContext = null;
            WinSize  = null;

            // The flag ends the loop and interrupt cuts the 20 ms sleep short.
            if (mTthread != null) {
                mTthread.flag = false;
                mTthread.interrupt();
                mTthread = null;
            }
            if (mRectPrgm != null) {
                mRectPrgm.destroy();
                mRectPrgm = null;

            }
            if (mOesProgram != null) {
                mOesProgram.destroy();
                mOesProgram = null;
            }
            if (null != EglEnv) {
                EglEnv.destroySurface(mWindowSurface);
                EglEnv.destroy();
                EglEnv = null;
            }
            FreeYUVBuffer();
            Log.i(TAG, "destroy: 释放 lgXxhView !");
        }
    }
    public void setStartImg( Bitmap img ) {
        StartImg = img;
    }
    /**
     * The window surface must be current before lgRectangle and InitHwDecoder run, because both
     * create GL objects in that context.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null != EglEnv) {
            //create a new eglSurface
            mWindowSurface = EglEnv.createWindowSurface(holder);
            if (EglEnv.makeCurrent(mWindowSurface)) {
                Log.i(TAG, "surfaceCreated 创建------");
                //创建矩形
                mRectPrgm = new lgRectangle(null);
                InitHwDecoder();
                // Draw methods check this flag, so frames pushed before the surface exists return
                // -1.
                IsReady = true;
            }
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (null != EglEnv) {
            Log.i(TAG, "surfaceCreated: 设置窗口:w=" + width +"  h=" + height);
            GLES20.glViewport(0, 0, width, height);
            lgCleanColor(0, mWindowSurface,R(),G(),B());
            // WinSize feeds the pixel math in lgSetScale and the pinch focus.
            WinSize.set( width,height );
            if (mRectPrgm != null) {
                mRectPrgm.ViewSizeChanged(width,height);
            }
        }
    }
    /**
     * Releases everything that depends on the window's GL context. IsReady stays true, but draw
     * calls then fail their null checks on the programs and return -1 until surfaceCreated runs
     * again.
     */
    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        destroyFramebuffer();
        if (mOesProgram != null) {
            mOesProgram.destroy();
            mOesProgram = null;
        }
        if (mRectPrgm != null) {
            mRectPrgm.destroy();
            mRectPrgm = null;
        }
        if (mHwDecoder != null) {
            mHwDecoder.release();
            mHwDecoder = null;
        }
        lgRectangle.destroySurfaceTexture(mDecoderSft);
        mDecoderSft = null;
        if (null != EglEnv) {
            EglEnv.destroySurface(mWindowSurface);
        }
        mWindowSurface = null;
    }
    /**
     * Builds an offscreen target of the given size: an RGBA texture as color attachment plus a
     * 16-bit depth renderbuffer. Any previous one is deleted first.
     */
    private void createdFramebuffer(int width, int height) {
        destroyFramebuffer();

        int[] values = new int[1];

        GLES20.glGenTextures(1, values, 0);
        mOffscreenTid = values[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOffscreenTid);
        // A null data pointer only allocates storage; the texture is filled by rendering into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, values, 0);
        mFramebuffer = values[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        GLES20.glGenRenderbuffers(1, values, 0);
        mDepthBuffer = values[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBuffer);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, mDepthBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mOffscreenTid, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer throws, leaving the created objects named in the fields so a
        // later destroyFramebuffer can delete them.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        }
        // Rebinding 0 returns drawing to the window surface's default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
    /**
     * Only names above zero are deleted and each field goes back to -1, so calling this twice is
     * harmless.
     */
    private void destroyFramebuffer() {
        int[] values = new int[1];
        if (mOffscreenTid > 0) {
            values[0] = mOffscreenTid;
            GLES20.glDeleteTextures(1, values, 0);
            mOffscreenTid = -1;
        }
        if (mFramebuffer > 0) {
            values[0] = mFramebuffer;
            GLES20.glDeleteFramebuffers(1, values, 0);
            mFramebuffer = -1;
        }
        if (mDepthBuffer > 0) {
            values[0] = mDepthBuffer;
            GLES20.glDeleteRenderbuffers(1, values, 0);
            mDepthBuffer = -1;
        }
    }
    /**
     * Native byte order for the direct buffers, as GL reads them straight from native memory.
     */
    private void InitYUVBuffer() {
        glYBuffer.order(ByteOrder.nativeOrder());
        glUBuffer.order(ByteOrder.nativeOrder());
        glVBuffer.order(ByteOrder.nativeOrder());
    }
    private void FreeYUVBuffer() {
        if (glYBuffer != null) {
            glYBuffer.clear();
            glYBuffer = null;
        }
        if (glUBuffer != null) {
            glUBuffer.clear();
            glUBuffer = null;
        }
        if (glVBuffer != null) {
            glVBuffer.clear();
            glVBuffer = null;
        }
    }
    /**
     * Shared first step of every lgUpData method and encoder pass: makes the target surface
     * current, binds the framebuffer (0 is the surface itself), sets the viewport to the surface
     * size and clears color and depth. Returns false with no EGL, no surface, a negative
     * framebuffer or a failed makeCurrent.
     */
    private boolean lgCleanColor(int Framebuffer,EGLSurface mWinSruface,float r,float g,float b)
    {
        boolean bTrue = false;
        if ((null == EglEnv)
                || (null == mWinSruface)
                || (Framebuffer<0) ) {
            return bTrue;
        }

        // Making the target current here is what switches drawing back to the window after an
        // encoder pass or a snapshot pbuffer.
        if ( EglEnv.makeCurrent(mWinSruface) ) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,Framebuffer);
            GLES20.glViewport(0,0,EglEnv.getWidth(mWinSruface),EglEnv.getHeight(mWinSruface));
            GLES20.glClearColor(r, g, b, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            bTrue = true;
        }
        return bTrue;
    }
    /**
     * The color is kept as the background for every later clear, then shown at once by swapping a
     * cleared frame.
     */
    public synchronized boolean onDrawColor(int color) {

        BgColor = color;
        boolean ret = false;
        if(     (EglEnv != null)
                && (lgCleanColor(0,mWindowSurface,R(),G(),B()) == true) ) {
            EglEnv.swapBuffers(mWindowSurface);
            ret = true;
        }
        return ret;
    }
    /**
     * Draws the current decoder texture, first into the encoder surface while recording, then to
     * the window. Returns 0 on success, -1 when not ready or no texture, and -2 when the encoder
     * surface cannot be cleared.
     */
    public synchronized int onDrawSftFrame(SurfaceTexture mSft)
    {
        int RetVl = -1;
        if ( (null != mSft)
                && (IsReady == true)
                && (null != mOesProgram)) {

            // The frame is encoded only while the encoder reports a positive record state and its
            // EncoderCount is below 4.
            if ((null != mHwEncoder)
                    && (mHwEncoder.getRecordState() > 0)
                    && (mHwEncoder.EncoderCount < 4) ){

                long newTime = System.nanoTime();
                if (StartRecTimeNs == 0) {
                    StartRecTimeNs = newTime;
                }
                DurRecTimeNs = newTime - StartRecTimeNs;

                if (lgCleanColor(0,mHwEncoderSerface,R(),G(),B()) == false) {return -2;}

                // The viewport is reset to the recording size after lgCleanColor set it to the
                // surface size, and scale and offset are forced to defaults so pan and zoom never
                // reach the recording.
                GLES20.glViewport(0, 0,RecWidth,RecHeight);
                //编码固定位置
                mOesProgram.lgScaleX = 1.0F;
                mOesProgram.lgScaleY = 1.0F;
                mOesProgram.MoveX    = 0.0F;
                mOesProgram.drawFrame(mSft);
                EglEnv.swapBuffers(mHwEncoderSerface);
                mHwEncoder.EncoderCount++;
            }

            // The window pass runs after the encoder pass, and lgUpDataSft sets its own scale and
            // offset again, so the forced defaults do not carry over.
            lgUpDataSft(mSft);
            RetVl = 0;
        }
        return RetVl;
    }
    /**
     * Copies a planar YUV frame with the Y plane first, then U, then V (each chroma plane a
     * quarter of the Y size), uploads it and draws it like onDrawSftFrame. Example at 640x480: Y
     * is 307200 bytes, U starts at 307200 and V at 384000, each 76800 bytes, 460800 bytes in all.
     */
    public synchronized int onDrawFrame(byte[] yuvData, int w, int h) {
        int RetVl = -1;
        if (null != yuvData
                && glVBuffer != null
                && IsReady == true
                && null != mRectPrgm
                && w >= 0
                && h >= 0) {

            // The array is only referenced, not copied, and yuvData must hold at least w*h*3/2
            // bytes or put throws.
            mYUVBuf = yuvData;
            glYUVSize.set(w,h);
            glYBuffer.clear();
            glUBuffer.clear();
            glVBuffer.clear();
            glYBuffer.put(yuvData, 0, w * h);
            glUBuffer.put(yuvData, w * h, w * h / 4);
            glVBuffer.put(yuvData, w * h * 5 / 4, w * h / 4);
            // setYUV uploads textures, so the window context is made current directly here.
            EglEnv.makeCurrent(mWindowSurface);
            mRectPrgm.setYUV(glYBuffer, glUBuffer, glVBuffer, w, h);

            mRectPrgm.Mirror = Mirror;//镜像显示

            if ((null != mHwEncoder)
                    && (mHwEncoder.getRecordState() > 0)
                    && (mHwEncoder.EncoderCount < 4) ) {

                long newTime = System.nanoTime();
                if (StartRecTimeNs == 0) {
                    StartRecTimeNs = newTime;
                }
                DurRecTimeNs = newTime - StartRecTimeNs;
                if (lgCleanColor(0,mHwEncoderSerface,R(),G(),B()) == false) {return -1;}
                //Viewport
                GLES20.glViewport(0, 0,RecWidth,RecHeight);
                //编码固定位置
                mRectPrgm.ScaleFit  = 0;
                // ScaleFit and MoveX are forced for the encoder pass; lgUpDataYuv restores them
                // from EnableVR and ScaleFit before the window pass.
                mRectPrgm.MoveX     = 0.0F;
                //显示YUV的数据
                mRectPrgm.drawSelf(glYBuffer,glUBuffer,glVBuffer,w,h);
                EglEnv.swapBuffers(mHwEncoderSerface);
                mHwEncoder.EncoderCount++;
            }

            // A zero width or height passes the checks above, but lgUpDataYuv refuses it; this
            // method still returns 0.
            lgUpDataYuv(glYBuffer, glUBuffer, glVBuffer,w,h);
            RetVl = 0;
        }
        return RetVl;
    }
    /**
     * Bitmap variant of onDrawFrame: uploads the bitmap, encodes it while recording, then shows
     * it; the bitmap is kept in mBitmap so refresh can redraw it.
     */
    public synchronized int  onDrawFrame(Bitmap bitmap) {
        int RetVl = -1;
        if ( bitmap != null && IsReady == true && null != mRectPrgm) {
            mBitmap = bitmap;
            EglEnv.makeCurrent(mWindowSurface);
            mRectPrgm.setBitmap(bitmap);

            mRectPrgm.Mirror = Mirror;//镜像显示

            if ((null != mHwEncoder)
                    && (mHwEncoder.getRecordState() > 0)
                    && (mHwEncoder.EncoderCount < 4) ) {

                long newTime = System.nanoTime();
                if (StartRecTimeNs == 0) {
                    StartRecTimeNs = newTime;
                }
                DurRecTimeNs = newTime - StartRecTimeNs;

                if (lgCleanColor(0,mHwEncoderSerface,R(),G(),B()) == false) {return -2;}
                //Viewport
                GLES20.glViewport(0, 0,RecWidth,RecHeight);
                //编码固定位置
                mRectPrgm.ScaleFit  = 0;
                mRectPrgm.MoveX     = 0.0F;
                //显示Bitmap
                mRectPrgm.drawSelf(bitmap);
                EglEnv.swapBuffers(mHwEncoderSerface);
                mHwEncoder.EncoderCount++;
            }

            lgUpDataBitmap(bitmap);
            RetVl = 0;
        }
        return RetVl;
    }
    public void refresh() {
        // The decoder texture is redrawn only while no bitmap or YUV frame has been drawn. Draw
        // mode 1 is a bitmap and mode 2 is YUV.
        if (mOesProgram != null && (null == mRectPrgm || mRectPrgm.getDrawSelfMode() < 1)) {
            lgUpDataSft(mDecoderSft);
        } else if (null != mRectPrgm) {
            // Modes 1 and 2 replay the last bitmap or the buffered YUV planes with the stored
            // size.
            if (mRectPrgm.getDrawSelfMode() == 1) {
                lgUpDataBitmap(mBitmap);
            } else if (mRectPrgm.getDrawSelfMode() == 2) {
                lgUpDataYuv(glYBuffer,
                        glUBuffer, glVBuffer, (int) glYUVSize.w, (int) glYUVSize.h);
            }
        }
    }
    /**
     * Takes effect immediately by redrawing the last content in the new layout.
     */
    public synchronized void setEnableVR(boolean enable) {
        EnableVR = enable;
        refresh();
    }
    /**
     * Stored here and copied to the rectangle program on the next onDrawFrame call.
     */
    public synchronized void setMirror(int mirror) {
        Mirror = mirror;
        refresh();
    }
    /**
     * Returns the total milliseconds taken, or -1 for bad arguments or no surface, -2 if the
     * pbuffer cannot be cleared and -3 if the file write fails.
     */
    public long lxSnapshot(int width, int height, String path) {
        // The snapshot always comes from the decoder texture at full scale, whatever was last
        // shown in the window.
        if (width <= 0
                || height <= 0
                || path == null
                || null == mOesProgram) {
            return -1;
        }
        long t1 = System.currentTimeMillis();
        // The pbuffer is a separate offscreen surface of the requested size, so the window keeps
        // its size and content.
        EGLSurface mEglPBSurface = EglEnv.createPbufferSurface(width, height);
        if (lgCleanColor(0,mEglPBSurface,R(),G(),B()) == false) {EglEnv.destroySurface(mEglPBSurface);return -2;}

        mOesProgram.lgScaleX = 1.0F;
        mOesProgram.lgScaleY = 1.0F;
        mOesProgram.MoveX    = 0.0F;

        mOesProgram.drawFrame(mDecoderSft);
        EglEnv.swapBuffers(mEglPBSurface);
        long t2 = System.currentTimeMillis();
        // One int per pixel; GL writes 4 bytes of RGBA into each.
        IntBuffer PixelBuffer = IntBuffer.allocate(width * height);
        PixelBuffer.clear();
        long t3 = System.currentTimeMillis();
        EglEnv.mGL.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, PixelBuffer);
        EglEnv.destroySurface(mEglPBSurface);
        long t4 = System.currentTimeMillis();
        int[] pix = new int[width * height];
        PixelBuffer.position(0);
        // GL rows run bottom to top; they are stored top row first, as the bitmap expects.
        for (int row = height - 1; row >= 0; row--) {
            // Example at height 3: GL row 0 (the bottom) lands at offset 2*width and GL row 2 (the
            // top) at offset 0.
            PixelBuffer.get(pix, row * width, width);
        }
        long t5 = System.currentTimeMillis();
        // A new ARGB_8888 bitmap receives the flipped pixel array as raw bytes.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(IntBuffer.wrap(pix));
        long t6 = System.currentTimeMillis();
        long ta;
        long tb;
        try (FileOutputStream fos = new FileOutputStream(path)) {
            ta = System.currentTimeMillis();
            // Quality 100 JPEG; ta and tb time only the compression for the log line.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            tb = System.currentTimeMillis();
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
        long t7 = System.currentTimeMillis();
        Log.d(TAG,
                String.format(Locale.ENGLISH,
                        "截图成功: %3d = %3d+%3d+%3d+%3d+%3d+%3d  %3d",
                        t7 - t1, t2 - t1, t3 - t2, t4 - t3, t5 - t4, t6 - t5, t7 - t6, tb - ta));
        // The log splits the total into draw, allocation, readback, row flip, bitmap and file
        // phases; only the total is returned.
        return t7 - t1;
    }

    /**
     * Draws the decoder texture to the window. The decoder must exist because VR mode reads the
     * frame size from it.
     */
    private int lgUpDataSft(SurfaceTexture mSft) {
        int RetVl = 0;
        if (null == mSft
                || IsReady == false
                || null == mOesProgram
                || null == mHwDecoder) {
            return -1;
        }
        // -2 means the window surface could not be made current or cleared.
        if (lgCleanColor(0,mWindowSurface,R(),G(),B()) == false) {return -2;}

        //调整窗口
        GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface), EglEnv.getHeight(mWindowSurface));

        if (EnableVR) {
            //VR切片处理  计算图片是多宽多高  窗口是多宽多高
            float iw = mHwDecoder.getW();
            float ih = mHwDecoder.getH();
            float vw = EglEnv.getWidth(mWindowSurface);
            float vh = EglEnv.getHeight(mWindowSurface);
            mOesProgram.lgScaleX = 0.5F;
            // Side-by-side VR: each copy takes half the width and its height keeps the frame's
            // aspect ratio. Example: a 1280x720 frame in a 1920x1080 window gives 1920*720/1280 =
            // 1080, divided by 1080 and times 0.5, so lgScaleY is 0.5.
            mOesProgram.lgScaleY = ((vw*ih) / (iw)) / vh * mOesProgram.lgScaleX;

            // The two copies are drawn with horizontal offsets of -0.25 and +0.25 into the same
            // cleared frame before one swap.
            mOesProgram.MoveX = -0.25F;
            mOesProgram.drawFrame(mSft);
            mOesProgram.MoveX = 0.25F;
            mOesProgram.drawFrame(mSft);
        } else {

            mOesProgram.lgScaleX = 1.0F;
            mOesProgram.lgScaleY = 1.0F;
            mOesProgram.MoveX    = 0.0F;
            mOesProgram.drawFrame(mSft);
        }
        EglEnv.swapBuffers(mWindowSurface);
        return RetVl;
    }
    /**
     * Draws a bitmap to the window, using VR side-by-side or the ScaleFit mode; returns 0, -1 when
     * not ready or bitmap is null, or -2 when the window cannot be cleared.
     */
    private int lgUpDataBitmap(Bitmap bitmap) {

        int RetVl = -1;
        if ( bitmap != null
                && IsReady == true
                && mRectPrgm != null ) {
            RetVl = 0;
        }else {
            return RetVl;
        }
        if (lgCleanColor(0,mWindowSurface,R(),G(),B()) == false) {return -2;}

        //调整窗口
        GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface), EglEnv.getHeight(mWindowSurface));
        // Set on every window pass, which also undoes the fit mode 0 forced by an encoder pass.
        mRectPrgm.ScaleFit  = EnableVR?3:ScaleFit;
        if (EnableVR) {//水平并排
            //VR切片处理  计算图片是多宽多高  窗口是多宽多高
            float iw = mBitmap.getWidth();
            float ih = mBitmap.getHeight();
            float vw = EglEnv.getWidth(mWindowSurface);
            float vh = EglEnv.getHeight(mWindowSurface);
            mRectPrgm.ScaleX = 0.5F;
            mRectPrgm.ScaleY = ((vw*ih) / (iw)) / vh * mRectPrgm.ScaleX;

            mRectPrgm.MoveX = -0.25F;
            mRectPrgm.drawSelf(bitmap);
            mRectPrgm.MoveX = 0.25F;
            mRectPrgm.drawSelf(bitmap);
        } else {
            mRectPrgm.MoveX = 0.0F;
            mRectPrgm.drawSelf(bitmap);
        }

        EglEnv.swapBuffers(mWindowSurface);
        return RetVl;
    }
    /**
     * Same layout logic as lgUpDataBitmap for YUV frames, requiring a width and height of at least
     * 1; the aspect math uses w and h directly.
     */
    private int lgUpDataYuv(Buffer yBuffer,
                            Buffer uBuffer, Buffer vBuffer, int w, int h) {

        int RetVl = -1;
        if ( yBuffer != null
                && uBuffer != null
                && vBuffer != null
                && IsReady == true
                && mRectPrgm != null
                && w >= 1
                && h >= 1) {
            RetVl = 0;
        }else {
            return RetVl;
        }
        // -2 means the window surface could not be made current or cleared.
        if (lgCleanColor(0,mWindowSurface,R(),G(),B()) == false) {return -2;}

        //调整窗口
        GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface), EglEnv.getHeight(mWindowSurface));

        //VR时使用模式3
        mRectPrgm.ScaleFit  = EnableVR?3:ScaleFit;
        //显示YUV的数据
        if (EnableVR) {
            //VR切片处理  计算图片是多宽多高  窗口是多宽多高
            float iw = w;
            float ih = h;
            float vw = EglEnv.getWidth(mWindowSurface);
            float vh = EglEnv.getHeight(mWindowSurface);
            mRectPrgm.ScaleX = 0.5F;
            mRectPrgm.ScaleY = ((vw*ih) / (iw)) / vh * mRectPrgm.ScaleX;

            mRectPrgm.MoveX = -0.25F;
            mRectPrgm.drawSelf(glYBuffer,glUBuffer,glVBuffer,w,h);
            mRectPrgm.MoveX = 0.25F;
            mRectPrgm.drawSelf(glYBuffer,glUBuffer,glVBuffer,w,h);
        } else {
            mRectPrgm.MoveX = 0.0F;
            mRectPrgm.drawSelf(glYBuffer,glUBuffer,glVBuffer,w,h);
        }

        EglEnv.swapBuffers(mWindowSurface);
        return RetVl;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    public int getRecState() {
        // 0 when no encoder exists, otherwise whatever state the encoder reports.
        return null != mHwEncoder ? mHwEncoder.getRecordState() : 0;
    }
    /**
     * Example: 2,500,000,000 ns of recording reads as 2500 ms. Returns 0 before the first encoded
     * frame and after stopRecord.
     */
    public long getRecTimeMs() {//获取录像时长
        return DurRecTimeNs/1000000;
    }
    /**
     * Passing a null path with a callback selects output through the callback; startARecord passes
     * a path and no callback.
     */
    public int startLRecord(int w, int h, lgHwEncoder.lgHwEncoderInterface Interface) {//编码数据通过回调输出
        return createEncoder(w,h,null,Interface);
    }
    public int startARecord(int w,int h,String pathName) {//录像到文件
        return createEncoder(w,h,pathName, null);
    }
    /**
     * Starts one recording at a time: it fails with -1 if an encoder exists or the surface is not
     * ready, and with -2 if the encoder cannot be built. Frames reach the encoder through an EGL
     * window surface on its input surface.
     */
    public synchronized int createEncoder(int w, int h, String pathName,lgHwEncoder.lgHwEncoderInterface Interface) {

        int RetVl = -1;
        if (null != mHwEncoder || !IsReady) {
            return RetVl;
        }
        // Times are reset here and the start time is set later, on the first frame that is
        // actually encoded.
        StartRecTimeNs = 0;
        DurRecTimeNs   = 0;
        try {
            mHwEncoder = new lgHwEncoder(w, h, pathName);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            mHwEncoder = null;
            return -2;
        }
        RecWidth  = w;
        RecHeight = h;
        mHwEncoder.Interface = Interface;
        // The encoder surface shares the view's EGL context, so the same programs and textures
        // draw into it.
        mHwEncoderSerface = EglEnv.createWindowSurface(mHwEncoder.getInputSurface());
        Log.i("FboSurfaceCreated", "开始录像 Path: " + pathName);
        return 0;
    }
    /**
     * The EGL surface is destroyed before the encoder it wraps; calling this with no recording
     * does nothing.
     */
    public void stopRecord() {
        synchronized (this) {
            if (null != mHwEncoder) {
                if (null != EglEnv) {
                    EglEnv.destroySurface(mHwEncoderSerface);
                }
                mHwEncoder.destroy();
                mHwEncoder = null;
                mHwEncoderSerface = null;
                StartRecTimeNs = 0;
                DurRecTimeNs = 0;
                RecWidth  = 0;
                RecHeight = 0;
                Log.d(TAG, "停止录像!");
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    public boolean InitHwDecoder() {
        // The OES program creates the external texture, the SurfaceTexture wraps it and the
        // decoder renders into a Surface on it. Each decoded frame then arrives through
        // onFrameAvailable. This must run with the window context current, as surfaceCreated
        // ensures.
        mOesProgram = new lgOesProgram();
        mOesProgram.surfaceCreated( );

        mDecoderSft = new SurfaceTexture(mOesProgram.getTextureId());
        mDecoderSft.setOnFrameAvailableListener(this);

        mHwDecoder  = new lgHwDecoder(new Surface(mDecoderSft));
        return true;
    }
    /*******************lgHwDecoderInterface *******************/
    @Override
    public void lgHwDecoderOutput() {
        // Only logs; display is driven by onFrameAvailable.
        Log.d(TAG, "onFrameDecod: 解码输出");
    }
    /**
     * Latches the newest image into the texture with updateTexImage, then redraws only when the
     * texture is the decoder's own.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture sft) {
        if (null != sft) {
            sft.updateTexImage();
            if (sft == mDecoderSft) {
                //解码纹理更新后绘制
                onDrawSftFrame(sft);
            }
        }
    }
    /**
     * Stream bytes and a timestamp in microseconds go to the decoder; they are dropped before
     * surfaceCreated and after surfaceDestroyed, when the decoder is null.
     */
    public  void lgHwDecoderH264(byte[] h264, int w, int h,long ptsUs) {
        if (mHwDecoder != null) {
            //将码流及时间戳交给硬解码器
            mHwDecoder.onFrameDecod(h264, w, h,ptsUs);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With touches disabled the event is still consumed, so nothing beneath the view receives
        // it.
        if(EnableTouches == false) {
            return true;
        }

        // Stays -1 unless this event completes a double click; single clicks are reported later by
        // the handler.
        int mTouchEven = -1;
        int pointerCount  = event.getPointerCount();//获取触控点数
        newPoint.set(event.getX(), event.getY());
        // Every event feeds the velocity tracker so ACTION_UP can measure the fling speed.
        mTracker.addMovement(event);

        switch (event.getAction()) {
            // A new touch stops any running fling and resets the per-gesture counters, including
            // the two-finger lock.
            case MotionEvent.ACTION_DOWN: {
                if (null != mTthread) {
                    mTthread.lgEyeGesture = Decelerate.LGEYE_GESTURE_NULL;
                }

                oldPoint.set(newPoint.x, newPoint.y);
                isPointer = 0;
                OldpointerCount = 0;mMoveCount = 0;
                // A touch starting 300 ms or more after the previous one resets the click count,
                // so only quick successive taps can form a double click.
                Date date = new Date();
                long ClickNewTime = date.getTime();
                //连续性点击
                if(ClickNewTime - ClickOldTime < 300 ){
                }else {//关闭连续点击
                    mClickCount = 0;
                }
                ClickOldTime = ClickNewTime;
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A gesture that used two fingers produces neither click nor fling.
                if (OldpointerCount == 0){
                    boolean isDoubleClick = false;
                    // Up to 10 move events still count as a tap, so small finger jitter does not
                    // cancel a click.
                    if (mMoveCount <= 10) {//点击
                        mClickCount++;
                        // A second tap cancels the pending single click and reports a double
                        // click; a first tap posts the single-click message with a 300 ms delay.
                        if (mClickCount >= 2) {
                            //双击
                            mHandler.removeMessages(0x5555);
                            mClickCount = 0;
                            mTouchEven = 2;
                            isDoubleClick = true;

                            lgOnDoubleClick();
                        } else {
                            //Send单击检测
                            mHandler.sendEmptyMessageDelayed(0x5555, 300);
                        }
                    }
                    if (!isDoubleClick && null != mTthread) {
                        //获取每秒钟划过的像素数
                        mTracker.computeCurrentVelocity(1000, 8000);
                        // Speeds come from computeCurrentVelocity(1000, 8000): pixels per second,
                        // capped at 8000.
                        float xVelocity = mTracker.getXVelocity();
                        float yVelocity = mTracker.getYVelocity();
                        //把速度换成向量
                        MovePt.set(xVelocity, -1f * yVelocity);
                        // y is negated so upward is positive, matching the pan math. A fling
                        // starts when either axis exceeds 400 pixels per second. Example: a
                        // release at 1200 px/s horizontally starts inertia, while 50 px/s leaves a
                        // plain tap.
                        mTthread.lgEyeGesture = (Math.abs(MovePt.x) > 400.0 || Math.abs(MovePt.y) > 400.0) ? Decelerate.LGEYE_GESTURE_SLIDE : Decelerate.LGEYE_GESTURE_NULL;
                        if (mTthread.lgEyeGesture == Decelerate.LGEYE_GESTURE_SLIDE) {
                            //点击事件 停止触发
                            mHandler.removeMessages(0x5555);
                            // Starting the next velocity equal to the current one lets the first
                            // inertia step pass the sign check in isDecelerationing.
                            MoveVtPt.set(MovePt.x, MovePt.y);
                        }
                    }
                }
            }
            break;
            // These raw action codes set or clear the two-finger flag read below.
            case 261: {
                isPointer = 1;
            }
            break;
            case 6:
            case 262: {
                isPointer = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (OldpointerCount == 0) {
                    mMoveCount++;
                    // Finger motion is scaled by 0.25 and y is inverted to point up. Example: 80
                    // pixels to the right gives 20, passed on as 20/200 = 0.1 of pan offset.
                    float xMoveDs = (newPoint.x - oldPoint.x) * 0.25f;
                    float yMoveDs = (oldPoint.y - newPoint.y) * 0.25f;
                    dPoint.set(xMoveDs, yMoveDs);
                    // Axes not allowed by EnableGesture are zeroed, so single-axis panning stays
                    // on that axis.
                    if ((EnableGesture & LGEYE_ENGESTURE_H) != LGEYE_ENGESTURE_H) {
                        dPoint.x = 0;
                    }
                    if ((EnableGesture & LGEYE_ENGESTURE_V) != LGEYE_ENGESTURE_V) {
                        dPoint.y = 0;
                    }
                    setMoveAxexOfs(dPoint.x / 200, dPoint.y / 200);

                    oldPoint.set(newPoint.x, newPoint.y);
                    lgRequestRander();
                }
            }
            break;
        }

        // Two fingers lock out single-finger handling for the rest of the gesture and stop
        // inertia. The scale detector only sees these events, and only while zoom is allowed.
        if (isPointer == 1 && pointerCount == 2) {
            OldpointerCount  = 2;
            if (null != mTthread) {
                mTthread.lgEyeGesture = Decelerate.LGEYE_GESTURE_NULL;//停止惯性运动
            }

            //缩放等功能
            if ((EnableGesture & LGEYE_ENGESTURE_Z) == LGEYE_ENGESTURE_Z && null != scaleGestureDetector) {
                scaleGestureDetector.onTouchEvent(event);
            }
        }else if(OldpointerCount == 0 ){

        }
        // Double clicks are reported synchronously here, before returning.
        if (Interface != null && mTouchEven == 2) {
            Interface.lgXxhViewCallbackTouchEven(this,mTouchEven);
        }
        return true;
    }
    public void lgRequestRander(){
        //请求重绘，当前为空实现
    }
    /**
     * Adds to an accumulated Roll, which lgSetScale reads modulo 360 to choose its focus math.
     */
    public synchronized void lgSetRoll( float roll ){

        if ( null != mRectPrgm ){
            mRectPrgm.Roll += roll;
            lgRequestRander();
        }
    }
    /**
     * Reports 1 while the rectangle program does not exist.
     */
    public float lgGetScale()
    {
        return null != mRectPrgm ? mRectPrgm.Scale:1;
    }
    /**
     * Applies a relative zoom step around the focus vector Vpt (pixels from the window center, y
     * up). The step is clamped so the scale stays within [1, SclMax]: at scale 1.2 a step of -0.5
     * becomes -0.2. The pan offset then shifts by the focus offset times step/scale so the focus
     * point stays in place. Returns false when the result sits at either limit.
     */
    public boolean lgSetScale(float Scl,lgSize Vpt)
    {
        boolean RetVl = false;
        if ( null == mRectPrgm )
            return RetVl;

        // 缩放前ROI区域坐标z2(x2,y2)，缩放后ROI区域坐标z1(x1,y1)，z0视野中心
        // z1-z0 / z2-z0 = mRectPrgm.Scale /  (mRectPrgm.Scale+Scl)
        // k = z1-z0 / z2-z0
        // Scl<0缩小
        // Scl>0放大
        Scl = ( (mRectPrgm.Scale+Scl)<=1.0f )?1-mRectPrgm.Scale:(((mRectPrgm.Scale+Scl)>=mRectPrgm.SclMax)?mRectPrgm.SclMax-mRectPrgm.Scale:Scl );

        //mRectPrgm.getMoveX() getMoveY() 求的图像的中心点
        int roll = ( int ) (mRectPrgm.Roll % 360);
        // Roll is truncated to an int first, so only exact 0, 90, 180 and 270 shift the pan; any
        // other value, including negatives, zooms around the current offset.
        switch (roll)
        {
            case 0://歪斜角度0度
            {
            // Image center in pixels from the normalized move values; the offset then moves by
            // (center - focus) * Scl / Scale, converted back to a fraction of the window size.
            ICpt.set(mRectPrgm.getMoveX() * WinSize.w, mRectPrgm.getMoveY() * WinSize.h);
            Slpt.set(ICpt.w-Vpt.w, ICpt.h-Vpt.h);
            setMoveAxexOfs( (Slpt.w*Scl/mRectPrgm.Scale)/WinSize.w,(Slpt.h*Scl/mRectPrgm.Scale)/WinSize.h );
            break;
            }
            case 90://歪斜角度90度
            {
            ICpt.set(mRectPrgm.getMoveY() * WinSize.w, mRectPrgm.getMoveX() * WinSize.h);
            Slpt.set(-Vpt.w-ICpt.w, ICpt.h-Vpt.h );
            setMoveAxexOfs( (Slpt.w*Scl/mRectPrgm.Scale)/WinSize.w,(Slpt.h*Scl/mRectPrgm.Scale)/WinSize.h );
            break;
            }
            case 180://歪斜角度180度
            {
            ICpt.set(mRectPrgm.getMoveX() * WinSize.w, mRectPrgm.getMoveY() * WinSize.h);
            Slpt.set(-ICpt.w-Vpt.w, -ICpt.h-Vpt.h);
            setMoveAxexOfs( (Slpt.w*Scl/mRectPrgm.Scale)/WinSize.w,(Slpt.h*Scl/mRectPrgm.Scale)/WinSize.h );
            break;
            }
            case 270://歪斜角度270度
            {
            ICpt.set(mRectPrgm.getMoveY() * WinSize.w, mRectPrgm.getMoveX() * WinSize.h);
            Slpt.set(-Vpt.w-ICpt.w, -ICpt.h-Vpt.h);
            setMoveAxexOfs((Slpt.w*Scl/mRectPrgm.Scale)/WinSize.w,(Slpt.h*Scl/mRectPrgm.Scale)/WinSize.h);
            break;
            }
        }
        mRectPrgm.Scale = mRectPrgm.Scale +  Scl;

        // Clamped again so rounding in the step arithmetic cannot leave the scale outside [1,
        // SclMax].
        mRectPrgm.Scale = (mRectPrgm.Scale<=1.0f)?1.0f:((mRectPrgm.Scale>=mRectPrgm.SclMax)?mRectPrgm.SclMax:mRectPrgm.Scale);

        // Listeners are told after every call, even when the clamp reduced the step to zero.
        if (Interface != null) {Interface.lgXxhViewCallbackScaleChange(this);}
        if ( (Math.abs(mRectPrgm.Scale - 1.0f) < 1e-05F)
                || (Math.abs(mRectPrgm.Scale - mRectPrgm.SclMax) < 1e-05F)) {
            RetVl = false;
        } else {
            RetVl = true;
        }
        return RetVl;
    }

    //自动缩放
    public void lgAutoScale(float dsl){

        // Zooms around the window center, since the focus vector (0,0) is the center, and reverses
        // direction once a limit is reached.
        if( null == mRectPrgm )
            return;
        lgSetScale( bEnlarge==false?-dsl:dsl,new lgSize(0,0) );

        if (mRectPrgm.Scale>=mRectPrgm.SclMax || mRectPrgm.Scale<=1.0f) {
            bEnlarge = !bEnlarge;//缩放到尽头 改变方向
        }
        lgRequestRander();

        if (Interface != null) {Interface.lgXxhViewCallbackScaleChange(this);}
    }
    /**
     * Adds a pan step, clamped so Mx stays within plus or minus getOftDX and My within plus or
     * minus getOftDY. Returns true only if the applied step exceeds 0.0001 on some axis, which is
     * how inertia detects reaching the edge.
     */
    public synchronized boolean setMoveAxexOfs( float x,float y )
    {
        boolean bTrue = false;
        if( null == mRectPrgm )
            return bTrue;

        float oftX = mRectPrgm.getOftDX();
        float oftY = mRectPrgm.getOftDY();

        // Example: Mx 0.3, limit 0.4 and a requested 0.2 give an applied step of 0.1, leaving Mx
        // at 0.4.
        x = (mRectPrgm.Mx + x) <= -oftX?(-oftX-mRectPrgm.Mx):((mRectPrgm.Mx + x) >= oftX?(oftX-mRectPrgm.Mx):x);
        y = (mRectPrgm.My + y) <= -oftY?(-oftY-mRectPrgm.My):((mRectPrgm.My + y) >= oftY?(oftY-mRectPrgm.My):y);

        mRectPrgm.Mx += x;
        mRectPrgm.My += y;
        if ( Math.abs(x-0.f) > 0.0001 || Math.abs(y-0.f) > 0.0001) {
            bTrue = true;
        }
        return bTrue;
    }
    /*  双击触发回调*/
    private void lgOnDoubleClick()
    {
        Log.d(TAG, "lgOnDoubleClick: 双击");
    }

    /**
     * Callbacks run on the thread that delivers the triggering event: touch and handler events on
     * the view's looper, scale changes on whichever thread calls lgSetScale.
     */
    public interface lgXxhViewInterface{
        void	lgXxhViewCallbackScaleChange(lgXxhView view);
        void	lgXxhViewCallbackTouchEven(lgXxhView view,int EvenType);
    }
}
