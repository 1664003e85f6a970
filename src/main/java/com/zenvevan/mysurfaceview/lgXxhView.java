/*
 * A SurfaceView that draws video frames with OpenGL ES through an EGL environment, from three
 * sources: planar YUV 4:2:0 frames pushed into doFrame(lgFrameInFo, byte[]), YV12 camera preview
 * frames arriving at onPreviewFrame, and H.264 data that lgHwDecoder decodes into a SurfaceTexture
 * drawn by lgOesProgram. mDrawModel picks the active source, and the other frame entry points
 * return without drawing. A YUV frame is copied into three shared direct buffers (locked through
 * glYBuffer), uploaded to lgRectangle, drawn into the encoder's input surface while recording,
 * then drawn to the window surface, twice when EnableVR is set. Drawing needs surfaceCreated to
 * have built the window surface and set IsReady, and surfaceDestroyed or destroy clears it. Frame
 * drawing, camera switching and teardown all synchronize on the view itself.
 */
package com.zenvevan.mysurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garsaTro.lgEglEnv;
import com.garsaTro.lgHwDecoder;
import com.garsaTro.lgHwEncoder;
import com.garsaTro.lgOesProgram;
import com.garsaTro.lgRectangle;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.fenmebex.R;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * The view is its own holder callback, camera preview callback and SurfaceTexture listener, so
 * surface lifecycle, camera frames and decoder frame notices all arrive at this one object.
 */
