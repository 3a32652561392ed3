/*
 * Shows one comment that has already been posted for an order. The order header and the product
 * photo come from the launching Intent's extras. A detail request then fills a read-only rating
 * bar, the comment text and a thumbnail grid. Tapping a thumbnail opens DetailPagePhotos1 at that
 * picture. onCreate must run its steps in order: the bundle is read before setViews (which reads
 * "Photo"), then InitalData writes into the views found there and sets _commentId, which the
 * request then sends.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.CommonAdapter.GridAdapter;
import com.cyvavo.hcm.Group.Activity.DetailPagePhotos1;
import com.cyvavo.hcm.Group.Model.PicListBean;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Model.GetUnCommentDetailModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.SelfRatingbar;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCommentedActivity extends BaiDuStatisticsActivity {
	Button comment_back;
	GridView gridview1;
	TextView groupname, ordercode, orderdate;
	GridAdapter gridAdapter;
	Bundle bundle;
	EditText comment_view;

	ImageView pic;

	SelfRatingbar totalscore_bar;

	/**
	 * Only totalscore is later set, from the response; the other scores keep their int default of
	 * 0.
	 */
	int totalscore, qualityscore, servicescore, envirscore = 0;
	String comment = "";
	/**
	 * The grid position of a tapped small thumbnail is used as the index into _bigPicList, so the
	 * two lists are treated as parallel.
	 */
	List<String> _smallPicList = new ArrayList<String>();
	List<String> _bigPicList = new ArrayList<String>();
	int _commentId;
	int _productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_commented);
		// setViews, InitalData and getResultInfoJson all read this bundle, so it has to be
		// assigned before any of them runs.
		bundle = this.getIntent().getExtras();
		setViews();
		InitalData();
		getResultInfoJson();
	}

	void InitalData() {
		groupname.setText(bundle.getString("GroupName"));
		ordercode.setText(bundle.getString("OrderCode"));
		orderdate.setText(bundle.getString("OrderDt"));
		// Bundle.getInt yields 0 when the key is absent, so a missing CommentId is sent to the
		// server as "0".
		_commentId = bundle.getInt("CommentId");
		_productId = bundle.getInt("groupid");
	}

	void setViews() {
		TopBarManager mTopBar = new TopBarManager(this);
		groupname = (TextView) findViewById(R.id.groupname);
		ordercode = (TextView) findViewById(R.id.ordercode);
		orderdate = (TextView) findViewById(R.id.orderdate);
		pic = ((ImageView) findViewById(R.id.main_ad));
		comment_back = (Button) findViewById(R.id.comment_back);
		comment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCommentedActivity.this.finish();
			}
		});
		findViewById(R.id.btn_comment_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MyCommentedActivity.this.finish();
					}
				});

		String picurl = bundle.getString("Photo");
		AQuery aq = new AQuery(this);
		// AQuery shows the mycoupon_pb progress view while picurl loads into main_ad.
		aq.id(R.id.main_ad).progress(R.id.mycoupon_pb).image(picurl);

		totalscore_bar = (SelfRatingbar) findViewById(R.id.big_ratingbar);
		// The bar only displays the stored score; it takes no input from the user.
		totalscore_bar.setIsEnable(false);

		comment_view = (EditText) findViewById(R.id.comment);
		gridview1 = (GridView) findViewById(R.id.gridview1);
		// swallow clicks on this area so they do nothing
		findViewById(R.id.relativeLayout1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
	}

	/**
	 * Wraps the full-size URL list in a PicListBean and starts the photo viewer at the tapped
	 * index; tapping the third thumbnail passes curPos 2.
	 */
	void GotoGesturePhontos(int postion) {
		Intent it = new Intent();
		PicListBean model = new PicListBean();
		model.setPicURLs(_bigPicList);

		it.putExtra("pic", model);
		it.putExtra("curPos", postion);
		it.setClass(MyCommentedActivity.this, DetailPagePhotos1.class);
		this.startActivity(it);
	}

	/**
	 * Builds a GET request for the comment detail, keyed by order code and comment id, and fills
	 * the views in the success callback.
	 */
	void getResultInfoJson() {
		String GET_UN_COMMENT_LIST = "GetCommentDetails";
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", GET_UN_COMMENT_LIST);
		requestParams.put("ordercode", bundle.getString("OrderCode"));
		requestParams.put("commentId", String.valueOf(_commentId));
		requestParams.put("key", "YOUR_SERVICE_KEY");

		// The parameters are concatenated after "?" onto the JSON service URL.
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		HttpResponse httpRequest = new HttpResponse(this);
		httpRequest.getData(GetUnCommentDetailModel.class, url,
				new RequestDataHandler() {
					@Override
					public void onSuccess(Object obj) {
						// The cast holds because getData was given GetUnCommentDetailModel.class
						// as the target type.
						GetUnCommentDetailModel model = (GetUnCommentDetailModel) obj;
						totalscore = model.getTotalScore();
						comment = model.getCommentText();
						totalscore_bar.SetScore(totalscore);
						Ln.e("CommentTExt" + comment);
						// Both branches overwrite any earlier text, so an empty comment leaves the
						// box blank.
						if (!StringUtil.IsEmpty(comment)) {
							comment_view.setText(comment);
						} else {
							comment_view.setText("");
						}
						// The big list and the click listener are set only here, so taps always
						// index into the pictures from this same response.
						if(model.getSmarllCommentPics().size()>0){
							gridview1.setVisibility(View.VISIBLE);
							_smallPicList = model.getSmarllCommentPics();
							_bigPicList = model.getBigCommentPics();
							gridAdapter = new GridAdapter(
									MyCommentedActivity.this, _smallPicList);
							gridview1.setAdapter(gridAdapter);
							gridview1
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0,
												View arg1, int arg2, long arg3) {
											Ln.e("Onitem click listenr: arg2" + arg2);
											GotoGesturePhontos(arg2);
										}
									});
						}
						else{
							// GONE removes the grid from the layout entirely when the comment has
							// no pictures.
							gridview1.setVisibility(View.GONE);
						}
					}

				});
	}

}
