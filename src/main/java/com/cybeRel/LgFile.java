/*
 * File helpers for an Android app: delete files and whole directory trees, create files,
 * directories and temporary files, check existence and size, join a folder and a name, sort a path
 * into picture, video or temp by extension, and save small JPEG thumbnails of pictures and videos
 * next to the source with the ".pic" suffix. deleteDir passes single files to deleteFile and
 * directories to the recursive deleteDirectory. createTempFile calls createDir when its target
 * directory is missing. Both thumbnail makers write through SaveBitmap. Every method is static and
 * none of them writes a shared field.
 */
package com.cybeRel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//文件处理动作
public class LgFile {

    private static final String TAG = "LgFile";
    //路径匹配规则
    private static String matches = "/[A-Za-z]:/[^:?\"><*]*";

    /**
     * Result type of fileType; Nul is returned for a null or empty path and for any path that
     * matches none of the extension groups.
     */
    public enum Fty{
        Nul,
        PIC,                        //图片
        REC,                        //录像
        TMP,                        //临时文件
    }

    /**
     * Appended to the full source path, so the thumbnail of "/d/a.jpg" is "/d/a.jpg.pic", not
     * "/d/a.pic".
     */
    public static final String PICSTR = ".pic";//缩小图文件后缀

    /**
     * 删除文件或目录
     *
     * @param dirPath
     *            文件夹路径名
     * @return
     */
    public static boolean deleteDir(String dirPath) {
        // Returns false without touching the disk for null, for a path shorter than two characters
        // (so "a" and "/" are refused) and for a path that does not exist; otherwise it returns
        // the result of deleteFile or deleteDirectory.
        boolean flag = false;
        //路径过短或为根目录时不删除
        if ((dirPath != null) && (dirPath.length() >= 2)&&!dirPath.equals("/")) {
            File dirFile = new File(dirPath);
            if (dirFile.exists()) {
                if (dirFile.isFile()) {                     // 是文件直接删除
                    flag = deleteFile(dirPath);
                } else {
                    flag = deleteDirectory(dirPath);
                }
            }
        }
        return flag;
    }

