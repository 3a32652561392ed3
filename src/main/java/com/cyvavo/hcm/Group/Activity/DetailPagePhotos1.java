/*
 * Full-screen photo viewer: turns the image URLs in the "pic" intent extra into PhotoModule
 * entries, shows them in a PhotoViewPager through PhotoPageAdapter, and opens at the "curPos"
 * extra. onCreate calls prepareData, initView and loadDataAdapter in that order, because the
 * adapter needs both the filled list and the pager. A tap on any photo closes the screen, and the
 * current page is tracked and saved across recreation.
 */
package com.cyvavo.hcm.Group.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.cyvavo.hcm.Group.Adapter.PhotoPageAdapter;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Model.GetProductDetailByIdModel;
import com.cyvavo.hcm.Group.Model.PhotoModule;
import com.cyvavo.hcm.Group.Model.PicListBean;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.widget.PhotoViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailPagePhotos1 extends BaiDuStatisticsActivity implements View.OnClickListener
{
    /**
     * Bundle key for the current page index.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    
    private PhotoViewPager pager;
    
    private PhotoPageAdapter adapter;
    
    /**
     * Filled once in prepareData; it stays empty when the extra is missing or of another type,
     * which leaves the pager with no pages.
     */
    private ArrayList<PhotoModule> listPhotos = new ArrayList<PhotoModule>();
    
    /**
     * Starts from the "curPos" extra and then follows page selection.
     */
    int curPos = 0;
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        Ln.i("-------- PhotoPageActivity onCreate");
        overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
        setContentView(R.layout.activity_detail_page_photos1);
       
        prepareData();
        initView();
        loadDataAdapter();
    }
    
    private void prepareData()
    {
    	List<String>  lsList = new ArrayList<String>();
    	try
		{
    	Serializable object =  getIntent().getSerializableExtra("pic");		
    	// Each of three model types carries a URL list; when none matches, lsList stays as the
    	// empty list.
    	if (object instanceof GetProductDetailByIdModel)
    	{
    		 GetProductDetailByIdModel model  = (GetProductDetailByIdModel)getIntent().getSerializableExtra("pic");		
    		 lsList = model.getPicURLs();
		}else if (object instanceof GetNewSupplierModel)
		{
			 GetNewSupplierModel model  = (GetNewSupplierModel)getIntent().getSerializableExtra("pic");
			 lsList = model.getPicUrls();
		}

    	// This is a separate if, checked after the chain, so if the extra were also one of the
    	// earlier types this list would replace theirs.
    	if (object instanceof PicListBean)
    	{
    		 PicListBean modelBean  = (PicListBean)getIntent().getSerializableExtra("pic");		
    		 lsList = modelBean.getPicURLs();
		}
    	    	 
    	 
    	curPos  = getIntent().getIntExtra("curPos", 0);
		}
    	catch (Exception e) {}
    	// Each URL becomes one page, in list order.
    	for (String url : lsList) 
        {
    		PhotoModule photoModule = new PhotoModule();
    		photoModule.setImageUrl(url);
            listPhotos.add(photoModule);
        }
    }
    
    private void initView()
    {
        pager = (PhotoViewPager)findViewById(R.id.cus_photo);
        int size = ActivityUtil.getAppSize(this);
        Ln.i("size = " + size + "   " + pager.getOffscreenPageLimit());
        // Keeps up to three pages on each side of the current one built so they are ready when
        // swiping; size is only logged.
        pager.setOffscreenPageLimit(3);
    }
    
    private void loadDataAdapter()
    {
        adapter = new PhotoPageAdapter(this, listPhotos);
        pager.setAdapter(adapter);
        // Set after setAdapter so the pages already exist; with five URLs and curPos 2, the viewer
        // opens on the third photo.
        pager.setCurrentItem(curPos);
        adapter.setOnTapListener(new PhotoViewPager.IOnTapListener()
        {
            
            @Override
            public void onTap( int position )
            {
                Ln.d("photo click " + position);
                // Any tap closes the viewer, whatever the position.
                finish();
            }
            
        });
        
        pager.setOnPageListener(new PhotoViewPager.OnPageSelectedListener()
        {
            
            @Override
            public void onPageSelected( int position )
            {
                Ln.d("photo select " + position);
                // Keeps curPos in step with swiping.
                curPos = position;
            }
            
			@Override
			public void onPageChange(int positioin) {
				
			}
            
        });
    }
    
    
    
    
    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }
    
    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState)
        {
            // onCreate has already run by now, so pager is set and can jump to the saved page.
            pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION));
        }
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // Portrait, undefined and the raw value 4 all trigger the same adapter.imageGC call;
        // landscape changes skip it.
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
            || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (adapter != null)
            {
                adapter.imageGC();
            }
        }
        else if (newConfig.orientation == 4)
        {
            if (adapter != null)
            {
                adapter.imageGC();
            }
        }
        // The base handling runs after the image cleanup.
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onClick( View v )
    {
        
    }
    
   
}
