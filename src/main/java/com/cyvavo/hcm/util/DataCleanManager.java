package com.cyvavo.hcm.util;

import java.io.File;

/**
 * Cache cleaning.
 */
public class DataCleanManager {

	/** Deletes everything under filePath, keeping the folder itself. */
	public static void cleanCustomCache(String filePath) {
		deleteContents(new File(filePath));
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteContents(f);
			f.delete();
		}
	}
}
