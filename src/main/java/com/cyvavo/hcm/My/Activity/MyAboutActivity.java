/*
 * Shows an about screen that slides in from the right. Its back button closes the screen, and a
 * second button hands a fixed web address to the system's view intent. It also shows the installed
 * package's version name with a "v" prefix.
 */
package com.cyvavo.hcm.My.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;

/**
 * 关于我们
 *
 */
public class MyAboutActivity extends BaiDuStatisticsActivity {
	
	/**
	 * Assigned only inside the try block below, so it stays null if the package lookup fails.
	 */
	TextView txt_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the enter animation for this screen, overriding the default transition.
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		setContentView(R.layout.my_activity_about);
		
		Button backBtn = (Button) findViewById(R.id.myabout_btnback);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
        Button weiboBtn = (Button) findViewById(R.id.myabout_weibo);
        weiboBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
            	// ACTION_VIEW lets the system choose the app that opens this web address.
            	Uri uri = Uri.parse("http://brand-page.example/weibo");  
        		startActivity(new Intent(Intent.ACTION_VIEW, uri));  
            }
        });
        
        try{
	        //设置包版本
	        String pkName = "com.cyvavo.hcm";
			 	// Looks up a fixed package name rather than asking for this app's own name, and a
			 	// missing package falls to the catch, leaving the version view as the layout set
			 	// it; a version name "2.1" is shown as "v2.1".
			 	String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
			 	versionName = "v"+versionName;
			 	txt_version = (TextView)findViewById(R.id.txt_version);
			 	txt_version.setText(versionName);
        }catch(PackageManager.NameNotFoundException e){
		 		e.printStackTrace();
		 	}
	}
}
