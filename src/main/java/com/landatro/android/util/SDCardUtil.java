/*
 * Saves, reads and deletes text files named fileName plus ".txt" in a hidden .game folder on
 * external storage. Each method first checks that the storage is mounted; if not, it returns at
 * once, and readFile returns an empty string. Errors are printed, not thrown.
 */
package com.landatro.android.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 对SDCard进行的工具类
 */
public class SDCardUtil {

	/**
	 * 将内容写入sdcard
	 */
	public static void saveFile(String fileName,String content){
		// Removing the file first turns the append-mode write below into a full replace. Without
		// this, repeated saves would pile up in one file.
		removeFile(fileName);
		boolean state = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!state) {
			return;
		}
		File sdcardDir = Environment.getExternalStorageDirectory();
		FileOutputStream fos = null;
		try {
			String filePath = sdcardDir.getCanonicalPath() + "/.game"; // 数据目录
			File path = new File(filePath);
			if (!path.exists() ) {
				path.mkdir();
			}
			// mkdir creates only the last folder. This recheck catches a failed creation and skips
			// the write.
			if(!path.exists()){//不能创建
				return;
			}
			fos = new FileOutputStream(filePath + "/" +fileName+".txt", true);// true表示在文件末尾追加数据
			// getBytes uses the default charset, which matches the default charset that readFile's
			// InputStreamReader decodes with.
			fos.write(content.getBytes());
		} catch (Throwable t) {
			t.printStackTrace();
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从sdcard中读内容
	 */
	public static String readFile(String fileName){
		StringBuilder data = new StringBuilder();

		boolean state = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!state) {
			return "";
		}
		File sdcardDir = Environment.getExternalStorageDirectory();
		BufferedReader br = null;
		try {
			String filePath = sdcardDir + "/.game/" + fileName+".txt";
			File file = new File(filePath);
			if(!file.exists()){//读取的文件不存在
				return "";
			}
			FileInputStream fis = new FileInputStream(filePath);
			br = new BufferedReader(new InputStreamReader(fis));
			String line;
			try {
				while((line = br.readLine())!=null){
					// readLine strips line breaks and none are added back, so a saved "a\nb" reads
					// back as "ab".
					data.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A missing file, an unmounted card or a failed read all give an empty or partial string,
		// never null.
		return data.toString();
	}

	/**
	 * 删除sdcard中的文件
	 */
	public static void removeFile(String fileName){
		boolean state = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!state) {
			return;
		}
		File sdcardDir = Environment.getExternalStorageDirectory();
		File file=new File(sdcardDir+"/.game/"+fileName+".txt");
		if(file.exists()){
			file.delete();
		}
	}
}
