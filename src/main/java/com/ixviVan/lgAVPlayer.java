/*
 * Java wrapper around a native media player. The constructor loads a key from the app's meta-data
 * and gets a native handle from ntvPlayInit, and every control and query method passes that handle
 * to its native counterpart until lgAvRelease frees it and sets it to 0. lgCallbacAVPlayerStream
 * and lgCallbacAVPlayerSate turn frames and state codes into Messages for MyHandler. MyHandler
 * runs on the Looper of the thread that built the player and hands them to the listener in
 * Interface. Frames carry a running count so the handler can drop a frame message whose count
 * matches the last one delivered.
 */
package com.ixviVan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cybeRel.LgFile;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

/**
 * 视频播放
 */
public class lgAVPlayer {
    private static final String TAG   = "lgAVPlayer";

    /**
     * Listener for frames and state changes; while null, handleMessage drops every message.
     */
    public AVPlayerInterface Interface = null;

    /**
     * Native player handle from ntvPlayInit; passed to every ntv call and set to 0 by lgAvRelease.
     */
    private   long      mlgpl   = 0;
    public    byte      Volume  = 100;                //声音
    /**
     * Holds this player only weakly, so messages still queued do not keep a discarded player
     * alive.
     */
    private   final MyHandler   mHandler    = new MyHandler(this);
    /**
     * Incremented once for each non-null frame and sent with the frame message; MyHandler compares
     * it with the last count it delivered.
     */
    private   int       mFcount = 0;

    //播放状态
    public enum Ste{
        Nil,    //未知
        Error,  //错误
        Open,   //播放：打开（连接打开，还未播放）
        Start,  //正在播放
        Pause,  //播放：暂停（未播放，连接还在）
        Stop    //播放：关闭（播放关闭）
    }

    /**
     * The meta-data value LXLIB_SIGKEY is handed to ntvPlayInit, and the returned handle is kept
     * for all later calls.
     */
    public lgAVPlayer(Context cntx) {
        //ffmpeg 动态库KEY ：应用 meta-data 设置
        String msig = getInfo(cntx,"LXLIB_SIGKEY");
        mlgpl = ntvPlayInit(msig);
    }

