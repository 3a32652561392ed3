/*
 * Loads images from the MediaStore into per-folder buckets held by one process-wide instance. init
 * must set the ContentResolver before the first getImagesBucketList call. That call rebuilds on
 * first use or when asked and returns the buckets in the order their folders were first seen.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the pictures of the MediaStore once and groups them by folder (newest first), for the
 * comment photo picker.
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Keyed by bucket ID; with the cursor sorted newest first, the folder holding the newest
	 * picture comes first.
	 */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null)
			instance = new AlbumHelper();
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * The folders with their pictures; refresh reads the MediaStore again instead of the list
	 * read before.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList)
			buildImagesBucketList();
		// A new list on each call, but the ImageBucket objects in it are the cached ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so a rebuild does not append items to buckets left from the last read.
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(3);
				// Rows without a file path are skipped, as there is no file to load.
				if (path == null)
					continue;
				String bucketId = cursor.getString(1);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = path;
				bucket.imageList.add(item);
				// A bucket is created only together with its first item, so count never stays at
				// zero.
				bucket.count++;
			}
			cursor.close();
		}
		hasBuildImagesBucketList = true;
	}
}
