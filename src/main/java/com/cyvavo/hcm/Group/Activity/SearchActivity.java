/*
 * Search screen: shows server-supplied hot tags in a grid, a list of past searches built from
 * locally stored strings, and a text box whose submit path saves the term and opens
 * ListPageActivity. onCreate wires the views and then requests the hot tags, whose reply arrives
 * through the handler and becomes the grid's adapter. onStart runs on every return to the screen:
 * it clears the box, shows the keyboard and rebuilds the history rows, so a term saved before
 * leaving shows up on return. Every route to results (grid, box or history) ends in an Intent to
 * ListPageActivity carrying tagid, tagname and forgetOrder.
 */
package com.cyvavo.hcm.Group.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Adapter.SearchGridViewAdapter;
import com.cyvavo.hcm.Group.Model.EnumProductType;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.SoftKeyboardUtil;

import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaiDuStatisticsActivity {

	EditText _editserchText ;
	GridView _mgv;
	/**
	 * Hot tags from the last successful reply; the grid click handler indexes into it by position,
	 * so it must be the same list the adapter shows.
	 */
	List<PhoneHotTagsModel> _mDatalist;
	LayoutInflater _inflater;
	LinearLayout _rencentSearcLinearLayout;
	RelativeLayout relativeSearchLayout;
	View icon_clearView;
	View txt_search_histor;
	/**
	 * Receives the hot-tag reply; the string "Error" in msg.obj marks a failed request and leaves
	 * the grid empty, and anything else is taken as the tag list.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!msg.obj.equals("Error"))
			{
				_mDatalist = (List<PhoneHotTagsModel>)msg.obj;
				_mgv.setAdapter(new SearchGridViewAdapter(SearchActivity.this,R.layout.search_griditem, _mDatalist));
				
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		UnitHelper.cancelFullScreen(this);
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		_inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
		loadData();
	}
	
	void loadData()
	{
		// Builds the web service endpoint from the configured host; the city id read from shared
		// preferences is sent so the tags match the current city.
		String wsdlUrl = "http://"+UnitHelper.GetServiceHead()+"/UserWebService.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
		_WebServiceParams.put("cityid", HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this));
		ProcessListDataService.ProcessListTagData(4, handler, _WebServiceParams, wsdlUrl, "V3_GetHotTags");
		
	}
	void setViews()
	{
		 _mgv  = (GridView)findViewById(R.id.search_gv);
		 _rencentSearcLinearLayout = (LinearLayout)findViewById(R.id.linear_search_history_lv);
		_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tag with a positive id is searched by id and name; otherwise it is sent as id
				// 0 with its value as a free-text keyword, the same shape goToListSearch uses,
				// though no type extra is added here.
				PhoneHotTagsModel model =  _mDatalist.get(arg2);
				Bundle bundle = new Bundle();
				if(model.getTagID() > 0){
					bundle.putInt("tagid", model.getTagID());
					bundle.putString("tagname", model.getTagName());
				}else{
					bundle.putInt("tagid", 0);
					bundle.putString("tagname", model.getTagValue());
				}
				Intent itt = new Intent();
				itt.putExtras(bundle);
				itt.putExtra("forgetOrder", true);
				itt.setClass(SearchActivity.this, ListPageActivity.class);
				startActivity(itt);				
			}
		});
		 _editserchText = (EditText)findViewById(R.id.search_txt);
		 // Tapping the search area submits the box text; empty text does nothing, and a non-empty
		 // term is saved to history before the list page opens.
		 findViewById(R.id.relative1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String textSearch = _editserchText.getText().toString();
				if(!TextUtils.isEmpty(textSearch))
				{
					HCMGlobalDataManager.getInstance().setHistorySearch(SearchActivity.this, textSearch);
					
					goToListSearch(textSearch);
				}
			}
		});
		 _editserchText.setOnKeyListener(onKeyListener);
		 // The watcher uses icon_clearView, which is assigned a few lines below; that works
		 // because the text only changes after setViews returns, first in onStart.
		 _editserchText.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(_editserchText.getText().toString().length()>0)
				{
					icon_clearView.setVisibility(View.VISIBLE);
				}
				else
				{
					icon_clearView.setVisibility(View.GONE);
				}
			}
		});
		
		 icon_clearView = (View)findViewById(R.id.icon_search_clear);
		icon_clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_editserchText.setText("");
			}
		});
		
		 findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SoftKeyboardUtil(
						SearchActivity.this).HideSoftKeyboard();
				finish();
			}
		});
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// Clearing the box also hides the clear icon through the text watcher.
		_editserchText.setText("");

		new SoftKeyboardUtil(
				SearchActivity.this).ShowSoftKeyboard(0);  

		// Rebuilt on each start so terms saved before opening the list page appear on return.
		getLocalHistory();

	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {  
        @Override  
        public boolean onKey(View v, int keyCode, KeyEvent event) {  
            boolean flag = false;  
            // Only the key-down of Enter is acted on, so one press submits once; the event is
            // consumed even when the box is empty, while other keys return false and reach the
            // EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {  
				new SoftKeyboardUtil(
						SearchActivity.this).HideSoftKeyboard();
                
                
                String textSearch = ((TextView)findViewById(R.id.search_txt)).getText().toString();
                
				if(!TextUtils.isEmpty(textSearch))
				{
					
					HCMGlobalDataManager.getInstance().setHistorySearch(SearchActivity.this, textSearch);
					
					goToListSearch(textSearch);
				}
                
                flag = true;  
            }  
            return flag;  
        }  
    };
    
	void goToListSearch(String textSearch)
	{
		Bundle bundle = new Bundle();
		// Free-text searches always use product type All and tag id 0, with the typed term as the
		// tag name.
		bundle.putString("type", EnumProductType.All.getValue());
		bundle.putInt("tagid", 0); 
		
		bundle.putString("tagname", textSearch);
		
		Intent itt = new Intent();
		itt.putExtras(bundle);
		itt.putExtra("forgetOrder", true);
		itt.setClass(this, ListPageActivity.class);
		startActivity(itt);
	}

	protected void getLocalHistory()
	{
		List<String> lStrings = HCMGlobalDataManager.getInstance().getHistorySearch(this);
		if(lStrings!=null&&lStrings.size()>0)
		{
			
			if(txt_search_histor==null)
			{
				txt_search_histor=findViewById(R.id.txt_search_history_lv);
			}
			txt_search_histor.setVisibility(View.VISIBLE);
			// Old rows are removed first because this runs on every onStart; without it each visit
			// would append another copy of the history.
			_rencentSearcLinearLayout.removeAllViews();
			for(final String ls:lStrings)
			{
				View item = _inflater.inflate(R.layout.recent_search_history_item, null);
				// Tapping a row searches that term directly without saving it to history again.
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToListSearch(ls);
					}
				});
				((TextView)item.findViewById(R.id.item_text_search)).setText(ls);
				_rencentSearcLinearLayout.addView(item);
				item.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The add button copies the term into the box with the cursor at its end,
						// for editing rather than searching.
						_editserchText.setText(ls);
						_editserchText.setSelection(ls.length());
						new SoftKeyboardUtil(
								SearchActivity.this).ShowSoftKeyboard(0);   
								
					}
				});
			}
			// A last row reuses the item layout as the clear-history button: the add button is
			// hidden but keeps its space, the icon is removed, and the text spans the full width
			// (-1 is MATCH_PARENT), centred.
			View deleteitem = _inflater.inflate(R.layout.recent_search_history_item, null);
			deleteitem.findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
			deleteitem.findViewById(R.id.img1).setVisibility(View.GONE);
			TextView txtBtn = ((TextView)deleteitem.findViewById(R.id.item_text_search));
			txtBtn.getLayoutParams().width = -1;
			txtBtn.setGravity(Gravity.CENTER_HORIZONTAL);
			txtBtn.setText("清除历史记录");
			txtBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears stored history and the rows; the header stays visible until the next
					// onStart finds the list empty.
					HCMGlobalDataManager.getInstance().clearHistorySearch(SearchActivity.this);
					_rencentSearcLinearLayout.removeAllViews();
				}
			});
			_rencentSearcLinearLayout.addView(deleteitem);
			return;
		}
		
		if(txt_search_histor==null)
		{
			txt_search_histor=findViewById(R.id.txt_search_history_lv);
		}
		// With null or empty history the header is hidden but still takes up its space.
		txt_search_histor.setVisibility(View.INVISIBLE);
	}
	
	private void searchRelateiveRightout()
	{
		Animation aniout = AnimationUtils.loadAnimation(this, R.animator.search_bar_out_to_right);
		aniout.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {}
			
			public void onAnimationRepeat(Animation animation) {}
			
			// A view animation only moves the drawing, so when it ends the RIGHT_OF txt_hcm rule
			// is set to keep the bar where the animation left it.
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams lpLayoutParams = (RelativeLayout.LayoutParams) relativeSearchLayout.getLayoutParams();
				lpLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.txt_hcm);
				relativeSearchLayout.setLayoutParams(lpLayoutParams);
				
			}
		});
		relativeSearchLayout.startAnimation(aniout);
		
	}
	private void searchRelateiveLeftIn()
	{
		Animation aniout = AnimationUtils.loadAnimation(this, R.animator.search_bar_in_from_right);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeSearchLayout.getLayoutParams();
		
		aniout.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationEnd(Animation animation) {}
		});
		Ln.e("relativeSearchLayout.getWidth()" + relativeSearchLayout.getWidth());
		relativeSearchLayout.startAnimation(aniout);
		
	}
}
