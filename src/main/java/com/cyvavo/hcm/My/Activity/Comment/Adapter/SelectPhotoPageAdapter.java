/*
 * Pages through a list of images so the user can view each one large and tick it for a comment
 * upload. instantiateItem inflates a page, loads its image asynchronously behind a progress bar,
 * and binds its check box. The check box keeps each item's isSelected flag, the shared
 * Bimp.selectTotal count and the activity's map of chosen paths in step, and messages the handler
 * when the upload limit is reached. setPrimaryItem keeps a single PhotoViewAttacher on the current
 * page and resyncs that page's check box. Both kinds of tap go to one listener.
 */
package com.cyvavo.hcm.My.Activity.Comment.Adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.LazyViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavo.hcm.My.Activity.Comment.Bimp;
import com.cyvavo.hcm.My.Activity.Comment.ImageGridActivity;
import com.cyvavo.hcm.My.Activity.Comment.ImageItem;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.AsyncImageLoaderPhoto;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.ToastUtil;
import com.cyvavo.hcm.widget.PhotoViewPager;
import com.cyvavo.hcm.widget.photeview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 选择图片页面图片的处理
 */
public class SelectPhotoPageAdapter extends PagerAdapter {

	/**
	 * Shared with the caller, not copied; getDataList returns this same list, and the check boxes
	 * change each item's isSelected flag in place.
	 */
	private List<ImageItem> datalist;
	private LayoutInflater inflater;
	private AsyncImageLoaderPhoto mAsyncImageLoaderPhoto;
	private ImageScaleType imageScaleType;

	/**
	 * Receives the new selected count after a tick or untick made while under the limit; when
	 * null, no one is told.
	 */
	private ImageGridAdapter.TextCallback textcallback = null;
	ImageGridActivity act;
	/**
	 * A single attacher, bound to the image view of the page at currentPos; it is replaced only
	 * when the primary page changes.
	 */
	private PhotoViewAttacher attacher;
	private Handler mHandler;
	private PhotoViewPager.IOnTapListener onTapListener = null;;

	final String TAG = getClass().getSimpleName();
	/**
	 * -1 matches no page, so the first setPrimaryItem call always builds an attacher.
	 */
	private int currentPos = -1;
	private int mChildCount = 0;

