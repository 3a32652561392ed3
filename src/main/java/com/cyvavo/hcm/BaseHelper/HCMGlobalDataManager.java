/*
 * Holds app-wide user and location state in a lazily created singleton, and reads and writes
 * persistent settings in the private "DefaultData" SharedPreferences file. The in-memory fields
 * (login flags, session key, token, user id and name, place names, ad bitmaps) last only as long
 * as the process. Each preference accessor opens the file, then either reads one key with a
 * fallback default or writes it and commits synchronously. Two static values, the service phone
 * number and the working hours, start with built-in defaults and are overwritten when the
 * web-service calls started by GetHCMServiceTel and GetWorkDateTime report back through static
 * handlers. Search history and saved messages are each packed into a single delimited string.
 */
package com.cyvavo.hcm.BaseHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvavo.hcm.Main.Service.HCMGlobalDataService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HCMGlobalDataManager {

	/**
	 * Marked volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed instance to other threads.
	 */
	private static volatile HCMGlobalDataManager _UserDataManger = null;

	public void setIsCleanCache(Boolean IsCleanCache) {
		this.IsCleanCache = IsCleanCache;
	}

	public Boolean getIsCleanCache() {
		return IsCleanCache;
	}

	private Boolean IsCleanCache = false;

	private HCMGlobalDataManager() {
	}

	private Boolean IsLogin = false;

	public void setIsLogin(Boolean IsLogin) {
		this.IsLogin = IsLogin;
	}

	public Boolean getIsLogin() {
		return IsLogin;
	}

	private Boolean IsQuickLogin = false;

	public void setIsQuickLogin(Boolean IsQuickLogin) {
		this.IsQuickLogin = IsQuickLogin;
	}

	public Boolean getIsQuickLogin() {
		return IsQuickLogin;
	}

	private Boolean IsThirdLogin = false;

	public void setIsThirdLogin(Boolean IsThirdLogin) {
		this.IsThirdLogin = IsThirdLogin;
	}

	public Boolean getIsThirdLogin() {
		return IsThirdLogin;
	}

	private String SessionKey = "";

	public void setSessionKey(String SessionKey) {
		this.SessionKey = SessionKey;
	}

	public String getSessionKey() {
		return SessionKey;
	}

	private Integer UserId = 0;

	public void setUserId(Integer UserId) {
		this.UserId = UserId;
	}

	public Integer getUserId() {
		return UserId;
	}

	private String UserName = "";

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return UserName;
	}

	private String Token = "";

	public void setToken(String Token) {
		this.Token = Token;
	}

	public String getToken() {
		return Token;
	}

	/**
	 * Starts at 201, the same fallback that getCityIdBySharedPreferences returns when no city has
	 * been stored.
	 */
	private int CityID = 201;

	private String ProvinceName = "";

	public void setProvinceName(String ProvinceName) {
		this.ProvinceName = ProvinceName;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	private String CityName = "";

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getCityName() {
		return CityName;
	}

	private String DistrictName = "";

	public void setDistrictName(String DistrictName) {
		this.DistrictName = DistrictName;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	/**
	 * Null until setAdList is called; the getter hands back the same list reference that was set.
	 */
	private List<Bitmap> adList;

	public void setAdList(List<Bitmap> adList) {
		this.adList = adList;
	}

	public List<Bitmap> getAdList() {
		return adList;
	}

	private Boolean IsCancelToogleLocCity = false;

	public void setIsCancelToogleLocCity(Boolean IsCancelToogleLocCity) {
		this.IsCancelToogleLocCity = IsCancelToogleLocCity;
	}

	public Boolean getIsCancelToogleLocCity() {
		return IsCancelToogleLocCity;
	}

	/**
	 * Static, so every caller sees one shared value; getServiceTel returns this default until
	 * getServiceTelHandler replaces it.
	 */
	private static String ServiceTel = "012345678900";

	public static String getServiceTel() {
		return ServiceTel;
	}

	private static String WorkTime = "周一至六上午9时至晚上9时";

	public static String getWorkTime() {
		return WorkTime;
	}

	// Replaces the default service number with the one returned by the web service
	private static Handler getServiceTelHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The handler is built with the no-argument constructor, so it runs on the Looper of
			// the thread that initialises this class. An obj equal to "Error" keeps the current
			// number, and any other obj is cast to String, so the service must deliver a String.
			if (msg.obj.equals("Error")) {

			} else {
				ServiceTel = (String) msg.obj;
			}

		}
	};

	// Replaces the default working hours with the ones returned by the web service
	private static Handler getWorkTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Same rule as the service-number handler: "Error" keeps the current hours, and
			// anything else must be a String.
			if (msg.obj.equals("Error")) {

			} else {
				WorkTime = (String) msg.obj;
			}

		}
	};

	public static HCMGlobalDataManager getInstance() {
		if (_UserDataManger == null) {
			synchronized (HCMGlobalDataManager.class) {
				if (_UserDataManger == null) {
					_UserDataManger = new HCMGlobalDataManager();
				}
			}
		}

		return _UserDataManger;
	}
	
	/**
	 * In every setter below, commit writes to disk before it returns, so a value is persisted as
	 * soon as the setter finishes.
	 */
	public Boolean getInCutFluxMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getBoolean("CutFluxMode", false);
	}

	public void setInCutFluxMode(Context context, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("CutFluxMode", value);

		editor.commit();
	}

	public Boolean getMsgPushMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getBoolean("MsgPushMode", false);
	}

	public void setMsgPushMode(Context context, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("MsgPushMode", value);

		editor.commit();
	}

	public Boolean getRemindByDeityBless(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		// Defaults to true, unlike the other flags, so the reminder is on until it is explicitly
		// turned off.
		return sp.getBoolean("Remind", true);
	}

	public void setRemindByDeityBless(Context context, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("Remind", value);

		editor.commit();
	}

	public String getRemindTimeByDeityBless(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("RemindTime", "00:00");
	}

	public void setRemindTimeByDeityBless(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("RemindTime", value);

		editor.commit();
	}

	public String getRemindYearByDeityBless(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("RemindYear", "");
	}

	public void setRemindYearByDeityBless(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("RemindYear", value);

		editor.commit();
	}

	public String getRemindRingUriByDeityBless(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("RemindRingUri", "");
	}

	/**
	 * Appends the keyword to the end of the ';'-separated list, for example "a;b;" plus "c" gives
	 * "a;b;c;". A keyword already present returns early, so a repeated search keeps its old
	 * position and is not moved to the newest end. No trimming happens here; getHistorySearch
	 * trims the list.
	 */
	public void setHistorySearch(Context context, String keyword) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		String keywordString = sp.getString("HistorySearchKeywords", "");
		String[] arrayStrings = keywordString.split(";");
		for (String searched : arrayStrings) {
			if (searched.equals(keyword)) {
				return;
			}
		}

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(keywordString);
		sbBuffer.append(keyword);
		sbBuffer.append(";");

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HistorySearchKeywords", sbBuffer.toString());

		editor.commit();
	}

	public void clearHistorySearch(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HistorySearchKeywords", "");

		editor.commit();
	}

	/**
	 * Returns at most five keywords, oldest first, and as a side effect rewrites storage so that
	 * it keeps only the last five.
	 */
	public List<String> getHistorySearch(Context context) {
		List<String> rStrings = new ArrayList<String>();

		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		String keywordString = sp.getString("HistorySearchKeywords", "");

		if (keywordString.endsWith(";")) {
			keywordString = keywordString
					.substring(0, keywordString.length() - 1);
		}

		// Keep only the five most recent keywords in storage
		StringBuffer sbBuffer = new StringBuffer();
		String[] arrayStrings = keywordString.split(";");
		if (arrayStrings != null && arrayStrings.length > 5) {
			// Example: "a;b;c;d;e;f" splits into 6 items, so i runs from 1 to 5 and storage
			// becomes "b;c;d;e;f;".
			for (int i = arrayStrings.length - 5; i < arrayStrings.length; i++) {
				sbBuffer.append(arrayStrings[i]);
				sbBuffer.append(";");
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("HistorySearchKeywords", sbBuffer.toString());
			editor.commit();
			// Rebuilt without the trailing ';' so that the split below sees the same shape as on
			// the untrimmed path.
			keywordString = sbBuffer.toString().substring(0,
					sbBuffer.toString().length() - 1);
		}

		arrayStrings = keywordString.split(";");
		if (arrayStrings != null) {
			for (int i = 0; i < arrayStrings.length; i++) {
				// Empty entries are skipped; with nothing stored, "" splits into one empty string
				// and the list comes back empty.
				if (i < 5 && !TextUtils.isEmpty(arrayStrings[i])) {
					rStrings.add(arrayStrings[i]);
				}
			}

			return rStrings;
		} else {
			return rStrings;
		}
	}

	/**
	 * The key is prefixed with the stored city id, for example 201 gives "201DailyRecommendDate",
	 * so each city keeps its own date. Changing the city through setCityIdBySharedPreferences
	 * switches which date both methods use.
	 */
	public void setLastDailyRecommendDate(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int cityId = getCityIdBySharedPreferences(context);
		editor.putString(cityId + "DailyRecommendDate", value);

		editor.commit();
	}

	public String getLastDailyRecommendDate(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		int cityId = getCityIdBySharedPreferences(context);
		return sp.getString(cityId + "DailyRecommendDate", "");
	}

	public void setRemindRingUriByDeityBless(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("RemindRingUri", value);

		editor.commit();
	}

	public String getRemindRingByDeityBless(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("RemindRing", "默认铃声");
	}

	public void setRemindRingByDeityBless(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("RemindRing", value);

		editor.commit();
	}

	/**
	 * Returns 0 when no city is stored, which lets callers tell an unset city apart from the 201
	 * fallback of getCityIdBySharedPreferences.
	 */
	public Integer getCityIdBySharedPreferencesDefault0(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getInt("CityId", 0);
	}

	public Integer getCityIdBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getInt("CityId", 201);
	}

	public void setCityIdBySharedPreferences(Context context, Integer CityId) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("CityId", CityId);

		editor.commit();
	}

	public Integer getOderIndexBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getInt("OrderIndex", 0);
	}

	public void setOderIndexBySharedPreferences(Context context,
			Integer OrderIndex) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("OrderIndex", OrderIndex);

		editor.commit();
	}

	public String getAddressBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("Address", "");
	}

	public void setAddressBySharedPreferences(Context context, String Address) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Address", Address);

		editor.commit();
	}

	/**
	 * Index 0 holds "Lat" and index 1 holds "Lng"; both are "" when unset.
	 */
	public String[] getCoordinateBySharedPreferences(Context context) {
		String[] coordinate = new String[2];
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);

		coordinate[0] = sp.getString("Lat", "");
		coordinate[1] = sp.getString("Lng", "");

		return coordinate;
	}

	/**
	 * The array needs at least two elements, in the same latitude-then-longitude order that
	 * getCoordinateBySharedPreferences returns.
	 */
	public void setCoordinateBySharedPreferences(Context context,
			String[] coordinate) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Lat", coordinate[0]);
		editor.putString("Lng", coordinate[1]);

		editor.commit();
	}

	/**
	 * Reads the persisted "LoginName", which is separate from the in-memory UserName field.
	 */
	public String getUserNameBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("LoginName", "");
	}

	public void setWeixinOpenIdBySharedPreferences(Context context,
			String weixinOpenId) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("WeixinOpenId", weixinOpenId);

		editor.commit();
	}

	public String getWeixinOpenIdBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("WeixinOpenId", "");
	}

	public void setUserNameBySharedPreferences(Context context,
			String usernameString) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LoginName", usernameString);

		editor.commit();
	}

	public void setIsWeixinLoginBySharedPreferences(Context context,
			boolean isWeixinLogin) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("IsWeiXinLogin", isWeixinLogin);

		editor.commit();
	}

	public boolean getIsWeixinLoginBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getBoolean("IsWeiXinLogin", false);
	}

	public String getUserPswBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getString("LoginPsw", "");
	}

	public void setUserPswBySharedPreferences(Context context,
			String userPswString) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LoginPsw", userPswString);

		editor.commit();
	}

	public Boolean getFirstUseBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		// Defaults to true, so the first read on a new install reports first use until the setter
		// stores false.
		return sp.getBoolean("FirstUse", true);
	}

	public void setFirstUseBySharedPreferences(Context context, Boolean IsFirst) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("FirstUse", IsFirst);

		editor.commit();
	}

	public Boolean getFirstUseBlessBySharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getBoolean("FirstUseBless", true);
	}

	public void setFirstUseBlessBySharedPreferences(Context context,
			Boolean IsFirst) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("FirstUseBless", IsFirst);

		editor.commit();
	}

	public Boolean getRememberPSW(Context context) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		return sp.getBoolean("RememberPSW", true);
	}

	public void setRememberPSW(Context context, Boolean remember) {
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("RememberPSW", remember);

		editor.commit();
	}

	/**
	 * Sends an empty parameter map to the GetCustomerServiceTel operation. The result comes back
	 * through getServiceTelHandler, which updates the static ServiceTel.
	 */
	public void GetHCMServiceTel() {
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		HashMap<String, Object> stringMap = new HashMap<String, Object>();
		HCMGlobalDataService.ProcessCouponData(getServiceTelHandler, stringMap,
				wsdlUrl, "GetCustomerServiceTel");
	}

	public void GetWorkDateTime() {
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx";
		HashMap<String, Object> stringMap = new HashMap<String, Object>();
		HCMGlobalDataService.ProcessCouponData(getWorkTimeHandler, stringMap,
				wsdlUrl, "GetWorkDateTime");
	}

	// Stored format: "id&urlEncodedMessage?" repeated
	public HashMap<String, String> GetMessageMap(Context context)
			throws UnsupportedEncodingException {
		HashMap<String, String> res = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences("DefaultData",
				Context.MODE_PRIVATE);
		String contentString = sp.getString("Message", "");
		// An empty stored string gives an empty map.
		if (contentString.length() > 0) {
			// '?' is escaped because split takes a regular expression.
			String[] contentArray = contentString.split("\\?");
			for (String item : contentArray) {
				if (item.length() > 0) {
					// Limit -1 keeps a trailing empty field, so "7&" yields an empty message for
					// id "7"; "7&a+b" decodes to "a b".
					String[] content = item.split("&", -1);
					res.put(content[0], URLDecoder.decode(content[1], "UTF-8"));
				}
			}
			return res;
		} else {
			return res;
		}
	}

	/**
	 * Loads the current map, and only when the id is absent rewrites the whole string, with the
	 * new entry first and the existing ones after it in HashMap iteration order. An id that is
	 * already present leaves storage unchanged, so its message is never updated. URL encoding
	 * keeps any '&' or '?' inside a message from breaking the split in GetMessageMap.
	 */
	public void SaveMessageMap(Context context, String id, String message)
			throws UnsupportedEncodingException {
		String saveString = "";
		HashMap<String, String> data = GetMessageMap(context);
		if (!data.containsKey(id)) {
			String savecontent = URLEncoder.encode(message, "UTF-8");
			saveString += id + "&" + savecontent + "?";
			for (String item : data.keySet()) {
				savecontent = URLEncoder.encode(data.get(item), "UTF-8");
				saveString += item + "&" + savecontent + "?";
			}

			SharedPreferences spsave = context.getSharedPreferences(
					"DefaultData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spsave.edit();
			editor.putString("Message", saveString);
			editor.commit();
		} else {
			return;
		}
	}
}
