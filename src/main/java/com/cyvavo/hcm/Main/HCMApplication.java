package com.cyvavo.hcm.Main;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: a global Context (mInstance) and the image loader of the photo pagers.
 */
public class HCMApplication extends Application {

	public static HCMApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
