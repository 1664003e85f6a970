/*
 * Fixes the photo and video folders under external storage once, at class load, reports external
 * storage space in MiB, and reads or writes bitmaps. Resource images are decoded in RGB_565.
 * Snapshots are scaled to a requested size and saved as JPEG at quality 100, while covers are
 * saved unscaled at quality 15. The writers print failures instead of throwing, and neither
 * creates missing folders.
 */
package com.zenvevan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * Static helpers only; the path fields are computed once in the static block.
 */
@SuppressLint("SimpleDateFormat")
public class FileManageSys {
	private static final String TAG = "FileManageSys";
	/**
	 * Formats a time from year down to milliseconds as 17 digits with no separators.
	 */
	public static SimpleDateFormat y_sformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	private static String last_time = null;
	
	private static String snapshot_path = null;
	private static String record_path = null;
	public static final String DCIM_PATH = "/NH-WIFI/NH-WIFI_P/";
	public static final String VIDEO_PATH = "/NH-WIFI/NH-WIFI_V/";
	
	static {
		// Both paths end in a separator, so a file name can be appended directly.
		snapshot_path = Environment.getExternalStorageDirectory().getAbsolutePath()+DCIM_PATH;
		record_path = Environment.getExternalStorageDirectory().getAbsolutePath()+VIDEO_PATH;
	}
	
	public static String get_snapshot_path() {
		Log.e("*****photopath*****",snapshot_path);
		return snapshot_path;
	}
	public static String get_record_path() {
		Log.e("*****videopath*****",record_path);
		return record_path;
	}
	public static long get_available_size() {
		long size;
		File path = Environment.getExternalStorageDirectory(); 
		StatFs sf = new StatFs(path.getPath()); 
		long blockSize = sf.getBlockSize(); 
		// Four blocks are held back, then the bytes are cut to whole MiB, e.g. 4096-byte blocks
		// with 1000004 available give 1000000 * 4096 / 1048576 = 3906.
		long availCount = sf.getAvailableBlocks()-4; 
		size = availCount * blockSize/1024/1024; 
		return size;
	}
	
	public static long get_total_size() {
		long size;
		File path = Environment.getExternalStorageDirectory(); 
		StatFs sf = new StatFs(path.getPath()); 
		long blockSize = sf.getBlockSize(); 
		long allCount = sf.getBlockCount(); 
		// Total capacity in whole MiB, truncated; the product is computed in long.
		size = blockSize * allCount/1024/1024; 
		return size;
	}
	

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap ReadBitmapById(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed after decoding; a close failure is printed and the bitmap is
			// still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * Returns false if the bitmap is null or the file cannot be opened. Compress, flush and close
	 * failures inside write_bitmap are printed, not returned.
	 */
	public static boolean savePicture(Bitmap bitmap, String filePath,int w,int h) {
		if (bitmap == null) {
			return false;
		}
		
		return write_bitmap(filePath, bitmap,w,h);
	}
	
	public static boolean write_bitmap(String path, Bitmap bitmap,int w, int h) {
		File f = new File(path);
	    Log.e(TAG, "f path--->"+f.getPath());
	    try {
	        // A failed create is only printed; opening the stream below decides the outcome and
	        // truncates any existing file.
	        f.createNewFile();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }
	    FileOutputStream fOut = null;
	    try {
	        fOut = new FileOutputStream(f);
	    } catch (FileNotFoundException e1) {
	        e1.printStackTrace();
	    }
	    // If the file cannot be opened, nothing is written and false is returned.
	    if (fOut == null) {
	        return false;
	    }
	    //最终图像尺寸
	    Bitmap btp=changeBitmapSize(bitmap, w, h);
	    try {
	        btp.compress(Bitmap.CompressFormat.JPEG,100, fOut); //将图片body以JPEG格式写出
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    try {
	        fOut.flush(); 
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    try {
	        fOut.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    
	    // True once the file opened, whatever the later steps did.
	    return true;
	}
	
	
	/**
	 * Scales width and height independently, so the aspect ratio follows newW and newH; e.g.
	 * 1280x720 to 640x480 gives factors 0.5 and about 0.667, with filtering on for smoother
	 * scaling.
	 */
	private static Bitmap changeBitmapSize(Bitmap bitmap, int newW,int newH){
	   //传进来的bitmap
	   int w = bitmap.getWidth();
	   int h = bitmap.getHeight();
	   //期望生成的bitmap
	   int newWidth = newW;
	   int newHeight = newH;
	   float scaleWidth = ((float)newWidth) / w;
	   float scaleHeight = ((float)newHeight) / h;

	   Matrix matrix = new Matrix();
	   matrix.postScale(scaleWidth, scaleHeight);
	   Bitmap newbm=Bitmap.createBitmap(bitmap,0,0,w,h, matrix, true);
	  
	   int width = newbm.getWidth();
	   int height = newbm.getHeight();
	   Log.e("newWidth", "newWidth"+width+"newHeight"+height);
	   return newbm;
	}
	
	public static void write_cover(String path, Context cxt,
			Bitmap bitmap, String filename) {
		// The file name is appended with no separator, so path must end with one.
		File f = new File(path + filename);
		System.out.println("------------save: " + f.getPath());
		try {
			// A create failure is ignored here; only a failed open stops the method.
			f.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fOut == null) {
			return;
		}
		try {
			// Quality 15 keeps cover files small, and the bitmap is written at its own size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 15, fOut); // 将图片body以JPEG格式写出
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
