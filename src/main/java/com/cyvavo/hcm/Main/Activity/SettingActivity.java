/*
 * Settings screen that links to the about page, contact settings and the update check, and shows
 * and clears the size of the AQuery cache. onCreate stores the AQuery cache directory path and
 * wires the rows. onResume recomputes the size label each time the screen comes back to the front.
 * The clear row asks for confirmation before it clears the bitmap memory cache and the cache
 * directory.
 */
package com.cyvavo.hcm.Main.Activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.cyvavo.hcm.Group.Activity.SettingContactActivity;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Activity.MyAboutActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.CommonDialog;
import com.cyvavo.hcm.Update.UpdateManager;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.DataCleanManager;
import com.cyvavo.hcm.util.GetFileSizeUtil;

import java.io.File;

//系统设置
public class SettingActivity extends  BaiDuStatisticsActivity{
   String TAG="SEtting Package";
   
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right,R.animator.out_to_left);
		setContentView(R.layout.activity_navigationsetting);
		// Set here because onResume, which runs after onCreate, reads this path.
		_cacheFilepath = AQUtility.getCacheDir(this).getAbsolutePath();
		SetViews();
   }
   TextView txt_clear_huancun ;
   String _cacheFilepath = "";
   @Override
    public void onResume() {
    	super.onResume();

    	// Any failure while measuring is logged and leaves the label as it was.
    	try{
			File f = new File(_cacheFilepath);
		    long siz = GetFileSizeUtil.getInstance().getFileSize(f);
		    String str = "";
		    // A size of 0 leaves the label with no number after the text.
		    if (siz > 0) {
		    	 str = GetFileSizeUtil.getInstance().FormetFileSize(siz);
		    }	    
			txt_clear_huancun.setText("清除缓存  " + str);
			}catch(Exception e){
					e.printStackTrace();
			}
    }
    
    void SetViews(){
		txt_clear_huancun = (TextView)this.findViewById(R.id.txt_clear_huancun);
		Button backBtn=(Button) this.findViewById(R.id.setting_btnback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		RelativeLayout rlabout=(RelativeLayout) this.findViewById(R.id.setting_aboutRL);
		rlabout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(SettingActivity.this, MyAboutActivity.class);
			}
		});
		
		RelativeLayout rlcontact=(RelativeLayout) this.findViewById(R.id.setting_contactRL);
		rlcontact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(SettingActivity.this, SettingContactActivity.class);
			}
		});
		
		RelativeLayout rlupdate=(RelativeLayout) this.findViewById(R.id.setting_updateRL);
		rlupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateManager manager = new UpdateManager(SettingActivity.this);
                // 检查软件更新
                manager.checkUpdate(true);
			}
		});
		
		findViewById(R.id.rel_clear_huancun).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cache is cleared only from the dialog's OK callback; cancel does nothing.
				new  CommonDialog(SettingActivity.this, "", "您确定清除吗？", new CommonDialog.OnClickCallback() {
					
					@Override
					public void onOK(Object obj) {
						// Clears the in-memory bitmap cache and the files, then resets the label
						// without measuring the size again.
						BitmapAjaxCallback.clearCache();
						DataCleanManager.cleanCustomCache(_cacheFilepath);
						txt_clear_huancun.setText("清除缓存  ");
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
		});
	}
	
    private String formateFileSize(long size) {
		return Formatter.formatFileSize(this, size);
	}
    
    
    /**
     * Defers to the default handling, so Back finishes this screen normally.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
