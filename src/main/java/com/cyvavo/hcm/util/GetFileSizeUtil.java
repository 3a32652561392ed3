package com.cyvavo.hcm.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File size helpers.
 */
public class GetFileSizeUtil {

	private static final GetFileSizeUtil instance = new GetFileSizeUtil();

	public static GetFileSizeUtil getInstance() {
		return instance;
	}

	/** Size in bytes of a file, or of everything under a folder. */
	public long getFileSize(File f) throws Exception {
		File[] files = f.listFiles();
		if (files == null) {
			return f.length();
		}
		long size = 0;
		for (File child : files) {
			size += getFileSize(child);
		}
		return size;
	}

	/** e.g. "512B", "12.30KB", "1.20MB", "1.00GB". */
	public String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
