/*
 * Shows the ImageItems passed in the intent as a grid, with a full-screen pager over the same
 * list, and ToogleView switches between the two. Tapping a grid cell hides the grid and opens the
 * pager at that index; tapping a pager photo brings the grid back. Both adapters report the
 * selected count through TextCallback to relabel the done button, and they send the over-limit
 * message through mHandler. On done, the values held in map are appended to Bimp.drr up to the
 * upload limit, and the activity closes.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cyvavo.hcm.My.Activity.Comment.Adapter.ImageGridAdapter;
import com.cyvavo.hcm.My.Activity.Comment.Adapter.SelectPhotoPageAdapter;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;
import com.cyvavo.hcm.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageGridActivity extends Activity
{

    /**
     * The caller must put a List of ImageItem under this key. It is cast without checks, so any
     * other value fails at the cast or later.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    private static final String STATE_POSITION = "STATE_POSITION";

    List<ImageItem> dataList;
    GridView gridView;
    ImageGridAdapter adapter;
    AlbumHelper helper;
    Button bt;
    private SelectPhotoPageAdapter pageAdapter;
    private PhotoViewPager pager;

    /**
     * The done button copies these values into Bimp.drr; this class never reads the keys.
     */
    public Map<String, String> map = new HashMap<String, String>();

    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only what 0 is handled: it shows the limit toast, so a limit of 9 gives the text
            // with 9 in it. Other codes do nothing.
            switch (msg.what)
            {
                case 0:
                    UToast.makeText(ImageGridActivity.this, "最多选择" + GlobalStatic.MAX_UPLOAD_COMMENT_IMG + "张图片", 400);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity_image_grid);
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        // Both adapters are given this same list object, so a selection flag changed in one view
        // shows in the other after a refresh.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);

        initView();
        bt = (Button) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ArrayList<String> list = new ArrayList<String>();
                Collection<String> c = map.values();
                Iterator<String> it = c.iterator();
                for (; it.hasNext(); )
                {
                    list.add(it.next());
                }

                // The first press only logs and clears the shared flag; later presses skip this.
                if (Bimp.act_bool)
                {
                    Ln.e("start activtiyMyCommentActivity.class");
                    Bimp.act_bool = false;
                }
                // Paths are added in HashMap iteration order, which is not fixed, and only while
                // drr is under the limit. For example, with a limit of 9, seven already in drr and
                // four chosen, only two are added and the other two are dropped; paths already in
                // drr are not filtered out.
                for (int i = 0; i < list.size(); i++)
                {
                    if (Bimp.drr.size() < GlobalStatic.MAX_UPLOAD_COMMENT_IMG)
                    {
                        Bimp.drr.add(list.get(i));
                    }
                }
                // The activity closes without setting a result; the chosen paths reach the caller
                // only through Bimp.drr.
                finish();
            }
        });
    }

    private void initView()
    {
        gridView = (GridView) findViewById(R.id.gridview);
        // The transparent selector removes the default highlight, so only the adapter's own cell
        // drawing shows selection.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(ImageGridActivity.this, dataList, mHandler);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback()
        {
            public void onListen(int count)
            {
                // Shows, for example, 完成(3) when three images are selected.
                bt.setText("完成" + "(" + count + ")");
            }
        });

        adapter.setOnItemClickListenr(new ImageGridAdapter.OnItemClickListenr()
        {
            @Override
            public void onClick(int pos)
            {
                // curPos is stored before the switch so the pager opens on the tapped image.
                curPos = pos;
                ToogleView(false);
                pager.setCurrentItem(curPos);
            }
        });
        loadDataAdapter();
    }

    /**
     * Passing true shows the grid and bottom bar and refreshes the grid adapter, so changes made
     * in the pager appear. Passing false hides both and refreshes the pager adapter. Both pager
     * and pageAdapter must already be set, which loadDataAdapter does at the end of initView.
     */
    void ToogleView(boolean showGrid)
    {
        if (showGrid)
        {
            gridView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            findViewById(R.id.photo_bottom1).setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else
        {
            gridView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            findViewById(R.id.photo_bottom1).setVisibility(View.GONE);
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This index is shared by grid clicks and pager page changes and starts at 0.
     */
    int curPos = 0;

    private void loadDataAdapter()
    {
        pager = (PhotoViewPager) findViewById(R.id.cus_photo);

        int size = ActivityUtil.getAppSize(this);
        // The size and the current offscreen limit are only logged; the limit is then set to 3.
        Ln.i("size = " + size + "   " + pager.getOffscreenPageLimit());

        pager.setOffscreenPageLimit(3);
        pageAdapter = new SelectPhotoPageAdapter(this, dataList, mHandler);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(curPos);


        pageAdapter.setOnTapListener(new PhotoViewPager.IOnTapListener()
        {

            @Override
            public void onTap(int position)
            {
                Ln.d("photo click " + position);
                // The tap returns to the grid, which is refreshed so it matches the selection made
                // in the pager.
                ToogleView(true);
                adapter.notifyDataSetChanged();
            }
        });
        // The pager reports counts through the same label as the grid, so the button stays correct
        // whichever view changed the selection.
        pageAdapter.setTextCallback(new ImageGridAdapter.TextCallback()
        {
            @Override
            public void onListen(int count)
            {
                bt.setText("完成" + "(" + count + ")");
            }
        });

        pager.setOnPageListener(new PhotoViewPager.OnPageSelectedListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                Ln.d("photo select " + position);
                // Keeps curPos on the page now in view.
                curPos = position;
            }

            @Override
            public void onPageChange(int positioin)
            {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the pager index, which onRestoreInstanceState reads back after onCreate has
        // rebuilt the pager.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // When the pager adapter exists, imageGC runs for undefined or portrait orientation, and
        // also when the orientation value is 4; landscape skips it.
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (pageAdapter != null)
                pageAdapter.imageGC();
        } else if (newConfig.orientation == 4 && pageAdapter != null)
        {
            pageAdapter.imageGC();
        }
        super.onConfigurationChanged(newConfig);
    }
}
