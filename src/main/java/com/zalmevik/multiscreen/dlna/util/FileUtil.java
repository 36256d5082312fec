package com.zalmevik.multiscreen.dlna.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";

	/*
	 * initial files from assets to  storage.
	 * return -1 :failed 0:success
	 */	
	@SuppressLint("NewApi")
	public static int Fileinit(Context ctx,String newPath) {

		// Checked before any File is built, because new File(null) throws NullPointerException.
		if (newPath == null) {
			Log.d(TAG, newPath + " is null!");
			return -1;
		}

		// isFilePath also tries to create the directory, so this check can change the file system.
		if (isFilePath(newPath)) {
			File file = new File(newPath);
			file.setWritable(true);
			// Checked after setWritable because setWritable reports failure only through its
			// return value.
			if (file.canWrite()) {
				Log.d(TAG, newPath + " is writable");
				return copyFolderFromAssets(ctx, newPath) ? 0 : -1;
			} else {
				Log.e(TAG, newPath + " is not writable");
				return -1;
			}
		} else {
			Log.e(TAG, newPath + " is not exist");
			return -1;			
		}
	}
	
	/**
	 * Copies each entry directly under the "MediaServer" assets folder into newPath, overwriting
	 * files with the same name. Exceptions are printed, and the result is false, so Fileinit
	 * returns -1 afterwards.
	 */
	private static boolean copyFolderFromAssets(Context ctx, String newPath) {// copy
		boolean copied = true;
		InputStream in = null;
		FileOutputStream fos = null;
		String[] assets = null;
		File fileInfo = null;
		Log.d(TAG, "newPath is :" + newPath);

		try {
			assets = ctx.getResources().getAssets().list("MediaServer");
		} catch (IOException e) {
			copied = false;
			e.printStackTrace();
		}
		try {
			File file = new File(newPath);
			file.mkdirs();
			Log.d(TAG, "file number is " + Integer.toString(assets.length));
			for (int i = 0; i < assets.length; i++) {

				fileInfo = new File(assets[i]);
				in = ctx.getResources().getAssets()
						.open("MediaServer/" + assets[i]);
				// Avoids a doubled separator when newPath already ends with one.
				if (newPath.endsWith(File.separator)) {
					fos = new FileOutputStream(newPath
							+ fileInfo.getName().toString());
				} else {
					fos = new FileOutputStream(newPath + "/"
							+ fileInfo.getName().toString());
				}
				// A 5 * 1024 = 5120 byte buffer. Only byteCount bytes are written per read,
				// because the last read is usually short.
				byte[] buffer = new byte[5 * 1024];
				int byteCount = 0;
				while ((byteCount = in.read(buffer)) != -1) {// 循环从输入流读取数据
					fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
				}
				fos.flush();// 刷新缓冲区
				fos.close();
				in.close();
			}
			Log.d(TAG, "copy files ok! ");
		} catch (Exception e) {
			copied = false;
			e.printStackTrace();
		}
		return copied;
	}
	
	private static boolean isFilePath(String filePath) {
		File file = new File(filePath);
		if(!file.exists()){
				mkDir(filePath);
			Log.d(TAG, "is not exist!mkdir:" + filePath);
		}
		if(!file.exists()){
			Log.d(TAG, "is not exist!mkdir:" + filePath);
			return false;
		}
		Log.d(TAG, filePath + " is exist!");
		return true;
	}

	/**
	 * Creates each prefix ending before a "/", one level at a time. For "/a/b/c" it makes "/a" and
	 * then "/a/b", and finally the last component "/a/b/c" itself.
	 */
	private static void mkDir(String path) {
		File filePath = new File(path);
		// Starting at 1 skips the leading "/", so the empty prefix is never created.
		int index = 1;
		while (!filePath.exists()) {
			index = path.indexOf("/", index) + 1;
			if (index == 0) {
				filePath.mkdir();
				break;
			}
			String tmpPath = (String) path.subSequence(0, index - 1);
			File file = new File(tmpPath);
			if (!file.exists()) {
				file.mkdir();
				Log.d(TAG, "is not exist!mkdir:" + tmpPath);
			}
			filePath = new File(path);
		}
		
	}
	
}
