package com.cyvavo.hcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.HCMWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import hcmserver.Server;

/**
 * The start command (README): brings up the server replacement on hcm.server's port and runs the app in Robolectric
 * from its launcher, printing what each screen shows and saving its screenshot under target/screens.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	private static final File DIR = new File("target/screens");

	@Test
	public void start() throws Exception {
		String host = System.getProperty("hcm.server", "127.0.0.1:8765");
		Server server = Server.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
		System.setProperty("hcm.server", host);
		DIR.mkdirs();
		// the native graphics library sets up its JNI constants (nio buffers) here, not on several image loader threads at once
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		try {
			Activity welcome = Robolectric.buildActivity(HCMWelcomeActivity.class).setup().get();
			settle();
			show("welcome", welcome);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			Intent next = shadowOf(welcome).getNextStartedActivity();
			HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class, next).setup().get();
			settle();
			show("main", main);
			int[] tabs = { R.id.bottom_group, R.id.bottom_card, R.id.bottom_cate, R.id.bottom_coupon, R.id.bottom_user };
			for (int i = 0; i < tabs.length; i++) {
				main.findViewById(tabs[i]).performClick();
				Activity tab = AppHost.startCurrentTab(main);
				settle();
				show("tab" + i, tab);
			}
		} finally {
			server.stop();
		}
	}

	private static void settle() {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void show(String name, Activity a) throws Exception {
		System.out.println("=== " + name + ": " + a.getClass().getSimpleName());
		System.out.print(AppHost.texts(a));
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
