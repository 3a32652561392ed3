/*
 * Supplies zoomable photo pages to a LazyViewPager from a list of PhotoModule entries.
 * instantiateItem inflates a page, adds it to the pager and starts an asynchronous image load that
 * toggles the page's progress bar and shows a toast on failure. setPrimaryItem attaches one
 * PhotoViewAttacher to the image of the page being shown and cleans up the attacher of the
 * previous page. A load that finishes on that same page calls update() so the attacher sees the
 * new bitmap. Taps on the photo or around it are forwarded to the listener given through
 * setOnTapListener.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Parcelable;
import android.support.v4.view.LazyViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavo.hcm.Group.Model.PhotoModule;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.AsyncImageLoaderPhoto;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.ToastUtil;
import com.cyvavo.hcm.widget.PhotoViewPager;
import com.cyvavo.hcm.widget.photeview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoPageAdapter  extends
        PagerAdapter {
    private Context context;

    private ArrayList<PhotoModule> list;// 图片列表
    private LayoutInflater inflater;

    /**
     * Only the primary page owns a zoom attacher, and it is replaced each time the primary
     * position changes.
     */
    private PhotoViewAttacher attacher;

    private ImageScaleType imageScaleType;

    private PhotoViewPager.IOnTapListener onTapListener = null;


    /**
     * Starts at -1 so that the first setPrimaryItem call, for any position, builds an attacher.
     */
    private int currentPos = -1;
    private int mChildCount = 0;

    private AsyncImageLoaderPhoto mAsyncImageLoaderPhoto;
    public PhotoPageAdapter(Context context, ArrayList<PhotoModule> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        mAsyncImageLoaderPhoto = new AsyncImageLoaderPhoto();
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
        return list.size();
    }

    public List<PhotoModule> getDataList() {
        return list;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the page layout view itself, so equality with
        // the view identifies the page.
        return arg0.equals(arg1);
    }

    /**
     * Pager state is neither saved nor restored, which matches saveState returning null.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Log.i("LazyViewPager", "=== setPrimaryItem");

        // Repeated calls for the same position do nothing, so the existing attacher and its zoom
        // state are kept.
        if (position != currentPos) {
            currentPos = position;
            if(attacher != null) {
                attacher.cleanup();
            }
            View view = (View) object;
            if (view != null) {
                PhotoModule imageBean = list.get(position);
                ImageView photoView = (ImageView) view
                        .findViewById(R.id.image);
                attacher = new PhotoViewAttacher(photoView);
                attacher.setPhotoModule(imageBean);
                attacher.setOnPhotoTapListener(new PhotoTapListener());
                attacher.setOnViewTapListener(new ViewTapListener());
            }
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }


    private class MatrixChangeListener implements
            PhotoViewAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
            Ln.i("rect = " + rect.toString());
        }
    }

    private class PhotoTapListener implements
            PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (onTapListener != null) {
                // Both tap listeners report 0 whatever the tap coordinates, so the receiver cannot
                // tell photo taps from taps outside the photo.
                onTapListener.onTap(0);
            }
        }
    }

    private class ViewTapListener implements
            PhotoViewAttacher.OnViewTapListener {

        @Override
        public void onViewTap(View view, float x, float y) {
            if (onTapListener != null) {
                onTapListener.onTap(0);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
            Log.i("LazyViewPager", "=== instantiateItem");

        PhotoModule imageBean = list.get(position);
        final String imageUrl = imageBean.getImageUrl();
        View imageLayout = inflater.inflate(R.layout.photo_pager_item_image, view,
                false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.loading);

        // Only IN_SAMPLE_INT takes effect; it lets the loader decode the image subsampled by a
        // whole-number factor.
        imageScaleType = ImageScaleType.NONE;
        imageScaleType = ImageScaleType.IN_SAMPLE_INT;

        mAsyncImageLoaderPhoto.loadCustomScaleTypeImageAsync(imageUrl, imageView,
                R.drawable.ad, imageScaleType, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                bar.setVisibility(View.VISIBLE);
            }

            // Shows the progress bar again if it is hidden when a network fetch starts.
            public void onLoadingStartedFromNetwork(String image, View view) {
                if (null != bar && View.GONE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Each failure type maps to a short message that is shown as a toast; an
                // out-of-memory failure also asks the loader to release image memory through
                // ImageGC.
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
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (null != bar && View.VISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.GONE);
                }

                // Only the primary page has an attacher bound to its image, so only a load that
                // finishes on that page refreshes it; other pages get their attacher later, in
                // setPrimaryItem.
                if (position == currentPos) {
                    attacher.update();
                }
            }
        });
        ((LazyViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }

    public void setOnTapListener(PhotoViewPager.IOnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /**
     * Lets the owner release the loader's cached image memory, the same call made after an
     * out-of-memory failure.
     */
    public void imageGC(){
        this.mAsyncImageLoaderPhoto.ImageGC();
    }
}
