/*
 * Renders supplier rows: getView recycles or inflates one fixed layout, binds name, category,
 * opening date, distance, joint-card badge and a star image, and loads the photo over the network
 * unless the app's low-data mode is on. setSortDistance toggles the distance label for rows bound
 * afterwards. Tapping a row's joint-card area opens one shared InnerDialog, built on the first tap
 * and refilled on later ones, which shows the offers HTML and closes on a tap.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.SystemUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewSupplierListAdapter extends BaseAdapter {
	private List<GetNewSupplierModel> mapList = new ArrayList<GetNewSupplierModel>();
	private int resourceId = R.layout.new_supplier_list_item1;
	private LayoutInflater mLayoutInflater;
	boolean isDistanceOrder;

	public NewSupplierListAdapter(Context context, List<GetNewSupplierModel> objects) {
		mLayoutInflater = LayoutInflater.from(context);
		// Keeps the caller's list reference, so changes to that list show here after the adapter
		// is refreshed.
		mapList = objects;
		_mContext = context;
	}

	public void setSortDistance(boolean is) {
		isDistanceOrder = is;
	}

	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(resourceId, null);
		}
		final GetNewSupplierModel model = (GetNewSupplierModel) getItem(position);
		TextView titelText = (TextView) convertView.findViewById(R.id.item_titel);
		TextView distanceTxt = (TextView) convertView.findViewById(R.id.item_distance);
		TextView tagText = (TextView) convertView.findViewById(R.id.item_tag);
		TextView opendateText = (TextView) convertView.findViewById(R.id.item_opendate);
		ImageView rel_icon_joincard = (ImageView) convertView.findViewById(R.id.icon_joincard);
		// 联合消费券图片
		final View reliconJoincard = (View) convertView.findViewById(R.id.rel_icon_joincard);
		final View imgBg = (View) convertView.findViewById(R.id.ImageView1);

		String imageUrl = model.getPhoto();
		// 星图片
		ImageView starimg = (ImageView) convertView.findViewById(R.id.item_star);

		// 绑订联合消费券信息
		if (model.isIsJointCardSupplier()) {
			rel_icon_joincard.setVisibility(View.VISIBLE);
		} else {
			rel_icon_joincard.setVisibility(View.GONE);
		}

		// In low-data mode no image request is made and the progress bar is hidden.
		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.item_pBar).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.item_pBar).setVisibility(View.VISIBLE);
			AQuery mAq = new AQuery(convertView);
			// Loads the photo into item_pic, showing the progress bar until done; the flags ask
			// for memory caching but no file cache.
			mAq.id(R.id.item_pic).progress(R.id.item_pBar).image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {

				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					super.callback(url, iv, bm, status);
					// Only an HTTP 200 hides the placeholder background behind the picture; any
					// other status leaves it showing.
					if (status.getCode() == 200) {
						imgBg.setVisibility(View.INVISIBLE);
					} else {
						imgBg.setVisibility(View.VISIBLE);
					}
				}

			});
		}
		try {
			if (StringUtil.isOK(model.getOpenDt())) {
				String dateString = model.getOpenDt();
				// Keeps the date part before the 'T' of a date-time string and appends the opening
				// suffix; a value with no 'T' makes indexOf return -1, substring throws, and the
				// catch clears and hides the label.
				dateString = dateString.substring(0, dateString.indexOf('T')) + "开业 ";
				opendateText.setText(dateString);
				opendateText.setVisibility(View.VISIBLE);
			} else {
				opendateText.setText("");
				opendateText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Ln.e(e.getMessage());
			opendateText.setText("");
			opendateText.setVisibility(View.INVISIBLE);
		}

		// 设置点击查看优惠
		if (!StringUtil.IsEmpty(model.getJointCardOffers())) {
			reliconJoincard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// One dialog serves every row: the first tap builds it with the two-argument
					// constructor, which sets up the text view; later taps only swap its HTML
					// through SetContent.
					if (_mDialog == null) {
						_mDialog = new InnerDialog(_mContext, model.getJointCardOffers());

					} else {
						_mDialog.SetContent(model.getJointCardOffers());
					}
					_mDialog.show();
				}
			});
		}

		String nameString = model.getSupplierName().trim();
		// Names longer than 21 characters are cut to 21 plus an ellipsis, so the label shows at
		// most 24 characters.
		if (nameString.length() > 21) {
			nameString = nameString.substring(0, 21) + "...";
		}
		titelText.setText(nameString);
		if (isDistanceOrder) {
			distanceTxt.setVisibility(View.VISIBLE);
		} else {
			distanceTxt.setVisibility(View.INVISIBLE);
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Distance is taken as whole meters and shown in kilometers with two decimals, so 1534
		// becomes 1.53km; the text is set even while the label is hidden.
		Double km = model.getDistance().intValue() / 1000.0;
		distanceTxt.setText(df.format(km).toString() + "km");

		double star = model.getAverage();
		// The average rounds to the nearest star with halves going down: 3.5 gives 3 stars, 3.6
		// gives 4; anything at or below 1.5, including 0, shows one star, and values above 5 leave
		// the image as it was.
		if (star <= 1.5) {
			starimg.setImageResource(R.drawable.xing1_big);
		} else if (star <= 2.5) {
			starimg.setImageResource(R.drawable.xing2_big);
		} else if (star <= 3.5) {
			starimg.setImageResource(R.drawable.xing3_big);
		} else if (star <= 4.5) {
			starimg.setImageResource(R.drawable.xing4_big);
		} else if (star <= 5) {
			starimg.setImageResource(R.drawable.xing5_big);
		}

		tagText.setText(model.getCategoryName());

		return convertView;

	}

	private Context _mContext;
	InnerDialog _mDialog;

	/**
	 * Dialog for joint-card offer HTML; only the two-argument constructor inflates the layout and
	 * finds txtContent, which SetContent needs.
	 */
	class InnerDialog extends Dialog {
		WebView _webview;
		TextView txtContent;

		public InnerDialog(Context context) {
			super(context, R.style.new_supplier_info_dialog);
		}

		public InnerDialog(Context context, String content) {
			super(context, R.style.new_supplier_info_dialog);
			setContentView(R.layout.new_supplier_dialog);
			txtContent = (TextView) this.findViewById(R.id.txt_content);
			txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
			txtContent.setText(Html.fromHtml(content));
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.linear_content);
			this.setCanceledOnTouchOutside(true);
			// Below Honeycomb MR2 the text is capped at 350 pixels high.
			if (!SystemUtils.hasHoneycomb_MR2()) {
				txtContent.setMaxHeight(350);
			}

			gestureDetector = new GestureDetector(txtContent.getContext(), onGestureListener);

			// Touches on the text pass through the gesture detector first; because onDown returns
			// false, the TextView's own scrolling still gets the events.
			txtContent.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					return gestureDetector.onTouchEvent(ev);
				}
			});
		}

		private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A single tap on the text closes the dialog.
				InnerDialog.this.dismiss();
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 150;
				float up_y = e1.getY() - e2.getY();
				float down_y = e2.getY() - e1.getY();
				float left_x = e1.getX() - e2.getX();
				float right_x = e2.getX() - e1.getX();

				if (left_x > FLING_MIN_DISTANCE && left_x > up_y && left_x > down_y
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY
						|| (right_x > FLING_MIN_DISTANCE && right_x > up_y && right_x > down_y && Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
				} else if (down_y > FLING_MIN_DISTANCE && down_y > left_x && down_y > right_x
						&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				}
				return true;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}
		};
		private GestureDetector gestureDetector;

		public void SetContent(String content) {
			txtContent.setText(Html.fromHtml(content));
		}
	}

}
