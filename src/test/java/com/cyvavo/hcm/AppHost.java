package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Card.Manager.CouponDataManager;
import com.cyvavo.hcm.Main.Service.CardDataManager;
import com.cyvavo.hcm.My.Manager.MyCollectDataManager;
import com.cyvavo.hcm.My.Manager.MyCouponDataManager;
import com.cyvavo.hcm.My.Manager.MyOrderDataManager;
import com.cyvavo.hcm.My.Manager.MyRefundDataManager1;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import hcmserver.Server;

/** Base of the job tests: the server replacement on a free port of this machine (one for the whole run, its data fresh for each test), the app pointed at it, fresh session state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * One server for the whole run of each Robolectric sandbox (a test in another graphics mode has a sandbox of its own,
	 * with its own copy of the app's classes); some app services keep its address in a static field from their first use.
	 */
	private static Server shared;
	protected Server server;

	@Before
	public void startServer() throws Exception {
		if (shared == null) {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			shared = Server.start(port);
		} else {
			shared.reset();
		}
		server = shared;
		System.setProperty("hcm.server", "127.0.0.1:" + shared.port());
		// a fresh process: no image load of an earlier test is still waited for, nor cached, and the app's singletons start empty
		AjaxCallback.cancel();
		BitmapAjaxCallback.clearCache();
		for (Class<?> c : new Class<?>[] { HCMGlobalDataManager.class, MyCouponDataManager.class, MyOrderDataManager.class,
				MyCollectDataManager.class, MyRefundDataManager1.class, CouponDataManager.class, CardDataManager.class }) {
			Field f = c.getDeclaredField(c == HCMGlobalDataManager.class ? "_UserDataManger" : "_ManagerSingleton");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (the app's background threads post their results there). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the activity a screen started, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return open(cls, i);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of the app's last UToast (a ToastDialog popup), "" when none. */
	public static String toast() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View tip = p == null ? null : p.getContentView().findViewById(R.id.tv_toast_tip);
		return tip == null ? "" : ((TextView) tip).getText().toString();
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * Starts the activity of the main frame's current tab as its TabHost would (Robolectric's TabHost only keeps the
	 * tab specs): with the tab's Intent, inside the frame as its parent, and the frame's current activity.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startCurrentTab(TabActivity main) throws Exception {
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(main.getTabHost())).getCurrentTabSpec();
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		shadowOf(controller.get()).setParent(main);
		((ShadowActivityGroup) Shadow.extract(main)).setCurrentActivity(controller.get());
		return controller.setup().get();
	}

	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}
}
