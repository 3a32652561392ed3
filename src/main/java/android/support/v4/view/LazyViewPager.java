package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own photo pager base (not part of the support library): the support ViewPager, with
 * its own page change listener type so that subclasses name it as LazyViewPager's.
 */
public class LazyViewPager extends ViewPager {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		/**
		 * state is one of ViewPager.SCROLL_STATE_IDLE (0), DRAGGING (1) or SETTLING (2).
		 */
		void onPageScrollStateChanged(int state);
	}

	public static class SimpleOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		setOnPageChangeListener(listener == null ? null : new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