    /** 删除目录及目录下的文件
     *  @param filePath
     *  要删除的目录的文件路径
     *  @return
     *  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // The added separator does not change which File is built, because java.io.File drops a
        // trailing separator; the result is true only if every entry and the directory itself were
        // removed.
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Starts as true so that a directory with no entries skips the loop and goes straight to
        // its own delete.
        flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles gives null on an I/O error; nothing is deleted in that case.
        if (files == null) {
            return false;
        }
        // Depth first: each file is deleted directly and each subdirectory recursively. The first
        // failure stops the loop, so entries handled before it are already gone while later ones
        // and this directory stay in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                Log.i("\u5220\u9664\u76ee\u5f55", files[i].getAbsolutePath() + " \u6210\u529f");
                if (!flag) {
                    break;
                }
            } else { // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // The directory itself is only deleted once all its children are gone, since File.delete
        // fails on a non-empty directory.
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /** 创建文件
     * @param filePath
     * 文件全路径，以'/'结尾时报错
     * @return
     * 创建成功返回true；否则返回false
     */
    public static  boolean createFile(String filePath) {
        // True only when this call created the file; a path that already exists gives false, and
        // so does a path ending in a separator.
        boolean flag = false;
        File fileObject = new File(filePath);   //目标文件
        if (!fileObject.exists()) {
            if (filePath.endsWith(File.separator)) {//路径以/结尾，创建的是目录，报错
                Log.i("createFile","\u76ee\u6807\u6587\u4ef6\u4e0d\u80fd\u4e3a\u76ee\u5f55\uff01");
                return flag;
            }
            // getParentFile is null for a bare name such as "a.txt", which is then created
            // relative to the working directory with no mkdirs step.
            if (fileObject.getParentFile() != null && !fileObject.getParentFile().exists()) {//判断目标文件所在的目录是否存在
                //如果目标文件所在的文件夹不存在，则创建父文件夹
                Log.i("createFile","\u76ee\u6807\u6587\u4ef6\u6240\u5728\u76ee\u5f55\u4e0d\u5b58\u5728\uff0c\u51c6\u5907\u521b\u5efa\u5b83\uff01");
                if (!fileObject.getParentFile().mkdirs()) {//判断创建目录是否成功
                    Log.i("createFile","\u521b\u5efa\u76ee\u6807\u6587\u4ef6\u6240\u5728\u7684\u76ee\u5f55\u5931\u8d25\uff01");
                    return flag;
                }
            }
            //创建目标文件
            try {
                // createNewFile returns false if the file appeared after the exists check; an
                // IOException is logged and also gives false.
                if (fileObject.createNewFile()) {
                    Log.i("createFile","\u521b\u5efa\u6587\u4ef6\u6210\u529f:" + filePath);
                    flag = true;
                } else {
                    Log.i("createFile","\u521b\u5efa\u6587\u4ef6\u5931\u8d25\uff01");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("createFile","\u521b\u5efa\u6587\u4ef6\u5931\u8d25\uff01" + e.getMessage());
            }
        } else {
            Log.i("createFile","\u76ee\u6807\u6587\u4ef6\u5df2\u5b58\u5728" + filePath);
        }
        return flag;
    }

    /** 建目录
     * @param destDirName
     * 目标目录名
     * @return
     * 目录创建成功返回true，否则返回false
     */
    public static boolean createDir( String destDirName) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!destDirName.endsWith(File.separator)) {
            // After this, "/sdcard/x" becomes "/sdcard/x/"; the result is false both when the
            // directory already exists and when mkdirs fails, so callers cannot tell the two
            // apart.
            destDirName = destDirName + File.separator;
        }
        File dirFile = new File(destDirName);
        if (dirFile.exists()) {//如果要创建的目录已经存在
            return false;
        }
        //创建文件目录
        boolean creteOK = dirFile.mkdirs();
        Log.d(TAG, "createDir: "+(creteOK?"\u6210\u529f":"\u5931\u8d25")+" "+destDirName);
        return creteOK;
    }

    /**
     * 创建临时文件
     * @param prefix
     * 临时文件名的前缀
     * @param suffix
     * 临时文件名的后缀
     * @param dirName
     * 目标文件所在的目录,为null是在默认目录创建
     * @return
     * 临时文件全路径
     */
    public static String createTempFile(String prefix ,String suffix, String dirName) {
        // File.createTempFile needs a prefix of at least three characters; a shorter one throws
        // IllegalArgumentException, which is not caught here because only IOException is handled.
        // A null suffix makes the library use ".tmp".
        File tempFile;
        if (dirName == null) {//不指定文件目录
            try {
                // With no directory given, the file goes into the directory named by the
                // java.io.tmpdir property.
                tempFile = File.createTempFile(prefix, suffix);
                return tempFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("createTempFile","\u521b\u5efa\u4e34\u65f6\u6587\u4ef6\u5931\u8d25\uff1a"+e.getMessage());
                return null;
            }
        } else {
            File dirFile = new File(dirName);
            // createDir is only called when the directory is missing, so its false-for-existing
            // case cannot wrongly abort here.
            if (!dirFile.exists() && !createDir(dirName)) {//目标目录不存在且创建失败
                Log.i("createTempFile","\u521b\u5efa\u4e34\u65f6\u6587\u4ef6\u5931\u8d25\uff0c\u4e0d\u80fd\u521b\u5efa\u4e34\u65f6\u6587\u4ef6\u6240\u5728\u7684\u76ee\u5f55\uff01");
                return null;
            }
            try {
                tempFile = File.createTempFile(prefix, suffix, dirFile);
                // The canonical path has "." and ".." resolved, so the returned string can differ
                // from dirName plus the generated name.
                return tempFile.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("createTempFile","\u521b\u5efa\u4e34\u65f6\u6587\u4ef6\u5931\u8d25!"+e.getMessage());
                return null;
            }
        }
    }

    /**
     * 文件是否存在
     */
    public static boolean IsExists(String strFile){
        // Null or empty input gives false without building a File; any exception from the check is
        // logged and also gives false.
        boolean Flag = false;
        if((strFile ==null)||(strFile.equals(""))){
            return Flag;
        }
        try {
            File f = new File(strFile);
            if (f.exists()) {
                Flag = true;
            }
        }
        catch (Exception e){
            Log.e(TAG, "IsExists() : " + e);
        }
        return Flag;
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(File file) throws Exception {
        // The size is the stream's available() count right after opening, 0 when the file is
        // missing; a failure to open the stream is thrown to the caller.
        long size = 0;
        if (file.exists()){
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        else{
            Log.e(TAG,"\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f\u4e0d\u5b58\u5728!");
        }
        return size;
    }

    public static long fileSize(String filePath) {
        // Uses File.length and returns 0 for a missing path, a directory or any exception,
        // including the one from a null path.
        long totalSize = 0;
        try {
            File f = new File(filePath);
            if(f.exists() && f.isFile()){
                totalSize = f.length();
            }
        }catch (Exception e){
        }
        return totalSize;
    }

//------------路径处理------------------------------------------

    /**删除文件：路径+文件**/
    public static boolean deleteFile(String filePath) {
        // Only regular files are deleted; a directory, a missing path, null or "" all give false.
        boolean delete = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file;
            try {
                file = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
        }
        return delete;
    }

    /**接合目录；folderPath；folderName 并调整/**/
    public static String SplicingPath(String folderPath, String folderName){
        //folderPath 末尾没有'/'时补上
        if((folderPath == null)||(folderPath.length() < 1)){
            // Null or empty folderPath gives null. Only folderPath's last character is checked:
            // ("/a","b") and ("/a/","b") both give "/a/b", but a folderName starting with "/"
            // yields "//".
            return null;
        }
        String lastChar = folderPath.substring(folderPath.length()-1,folderPath.length());
        String    newPath = folderPath+"/"+folderName;
        if(lastChar.equals("/")){
            newPath = folderPath+folderName;
        }
        return newPath;
    }

    /**@param file  strfile全部路径
     * @return  类型*/
    public static Fty fileType(String file){
        // Groups are tried in order PIC, REC, TMP and the first match wins.
        Fty type = Fty.Nul;
        if((file==null)||(file.equals(""))) {
            return type;
        }

        if (cybeRel.checkFType(file, "jpg", "jpeg", "png")){
            type = Fty.PIC;
        }else if (cybeRel.checkFType(file, "mov", "avi", "mp4","st")){
            type = Fty.REC;
        }else if (cybeRel.checkFType(file, "tmp")){
            type = Fty.TMP;
        }
        return type;
    }

    /**生成缩小图片：路径：路径+.pic点 **/
    public static boolean CreatePicThumb(String filePath) {
        // A path that BitmapFactory cannot decode gives a null bitmap and false, with no thumbnail
        // written.
        boolean Flag = false;
        if((filePath==null)||(filePath.equals(""))) {
            return Flag;
        }
        Bitmap mBitMap = BitmapFactory.decodeFile(filePath);
        if(mBitMap == null){
            return Flag;
        }
        // Integer divisor that scales the height down to roughly 120 pixels while keeping the
        // aspect ratio. For 1920x1080 (w x h), sl = 9 and the thumbnail is 213x120. Heights below
        // 240 give sl = 1, so no reduction.
        int         sl = Math.max(mBitMap.getHeight()/120,1);
        Bitmap SlBitMap = Bitmap.createScaledBitmap(mBitMap,mBitMap.getWidth()/sl,mBitMap.getHeight()/sl,true);
        Flag = SaveBitmap(SlBitMap,filePath+PICSTR);
        return Flag;
    }

    /**生成录像缩小图片：路径：路径+.pic点 **/
    public static  boolean CreateRecThumb(String filePath){
        // createVideoThumbnail returns null when no frame can be taken; SaveBitmap then returns
        // false.
        boolean Flag = false;
        if((filePath==null)||(filePath.equals(""))) {
            return Flag;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        Flag = SaveBitmap(bitmap,filePath+PICSTR);
        return Flag;
    }

    /**保存图片为JPEG文件：路径 **/
    public static boolean SaveBitmap(Bitmap bm, String path){
        // False for a null bitmap or null path. An existing file is deleted first, and the result
        // of that delete is not checked.
        boolean Flag = false;
        if((bm != null)&&(path != null)){
            try {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
                // Always writes JPEG at quality 100, whatever extension path has. Any exception
                // gives false, and the stream is closed either way.
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
                Flag = true;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Flag;
    }
}
