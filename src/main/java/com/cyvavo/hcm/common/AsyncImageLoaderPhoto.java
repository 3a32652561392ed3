package com.cyvavo.hcm.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal-Image-Loader front for the full-screen photo pagers (loader set up in HCMApplication).
 */
public class AsyncImageLoaderPhoto {

	/** Shows url (http:// or file://) in imageView; defaultResId stands in for an empty or failed image. */
	public void loadCustomScaleTypeImageAsync(String url, ImageView imageView, int defaultResId,
			ImageScaleType scaleType, ImageLoadingListener listener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(scaleType)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}

	/** Frees the loader's memory cache. */
	public void ImageGC() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