public class lgXxhView extends SurfaceView implements SurfaceHolder.Callback,
        Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Message code that onDecoderSftFrameAvailable posts to lgHandler, so the decoder texture is
     * latched and drawn on the main looper thread.
     */
    private static final int UpDataTexture = 0x01;      //触发更新oes纹理
    private static final String TAG = "lgXxhView";
    //--------------- VR 渲染----------------
    //表明是否为VR界面
    public boolean EnableVR = false;      //是否开启VR显示
    /**
     * Copied into RectProgram.Mirror before each YUV or bitmap draw; setMirror also redraws at
     * once, so a change shows without waiting for the next frame.
     */
    public int Mirror = 0;                //1 水平镜像,2垂直镜像
    /**
     * True only from a successful surfaceCreated until surfaceDestroyed or destroy; each draw
     * method and the recording start methods check it before touching GL.
     */
    private boolean IsReady = false;         //OpenGL环境是否准备好
    private Context mContext = null;         //上下文
    /**
     * Decoded once in init; surfaceCreated draws it as the first image, and setEnableVR and
     * setMirror redraw it when the program's draw mode is 1.
     */
    private Bitmap mBitmap = null;

    //绘制模式与针对伪摄像机的绘制暂停标志位
    public enum DrawModel {
        Camera, lgLibSoft, lgLibHard,
    }

    /**
     * Selects which doFrame overload may draw; TmpDrawModel holds the mode that CamerasCloss
     * restores after the camera path is left.
     */
    public DrawModel mDrawModel = DrawModel.lgLibSoft;
    public DrawModel TmpDrawModel = mDrawModel;

    /**
     * Size of the last YUV frame copied into the buffers, kept so setEnableVR and setMirror can
     * redraw that frame without a new one arriving.
     */
    private lgSize glYUVSize = new lgSize();
    // 预先准备好内存空间
    private final ByteBuffer glYBuffer = ByteBuffer
            .allocateDirect(4000000);
    /**
     * Unlike glYBuffer these chroma buffers are not final, because destroy sets them to null after
     * clearing them.
     */
    private ByteBuffer glUBuffer = ByteBuffer
            .allocateDirect(1000000);
    private ByteBuffer glVBuffer = ByteBuffer
            .allocateDirect(1000000);

    /**
     * Set to null by init when eglInit returns nonzero; surfaceCreated and surfaceChanged then do
     * nothing, so no window surface is ever made.
     */
    private lgEglEnv EglEnv = new lgEglEnv();
    /**
     * EGL surface over this view's holder, created in surfaceCreated and destroyed in
     * surfaceDestroyed or destroy; a null value makes every draw return early.
     */
    private EGLSurface mWindowSurface = null;
    /**
     * Built in surfaceCreated once the window surface is current; its ScaleFit, lgScaleX, MoveX
     * and Mirror fields are shared draw settings that each draw path rewrites before calling
     * drawSelf.
     */
    private lgRectangle RectProgram = null;
    private lgSize WinSize = new lgSize();
    private SurfaceHolder mHolder = null;

    //----------------- 解码与显示----------------
    public int CameraIsBusy = 0;
    /**
     * Opened by CamerasPlay and released by CamerasPlay before reopening, by CamerasCloss, or on a
     * failed preview-texture attach.
     */
    private android.hardware.Camera mCamera = null;   //摄像机的图像数据由camera回调获取
    /**
     * Gives the camera its preview target; the pixels drawn come from onPreviewFrame instead, and
     * this texture's frame notices only reach a logging method.
     */
    private SurfaceTexture mCamerSft = null;          //当有帧数据可用是接受回调

    //----------------- 离屏缓冲区---------------
    private int mOffscreenTid = -1;       //纹理
    private int mFramebuffer = -1;        //帧缓冲
    private int mDepthBuffer = -1;        //深度缓存区

    // -------------- 硬编码 与自编码-------------
    private lgHwEncoder mHwEncoder = null;
    /**
     * EGL window surface over the encoder's input surface; drawing into it and calling swapBuffers
     * is how a frame reaches the encoder.
     */
    private EGLSurface mHwEncoderSerface = null;
    /**
     * Viewport size for the encoder pass, set from the start arguments and reset to 0 on stop.
     */
    private int RecWidth = 0;
    private int RecHeight = 0;
    /**
     * System.nanoTime of the first frame drawn for recording; 0 means none yet, and DurRecTimeNs
     * is the time elapsed since that frame.
     */
    private long StartRecTimeNs = 0;
    private long DurRecTimeNs = 0;

    //-------------硬解码 与解码显示------
    private lgHwDecoder mHwDecoder = null;
    /**
     * Attached to mOesProgram's texture; the hardware decoder renders into a Surface wrapping it.
     */
    private SurfaceTexture mDecoderSft = null;            //当有帧数据可用是接受回调
    /**
     * Set when the decoder texture reports a frame and cleared after updateTexImage, so a queued
     * message whose frame was already latched does nothing.
     */
    private boolean IsUpdateSurface = false;
    private lgOesProgram mOesProgram = null;


    // ------------实现SurfaceHolder.Callback------------------------------------
    public lgXxhView(Context context) {
        super(context);
        init(context);
    }

    public lgXxhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * surfaceviw 初始化参数，创建OpenGL环境
     */

    private void init(Context ctx) {
        // A zero result from eglInit is treated as success; only then is the holder callback
        // registered, so after a failure no surface callback reaches this view.
        if (EglEnv.eglInit() == 0) {
            //添加回调
            mHolder = this.getHolder();
            mHolder.addCallback(this);
            mBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sky_bg);
            mContext = ctx;
            synchronized (glYBuffer) {
                glYBuffer.order(ByteOrder.nativeOrder());
                glUBuffer.order(ByteOrder.nativeOrder());
                glVBuffer.order(ByteOrder.nativeOrder());
            }
        } else {
            //初始化OpenGL环境失败
            EglEnv = null;
        }
    }

    /*
     * destroy(释放)
     */
    public void destroy() {
        // Recording, the camera and the hardware decoder are stopped before EGL is torn down, so
        // no frame is directed at the encoder surface after the context is gone.
        synchronized (this) {
            // Cleared first, under the same lock the draw methods take, so a draw that gets the
            // lock afterwards returns at its IsReady check.
            IsReady = false;
            stopRecord();
            CamerasCloss();
            if (mHwDecoder != null) {
                mHwDecoder.release();
                mHwDecoder = null;
            }
            if (mDecoderSft != null) {
                lgRectangle.destroySurfaceTexture(mDecoderSft);
                mDecoderSft = null;
            }
            if (mOesProgram != null) {
                mOesProgram.destroy();
                mOesProgram = null;
            }
            mContext = null;
            mBitmap = null;
            glYUVSize = null;
            WinSize = null;

            // Taken under glYBuffer's lock so no frame copy is mid-way while the planes are
            // cleared; glYBuffer is final and is only cleared, the chroma buffers are also set to
            // null.
            synchronized (glYBuffer) {
                if (glYBuffer != null) {
                    glYBuffer.clear();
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
            // The window surface is destroyed through the EGL environment before the environment
            // itself is destroyed and dropped.
            if (EglEnv != null) {
                EglEnv.destroySurface(mWindowSurface);
                EglEnv.destroy();
                EglEnv = null;
            }
            mWindowSurface = null;

            if (RectProgram != null) {
                RectProgram.destroy();
                RectProgram = null;
            }
            Log.i(TAG, "destroy: 释放 lgXxhView !");
        }
    }


    //---------Camera相机--------- 后面参数为  0 后置; 1前置
    public int CamerasPlay(int cameraid) {
        // Returns 0 when preview starts, -1 when the camera is busy or cannot be opened, and -2
        // when the preview texture cannot be attached.
        int ret = -1;
        if (CameraIsBusy == 0) {
            // CameraIsBusy blocks re-entry. It is set to 10 on open, drops by one per preview
            // frame delivered in Camera mode, and is reset to 0 by CamerasCloss or when the camera
            // cannot be started. So a new CamerasPlay runs only after a close, a failure or 10
            // frames.
            CameraIsBusy = 10;
            synchronized (this) {
                // A camera already open is released first, so the same call switches between back
                // (0) and front (1); clearing the preview callback before stopPreview keeps frames
                // from arriving during release.
                if (mCamera != null) {
                    mCamera.setPreviewCallback(null);

                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                if (mCamerSft != null) {
                    lgRectangle.destroySurfaceTexture(mCamerSft);
                    mCamerSft = null;
                }
                //创建相机 camera
                //设置代码时一定要非常小心
                try {
                    // Camera.open throws for a bad id or a camera in use; the catch leaves mCamera
                    // null, which the next branch handles.
                    mCamera = android.hardware.Camera.open(cameraid);
                } catch (Exception e) {
                    Log.e(TAG, "创建相机失败");
                }
                // On open failure the view goes to lgLibSoft and TmpDrawModel is overwritten too,
                // so a later CamerasCloss also returns to software mode.
                if (mCamera == null) {
                    CameraIsBusy = 0;
                    mDrawModel = DrawModel.lgLibSoft;
                    TmpDrawModel = mDrawModel;
                } else {
                    android.hardware.Camera.Parameters p = mCamera
                            .getParameters();

                    android.hardware.Camera.CameraInfo info =
                            new android.hardware.Camera.CameraInfo();

                    // The loops and size listing below only log; none of their results feed the
                    // settings.
                    Log.i("info",
                            "info " + android.hardware.Camera.getNumberOfCameras());
                    for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {

                        android.hardware.Camera.getCameraInfo(i, info);
                        Log.i("info",
                                "info " + info.facing + " orid" + info.orientation);

                    }
                    android.hardware.Camera.getCameraInfo(cameraid, info);

                    // 列出支持的预览尺寸
                    List<android.hardware.Camera.Size> listSize = p.getSupportedPreviewSizes();
                    if (listSize.size() > 1) {
                        Iterator<android.hardware.Camera.Size> itos = listSize.iterator();
                        while (itos.hasNext()) {
                            android.hardware.Camera.Size curr = itos.next();
                            Log.e("came listsize", "listsize " + curr.width + " h " + curr.height);

                        }
                    }
                    Log.e(TAG, "创建相机成功:" + p.getPictureSize().width + "  " + p.getPictureSize().height);
                    // 设置图片格式
                    p.setPictureFormat(ImageFormat.JPEG);

                    // The preview is fixed at 640x480 YV12: 307,200 luma bytes plus two
                    // 76,800-byte chroma planes, 460,800 in all, which equals w*h*3/2 as checked
                    // in doFrame(int,int,byte[]); 640 and 320 are both multiples of 16, so the
                    // planes have no row padding.
                    p.setPictureSize(640, 480);
                    p.setPreviewSize(640, 480);
                    p.setPreviewFormat(ImageFormat.YV12);

                    mCamera.setParameters(p);
                    // The texture is created with this view as its frame listener, so
                    // onFrameAvailable can tell it apart from the decoder texture by identity.
                    mCamerSft = lgRectangle
                            .createSurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                                    this);

                    // If attaching the texture fails the camera is released and the busy counter
                    // reset before returning -2, leaving mDrawModel unchanged.
                    try {
                        mCamera.setPreviewTexture(mCamerSft);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mCamera.release();
                        mCamera = null;
                        CameraIsBusy = 0;
                        return -2;
                    }

                    // Sets the sensor orientation for on-screen preview; on Android this does not
                    // rotate the bytes delivered to onPreviewFrame.
                    mCamera.setDisplayOrientation(info.orientation);
                    // Registered before startPreview so the first preview frame already reaches
                    // onPreviewFrame.
                    mCamera.setPreviewCallback(this);

                    mCamera.startPreview();

                    // The previous mode is saved before switching to Camera so that CamerasCloss
                    // can restore it. Switching cameras keeps the mode saved by the first call.
                    if (mDrawModel != DrawModel.Camera) {
                        TmpDrawModel = mDrawModel;
                    }
                    mDrawModel = DrawModel.Camera;
                    ret = 0;
                }

            }

        }
        return ret;
    }


    /**
     * Restores the mode saved by CamerasPlay, releases the camera and its texture, and clears
     * CameraIsBusy so CamerasPlay can run again; destroy calls it too.
     */
    public void CamerasCloss() {
        synchronized (lgXxhView.this) {
            mDrawModel = TmpDrawModel;
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);

                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            if (mCamerSft != null) {
                lgRectangle.destroySurfaceTexture(mCamerSft);
                mCamerSft = null;
            }
            CameraIsBusy = 0;
        }

    }

    // --------------实现 Camera.PreviewCallback接口------------------------------------
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        // Frames are drawn only in Camera mode; the size is read from the camera's current
        // parameters on each frame, which after CamerasPlay is 640x480.
        synchronized (lgXxhView.this) {
            if (mDrawModel == DrawModel.Camera) {
                if (camera != null) {
                    if (camera.getParameters() != null) {
                        android.hardware.Camera.Size dS = camera.getParameters()
                                .getPreviewSize();
                        doFrame(dS.width, dS.height, data);
                        if (CameraIsBusy > 0) {
                            CameraIsBusy--;
                        }
                    }
                }
            }
        }

    }

    /*
     * 实现 SurfaceTexture.OnFrameAvailableListener接口
     * ---------当SurfaceTexture有了新的数据的时候执行回调----------
     */

    private void onCamerSftFrameAvailable() {
        Log.d(TAG, "onCamerSftFrameAvailable: 镜头出帧回调");
    }

    /**
     * The source texture is matched by reference: the camera texture only logs, the decoder
     * texture triggers a redraw through lgHandler.
     */
    public void onFrameAvailable(SurfaceTexture sft) {
        if (mCamerSft != null && sft == mCamerSft) {
            onCamerSftFrameAvailable();
        } else if (mDecoderSft != null && sft == mDecoderSft) {
            onDecoderSftFrameAvailable();
        }
    }

    /*
     *
     * 绘制FrameYuv数据
     */

    public void doFrame(LogicWiFi.lgFrameInFo finfo, byte[] bytedata) {
        // The mode is checked before taking the lock. The size test uses long so w*h*3/2 cannot
        // overflow: 1280x720 needs 1,382,400 bytes, while 50000x50000 would overflow an int
        // product.
        if (mDrawModel == DrawModel.lgLibSoft) {
            synchronized (lgXxhView.this) {
                int fwidth = finfo.Width;
                int fheight = finfo.Height;
                if (fwidth < 0 || fheight < 0) {
                    return;
                }
                if (((long) fwidth * fheight * 3 / 2) > bytedata.length) {
                    return;
                }

                synchronized (glYBuffer) {
                    if (finfo == null) return;                            //帧数据为空
                    if (bytedata == null) return;                //数据为空
                    if (!IsReady) return;
                    if (mWindowSurface == null) return;
                    if (RectProgram == null) return;            //rectangle为空
                    if (fwidth < 0 || fheight < 0) {
                        return;
                    }

                    glYUVSize.set(fwidth, fheight);
                    glYBuffer.clear();
                    glUBuffer.clear();
                    glVBuffer.clear();
                    // After the long check, w*h*3/2 is no larger than the array length, so w*h
                    // fits in an int here.
                    int y_size = fwidth * fheight;
                    if (y_size > glYBuffer.capacity()
                            || y_size / 4 > glUBuffer.capacity()
                            || y_size / 4 > glVBuffer.capacity()) {
                        return;
                    }
                    // Planes are taken in Y, U, V order: for 1280x720, Y is bytes 0 to 921,599, U
                    // starts at 921,600 and V at 1,152,000, each chroma plane 230,400 bytes.
                    glYBuffer.put(bytedata, 0, y_size);
                    glUBuffer.put(bytedata, y_size, y_size / 4);
                    glVBuffer.put(bytedata, y_size + y_size / 4, y_size / 4);
                    // The window surface is made current before setYUV so the upload runs with the
                    // EGL context current on this thread.
                    EglEnv.makeCurrent(mWindowSurface);
                    RectProgram.setYUV(glYBuffer, glUBuffer, glVBuffer, fwidth, fheight);
                }

                // The layout is reset to a single unshifted view before the encoder pass, so
                // recorded frames never get the VR split applied later for the window.
                RectProgram.ScaleFit = 0;
                RectProgram.lgScaleX = 1.0f;
                RectProgram.MoveX = 0.0f;
                RectProgram.Mirror = Mirror;
                boolean babletorec = false;

                // Recording needs a positive record state and an EncoderCount below 4; this code
                // only increments EncoderCount, once per frame drawn into the encoder, so a frame
                // is left out of the recording whenever the count has reached 4.
                if (mHwEncoder != null) {//硬编码
                    if (mHwEncoder.getRecordState() > 0) {
                        if (mHwEncoder.EncoderCount < 4) {
                            babletorec = true;
                        }
                    }

                    if (babletorec) {
                        // DurRecTimeNs is measured from the first recorded frame, not from
                        // startRecord; getRecTimeMs reads it.
                        long tmpstamp = System.nanoTime();
                        if (StartRecTimeNs == 0) {
                            StartRecTimeNs = tmpstamp;
                        }
                        DurRecTimeNs = tmpstamp - StartRecTimeNs;
                        // If the encoder surface cannot be made current the method returns, so
                        // that frame is not drawn to the window either.
                        if (!EglEnv.makeCurrent(mHwEncoderSerface)) {
                            return;
                        }
                        // The viewport uses the recording size because the encoder surface's size
                        // can differ from the window's.
                        GLES20.glViewport(0, 0, RecWidth, RecHeight);
                        GLES20.glClear(
                                GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

                        if (RectProgram != null) {
                            synchronized (glYBuffer) {
                                RectProgram
                                        .drawSelf(glYBuffer, glUBuffer, glVBuffer,
                                                fwidth, fheight);
                            }
                        }
                        EglEnv.swapBuffers(mHwEncoderSerface);
                        mHwEncoder.EncoderCount += 1;

                    }
                }

                //渲染回原来显示的surfaceview上面
                if (EglEnv.makeCurrent(mWindowSurface)) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface),
                            EglEnv.getHeight(mWindowSurface));

                    GLES20.glClear(
                            GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    RectProgram.ScaleFit = 0;
                    RectProgram.lgScaleX = 1.0f;
                    RectProgram.MoveX = 0.0f;
                    // With VR on, the frame is drawn twice with lgScaleX 0.5 and ScaleFit 3, first
                    // at MoveX -0.25 and then at 0.25, for a two-image view.
                    if (EnableVR) {
                        RectProgram.ScaleFit = 3;
                        RectProgram.lgScaleX = 0.5f;
                        RectProgram.MoveX = -0.25f;
                    }
                    synchronized (glYBuffer) {
                        RectProgram.drawSelf(glYBuffer, glUBuffer, glVBuffer, fwidth, fheight);
                        if (EnableVR) {
                            RectProgram.MoveX = 0.25f;
                            RectProgram.drawSelf(glYBuffer, glUBuffer, glVBuffer, fwidth, fheight);
                        }
                    }
                    EglEnv.swapBuffers(mWindowSurface);
                }


            }
        }
    }

    /**
     * The lgLibHard path, called from lgHandler after updateTexImage; it draws the OES texture
     * over the whole window and applies no mirror, VR layout or recording.
     */
    public void doFrame(SurfaceTexture Sur) {
        if (mDrawModel == DrawModel.lgLibHard) {
            if (Sur == null) return;
            synchronized (lgXxhView.this) {
                if (!IsReady) return;
                if (mWindowSurface == null) return;
                if (EglEnv.makeCurrent(mWindowSurface)) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface),
                            EglEnv.getHeight(mWindowSurface));

                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glClear(
                            GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    mOesProgram.drawFrame(Sur);
                    EglEnv.swapBuffers(mWindowSurface);
                }
            }

        }
    }


    /**
     * The camera path follows the software path but reads YV12 order: at 640x480 the V plane is
     * bytes 307,200 to 383,999 and U 384,000 to 460,799; swapping the destination buffers hands
     * RectProgram U and V in the same slots as the software path.
     */
    public void doFrame(int fwidth, int fheight, byte[] bytedata) {
        if (mDrawModel == DrawModel.Camera) {
            synchronized (lgXxhView.this) {
                synchronized (glYBuffer) {
                    if (bytedata == null) return;                //数据为空
                    if (!IsReady) return;
                    if (mWindowSurface == null) return;
                    if (RectProgram == null) return;            //rectangle为空
                    if (fwidth < 0 || fheight < 0) {
                        return;
                    }

                    glYUVSize.set(fwidth, fheight);
                    glYBuffer.clear();
                    glUBuffer.clear();
                    glVBuffer.clear();

                    // 相机数据为 YV12，V 分量在 U 之前
                    if (((long) fwidth * fheight * 3 / 2) > bytedata.length) {
                        return;
                    }
                    int lenY = fwidth * fheight;
                    if (lenY > glYBuffer.capacity()
                            || lenY / 4 > glUBuffer.capacity()
                            || lenY / 4 > glVBuffer.capacity()) {
                        return;
                    }
                    glYBuffer.put(bytedata, 0, lenY);
                    glVBuffer.put(bytedata, lenY, lenY / 4);
                    glUBuffer.put(bytedata, lenY + lenY / 4, lenY / 4);
                    EglEnv.makeCurrent(mWindowSurface);
                    RectProgram.setYUV(glYBuffer, glUBuffer, glVBuffer, fwidth, fheight);

                }

                RectProgram.ScaleFit = 0;
                RectProgram.lgScaleX = 1.0f;
                RectProgram.MoveX = 0.0f;
                RectProgram.Mirror = Mirror;

                boolean babletorec = false;

                if (mHwEncoder != null) {//硬编码
                    if (mHwEncoder.getRecordState() > 0) {
                        if (mHwEncoder.EncoderCount < 4) {
                            babletorec = true;
                        }
                    }
                    if (babletorec) {
                        long tmpstamp = System.nanoTime();
                        if (StartRecTimeNs == 0) {
                            StartRecTimeNs = tmpstamp;
                        }
                        DurRecTimeNs = tmpstamp - StartRecTimeNs;
                        if (!EglEnv.makeCurrent(mHwEncoderSerface)) {
                            return;
                        }
                        GLES20.glViewport(0, 0, RecWidth, RecHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        GLES20.glClear(
                                GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                        if (RectProgram != null) {
                            synchronized (glYBuffer) {
                                RectProgram
                                        .drawSelf(glYBuffer, glUBuffer, glVBuffer,
                                                fwidth, fheight);
                            }
                        }
                        EglEnv.swapBuffers(mHwEncoderSerface);
                        mHwEncoder.EncoderCount += 1;
                    }
                }

                //渲染回原来显示的surfaceview上面
                if (EglEnv.makeCurrent(mWindowSurface)) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface),
                            EglEnv.getHeight(mWindowSurface));

                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    GLES20.glClear(
                            GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    RectProgram.ScaleFit = 0;
                    RectProgram.lgScaleX = 1.0f;
                    RectProgram.MoveX = 0.0f;
                    if (EnableVR) {
                        RectProgram.ScaleFit = 3;
                        RectProgram.lgScaleX = 0.5f;
                        RectProgram.MoveX = -0.25f;
                    }

                    synchronized (glYBuffer) {
                        RectProgram.drawSelf(glYBuffer, glUBuffer, glVBuffer, fwidth, fheight);
                        if (EnableVR) {
                            RectProgram.MoveX = 0.25f;
                            RectProgram.drawSelf(glYBuffer, glUBuffer, glVBuffer, fwidth, fheight);
                        }
                    }

                    EglEnv.swapBuffers(mWindowSurface);
                }

            }
        }
    }

    /**
     * Draws in any mode, unlike the frame paths; setBitmap uploads the image before drawSelf, and
     * the VR and mirror settings apply as for YUV frames.
     */
    public void doFrame(Bitmap bmp) {
        synchronized (lgXxhView.this) {
            if (bmp == null) return;
            if (!IsReady) return;
            if (mWindowSurface == null) return;
            if (RectProgram == null) return;            //rectangle为空

            if (EglEnv.makeCurrent(mWindowSurface)) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface),
                        EglEnv.getHeight(mWindowSurface));

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(
                        GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                RectProgram.ScaleFit = 0;
                RectProgram.lgScaleX = 1.0f;
                RectProgram.MoveX = 0.0f;
                if (EnableVR) {
                    RectProgram.ScaleFit = 3;
                    RectProgram.lgScaleX = 0.5f;
                    RectProgram.MoveX = -0.25f;
                }
                RectProgram.Mirror = Mirror;
                RectProgram.setBitmap(bmp);
                RectProgram.drawSelf(bmp);
                if (EnableVR) {
                    RectProgram.MoveX = 0.25f;
                    RectProgram.drawSelf(bmp);
                }
                EglEnv.swapBuffers(mWindowSurface);
            }
        }
    }


    /**
     * Does nothing, not even setting the flag, before surfaceCreated has built RectProgram. Draw
     * mode 1 redraws mBitmap and mode 2 redraws the last uploaded YUV frame; any other mode waits
     * for the next frame.
     */
    public void setEnableVR(boolean en) {
        if (RectProgram == null) return;
        EnableVR = en;
        if (RectProgram.getDrawSelfMode() == 1) {
            doFrame(mBitmap);
        } else if (RectProgram.getDrawSelfMode() == 2) {
            synchronized (lgXxhView.this) {
                upDataDrawSelf(glYBuffer, glUBuffer, glVBuffer, glYUVSize.w, glYUVSize.h);
            }
        }
    }

    /**
     * Same redraw rules as setEnableVR, with the mirror value applied instead.
     */
    public void setMirror(int mr) {
        if (RectProgram == null) return;
        Mirror = mr;
        if (RectProgram.getDrawSelfMode() == 1) {
            doFrame(mBitmap);
        } else if (RectProgram.getDrawSelfMode() == 2) {
            synchronized (lgXxhView.this) {
                upDataDrawSelf(glYBuffer, glUBuffer, glVBuffer, glYUVSize.w, glYUVSize.h);
            }
        }
    }


    /**
     * Redraws buffers already uploaded, without calling setYUV and only to the window, so it adds
     * nothing to a recording; sizes below 1 are rejected.
     */
    private void upDataDrawSelf(Buffer byY, Buffer byU, Buffer byV, int wl, int hl) {
        synchronized (lgXxhView.this) {
            if (byY == null) return;
            if (byU == null) return;
            if (byV == null) return;
            if (!IsReady) return;
            if (mWindowSurface == null) return;
            if (RectProgram == null) return;
            if (wl < 1) return;
            if (hl < 1) return;

            if (EglEnv.makeCurrent(mWindowSurface)) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glViewport(0, 0, EglEnv.getWidth(mWindowSurface),
                        EglEnv.getHeight(mWindowSurface));
                GLES20.glClear(
                        GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                RectProgram.ScaleFit = 0;
                RectProgram.lgScaleX = 1.0f;
                RectProgram.MoveX = 0.0f;
                if (EnableVR) {
                    RectProgram.ScaleFit = 3;
                    RectProgram.lgScaleX = 0.5f;
                    RectProgram.MoveX = -0.25f;
                }
                RectProgram.Mirror = Mirror;
                RectProgram.drawSelf(byY, byU, byV, wl, hl);
                if (EnableVR) {
                    RectProgram.MoveX = 0.25f;
                    RectProgram.drawSelf(byY, byU, byV, wl, hl);
                }
                EglEnv.swapBuffers(mWindowSurface);
            }
        }
    }


    /**
     * The window surface must be current before lgRectangle is built, since the program's GL
     * objects need a current context; drawing mBitmap then fills the new surface.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        if (EglEnv != null) {
            mWindowSurface = EglEnv.createWindowSurface(holder);
            if (EglEnv.makeCurrent(mWindowSurface)) {
                RectProgram = new lgRectangle(null);
                IsReady = true;
                doFrame(mBitmap);
                Log.i(TAG, "surfaceCreated 创建------");
            }
        }
    }

    /**
     * Stores the new size and passes it to RectProgram so later draws fit the resized window.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (EglEnv != null) {
            Log.i(TAG, "surfaceCreated: 设置窗口:w=" + width + "  h=" + height);
            GLES20.glViewport(0, 0, width, height);
            WinSize.set(width, height);
            RectProgram.ViewSizeChanged(width, height);
        }
    }

    /**
     * The context is made current before RectProgram.destroy so its GL objects are deleted in the
     * right context; EglEnv is kept, so a later surfaceCreated rebuilds the surface and program.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lgXxhView.this) {
            IsReady = false;
            if (RectProgram != null) {
                EglEnv.makeCurrent(mWindowSurface);
                RectProgram.destroy();
                RectProgram = null;
            }
            if (EglEnv != null) {
                EglEnv.destroySurface(mWindowSurface);
            }
            mWindowSurface = null;
        }
    }


    /**
     * Builds an RGBA colour texture and a 16-bit depth renderbuffer of the same size and attaches
     * both to a new framebuffer; one int array receives each generated name in turn, an incomplete
     * framebuffer throws, and binding 0 at the end sends later draws to the window.
     */
    private void createdFramebuffer(int mWidth, int mHeight) {
        //创建纹理
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mOffscreenTid = textures[0];
        //设置纹理参数
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOffscreenTid);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,             //创建纹理
                0,
                GLES20.GL_RGBA,
                mWidth,
                mHeight,
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                null);
        //设置插值
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        //设置环绕拉伸方式等效
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);

        //创建FrameBuffer对象
        GLES20.glGenFramebuffers(1, textures, 0);
        mFramebuffer = textures[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);

        //创建深度缓冲
        GLES20.glGenRenderbuffers(1, textures, 0);
        mDepthBuffer = textures[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBuffer);

        //使深度缓冲大小等于幕布大小
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
                GLES20.GL_DEPTH_COMPONENT16,
                mWidth,
                mHeight);

        //从帧缓冲引用深度缓冲
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER,
                mDepthBuffer);

        //使帧缓冲与纹理对象连接
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                mOffscreenTid,
                0);

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status="
                    + status);
        }
        //取消绘制到帧缓冲中
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Deletes only names above 0 and then stores -1, so a second call, or a call before creation,
     * deletes nothing.
     */
    private void destroyFramebuffer() {
        int[] textures = new int[1];
        if (mOffscreenTid > 0) {
            textures[0] = mOffscreenTid;
            GLES20.glDeleteTextures(1, textures, 0);
            mOffscreenTid = -1;
        }
        if (mFramebuffer > 0) {
            textures[0] = mFramebuffer;
            GLES20.glDeleteFramebuffers(1, textures, 0);
            mFramebuffer = -1;
        }
        if (mDepthBuffer > 0) {
            textures[0] = mDepthBuffer;
            GLES20.glDeleteRenderbuffers(1, textures, 0);
            mDepthBuffer = -1;
        }

    }

    /**
     * A mutable width and height pair; as an inner class each instance keeps a reference to its
     * view.
     */
    public class lgSize {
        int w = 0;
        int h = 0;

        public void set(int ww, int hh) {
            w = ww;
            h = hh;
        }
    }

