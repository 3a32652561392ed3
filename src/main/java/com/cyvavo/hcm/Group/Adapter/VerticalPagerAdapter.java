/*
 * Serves exactly two fixed pages to the project's own PagerAdapter-based pager, inflating one
 * supplier-detail layout for position 1 and another for every other position. Each page view is
 * added to the container when created and removed when destroyed, and the view itself serves as
 * the page key.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PagerAdapter;

import java.util.Random;

public class VerticalPagerAdapter extends PagerAdapter{
    private LayoutInflater mLayoutInflater;
    private Random mRandom = new Random();
    private static final String TAG = "VErticalPagerAdapter";

    public VerticalPagerAdapter(Context context){
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem:" + position);
        View rootViw = mLayoutInflater.inflate(R.layout.activity_new_supplier_detail111, null);
        // Position 0 keeps the first layout; position 1 inflates and uses the second one instead.
        if(position == 1){
            rootViw = mLayoutInflater.inflate(R.layout.activity_new_supplier_detail112, null);
        }

        container.addView(rootViw);
        return rootViw;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "destroyItem:" + position);
        container.removeView((View) object);
    }
}
