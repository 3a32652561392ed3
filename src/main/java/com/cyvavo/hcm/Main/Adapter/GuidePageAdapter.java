/*
 * Hands views built beforehand to a ViewPager without creating any. instantiateItem adds the view
 * at that position and returns it as the page key, and destroyItem detaches it again, so the same
 * view objects come back on every revisit.
 */
package com.cyvavo.hcm.Main.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over views built beforehand (the welcome screen's banners), one page per view.
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> _views;

	public GuidePageAdapter(List<View> views) {
		_views = views;
	}

	@Override
	public int getCount() {
		return _views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so a page matches only its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = _views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
