/*
 * A five-star rating widget. It inflates the ratingbar layout, wires the first five children of
 * its root to one click listener and starts at a score of 5. SetScore clamps the score to 1..5,
 * clears every star through reset, then lights the leading stars while counting them into
 * _totalScore, which GetScore returns. Clicks change the score only after setIsEnable(true).
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavo.hcm.R;

public class SelfRatingbar extends LinearLayout {

	
	Context _mActivity;
	int _totalScore;
	/**
	 * Defaults to false, so clicks are ignored until setIsEnable(true) is called.
	 */
	boolean isEnable;
	
	
	public SelfRatingbar(Context context) {
		super(context);
		inital(context);
	}
	
	
	LinearLayout rootGroup;
	
	void inital(Context context){

		_mActivity = context;
		
		View view = LinearLayout.inflate(_mActivity, R.layout.ratingbar, null);
		rootGroup = (LinearLayout) view.findViewById(R.id.root);
		// Children 0 to 4 must exist or getChildAt returns null and this throws; only these five
		// get the click listener.
		rootGroup.getChildAt(0)
		.setOnClickListener(_viewOnClickListener);
		rootGroup.getChildAt(1)
		.setOnClickListener(_viewOnClickListener);
		rootGroup.getChildAt(2)
		.setOnClickListener(_viewOnClickListener);
		rootGroup.getChildAt(3)
		.setOnClickListener(_viewOnClickListener);
		rootGroup.getChildAt(4)
		.setOnClickListener(_viewOnClickListener);
		
		addView(view);
		
		// Every instance starts at the full score of 5.
		SetScore(5);
	}
	
	public SelfRatingbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inital(context);
	}
	
	public SelfRatingbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inital(context);
	}
	
	public void setIsEnable(boolean isenable)
	{
		isEnable = isenable;
	}
	
	public void SetScore(int score) {

		
		// Clamped into 1..5: 7 becomes 5, and 0 or a negative value becomes 1, so the widget never
		// shows zero stars.
		if(score > 5) score = 5;
		if(score <= 1) score = 1;
		
		reset();
		// reset zeroes _totalScore, and each lit star adds one, so it ends equal to the clamped
		// score.
		for(int i = 0 ; i < score ;i++)
		{
			ImageView img = (ImageView) rootGroup.getChildAt(i);
			img.setImageResource(R.drawable.room_select);
			_totalScore++;
		}
	}

	public int GetScore()
	{
		return _totalScore;
	}
	
	void reset() {
		_totalScore=0;
		int total = rootGroup.getChildCount();
		// reset covers every child, not only the five that have listeners.
		for (int i = 0; i < total; i++) {
			ImageView img = (ImageView) rootGroup.getChildAt(i);
			img.setImageResource(R.drawable.room_unselect);

		}
	}
	
	

	View.OnClickListener _viewOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(isEnable == false) return;
			
			// The view's tag is parsed as an integer and used as a zero-based star index.
			int tag = Integer.valueOf(v.getTag().toString());
			// Tapping the highest lit star lowers the score by one (score 3, tap tag 2, new score
			// 2); any other tap sets the score to that star (tap tag 4, new score 5). Tapping the
			// first star at score 1 calls SetScore(0), which clamps back to 1.
			if(_totalScore==(tag+1)){
				SetScore(tag);	
				
			}else{
			SetScore(tag+1);
			}
			
		}
	 
	};

}