    static {
        // lxffmpeg is loaded before lgAVPlayer. A load failure is swallowed here, so the error
        // only surfaces as UnsatisfiedLinkError when a native method is first called.
        try {
            System.loadLibrary("lxffmpeg");
            System.loadLibrary("lgAVPlayer");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Interface is cleared first so messages still in the queue are dropped instead of reaching
     * the listener. After this the handle is 0, and no further calls should be made.
     */
    public void lgAvRelease(){
        Interface = null;
        ntvPlayRelease(mlgpl);
        mlgpl = 0;
    }

    //获取共用so 动态库 KEY ；放在应用 meta-data 中
    public static String getInfo(Context context, String infoName) {
        // Returns null when the package lookup fails.
        String info = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            info = appInfo.metaData.getString(infoName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 播放开始
     * @param UsePro    协议选项
     * @param Url       播放地址
     * @return          播放库返回值
     */
    public int    StartPlay(int UsePro, String Url){
        // Passes the native return value through unchanged.
        return ntvStartPlay(mlgpl,UsePro,Url);
    }
    /**
     * 停止播放
     */
    public void   StopPlay(){
        ntvStopPlay(mlgpl);
    }
    /**
     * 继续播放
     */
    public void   ContinuePlay(){
        ntvContinuePlay(mlgpl);
    }
    /**
     * 暂停播放
     */
    public void   PausePlay(){
        ntvPausePlay(mlgpl);
    }
    /**
     * 播放状态
     * @return      播放状态；
     */
    public Ste PlayState(){
        return getSte(ntvPlayState(mlgpl));
    }
    /**
     * 播放进度调整（毫秒）
     */
    public void   SeekTimeMs(double timeMs){
        ntvSeekTimeMs(mlgpl,timeMs);
    }
    public int    GetWidth(){
        return ntvGetWidth(mlgpl);
    }
    public int    GetHeight(){
        return ntvGetHeight(mlgpl);
    }
    /* 当前时间 Ms */
    public long   GetCurTimeMs(){
        return ntvGetCurTimeMs(mlgpl);
    }
    public long   GetDurTimeMs(){
        return ntvGetDurTimeMs(mlgpl);
    }

    /**
     * Maps a native code to Ste by position, in the same order as the enum declaration: 3 gives
     * Start. Out-of-range codes are clamped: -1 gives Nil and 9 gives Stop.
     */
    private static Ste getSte(int state){
        Ste[] stes = new Ste[]{Ste.Nil,Ste.Error,Ste.Open,Ste.Start,Ste.Pause,Ste.Stop};
        if (state < 0)state = 0;
        if (state >= stes.length) state = stes.length-1;
        return stes[state];
    }

    public long   getLgPl(){
        return mlgpl;
    }

    /**
     * 通过 mHandler 发送消息；用于回调
     * @param what      发送类别
     * @param arg1      参数1
     * @param arg2      参数2
     * @param Cntx      播放对象
     * @param obj       帧数据
     * @param buf       附加数据
     * @param fcount    帧数
     */
    private void lgAVplayerHandlerSendMessage(int what, int arg1, int arg2, long Cntx, Object obj, byte[] buf, int fcount){
        // The message carries the width and height in arg1 and arg2 and the frame in obj. The
        // bundle that is finally attached holds the handle under "lgAVPlayer" and the frame count
        // under "lgPlayerInt", which are the keys handleMessage reads.
        Message tMsg = new Message();
        tMsg.what = what;
        tMsg.arg1 = arg1;
        tMsg.arg2 = arg2;
        tMsg.obj = obj;
        if ((buf != null)&&(buf.length>0)){
            Bundle tBundle = new Bundle();
            tBundle.putByteArray("byte[]", buf);
            tMsg.setData(tBundle);
        }
        Bundle tBundle = new Bundle();
        tBundle.putLong("lgAVPlayer",Cntx);
        tBundle.putInt("lgPlayerInt",fcount);
        tMsg.setData(tBundle);

        mHandler.sendMessage(tMsg);
    }

    //图片流程回调
    private void lgCallbacAVPlayerStream(long lgpl, byte[] FrameBuf, int type, int w, int h) {
        // Null frames are ignored and do not advance the count. type 0 is posted as a JPEG message
        // and every other value as a YUV message.
        if (FrameBuf != null){
            mFcount++;
            if (type == 0) {//JPEG 帧
                // Only JPEG frames replace a pending JPEG frame. YUV frames are all queued.
                mHandler.removeMessages(MyHandler.eAVPlayerStreamJpeg);//丢弃尚未处理的旧 JPEG 帧
                lgAVplayerHandlerSendMessage(MyHandler.eAVPlayerStreamJpeg, w, h, lgpl, FrameBuf, null, mFcount);
            }else{
                lgAVplayerHandlerSendMessage(MyHandler.eAVPlayerStreamYuv , w, h, lgpl, FrameBuf, null, mFcount);
            }
        }
    }
    //状态回调,播放对象\播放状态
    private void lgCallbacAVPlayerSate(long lgpl, int state) {
        // The state code travels in arg1 with count 0; state messages skip the duplicate check, so
        // none of them is dropped.
        lgAVplayerHandlerSendMessage(MyHandler.eAVPlayerSate, state, 0, lgpl,null,null,0);
    }

    //生成设备缩小图象
    public void CreateThumBitmap(byte[] FrameBuf, int w, int h,String path){
        // Null data or a width or height below 1 returns without writing anything. The YUV420
        // frame is converted natively to ARGB ints and then scaled by an integer factor so the
        // height is near 480: 1920x1080 gives sl = 2 and a 960x540 image. SaveBitmap then stores
        // it as JPEG at path.
        if((FrameBuf == null)||(w<1)||(h<1))return;
        int[]   argb = ntvYuv420ToArbg32(FrameBuf,w,h);

        if(argb != null){
            Bitmap tBmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer throws if the array holds fewer than w*h ints.
            tBmp.copyPixelsFromBuffer(IntBuffer.wrap(argb));              //content转化为bitmap
            int sl = Math.max(tBmp.getHeight()/480,1);
            Bitmap mThumBitmap = Bitmap.createScaledBitmap(tBmp,tBmp.getWidth()/sl,tBmp.getHeight()/sl,true);

            LgFile.SaveBitmap(mThumBitmap,path);
        }else{
            Log.e(TAG, "CreateThumBitmap: \u751f\u6210\u8bbe\u5907\u56fe\u50cf\u5931\u8d25" );
        }
    }
    /**
     * @param lgpl   播放对象
     * @param FrameBuf   缓存位置
     * @param width  图象尺寸
     * @param height 图象尺寸
     * @param type   现在图象类型
     */
    public interface AVPlayerInterface{
        /**
         * Called on MyHandler's thread. type is 0 for JPEG and 1 for YUV frames, and width and
         * height come from the frame message.
         */
        void lgAVPlayerStreamCallback(lgAVPlayer Obj,long lgpl, byte[] FrameBuf,int type,int width,int height);
        void lgAVPlayerSateCallback(lgAVPlayer Obj,Ste psate);
    }

    private native int     ntvPlayState(long lgpl);

    private native long    ntvPlayInit(String sigKey);
    private native void    ntvPlayRelease(long lgpl);

    private native int     ntvStartPlay(long lgpl,int usePro,String Url);
    private native void    ntvStopPlay    (long lgpl);
    private native void    ntvContinuePlay(long lgpl);
    private native void    ntvPausePlay   (long lgpl);

    private native void    ntvSeekTimeMs(long lgpl,double timeMs);

    private native int     ntvGetWidth(long lgpl);
    private native int     ntvGetHeight(long lgpl);
    private native long    ntvGetCurTimeMs(long lgpl);
    private native long    ntvGetDurTimeMs(long lgpl);
    public native int[]   ntvYuv420ToArbg32(byte[] data,int w,int h);

    /*
        信息处理
     */
    private static class MyHandler  extends Handler {
        /**
         * Message codes: the two frame kinds, and a state change.
         */
        public final static int eAVPlayerStreamJpeg = 1;
        public final static int eAVPlayerStreamYuv  = 2;
        public final static int eAVPlayerSate       = 3;

        private static final String elxLongKey = "elxLongKey";
        private static final String elxBufKey  = "elxBufKey";
        private WeakReference<lgAVPlayer> PlayObj = null;
        /**
         * Count of the last frame delivered. It starts at -1 so the first frame, counted 1, always
         * passes. If 5 was just delivered, another frame message tagged 5 is dropped.
         */
        private int mfc =-1;

        private MyHandler(lgAVPlayer avPlay){
            PlayObj = new WeakReference<lgAVPlayer>(avPlay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long    pst = 0;
            // A null player means the owner was garbage-collected; the message is then ignored.
            lgAVPlayer  play = PlayObj.get();

            if ((play != null)&&(msg != null)) {
                Bundle  tBundle = msg.getData();
                // A missing key reads as 0.
                if (tBundle != null) pst = tBundle.getLong("lgAVPlayer");

                int fcount = 0;
                if (tBundle != null)fcount = tBundle.getInt("lgPlayerInt");
                if (tBundle != null)tBundle.getByteArray(elxBufKey);

                if((eAVPlayerStreamJpeg == msg.what)||(msg.what==eAVPlayerStreamYuv)){
                    if (mfc == fcount) {
                        Log.e(TAG, "handleMessage: "+fcount );
                        return;
                    }
                    mfc = fcount;
                }

                switch (msg.what) {
                    case eAVPlayerStreamJpeg:
                        if (play.Interface != null) {
                            play.Interface.lgAVPlayerStreamCallback(play, pst, (byte[])msg.obj, 0, msg.arg1, msg.arg2);
                        }
                        break;
                    case eAVPlayerStreamYuv:
                        if (play.Interface != null) {
                            play.Interface.lgAVPlayerStreamCallback(play, pst, (byte[])msg.obj, 1, msg.arg1, msg.arg2);
                        }
                        break;
                    case eAVPlayerSate:
                        if (play.Interface != null) {
                            // arg1 holds the native state code, clamped into Ste by getSte.
                            play.Interface.lgAVPlayerSateCallback(play,lgAVPlayer.getSte(msg.arg1));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        /**
         * Puts a non-empty buf under elxBufKey and posts the message to this handler.
         */
        public void lxSendMessage(int what, int arg1, int arg2, Object obj, byte[] buf) {
            Message tMsg = new Message();
            tMsg.what = what;
            tMsg.arg1 = arg1;
            tMsg.arg2 = arg2;
            tMsg.obj = obj;
            Bundle  tBundle = new Bundle();
            if ((buf != null)&&(buf.length>0)){
                tBundle.putByteArray(elxBufKey,buf);
            }
            tMsg.setData(tBundle);

            sendMessage(tMsg);
        }
    }

}