//  --------硬编码-------------

    public void setHwEncoderInterface(lgHwEncoder.lgHwEncoderInterface ifl) {
        // Only changes a running encoder; before startHwEncoder it does nothing, since
        // startHwEncoder takes the interface itself.
        if (mHwEncoder != null) {
            mHwEncoder.Interface = ifl;
        }
    }

    /**
     * Returns 0 on start, -1 when an encoder already exists or the surface is not ready, and -2
     * when lgHwEncoder cannot be created; unlike startRecord it passes a null path and sets the
     * interface.
     */
    public int startHwEncoder(int wids, int  hegs,
                              lgHwEncoder.lgHwEncoderInterface ifl) {
        int ret = -1;
        if (mHwEncoder == null) {
            if (IsReady) {
                StartRecTimeNs = 0;
                DurRecTimeNs = 0;
                try {
                    mHwEncoder = new lgHwEncoder(wids, hegs, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHwEncoder = null;
                    return -2;
                }
                RecWidth = wids;
                RecHeight = hegs;
                mHwEncoder.Interface = ifl;
                // The encoder's input surface is wrapped in an EGL window surface so the same GL
                // draw calls that fill the window also feed the encoder.
                mHwEncoderSerface = EglEnv
                        .createWindowSurface(mHwEncoder.getInputSurface());
                Log.i("FboSurfaceCreated", "开始编码");
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * The EGL surface is destroyed before the encoder, so EGL no longer uses the input surface
     * when the encoder releases it; the timing and size fields go back to 0.
     */
    public void stopHwEncoder() {
        synchronized (lgXxhView.this) {
            if (mHwEncoder != null) {
                Log.d(TAG, "停止编码!");
                EglEnv.destroySurface(mHwEncoderSerface);
                mHwEncoder.destroy();
                mHwEncoder = null;
                mHwEncoderSerface = null;
                StartRecTimeNs = 0;
                DurRecTimeNs = 0;
                RecWidth = 0;
                RecHeight = 0;
            }
        }
    }
    //---------------硬编码---------------

    public long getRecTimeMs() {
        // Converts nanoseconds to milliseconds, e.g. 2,500,000,000 ns gives 2500 ms; it reads 0
        // before the first recorded frame and after a stop.
        return (DurRecTimeNs / (1000 * 1000));
    }

    /**
     * Same start sequence and return codes as startHwEncoder, but hands lgHwEncoder the output
     * path and sets no interface.
     */
    public int startRecord(int wids, int hegs, String path) {
        int ret = -1;
        if (mHwEncoder == null) {
            if (IsReady) {
                StartRecTimeNs = 0;
                DurRecTimeNs = 0;
                try {
                    mHwEncoder = new lgHwEncoder(wids, hegs, path);
                } catch (IOException e) {
                    e.printStackTrace();
                    mHwEncoder = null;
                    return -2;
                }
                RecWidth = wids;
                RecHeight = hegs;
                mHwEncoderSerface = EglEnv.createWindowSurface(mHwEncoder.getInputSurface());
                Log.i("FboSurfaceCreated", "开始录像 Path: " + path);
                ret = 0;
            }
        }
        return ret;
    }


    /**
     * Same teardown as stopHwEncoder; destroy calls this one before releasing the camera and EGL.
     */
    public void stopRecord() {
        synchronized (lgXxhView.this) {
            if (mHwEncoder != null) {
                EglEnv.destroySurface(mHwEncoderSerface);
                mHwEncoder.destroy();
                mHwEncoder = null;
                mHwEncoderSerface = null;
                StartRecTimeNs = 0;
                DurRecTimeNs = 0;
                RecWidth = 0;
                RecHeight = 0;
                Log.d(TAG, "停止录像!");
            }
        }
    }   //---------------硬编码---------------

    //------硬解码-----
    public boolean InitHwDecoder() {
        //初始化硬解码显示需要的参数
        mOesProgram = new lgOesProgram();
        // The OES program is set up first because the decoder's SurfaceTexture is created on that
        // program's texture id.
        mOesProgram.surfaceCreated();
        //初始化Surface
        mDecoderSft = lgRectangle.createSurfaceTexture(mOesProgram.getTextureId(), this);
        mHwDecoder = new lgHwDecoder(new Surface(mDecoderSft));
        // Switching to lgLibHard makes the software and camera frame paths skip drawing; the
        // method returns true in every case.
        mDrawModel = DrawModel.lgLibHard;
        return true;
    }

    /**
     * Frame notices can come on any thread, so the flag and a message move the texture update and
     * drawing onto the main looper.
     */
    private void onDecoderSftFrameAvailable() {
        IsUpdateSurface = true;
        lgHandler.sendEmptyMessage(UpDataTexture);
    }

    /**
     * Runs on the main looper; the flag check means several queued messages for one latched frame
     * draw only once.
     */
    private Handler lgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what) {
                case UpDataTexture: //刷新纹理
                    if (mDecoderSft != null && IsUpdateSurface) {
                        mDecoderSft.updateTexImage();
                        IsUpdateSurface = false;
                        doFrame(mDecoderSft);
                    }
                    break;
            }
        }
    };


    //-------------------------------------------------------------------------------------
    //传入硬解码数据
    public void lgHwDecoderH264(byte[] btdata, int isIFrame, int vw, int vh) {
        // Data reaches the decoder only after InitHwDecoder has created it, otherwise it is
        // dropped; the timestamp is System.nanoTime in microseconds.
        if (mHwDecoder != null) {
            mHwDecoder.onFrameDecod(btdata, vw, vh, System.nanoTime() / 1000);
        }
    }
}