	public SelectPhotoPageAdapter(ImageGridActivity context,
			List<ImageItem> photos, Handler handler) {
		this.act = context;
		this.datalist = photos;
		inflater = LayoutInflater.from(context);
		mAsyncImageLoaderPhoto = new AsyncImageLoaderPhoto();
		this.mHandler = handler;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((LazyViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	public List<ImageItem> getDataList() {
		return datalist;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		Log.i("LazyViewPager", "=== setPrimaryItem");
		View view = (View) object;
		final ImageItem imageBean = datalist.get(position);
		// The pager calls setPrimaryItem repeatedly for the same page, so the attacher is rebuilt
		// only when the position actually changes.
		if (position != currentPos) {
			currentPos = position;

			// Cleans up the previous page's attacher before binding a new one to this page's image
			// view.
			if (attacher != null) {
				attacher.cleanup();
			}
			if (view != null) {
				ImageView imgview = (ImageView) view.findViewById(R.id.image);
				attacher = new PhotoViewAttacher(imgview);
				attacher.setOnPhotoTapListener(new PhotoTapListener());
				attacher.setOnViewTapListener(new ViewTapListener());
			}

		}

		if (view != null) {
			CheckBox selectCheck = (CheckBox) view
					.findViewById(R.id.photo_bt_check);
			// Re-syncs the box from the item's flag on every call. An unticked box is disabled
			// once Bimp.drr alone holds the limit; with a limit of 3, three entries in drr disable
			// every unticked box.
			if (imageBean.isSelected) {
				selectCheck.setChecked(true);
			} else {
				selectCheck.setChecked(false);
				if(Bimp.drr.size() >= GlobalStatic.MAX_UPLOAD_COMMENT_IMG) {
					selectCheck.setEnabled(false);
				} else {
					selectCheck.setEnabled(true);
				}
				
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		Log.i("LazyViewPager", "=== instantiateItem");
		// 将一个用户生成的层添加到一个容器
		final ImageItem imageBean = datalist.get(position);
		String imageUrl = imageBean.getAsyImagePath();

		Ln.e("LazyViewPager", "=== instantiateItem imageUrl: " + imageUrl);
		View imageLayout = inflater.inflate(
				R.layout.comment_activity_photo_viewpager_item, view, false);
		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);

		final ProgressBar bar = (ProgressBar) imageLayout
				.findViewById(R.id.loading);

		final int pos = position;

		imageScaleType = ImageScaleType.NONE;
		imageScaleType = ImageScaleType.IN_SAMPLE_INT;

		final CheckBox selectCheck = (CheckBox) imageLayout
				.findViewById(R.id.photo_bt_check);

		// 为选择框设置点击监听
		selectCheck.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The page position captured at creation picks the path, which serves as
						// both key and value in the activity's map.
						String path = datalist.get(position).imagePath;

						// The limit counts images already in drr plus those ticked now: with a
						// limit of 9, 3 in drr and selectTotal 5, the sum 8 is below 9, so a tick
						// raises selectTotal to 6.
						if (Bimp.drr.size() + Bimp.selectTotal < GlobalStatic.MAX_UPLOAD_COMMENT_IMG) {
							imageBean.isSelected = !imageBean.isSelected;
							if (imageBean.isSelected) {
								Bimp.selectTotal++;

								act.map.put(path, path);

								if (textcallback != null) {
									textcallback.onListen(Bimp.selectTotal);
								}
							} else if (!imageBean.isSelected) {
								Bimp.selectTotal--;
								// Floors the count at zero, so an untick never leaves it negative.
								if (Bimp.selectTotal <= 0) {
									Bimp.selectTotal = 0;
								}
								if (textcallback != null) {
									textcallback.onListen(Bimp.selectTotal);
								}

								act.map.remove(path);
							}

						} else if (Bimp.drr.size() + Bimp.selectTotal >= GlobalStatic.MAX_UPLOAD_COMMENT_IMG) {
							selectCheck
									.setChecked(false);
							if (imageBean.isSelected) {

								imageBean.isSelected = imageBean.isSelected ? false
										: true;
								Bimp.selectTotal--;

								act.map.remove(path);

							} else {
								Message message = Message.obtain(mHandler, 0);
								message.sendToTarget();
							}
						}

					}
				});
		// The listener shows the progress bar while loading, hides it on success, and refreshes
		// the attacher if this is the primary page.
		mAsyncImageLoaderPhoto.loadCustomScaleTypeImageAsync(imageUrl, imageView,
				R.drawable.ad, imageScaleType,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						bar.setVisibility(View.VISIBLE);

					}

					public void onLoadingStartedFromNetwork(String image, View view) {
						if (bar != null && bar.getVisibility() == View.GONE) {
							bar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						String message = null;
						// Maps each failure type to a short tag for the toast; out-of-memory also
						// asks the loader to release images.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "io_error";
							break;
						case DECODING_ERROR:
							message = "decoding_error";
							break;
						case NETWORK_DENIED:
							message = "network_denied";
							break;
						case OUT_OF_MEMORY:
							message = "out_of_memory2";
							mAsyncImageLoaderPhoto.ImageGC();
							break;
						case UNKNOWN:
							message = "unkonw_error";
							break;
						}
						ToastUtil.show(message);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						if (bar != null) {
							if (bar.getVisibility() == View.VISIBLE) {
								bar.setVisibility(View.GONE);
							}
						}

						// Only the primary page's load refreshes the attacher, because the one
						// attacher belongs to currentPos; other pages get an attacher later in
						// setPrimaryItem.
						if (pos == currentPos) {
							attacher.update();
						}
					}

				});

		((LazyViewPager) view).addView(imageLayout, 0);
		// The inflated layout itself is the page key, which isViewFromObject matches by equals.
		return imageLayout;
	}

	/**
	 * 设置选择监听
	 */
	public void setTextCallback(ImageGridAdapter.TextCallback listener) {

		textcallback = listener;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * No pager state is kept: restoreState ignores its input, and saveState returns null.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	/**
	 * Both tap listeners call the shared tap listener with 0, so it cannot tell a tap on the photo
	 * from a tap elsewhere in the view.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			if (SelectPhotoPageAdapter.this.onTapListener != null) {
				onTapListener.onTap(0);
			}
		}
	}

	private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {

		@Override
		public void onViewTap(View view, float x, float y) {
			if (SelectPhotoPageAdapter.this.onTapListener != null) {
				onTapListener.onTap(0);
			}
		}
	}

	public void setOnTapListener(PhotoViewPager.IOnTapListener listener) {
		this.onTapListener = listener;
	}

	/**
	 * Lets the owner release the loader's images, as the out-of-memory path does.
	 */
	public void imageGC() {
		mAsyncImageLoaderPhoto.ImageGC();
	}
}
