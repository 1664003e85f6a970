/*
 * Wraps a native device library behind a Java object. The constructor creates local storage
 * folders and a native context handle, and most public methods pass that handle and their
 * arguments to a matching native call, returning its int or long result unchanged. Events come
 * back through the private *Cbk methods, which cache the latest device, hardware and frame data
 * and the SD file list in fields, then post a Message to MyHandler. MyHandler runs on the Looper
 * of the thread that built the object and calls the matching Callback method on Interface. Destroy
 * must come last, because it releases the handle and sets it to zero.
 */
package com.ixviVan;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cybeRel.LgFile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class lgPro {
    /**
     * Used as the folder name under external storage for all three local paths below.
     */
    public static final String APPNAME = "XDroneMax";

    public static final String TAG = "lgPro";
    /**
     * Assigned once in the static initializer. Each path ends with a slash, so a file name can be
     * appended directly.
     */
    public static final String LcPicPath;
    public static final String LcRecPath;
    public static final String SdCarPath;

    /**
     * Listener for every event. MyHandler checks it for null when a message is delivered, so
     * events that arrive while it is null are dropped, and it can be set or replaced at any time
     * after construction.
     */
    public Callback Interface = null;
    public int CntCycleMs = 500;
    public int CntTimeMs = 500;
    public int RecvOutTms = 4000;

    public int ListCount = 0;
    public int DecodeType = 0;
    public int APVolume = 100;
    public int ACVolume = 100;
    public int AStCapture = 0;
    public int AStRecType = 0;
    public int AutoPower = 1;
    public int FThuSuffix = 0;

    /**
     * Native context handle from ntvCreate, passed as the first argument to every per-instance
     * native call. Destroy resets it to 0.
     */
    private long lgCntx = 0;
    /**
     * Wall-clock time in ms of the previous lgDlStateCbk. It is used only to log the gap between
     * download-state events, and 0 means no event has arrived yet.
     */
    private long times = 0;

    /**
     * Latest payloads kept by lgDevInFoCbk and lgHwInFoCbk. They stay null until the first event
     * arrives, and sdCarIsOnline reads them.
     */
    public lgDevInFo mDevInFo = null;
    public lgHwInFo mHwInFo = null;
    /**
     * Accumulated SD file list. lgFileListCbk changes it inside synchronized(mFileList), so code
     * reading it on another thread should lock the same object.
     */
    public final List<lgFileItem> mFileList = new ArrayList<>();
    /**
     * Most recent frame seen by lgStreamCbk. It is set before the frame is posted, so it can be
     * newer than the frame the listener is handling at that moment.
     */
    public lgFrameInFo lastFrame = null;

    /**
     * Created during field initialization with Handler's no-argument constructor, so it binds to
     * the Looper of the thread running the constructor. That thread must have a Looper or
     * construction fails, and every Callback method runs on that thread.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /////////////////////////////////////////////////////////////////////////////////////
    private native long ntvCreate(String UdId);

    private native int ntvDestroy(long cntx);

    private native int ntvConnectInt(long cntx, int IsCntt);

    private native int ntvConnectStr(long cntx, String IsCntt);

    private native int ntvConnectStr1(long cntx, String IsCntt,char bCntt);

    private native int ntvSetMid(long cntx, int Is5G);

    private native int ntvUidsInit(long cntx, int[] Uids);

    private native int ntvDisConnect(long cntx);

    private native int ntvReConnect(long cntx);

    private native int ntvCntState(long cntx);

    private native int ntvPlayState(long cntx);

    private native int ntvStState(long cntx);

    private native int ntvStPlay(long cntx, int Rel);

    private native int ntvStStop(long cntx);

    private native int ntvDataForward(long cntx, byte[] data, int bTcp);

    private native int ntvGetCfg(long cntx, int Kid);

    private native int ntvSetCfg(long cntx, int Kid, String JSonStr);

    private native int ntvGetSdDir(long cntx, int FType);

    private native int ntvSdDlStart(long cntx, int FType, String Name, String FilePath);

    private native int ntvSdDlStop(long cntx);

    private native int ntvCapture(long cntx, int isSub, int Quly, String FilePath);

    private native int ntvRecModel(long cntx);

    private native long ntvRecTimes(long cntx);

    private native int ntvRecState(long cntx);

    private native int ntvRecStop(long cntx);

    private native int ntvRecStart(long cntx, boolean isSub, String FilePath);

    private native int ntvSlRecStart(long cntx, int FType, int RecTms, boolean isSub, String FilePath, int Quly);

    private native int ntvRecSpsPps(long cntx, byte[] Sps, byte[] Pps);

    private native int ntvRecH264(long cntx, byte[] h264, long pts, int IsIDR);

    private native int ntvSdRecode(long cntx, boolean isWork);

    private native int ntvSdCapture(long cntx, int isSub);

    private native int ntvSdVodStart(long cntx, String FileIdx);

    private native int ntvSdVodPause(long cntx, boolean type);

    private native int ntvSdVodSeek(long cntx, long Offset);

    private native int ntvSdVodStop(long cntx);

    private native int ntvSdFileDel(long cntx, int FType, String Item);

    private native int ntvSdFormat(long cntx);

    private native int ntvDevCtlRoot(long cntx, boolean isGet);

    private native int ntvDevReset(long cntx);

    private native int ntvDevReboot(long cntx);

    private native int ntvDevShutdown(long cntx);

    private native int ntvUpDataFw(long cntx, byte[] UpData, int Size, int FwType);

    public native String ntvBuildDate();

    public native String ntvVersion();

    private native static String ntvGetEidInFo(int ErrId);

    public static String GetEidInFo(int ErrId) {
        // Formats the code as eight zero-padded hex digits, a colon and the native description.
        // For example, ErrId 255 gives "0x000000ff:" followed by the text, and -1 prints in two's
        // complement as "0xffffffff:".
        return String.format(Locale.ENGLISH, "0x%08x:%s", ErrId, ntvGetEidInFo(ErrId));
    }

    private native int ntvVideoPlayFps(long cntx);

    private native int ntvVideoRecvFps(long cntx);

    private native int ntvStRecvFps(long cntx);

    private native int ntvVStListCount(long cntx);

    private native int ntvAStListCount(long cntx);

    public static native long SystemTimeMs();

    private native int ntvForceIDRCount(long cntx);

    private native int ntvBadFrameCount(long cntx);

    private native int ntvDevCtrlSt(long cntx);

    private native int ntvAppCtrlSt(long cntx);

    private native int ntvSetACpt(long cntx, boolean Idx);

    private native int ntvSetCptEmpty(long cntx, boolean Empty);

    static {
        // Both libraries load when the class is first initialized, so they are in place before any
        // native method can be called. lxffmpeg is loaded ahead of lgPro.
        System.loadLibrary("lxffmpeg");
        System.loadLibrary("lgPro");
        // Each path is the external storage root, then APPNAME, then a subfolder and a trailing
        // slash, fixed for the life of the process.
        LcPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APPNAME + "/LcPic/";
        LcRecPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APPNAME + "/LcRec/";
        SdCarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APPNAME + "/SdCar/";
    }

    public lgPro(String udId) {
        // Creates the three local folders on every construction, before the native context exists.
        LgFile.createDir(LcPicPath);
        LgFile.createDir(LcRecPath);
        LgFile.createDir(SdCarPath);
        // udId reaches the native side only here. The returned handle backs all later per-instance
        // calls.
        lgCntx = ntvCreate(udId);
    }

    @SuppressWarnings("UnusedReturnValue")
    public int Destroy() {
        // Releases the native context and zeroes the handle, so any later call on this object
        // passes 0 instead of the released handle.
        int relult = ntvDestroy(lgCntx);
        lgCntx = 0;
        return relult;
    }

    /**
     * The three Connect overloads reach different native entry points: one takes an int id, one a
     * string id, and one a string id plus a char flag.
     */
    public int Connect(int DevId) {
        return ntvConnectInt(lgCntx, DevId);
    }

    public int Connect(String DevId) {
        return ntvConnectStr(lgCntx, DevId);
    }

    public int Connect(String DevId, char bCntt) {
        return ntvConnectStr1(lgCntx, DevId, bCntt);
    }

    public int SetMid(int IsMid){
        return ntvSetMid(lgCntx, IsMid);
    }

    public int UidsInit(int[] Uids) {
        return ntvUidsInit(lgCntx, Uids);
    }

    public int DisConnect() {
        return ntvDisConnect(lgCntx);
    }

    public int ReConnect() {
        return ntvReConnect(lgCntx);
    }

    public int CntState() {
        return ntvCntState(lgCntx);
    }

    public int PlayState() {
        return ntvPlayState(lgCntx);
    }

    public int StState() {
        return ntvStState(lgCntx);
    }

    public int StPlay(int Rel) {
        return ntvStPlay(lgCntx, Rel);
    }

    public int StStop() {
        return ntvStStop(lgCntx);
    }

    public int DataForward(byte[] data, int bTcp){
        return ntvDataForward(lgCntx, data, bTcp);
    }

    public int GetCfg(int Kid) {
        return ntvGetCfg(lgCntx, Kid);
    }

    public int SetCfg(int Kid, String JSonStr) {
        return ntvSetCfg(lgCntx, Kid, JSonStr);
    }

    public int GetSdDir(int FType) {
        return ntvGetSdDir(lgCntx, FType);
    }

    public int SdDlStart(int FType, String Name, String FilePath) {
        return ntvSdDlStart(lgCntx, FType, Name, FilePath);
    }

    public int SdDlStop() {
        return ntvSdDlStop(lgCntx);
    }

    public int Capture(int isSub, int Quly, String FilePath) {
        return ntvCapture(lgCntx, isSub, Quly, FilePath);
    }

    /**
     * Forwards to ntvRecModel; the Java and native names differ.
     */
    public int RecMode() {
        return ntvRecModel(lgCntx);
    }

    public long RecTimes() {
        return ntvRecTimes(lgCntx);
    }

    public int RecState() {
        return ntvRecState(lgCntx);
    }

    public int RecStop() {
        return ntvRecStop(lgCntx);
    }

    public int RecStart(boolean isSub, String FilePath) {
        return ntvRecStart(lgCntx, isSub, FilePath);
    }

    public int SlRecStart(int FType, int RecTms, boolean isSub, String FilePath, int Quly) {
        return ntvSlRecStart(lgCntx, FType, RecTms, isSub, FilePath, Quly);
    }

    public int RecSpsPps(byte[] Sps, byte[] Pps) {
        return ntvRecSpsPps(lgCntx, Sps, Pps);
    }

    public int RecH264(byte[] h264, long Pts, int bIDR) {
        return ntvRecH264(lgCntx, h264, Pts, bIDR);
    }

    public int SdRecode(boolean isWork) {
        return ntvSdRecode(lgCntx, isWork);
    }

    public int SdCapture(int isSub) {
        return ntvSdCapture(lgCntx, isSub);
    }

    public int SdVodStart(String FileIdx) {
        return ntvSdVodStart(lgCntx, FileIdx);
    }

    public int SdVodPause(boolean type) {
        return ntvSdVodPause(lgCntx, type);
    }

    public int SdVodSeek(long Offset) {
        return ntvSdVodSeek(lgCntx, Offset);
    }

    public int SdVodStop() {
        return ntvSdVodStop(lgCntx);
    }

    public int SdFileDel(int FType, String Item) {
        return ntvSdFileDel(lgCntx, FType, Item);
    }

    public int SdFormat() {
        return ntvSdFormat(lgCntx);
    }

    public int DevCtlRoot(boolean isGet) {
        return ntvDevCtlRoot(lgCntx, isGet);
    }

    public int DevReset() {
        return ntvDevReset(lgCntx);
    }

    public int DevReboot() {
        return ntvDevReboot(lgCntx);
    }

    public int DevShutdown() {
        return ntvDevShutdown(lgCntx);
    }

    public int UpDataFw(byte[] upData, int Size, int FwType) {
        return ntvUpDataFw(lgCntx, upData, Size, FwType);
    }

    public int VideoPlayFps() {
        return ntvVideoPlayFps(lgCntx);
    }

    public int VideoRecvFps() {
        return ntvVideoRecvFps(lgCntx);
    }

    public int StRecvFps() {
        return ntvStRecvFps(lgCntx);
    }

    public int VStListCount() {
        return ntvVStListCount(lgCntx);
    }

    public int AStListCount() {
        return ntvAStListCount(lgCntx);
    }

    public int ForceIDRCount() {
        return ntvForceIDRCount(lgCntx);
    }

    public int BadFrameCount() {
        return ntvBadFrameCount(lgCntx);
    }

    public int DevCtrlSt() {
        return ntvDevCtrlSt(lgCntx);
    }

    public int AppCtrlSt() {
        return ntvAppCtrlSt(lgCntx);
    }

    public int setACpt(boolean Idx) {
        return ntvSetACpt(lgCntx, Idx);
    }

    public int setCptEmpty(boolean bEmpty) {
        return ntvSetCptEmpty(lgCntx, bEmpty);
    }

    public boolean sdCarIsOnline() {
        // Returns true only when the native connection state equals 5 and both cached info objects
        // exist with their SD flags set. The null checks short-circuit, so a device that has not
        // yet reported device or hardware info reads as offline. Each call also makes a native
        // CntState query.
        return (CntState() == 5 && mHwInFo != null && mHwInFo.bSdCar && mDevInFo != null && mDevInFo.IsOnline);
    }

    ////////////////////////////////////////////////////////////////////////////
    public interface Callback {
        /**
         * Each method is called from MyHandler.handleMessage on the handler's thread, with the
         * lgPro that raised the event passed as Ipc.
         */
        void onCntStateCbk(lgPro Ipc, int State);

        void onStreamCbk(lgPro Ipc, lgFrameInFo FrameInfo);

        void onCfgCbk(lgPro Ipc, int State, int Kid, String JSonStr);

        void onSrlDataCbk(lgPro Ipc, byte[] Data);

        void onDevInFoCbk(lgPro Ipc, lgDevInFo DevInFo);

        void onFileListCbk(lgPro Ipc, int State, int PkgType, lgFileItem[] FileList);

        void onDlStateCbk(lgPro Ipc, int State, lgDlState Dlst);

        void onHwInFoCbk(lgPro Ipc, lgHwInFo HwInFo);
    }

    private void lgCntStateCbk(final int State) {
        Log.w(TAG, "连接状态回调 State: " + State);
        // State travels in arg1. Nothing is cached, so the current state can only be read with
        // CntState.
        mHandler.lxSendMessage(MyHandler.elgCntState, State, 0, null, null);
    }

    private void lgStreamCbk(final lgFrameInFo FrameInfo) {
        if (FrameInfo != null) {
            // lastFrame is updated on the calling thread, before the listener sees the frame.
            lastFrame = FrameInfo;
            Log.w("lgStreamCbk", (FrameInfo == null ? "null" : FrameInfo.toString()) + "  是否主线程:" + (Looper.myLooper() == Looper.getMainLooper() ? 1 : 0));
            // The frame travels in msg.obj by reference, so the listener receives the same
            // instance that is stored in lastFrame.
            mHandler.lxSendMessage(MyHandler.elgStream, 0, 0, FrameInfo, null);
        }
    }

    private void lgCfgCbk(int State, int Kid, String JSonStr) {
        String SteStr;
        // State 0 prints as "0" and any other value as eight hex digits; for example, 18 becomes
        // "0x00000012".
        if (State == 0) {
            SteStr = "0";
        } else {
            SteStr = String.format(Locale.ENGLISH, "0x%08x", State);
        }
        Log.i(TAG, String.format(Locale.ENGLISH, "lgCfgCbk: State:%s Kid:0x%08x jSon:%s", SteStr, Kid, (JSonStr == null ? "null" : JSonStr)));
        // A null JSON string stops here. It is logged but never posted, so the listener gets no
        // onCfgCbk for it.
        if (JSonStr != null) {
            try {
                // Only serial-port replies are parsed, and each key present is logged as an int. A
                // JSONException from malformed JSON or a non-int value is caught and printed, and
                // the event is still posted below.
                if (Kid == lgSerialPort.getKId()) {
                    JSONObject JSon = new JSONObject(JSonStr);
                    if (JSon.has(lgSerialPort.keyBaudrate())) {
                        Log.w(TAG, lgSerialPort.keyBaudrate() +":"+ JSon.getInt(lgSerialPort.keyBaudrate()));
                    }
                    if (JSon.has(lgSerialPort.keyDataBit())) {
                        Log.w(TAG, lgSerialPort.keyDataBit() +":"+ JSon.getInt(lgSerialPort.keyDataBit()));
                    }
                    if (JSon.has(lgSerialPort.keyStop())) {
                        Log.w(TAG, lgSerialPort.keyStop() +":"+ JSon.getInt(lgSerialPort.keyStop()));
                    }
                    if (JSon.has(lgSerialPort.keyParity())) {
                        Log.w(TAG, lgSerialPort.keyParity() +":"+ JSon.getInt(lgSerialPort.keyParity()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // State goes in arg1, Kid in arg2 and the raw JSON string in obj.
            mHandler.lxSendMessage(MyHandler.elgCfg, State, Kid, JSonStr, null);
        }
    }

    private void lgSrlDataCbk(byte[] Data) {
        if (Data != null) {
            // Posts before logging, so the listener receives the same array reference that is then
            // formatted here.
            mHandler.lxSendMessage(MyHandler.elgSrlData, 0, 0, Data, null);
            String log = "";
            for (byte aData : Data) {
                // Masking with 0xFF keeps negative bytes to two hex digits. For example, bytes
                // 0x01 and 0xAB log as "[2] 01 ab ".
                log += String.format(Locale.ENGLISH, "%02x ", aData & 0xFF);
            }
            Log.d(TAG, String.format(Locale.ENGLISH, "lgSrlDataCbk: [%d] %s", Data.length, log));
        }
    }

    private void lgDevInFoCbk(lgDevInFo DevInFo) {
        if (DevInFo != null) {
            // Null payloads are ignored entirely, so mDevInFo keeps the last non-null value.
            mDevInFo = DevInFo;
            mHandler.lxSendMessage(MyHandler.elgDevInFo, 0, 0, DevInFo, null);
        }
    }

    private void lgFileListCbk(int State, int PkgType, lgFileItem[] FileList) {
        Log.w(TAG, String.format(Locale.ENGLISH, "lgFileListCbk: State:0x%x  Pkgt:%d  FileList:%d", State, PkgType, (FileList == null ? 0 : FileList.length)));
        if (FileList != null) {
            // Only State 0 changes mFileList. A nonzero State still reaches the listener with its
            // array.
            if (State == 0) {
                synchronized (mFileList) {
                    // PkgType 0 or 3 starts a fresh list, and any other PkgType appends. A
                    // sequence of 0, 1, 1 therefore builds one list from three packets, and a
                    // later 3 replaces it. Duplicates are kept.
                    if (PkgType == 0 || PkgType == 3) {
                        mFileList.clear();
                    }
                    // The ArrayList copy of FileList is added whole, null entries included, which
                    // is why the log loop below checks items for null.
                    mFileList.addAll(new ArrayList<>(Arrays.asList(FileList)));
                }
            }
            for (lgFileItem item : FileList) {
                Log.i(TAG, "lgDevInFoCbk:" + (item == null ? "NULL" : item.toString()));
            }
            // State goes in arg1, PkgType in arg2 and the original array in obj.
            mHandler.lxSendMessage(MyHandler.elgFileList, State, PkgType, FileList, null);
        }
    }

    private void lgDlStateCbk(int State, lgDlState Dlst) {
        String SteStr;
        if (State == 0) {
            SteStr = "0";
        } else {
            SteStr = String.format(Locale.ENGLISH, "0x%08x", State);
        }
        long ts = System.currentTimeMillis();
        // The first call uses its own timestamp as the previous one, so its dt logs 0. Events at
        // 1000 ms and 1250 ms then log dt 250.
        if (times == 0) {
            times = ts;
        }
        Log.i(TAG, String.format(Locale.ENGLISH, "lgDlStateCbk: State:%s  %s   dt:%d", SteStr, (Dlst == null ? "null" : Dlst.toString()), (ts - times)));
        times = ts;
        // This is the only callback that posts even when its payload is null, so onDlStateCbk can
        // receive a null Dlst.
        mHandler.lxSendMessage(MyHandler.elgDlState, State, 0, Dlst, null);
    }

    private void lgHwInFoCbk(lgHwInFo HwInFo) {
        if (HwInFo != null) {
            // Cached before posting, so sdCarIsOnline sees the new bSdCar even before the listener
            // runs.
            mHwInFo = HwInFo;
            Log.i(TAG, "lgHwInFoCbk:" + HwInFo.toString());
            mHandler.lxSendMessage(MyHandler.elgHwInFo, 0, 0, HwInFo, null);
        }
    }

    /**
     * Each nested config class pairs an id from getKId with JSON key names. All values come from
     * the native library on every call and nothing is cached in Java.
     */
    public static class lgStrCtl{
        public static int getKId(){
            return ntvStrCtlId();
        }

        public static String keyIndex(){
            return ntvkeyStIndex();
        }
    }

    /**
     * Id and key names for the stream settings group; each getter makes one native call.
     */
    public static class lgStrSet{
        public static int getKId(){
            return ntvStCfgId();
        }

        public static String keyCurRltIdx(){
            return ntvkeyStCurRltIdx();
        }

        public static String keyContrasts(){
            return ntvkeyStContrasts();
        }

        public static String keySaturation(){
            return ntvkeyStSaturation();
        }

        public static String keyBrightness(){
            return ntvkeyStBrightness();
        }

        public static String keySharpness(){
            return ntvkeyStSharpness();
        }

        public static String keyMirror(){
            return ntvkeyStMirror();
        }

        public static String keyMajorBps(){
            return ntvkeyStMajorBps();
        }

        public static String keyMinorBps(){
            return ntvkeyStMinorBps();
        }

        public static String keyMajorGop(){
            return ntvkeyStMajorGop();
        }

        public static String keyMinorGop(){
            return ntvkeyStMinorGop();
        }

        public static String keyMajorFps(){
            return ntvkeyStMajorFps();
        }

        public static String keyMinorFps(){
            return ntvkeyStMinorFps();
        }
    }

    /**
     * lgCfgCbk compares Kid against this getKId and reads these four keys as ints.
     */
    public static class lgSerialPort{
        public static int getKId(){
            return ntvSrlCfgId();
        }

        public static String keyBaudrate(){
            return ntvkeySpBaudrate();
        }

        public static String keyDataBit(){
            return ntvkeySpDataBit();
        }

        public static String keyStop(){
            return ntvkeySpStop();
        }

        public static String keyParity(){
            return ntvkeySpParity();
        }
    }

    /**
     * Id and key names for the SD card settings group, fetched from native code on each call.
     */
    public static class lgSdCarCfg{
        public static int getKId(){
            return ntvSdCarCfgId();
        }

        public static String keyRecTime(){
            return ntvkeySdRecTime();
        }

        public static String keyFCover(){
            return ntvkeySdFCover();
        }

        public static String keyImgFmt(){
            return ntvkeySdImgFmt();
        }

        public static String keyRecFmt(){
            return ntvkeySdRecFmt();
        }
    }

    /**
     * Id and key names for the Wi-Fi settings group, fetched from native code on each call.
     */
    public static class lgWiFi{
        public static int getKId(){
            return ntvWiFiCfgId();
        }

        public static String keyChannel(){
            return ntvkeyWiFiChannel();
        }

        public static String keyMode(){
            return ntvkeyWiFiMode();
        }

        public static String keyPower(){
            return ntvkeyWiFiPower();
        }

        public static String keyApSsid(){
            return ntvkeyWiFiApSsid();
        }

        public static String keyApPwd(){
            return ntvkeyWiFiApPwd();
        }

        public static String keyStSsid(){
            return ntvkeyWiFiStSsid();
        }

        public static String keyStPwd(){
            return ntvkeyWiFiStPwd();
        }
    }

    private static native int ntvExtendCfgId();

    private static native int ntvSrlCfgId();

    private static native int ntvStrCtlId();

    private static native int ntvStCfgId();

    private static native int ntvSdCarCfgId();

    private static native int ntvWiFiCfgId();

    private static native String ntvkeySpBaudrate();

    private static native String ntvkeySpDataBit();

    private static native String ntvkeySpStop();

    private static native String ntvkeySpParity();

    private static native String ntvkeyStIndex();

    private static native String ntvkeyStCurRltIdx();

    private static native String ntvkeyStContrasts();

    private static native String ntvkeyStSaturation();

    private static native String ntvkeyStBrightness();

    private static native String ntvkeyStSharpness();

    private static native String ntvkeyStMirror();

    private static native String ntvkeyStMajorBps();

    private static native String ntvkeyStMinorBps();

    private static native String ntvkeyStMajorGop();

    private static native String ntvkeyStMinorGop();

    private static native String ntvkeyStMajorFps();

    private static native String ntvkeyStMinorFps();

    private static native String ntvkeySdRecTime();

    private static native String ntvkeySdImgFmt();

    private static native String ntvkeySdFCover();

    private static native String ntvkeySdRecFmt();

    private static native String ntvkeyWiFiChannel();

    private static native String ntvkeyWiFiMode();

    private static native String ntvkeyWiFiPower();

    private static native String ntvkeyWiFiApSsid();

    private static native String ntvkeyWiFiApPwd();

    private static native String ntvkeyWiFiStSsid();

    private static native String ntvkeyWiFiStPwd();

    public static class lgFrameInFo {
        /**
         * Labels that toString indexes by StType and FrameType. The last entry of each array is
         * the fallback for out-of-range values.
         */
        private static final String[] StypeStr = {"实时", "点播", "未知"};
        private static final String[] FtypeStr = {"h264", "jpeg", "yuv420", "未知"};

        public int W;
        public int H;
        public int StType;
        public int FrameType;//帧类型 0 H.264  1 JPEG  2 YUV420
        public int FrameRate;
        public int FrameNum;
        public long Pts;
        public long DisplayMs;
        public int UserId;
        public int RecTimes;
        public byte[] FrameBuf;

        @NonNull
        @Override
        public String toString() {
            // Out-of-range types fall back to the last label. For example, FrameType 7 uses index
            // 3 and StType -1 uses index 2.
            int stx = ((StType >= 0 && StType < StypeStr.length) ? StType : StypeStr.length - 1);
            int ftx = ((FrameType >= 0 && FrameType < FtypeStr.length) ? FrameType : FtypeStr.length - 1);
            // Prints W x H, the two labels, FrameNum, the buffer length (0 when FrameBuf is null)
            // and Pts.
            return String.format(Locale.ENGLISH, "lxFrameInFo: %dx%d %2s %-6s  %-6d  %d  %d", W, H, StypeStr[stx], FtypeStr[ftx], FrameNum, (FrameBuf != null ? FrameBuf.length : 0), Pts);
        }
    }

    public static class lgDevInFo {
        public long SdCap;
        public long SdUse;
        public int RecSubTms;
        /**
         * sdCarIsOnline requires this flag.
         */
        public boolean IsOnline;
        public boolean IsFull;
        public boolean IsCover;
        public boolean DevCtrlSt;
        public boolean AppCtrlSt;
        public int WiFiLevel;

        @NonNull
        @Override
        public String toString() {
            // Booleans print as 1 or 0, and SdCap and SdUse appear together as (SdCap/SdUse).
            return String.format(Locale.ENGLISH, "logDevInFo: SdCap:(%d/%d)  RecSubTms:%d  IsOnline:%d IsFull:%d IsCover:%d DevCtrlSt:%d AppCtrlSt:%d WiFiLevel:%d",
                    SdCap, SdUse, RecSubTms, (IsOnline ? 1 : 0), (IsFull ? 1 : 0), (IsCover ? 1 : 0), (DevCtrlSt ? 1 : 0), (AppCtrlSt ? 1 : 0), WiFiLevel);
        }
    }

    public static class lgDlState {
        public String Name;
        public int PkgType;
        public long Receive;
        public long Size;
        public int FType;

        @NonNull
        @Override
        public String toString() {
            // Prints Receive over Size in fixed-width columns; 512 of 2048 shows as "     512/2048
            // ".
            return String.format(Locale.ENGLISH, "文件:%-15s 大小:%8d/%-8d  FileType:%d  PkgType:%d", Name, Receive, Size, FType, PkgType);
        }
    }

    public static class lgFileItem {
        public String Name;
        public long Size;
        public int FType;

        @NonNull
        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "lgFileItem: FType:%-2d  Size:%-5d Name:%s", FType, Size, Name);
        }
    }

    public static class lgHwInFo {
        public int PtlVer;
        /**
         * sdCarIsOnline requires this flag.
         */
        public boolean bSdCar;
        public boolean bMirror;
        public boolean bMIC;
        public boolean bSPK;
        public boolean bFollow;
        public boolean bGyro;
        public boolean bEye;
        public int ChipType;
        public int DefRltIdx;
        public int FmtVer;//报文版本
        /**
         * Each entry packs two 16-bit values, which toString prints as the low half, "x", then the
         * high half.
         */
        public int[] RltList;

        @NonNull
        @Override
        public String toString() {
            StringBuilder RL = new StringBuilder();
            if (RltList != null) {
                for (int aRltList : RltList) {
                    // For 0x02D00500, the low half is 0x0500 = 1280 and the high half is 0x02D0 =
                    // 720, so it appends "1280x720 ". The mask after the shift keeps negative
                    // entries to 16 bits.
                    RL.append((aRltList & 0xFFFF) + "x" + ((aRltList >> 16) & 0xFFFF) + " ");
                }
            }
            // The DefRltInx field shows DefRltIdx followed by the RltList length in parentheses, 0
            // when RltList is null.
            return String.format(Locale.ENGLISH, "lgHwInFo: PtlVer:0x%x" +
                            " bSdCar:%d bMirror:%d bMIC:%d bSPK:%d bGyro:%d bFollow:%d bEye:%d ChipType:%d" +
                            " FmtVer:%d DefRltInx:%d(%d) RltList:%s"
                    , PtlVer, (bSdCar ? 1 : 0), (bMirror ? 1 : 0), (bMIC ? 1 : 0), (bSPK ? 1 : 0), (bGyro ? 1 : 0), (bFollow ? 1 : 0), (bEye ? 1 : 0), ChipType,
                    FmtVer, DefRltIdx, (RltList != null ? RltList.length : 0), RL);
        }
    }

    public void C2JavaByMap() {
        // Builds a four-key JSONObject, turns it into a string, parses that string back and logs
        // each value it finds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xxh", "xxh1");
            jsonObject.put("xxg", 123);
            jsonObject.put("xxs", 12.2);
            jsonObject.put("xxn", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        Log.i(TAG, "json2StrByMap: " + jsonStr);
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            if (jobj.has("xxh")) {
                Log.w(TAG, "xxh:" + jobj.getString("xxh"));
            }
            if (jobj.has("xxg")) {
                Log.w(TAG, "xxg:" + jobj.getInt("xxg"));
            }
            if (jobj.has("xxs")) {
                Log.w(TAG, "xxs:" + jobj.getDouble("xxs"));
            }
            if (jobj.has("xxn")) {
                Log.w(TAG, "xxn:" + jobj.getString("xxn"));
            }
            // "xdn" is never put, so this check always takes the else branch.
            if (jobj.has("xdn")) {
                Log.w(TAG, "xdn:" + jobj.getString("xdn"));
            } else {
                Log.w(TAG, "xdn:没有");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no implicit reference to lgPro. The WeakReference lets lgPro be
     * collected while messages are still queued, and handleMessage then drops those messages.
     */
    private static class MyHandler extends Handler {
        /**
         * Message codes 10 to 17, one for each Callback method; handleMessage switches on them.
         */
        private static final int elgCntState = 10;
        private static final int elgStream = 11;
        private static final int elgCfg = 12;
        private static final int elgDevInFo = 13;
        private static final int elgFileList = 14;
        private static final int elgDlState = 15;
        private static final int elgHwInFo = 16;
        private static final int elgSrlData = 17;

        /**
         * Bundle key for the optional raw buffer in lxSendMessage.
         */
        private static final String BundleBufKey = "lxBuf[]";

        private WeakReference<lgPro> mPro = null;

        private MyHandler(lgPro Ipc) {
            mPro = new WeakReference<>(Ipc);
        }

        /**
         * Always attaches a Bundle, which holds BufData under BundleBufKey only when BufData is
         * non-null and non-empty. Every caller here passes null, so the Bundle stays empty.
         * sendMessage queues the message, so listeners run later, in posting order.
         */
        public void lxSendMessage(int atag, int arg1, int arg2, Object obj, byte[] BufData) {
            Message tMsg = new Message();
            tMsg.what = atag;
            tMsg.arg1 = arg1;
            tMsg.arg2 = arg2;
            tMsg.obj = obj;
            if (BufData != null && BufData.length > 0) {
                Bundle tBundle = new Bundle();
                tBundle.putByteArray(BundleBufKey, BufData);
                tMsg.setData(tBundle);
            } else {
                Bundle tBundle = new Bundle();
                tMsg.setData(tBundle);
            }
            sendMessage(tMsg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lgPro Ipc = mPro.get();
            // A collected lgPro or a null message is ignored.
            if (Ipc != null && msg != null) {
                Bundle tBundle = msg.getData();
                if (tBundle != null) {
                    tBundle.getByteArray(BundleBufKey);
                }
                // Casts msg.obj back to the type its sender stored. A what code outside 10 to 17
                // matches no case and is ignored.
                switch (msg.what) {
                    case elgCntState:
                        // Interface is read at delivery rather than at posting, so a listener set
                        // after an event was posted still receives it.
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onCntStateCbk(Ipc, msg.arg1);
                        }
                        break;
                    case elgStream:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onStreamCbk(Ipc, (lgFrameInFo) msg.obj);
                        }
                        break;
                    case elgCfg:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onCfgCbk(Ipc, msg.arg1, msg.arg2, (String) msg.obj);
                        }
                        break;
                    case elgDevInFo:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onDevInFoCbk(Ipc, (lgDevInFo) msg.obj);
                        }
                        break;
                    case elgFileList:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onFileListCbk(Ipc, msg.arg1, msg.arg2, (lgFileItem[]) msg.obj);
                        }
                        break;
                    case elgDlState:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onDlStateCbk(Ipc, msg.arg1, (lgDlState) msg.obj);
                        }
                        break;
                    case elgHwInFo:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onHwInFoCbk(Ipc, (lgHwInFo) msg.obj);
                        }
                        break;
                    case elgSrlData:
                        if (Ipc.Interface != null) {
                            Ipc.Interface.onSrlDataCbk(Ipc, (byte[]) msg.obj);
                        }
                        break;
                }
            }
        }
    }
}
