/*
 * Row view for one comment: inflates its layout, fills user name, time and text from the model,
 * shows a photo grid only when the comment has photos, and picks one of six star images from the
 * numeric score. Tapping a thumbnail opens the gesture photo viewer at the same position in the
 * comment's big-photo list.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavo.hcm.CommonAdapter.GridAdapter;
import com.cyvavo.hcm.Group.Activity.NewSupplierDetail1;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

/**
 * 详情评论列表
 */
public class DetailPageCommentListItem extends LinearLayout {


	TextView content;
	TextView username;
	TextView date;


	ImageView xingping;


	TextView groupName;

	GridView photoGrid;
	

	public DetailPageCommentListItem(final Context context, final CommentInfoModel commentInfoModel) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_detailcomment_item, this);
		content = ((TextView) findViewById(R.id.content));
		username = ((TextView) findViewById(R.id.username));
		date = ((TextView) findViewById(R.id.date));
		xingping = (ImageView) findViewById(R.id.xingping);
		groupName = (TextView) findViewById(R.id.group_name);
		// 评论图片
		photoGrid = (GridView) findViewById(R.id.gridview1);
		content.setText(commentInfoModel.getCommentContent());
		username.setText(commentInfoModel.getUserName());
		date.setText(commentInfoModel.getCommentTime());
		boolean isOrderDetail = context instanceof NewSupplierDetail1;
		// getPhotoUrls must not be null; an empty list hides the grid.
		if(commentInfoModel.getPhotoUrls().size()>0){
			photoGrid.setVisibility(View.VISIBLE);
			GridAdapter gridAdapter=new GridAdapter(context,commentInfoModel.getPhotoUrls());
			photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// The tapped position indexes the big-photo list, so it must line up with the
					// thumbnail list given to the adapter.
					ActivityUtil.GotoGesturePhontos(context,position,commentInfoModel.getBigPhotoUrls());
				}
			});
			photoGrid.setAdapter(gridAdapter);
		}else {
			photoGrid.setVisibility(View.GONE);
		}

		// An empty product title leaves the group name as the layout sets it.
		if(!StringUtil.IsEmpty(commentInfoModel.getProductTitle())){
			groupName.setText(commentInfoModel.getProductTitle());
		}

		Ln.e("GetScore:" + commentInfoModel.getScore());
		int awardStarLevel = commentInfoModel.getScore();
		// Rounds the score up to whole stars of 20 points: 45 gives 2 + 1 = 3, 40 gives exactly 2,
		// and 0 gives 0.
		int awardStarViewLevel = (awardStarLevel / 20)
				+ (awardStarLevel % 20 > 0 ? 1 : 0);
		// A score above 100 gives 6 and matches no case, leaving the layout's default image; a
		// small negative score such as -5 rounds to 0.
		switch (awardStarViewLevel) {
			case 0:xingping.setImageResource(R.drawable.xing0_small); break;
			case 1:xingping.setImageResource(R.drawable.xing1_small); break;
			case 2:xingping.setImageResource(R.drawable.xing2_small); break;
			case 3:xingping.setImageResource(R.drawable.xing3_small); break;
			case 4:xingping.setImageResource(R.drawable.xing4_small); break;
			case 5:xingping.setImageResource(R.drawable.xing5_small); break;
		}
	}
}
