package com.cyvavo.hcm.BaseHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.cyvavo.hcm.util.BitmapUtil;
import com.cyvavo.hcm.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

/**
 * App-wide helpers: server addresses, network check, standard dialogs, input checks, window
 * flags, the selected city, dialing, image compression.
 */
public class UnitHelper {

	/**
	 * The one server setting: Java system property hcm.server = "host:port" (this machine by
	 * default). Every address below is built from it.
	 */
	private static String GetServer() {
		return System.getProperty("hcm.server", "127.0.0.1:8765");
	}

	/** host:port of the SOAP web services (no scheme). */
	public static String GetServiceHead() {
		return GetServer();
	}

	/** host:port of the mobile web site (no scheme). */
	public static String GetServiceNetHead() {
		return GetServer();
	}

	/** host:port of the user/login web site (no scheme). */
	public static String GetServiceUserHead() {
		return GetServer();
	}

	/** Full URL of the JSON handler; callers append "?" + params. */
	public static String GetJsonServiceUrl() {
		return "http://" + GetServer() + "/AppHandler.ashx";
	}

	/** Full URL of the JSON handler for the calls that used the test server. */
	public static String GetDebugServiceNetHead() {
		return "http://" + GetServer() + "/AppHandler.ashx";
	}

	/** Prefix to which the order code is appended to get the WeChat-pay parameters. */
	public static String GetWeixingPayUrl() {
		return "http://" + GetServer() + "/WeixinPay.aspx?ordercode=";
	}

	/** Form POST target of comment photos. */
	public static String GetCommentUploadServiceUrl() {
		return "http://" + GetServer() + "/CommentPicUpload.aspx";
	}

	public static boolean CheckNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A child activity of a tab host shows its dialogs through its parent. */
	private static Context DialogContext(Context context) {
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			return ((Activity) context).getParent();
		}
		return context;
	}

	/** Created, not shown. */
	public static ProgressDialog GetLoadingProgressDialog(Context context) {
		ProgressDialog pd = new ProgressDialog(DialogContext(context));
		pd.setMessage("正在加载,请稍候...");
		return pd;
	}

	public static void SimpleOKDialog(Context context, String title, String message) {
		SimpleGobalOKDialog(context, title, message, null);
	}

	public static void SimpleGobalOKDialog(Context context, String title, String message) {
		SimpleGobalOKDialog(context, title, message, null);
	}

	/** One OK button that runs okListener (null: just closes). */
	public static void SimpleGobalOKDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(DialogContext(context)).setTitle(title).setMessage(message)
				.setPositiveButton("确定", okListener).show();
	}

	/** Chinese mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumberValid(String phone) {
		return StringUtil.isMobileNO(phone);
	}

	private static final Pattern PUNCTUATION = Pattern.compile("[\\p{P}\\p{S}]");

	/** True when s holds punctuation or symbols (ASCII or full-width). */
	public static boolean IsContainPunctuation(String s) {
		return s != null && PUNCTUATION.matcher(s).find();
	}

	/** Opens the dialer with the customer-service number. */
	public static void ProcessCallTel(Activity activity) {
		ProcessCallTel(activity, HCMGlobalDataManager.getServiceTel());
	}

	/** Opens the dialer with tel, for the user to call. */
	public static void ProcessCallTel(Activity activity, String tel) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	public static void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void cancelFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** Asks before leaving the app; OK finishes the activity (and so its tab host). */
	public static void showExitDialog(final Activity activity) {
		new AlertDialog.Builder(DialogContext(activity)).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** The selected city, in HCMGlobalDataManager's preferences. */
	public static void SaveCityId(Integer cityId, Context context) {
		HCMGlobalDataManager.getInstance().setCityIdBySharedPreferences(context, cityId);
	}

	public static int GetCityIdSharedPreferences(Context context) {
		return HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(context);
	}

	/** Index of the selected city in cityIds, -1 when absent. */
	public static Integer GetCityIndex(Context context, Integer[] cityIds) {
		int cityId = GetCityIdSharedPreferences(context);
		for (int i = 0; i < cityIds.length; i++) {
			if (cityIds[i] != null && cityIds[i] == cityId) {
				return i;
			}
		}
		return -1;
	}

	/** The push tag of this device: its city. */
	public static String GetJPushTag(Context context) {
		return "city" + GetCityIdSharedPreferences(context);
	}

	/** The image file as JPEG bytes, subsampled to a size fit for upload. */
	public static byte[] CompressImage(String path) {
		Bitmap bitmap = BitmapUtil.getBitmapByPath(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
