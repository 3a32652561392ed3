/*
 * Holds app-wide mutable state in static fields: payment constants, a table from payment or bank
 * codes to icons, storage directories and screen measurements. The icon table is filled once when
 * the class loads and is read through GetLocalImgFromCode. getScreenSize must run with an Activity
 * before the screen fields are used, because they stay zero until then; it overwrites them in
 * place and logs them. The other fields are plain holders that callers set and read directly, so
 * their values are whatever code last assigned.
 */
package com.cyvavo.hcm.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.cyvavo.hcm.Main.Model.AdsListModel;
import com.cyvavo.hcm.Main.Model.PayProductModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

public class GlobalStatic {

    public static final String YUAN = "元";
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    public static final String PARTNER_ID="YOUR_PARTNER_ID";
    public static final String RMB="￥";
    public static final String BEAN = "_bean";
    public static final String ANDRORID_KEY = "YOUR_ANDROID_KEY";
    //微信支付OrderCode
    public static String WeixinOrderCode = "";
    public static String SUPPLIER_TUWENT = "";

    //配送店名
    public static String BaiduSupplierName = "";
    public static String LAT = "0";
    public static String LNG = "0";

    public static PayProductModel _PayProductModel;
    // 广告栏信息
    public static AdsListModel AdModel;

    // 支付方式或银行编号对应的本地图标
    public static HashMap<String, Integer> ResouceMaps = new HashMap<String, Integer>();

    public static int GiftDetailId;
    static {
        ResouceMaps.put("104", R.drawable.order_notenoughpay_hcm_);
        ResouceMaps.put("103", R.drawable.order_notenoughpay_hcm_);
        ResouceMaps.put("101", R.drawable.order_notenoughpay_zhifubao1);
        ResouceMaps.put("1012", R.drawable.order_notenoughpay_zhifubao);
        ResouceMaps.put("102", R.drawable.order_notenoughpay_caifutong);
        ResouceMaps.put("10", R.drawable.order_notenoughpay_unionpay);

        ResouceMaps.put("108", R.drawable.icon_jd_pay);
        ResouceMaps.put("109", R.drawable.icon_weixinpay);
        ResouceMaps.put("2032", R.drawable.bank_gs);
        ResouceMaps.put("3003", R.drawable.bank_gs);
        ResouceMaps.put("2013", R.drawable.bank_js);
        ResouceMaps.put("4186", R.drawable.bank_ny);
        ResouceMaps.put("3007", R.drawable.bank_ny);
        ResouceMaps.put("2011", R.drawable.bank_zs);
        ResouceMaps.put("3006", R.drawable.bank_zs);// 招商银行
        ResouceMaps.put("2028", R.drawable.bank_zg);
        ResouceMaps.put("3107", R.drawable.bank_zg);
        ResouceMaps.put("2017", R.drawable.bank_pd);
        ResouceMaps.put("3117", R.drawable.bank_pd);
        ResouceMaps.put("2008", R.drawable.bank_ms);
        ResouceMaps.put("3119", R.drawable.bank_ms);
        ResouceMaps.put("2125", R.drawable.bank_zx);
        ResouceMaps.put("3115", R.drawable.bank_zx);
        ResouceMaps.put("2125", R.drawable.bank_pa);
        ResouceMaps.put("3110", R.drawable.bank_pa);
        ResouceMaps.put("2021", R.drawable.bank_xy);
        ResouceMaps.put("3113", R.drawable.bank_xy);
        ResouceMaps.put("2016", R.drawable.bank_gf);
        ResouceMaps.put("3109", R.drawable.bank_gf);
        ResouceMaps.put("2127", R.drawable.bank_hr);
        ResouceMaps.put("3108", R.drawable.bank_gd);

    }

    /**
     * A code that is absent from the table, or null, returns null rather than -1, because the
     * map's result overwrites the default; -1 comes back only if the lookup throws.
     */
    public static Integer GetLocalImgFromCode(String code) {
        Integer id = -1;
        try {
            id = ResouceMaps.get(code);
        } catch (Exception ex) {
        }
        return id;
    }

