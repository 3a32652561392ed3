/*
 * Splits the category list into pages for a ViewPager. getCount derives the page count from the
 * list size, and instantiateItem builds a new button view over that page's slice and adds it to
 * the container. destroyItem removes it again, so a page is rebuilt each time it returns.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.UDControl.Index_ButtonView1;

import java.util.List;

/**
 * Home menu pager: the categories in pages of eight, each page an Index_ButtonView1. For example
 * 10 categories give a page of 8 and a page of 2.
 */
public class GroupEightButtonAdapter extends PagerAdapter {

	private static final int PAGE_SIZE = 8;
	private Context _context;
	private List<MenuCategory> _categories;

	public GroupEightButtonAdapter(Context context, List<MenuCategory> categories) {
		_context = context;
		_categories = categories;
	}

	public int getPageCount() {
		// Ceiling division: 10 categories give (10 + 7) / 8 = 2 pages, 16 give exactly 2, and an
		// empty list gives 0.
		return (_categories.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public int getCount() {
		return getPageCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int start = position * PAGE_SIZE;
		// Clamps the last page to the list end: position 1 of 10 categories gives subList(8, 10),
		// two buttons.
		int end = Math.min(start + PAGE_SIZE, _categories.size());
		View page = new Index_ButtonView1(_context, _categories.subList(start, end));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
