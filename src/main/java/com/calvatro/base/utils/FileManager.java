/*
 * A lazily created single instance creates an empty file, making any missing parent directories
 * first; a static helper closes a stream and only prints any error from closing.
 */
package com.calvatro.base.utils;

import com.calvatro.base.enviroment.DebugLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 本地文件管理
 */
public class FileManager {

	private static FileManager instance;

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized FileManager getInstance() {
		if (instance == null) {
			instance = new FileManager();
		}
		return instance;
	}

	/**
	 * 在目录dir下创建（已有则直接返回）名为fileName的文件，目录不存在时一并创建
	 */
	public File createFileFromFileName(String dir, String fileName) {
		File file = new File(dir, fileName);
		// The result of `mkdirs` is ignored; it returns false when the directories already exist,
		// and creation simply goes on.
		file.getParentFile().mkdirs();
		try {
			// `createNewFile` leaves an existing file untouched; on IOException the error is
			// logged and the File is still returned, so the file may not exist.
			file.createNewFile();
		} catch (IOException e) {
			DebugLog.e("FileManager", "createFileFromFileName", e);
		}
		return file;
	}

	/** 关闭流, 关闭失败只打印 */
	public static void closeQuietly(Closeable stream) {
		try {
			// The stream must be non-null; only IOException is caught.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