    // 默认下载保存图片路径
    public static String TEMP_DIR = FileUtil.getDir() + File.separator + "temp"
            + File.separator;
    public static String DATA_STORE = FileUtil.getDir() + File.separator
            + "data" + File.separator;
    public static int MAX_UPLOAD_COMMENT_IMG = 4;
    public static String IMG_SAVE_STORE = FileUtil.getDir() + File.separator
            + ".image" + File.separator;

    //分别设备的长宽
    public static int ScreenHeight;
    /**
     * ScreenHeight and ScreenWidth stay zero until getScreenSize runs. After that they hold
     * full-display sizes when the reflective path for the API level succeeds, and otherwise the
     * DisplayMetrics sizes.
     */
    public static int ScreenWidth;
    /**
     * Set only on the reflective paths, as the full-display height minus the DisplayMetrics
     * height. It keeps its previous value (0 at start) below API 13 or when reflection fails.
     */
    public static int StatusbarHeight = 0;
    /**
     * 手机密度
     */
    public static float Density;
    public static int DensityDpi;
    public static float ScaledDensity;

    public static int GoCouponType = 0;
    public static boolean IsNewPaySuccess = false;

    private static String TAG = "Screntt";

    /**
     * 获取屏幕参数
     *
     * @param mContext
     */
    public final static void getScreenSize(Context mContext) {
        Resources res = mContext.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Applies a default Configuration, whose font scale is 1, to the Resources before the
        // metrics below are read, so ScaledDensity reflects that scale rather than the user's font
        // setting.
        res.updateConfiguration(config, res.getDisplayMetrics());

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Density = dm.density;
        DensityDpi = dm.densityDpi;
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        ScaledDensity = dm.scaledDensity;
        int ver = Build.VERSION.SDK_INT;

        // Precondition: mContext must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        Activity activity = (Activity) mContext;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // On API 13 to 16 the full display size is read through getRawHeight and getRawWidth by
        // reflection. Any failure is swallowed, and the DisplayMetrics sizes read above remain.
        if (ver >= 13 && ver < 17) {
            try {
                Method method = display.getClass().getMethod("getRawHeight");
                ScreenHeight = (Integer) method.invoke(display);
                method = display.getClass().getMethod("getRawWidth");
                ScreenWidth = (Integer) method.invoke(display);
                StatusbarHeight = ScreenHeight - dm.heightPixels;
            } catch (Exception e) {}
        } else if (ver >= 17) {
            // Worked example: a real height of 1920 with a metrics height of 1776 gives
            // StatusbarHeight 144. Below API 13 neither branch runs and StatusbarHeight is left
            // untouched.
            try {
                // getRealSize 返回不减去窗口装饰的屏幕实际尺寸
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                ScreenWidth = realSize.x;
                ScreenHeight = realSize.y;
                StatusbarHeight = ScreenHeight - dm.heightPixels;

                // The visible frame is only logged; its height is not stored anywhere.
                Rect rect = new Rect();
                ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                Log.i("vita", "vita = " + rect.height());

            } catch (Exception e) {}
        }

        Log.e(TAG, "getScreenSize() 宽： " + ScreenWidth);
        Log.e(TAG, "getScreenSize() 高 ：" + ScreenHeight);
        Log.e(TAG, "getScreenSize() 密度 ：" + Density);
        Log.e(TAG, "getScreenSize() 状态栏高度： " + StatusbarHeight);
        Log.e(TAG, "getScreenSize() 字体scaledDensity： " + ScaledDensity);
        Log.e(TAG, "getScreenSize() 一英寸多少像素： " + Density * 160);

        // Estimates the diagonal in inches by treating 160 × density as pixels per inch. For
        // example, 1080 × 1920 at density 3 gives about 2203 px / 480 ≈ 4.6, so the phone branch
        // logs. The estimate is only logged and not stored.
        double diagonalPixels = Math.sqrt(Math.pow(ScreenWidth, 2) + Math.pow(ScreenHeight, 2));
        double screenSize = diagonalPixels / (160 * Density);
        Log.e(TAG, "getScreenSize() 物理尺寸： " + screenSize);
        if (screenSize > 6) {
            Log.d(TAG, "getScreenSize() screenSize > 6  平板 ");
        } else {
            Log.d(TAG, "getScreenSize() screenSize < 6 手机 ");
        }
    }



}
