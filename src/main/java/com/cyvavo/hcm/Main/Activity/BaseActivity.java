/*
 * Base activity that clears the AQuery cache in the background when destroyed, and turns the first
 * Back press into a switch of the parent HCMMainActivity's pager to page 0.
 */
package com.cyvavo.hcm.Main.Activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.androidquery.util.AQUtility;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;

public class BaseActivity extends  BaiDuStatisticsActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }
  @Override
  protected void onDestroy() {
	super.onDestroy();
	long triggerSize= 0;
	long targetSize = 0
     ;
  	// With both limits at 0, any cached data exceeds the trigger and cleanup aims for an empty
  	// cache.
  	AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
  }
  
  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 matches only the first press, not key auto-repeat.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	     {
	         // The parent must be an HCMMainActivity; any other parent makes this cast throw.
	         HCMMainActivity parent = (HCMMainActivity)getParent();
	         parent.SetViewPageCurrentItem(0);
	         return true;
	     } else
	     {
	         return super.onKeyDown(keyCode, event);
	     }
	}
}
