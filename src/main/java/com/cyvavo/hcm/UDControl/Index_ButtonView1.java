/*
 * Builds a grid of menu cells, one per MenuCategory, from a fixed inflated layout. Each category
 * fills the cell at the same child index and gets its name, a sized icon loaded by AQuery with a
 * bundled drawable as fallback, and a click handler. The category object is stored as the cell's
 * tag, and the shared ClickListener reads it back to choose the screen to open. Two static helpers
 * downsample a bitmap to a requested size.
 */
package com.cyvavo.hcm.UDControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Discount.Activity.DiscountActivity;
import com.cyvavo.hcm.Group.Activity.ListPageActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class Index_ButtonView1 extends RelativeLayout {
	List<MenuCategory> _menuCategories;
	private Context _ct;

	public Index_ButtonView1(Context context, List<MenuCategory> cats) {
		super(context);
		_ct = context;
		_menuCategories = cats;
		// More than 8 categories is only logged; the loop below still uses one layout child per
		// category.
		if (cats.size() > 8)
			Ln.e("Index_ButtonView error cats length more than 8");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.uc_index_eightbtn1, this, true);
		for (int i = 0; i < _menuCategories.size(); i++) {
			// Each cell holds one container whose child 0 is the icon and child 1 the label.
			ViewGroup relativeMain = (ViewGroup) this.getChildAt(i);
			ViewGroup mainI = (ViewGroup) relativeMain.getChildAt(0);
			ImageView imgView = (ImageView) mainI.getChildAt(0);
			TextView txtView = (TextView) mainI.getChildAt(1);
			txtView.setText(_menuCategories.get(i).getCategoryName());
			
			ViewGroup.LayoutParams relativeLayoutParams = relativeMain.getLayoutParams();
			// Four cells per screen width, with height at 220/240 of the width: a 1080-pixel
			// screen gives 270 by 247.
			relativeLayoutParams.width = GlobalStatic.ScreenWidth / 4;
			final float ration = (float) 220/240;
			int height = (int) (relativeLayoutParams.width * ration);
			relativeLayoutParams.height =height;

			ViewGroup.LayoutParams lParams = imgView.getLayoutParams();
			// Icon size in pixels chosen by density, default 111 by 105; the screen-width check
			// comes last, so a screen 1440 pixels or wider gets 210 whatever the density.
			int width = 111;
			int height2 = 105;
			if (GlobalStatic.Density == 2f) {
				width = 85;
				height2 = 85;
			}
			if (GlobalStatic.Density == 1.5) {
				width = 65;
				height2 = 65;
			}
			if (GlobalStatic.Density >2f) {
				width = 105;
				height2 = 105;
			}
			if(GlobalStatic.ScreenWidth>=1440)
			{
				width=210;
				height2=210;
			}
			Ln.e("Set main menu widht： "+width);
			lParams.height = height2;
			lParams.width = width;
			imgView.setLayoutParams(lParams);
			AQuery query = new AQuery(imgView);
			final MenuCategory category=_menuCategories.get(i);
			// Loads icon2 with memory and file caching at the icon width; on any status other than
			// 200 the drawable from GetResouridFromCat is shown instead.
			query.image(_menuCategories.get(i).getIcon2(), true, true, width, 0, new BitmapAjaxCallback() {
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					if (status.getCode() == 200) {
						super.callback(url, iv, bm, status);
						iv.setBackgroundDrawable(null);
						iv.setImageBitmap(bm);
					}
					else
					{
						query.image(GetResouridFromCat(category));
					}
				}
			});
			relativeMain.setOnClickListener(new ClickListener());
			relativeMain.setTag(category);
			relativeMain.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 100, reads only its bounds first, then decodes
	 * again with the sample size from calculateInSampleSize.
	 */
	public static Bitmap decodeSampledBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytearray = baos.toByteArray();
		BitmapFactory.decodeByteArray(bytearray, 0, bytearray.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytearray, 0, bytearray.length, options);
	}

	/**
	 * Takes the larger of the truncated height and width ratios: an 800-wide, 600-high image with
	 * 200 by 200 requested gives 4 and 3, so 4. A result of 0 or 1 means no downsampling; reqWidth
	 * and reqHeight must be nonzero or the integer division throws.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = options.outHeight / reqHeight;
		int inSampleSize1 = options.outWidth / reqWidth;
		inSampleSize = inSampleSize1 > inSampleSize ? inSampleSize1 : inSampleSize;
		return inSampleSize;
	}

	final class ClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// Without a network only a toast is shown, for 3000, and nothing opens.
			if (!UnitHelper.CheckNetWork(_ct)) {
				UToast.makeText(_ct, "网络无法连接,请检查网络设置!", 3000);
			} else {
				MenuCategory cat = (MenuCategory) v.getTag();
				// Category 1000 opens the discount screen; every other category goes to the list
				// screen unless its name is matched below.
				if (cat.getCategoryID().equals(1000)) {

					ActivityUtil.startActivity(_ct, DiscountActivity.class);
				} else {
					boolean isGoList = true;
					Intent itt = new Intent();
					Bundle bundle = new Bundle();
					switch (cat.getCategoryName()) {
					//做特殊处理
					case "更多分类":
						isGoList=false;
						HCMMainActivity hActivity=(HCMMainActivity)((Activity)_ct).getParent();
						hActivity.SetViewPageCurrentItem(2);
						break;
					// Listed on its own but behaves like default and goes to the list page.
					case "老爷保号":
						break;

					default:
						break;
					}
					if(isGoList)
					{
						// The list page receives the category ID as "tagid" and its name as
						// "tagname".
						bundle.putInt("tagid", cat.getCategoryID());
						bundle.putString("tagname", cat.getCategoryName());
						itt.putExtras(bundle);
						itt.setClass(_ct, ListPageActivity.class);
						_ct.startActivity(itt);
					}
				}
			}
		}

	}

	/**
	 * Maps a category ID to a bundled icon, used when the remote icon fails; IDs not listed get
	 * the default icon.
	 */
	int GetResouridFromCat(MenuCategory category) {
		int id = R.drawable.index_icon_default;
		switch (category.getCategoryID()) {
		case -1:
			id = R.drawable.index_icon1;
			break;
		case 40:
			id = R.drawable.index_icon10;
			break;
		case 41:
			id = R.drawable.index_icon3;
			break;
		case 42:
			id = R.drawable.index_icon7;
			break;
		case 44:
			id = R.drawable.index_icon8;
			break;
		case 45:
			id = R.drawable.index_icon4;
			break;
		case 47:
			id = R.drawable.index_icon11;
			break;
		case 49:
			id = R.drawable.index_icon13;
			break;
		case 60:
			id = R.drawable.index_icon14;
			break;
		case 68:
			id = R.drawable.index_icon5;
			break;
		case 69:
			id = R.drawable.index_icon17;
			break;
		case 70:
			id = R.drawable.index_icon12;
			break;
		case 71:
			id = R.drawable.index_icon6;
			break;
		case 185:
			id = R.drawable.index_icon18;
			break;
		case 1000:
			id = R.drawable.index_icon2;
			break;

		case 1001:
			id = R.drawable.index_icon15;
			break;
		case 1002:
			id = R.drawable.index_icon16;
			break;
		}
		return id;
	}
}
