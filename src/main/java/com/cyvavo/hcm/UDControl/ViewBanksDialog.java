/*
 * Shows a full-screen popup that lists payment banks under card-type headings, with a confirm
 * button. The constructor inflates and shows the popup. Confirm calls the callback's onOK and then
 * dismisses; a tap on the root view only dismisses. The rows are added later through SetPayBanks,
 * with one call per group.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvavo.hcm.Main.Model.GetPayTypeModel;
import com.cyvavo.hcm.R;

import java.util.List;

public class ViewBanksDialog extends PopupWindow {
	OnClickCallback _clickCallback;
	TextView txtOKTextView;
	LinearLayout _linearbanks;
	Context _mContext;

	public ViewBanksDialog(Context mContext, List<GetPayTypeModel> banks,
			OnClickCallback clickCallback) {
		_mContext = mContext;
		this._clickCallback = clickCallback;
		View view = View.inflate(mContext, R.layout.pop_avail_banks, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins)); // 设置渐入放出动画
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable()); // 实例化

		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(getContentView(), Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
		update();

		this._linearbanks = (LinearLayout) view
				.findViewById(R.id.linear_banks);

		txtOKTextView = (TextView) view.findViewById(R.id.btn_confirm);
		txtOKTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback may be null. The popup is dismissed either way, and onOK receives
				// the clicked confirm view.
				if (ViewBanksDialog.this._clickCallback != null) {
					ViewBanksDialog.this._clickCallback.onOK(v);
				}
				dismiss();

			}
		});
		view.findViewById(R.id.root).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	/**
	 * An empty list adds nothing, not even the heading. Type 2 and type 3 choose the heading text;
	 * any other type keeps the text the item layout carries.
	 */
	public void SetPayBanks(List<GetPayTypeModel> banks, int type) {
		if (banks.size() > 0) {

			TextView txtTextView = (TextView) View.inflate(_mContext,
					R.layout.usernotenoughtpay_item_viewbank_item, null);
			if (type == 2) {
				txtTextView.setText("储蓄卡");
			} else if (type == 3) {
				txtTextView.setText("信用卡");
			}
			_linearbanks.addView(txtTextView);
			txtTextView.setTextColor(Color.parseColor("#333333"));

			// Separates groups. If type 2 is added and then type 3, the second heading finds
			// children already present and gets a 30-pixel top margin.
			if (_linearbanks.getChildCount() > 1) {
				// The cast holds because addView gave the view LinearLayout params, since it was
				// inflated without a parent.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtTextView
						.getLayoutParams();
				layoutParams.topMargin = 30;
			}
		} else {
			return;
		}
		for (GetPayTypeModel bankmodel : banks) {
			TextView txt1 = (TextView) View.inflate(_mContext,
					R.layout.usernotenoughtpay_item_viewbank_item, null);
			txt1.setText(bankmodel.getPayName());
			txt1.setBackgroundColor(Color.WHITE);
			_linearbanks.addView(txt1);
		}
	}

	public interface OnClickCallback {
		public void onOK(Object data);

		public void onCancel();
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing ViewBanksDialog. It gives
	 * onCancel an empty body so subclasses only write onOK.
	 */
	public abstract class OnClickCallbackIm implements OnClickCallback {

		@Override
		public void onCancel() {

		}

		@Override
		public abstract void onOK(Object data);
	}
}
