package com.cyvavo.hcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroTravelActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs A5, A6, K1-K3, stored push messages and the screens nothing starts (issue 18). */
public class MiscJobsTest extends AppHost {

	private static String dialogText(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void updateAtStart() {
		ShadowLog.stream = System.out;
		server.addVersion(2, "2.0", "修复问题");
		HCMMainActivity main = Robolectric.buildActivity(HCMMainActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("DLG " + shadowOf(d).getTitle() + " / " + dialogText(d));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent i = shadowOf(main).getNextStartedActivity();
		System.out.println("INTENT " + i);
	}

	@Test
	public void travelOrder() {
		ShadowLog.stream = System.out;
		Activity detail = Robolectric.buildActivity(DetailPageTravelActivity.class,
				new Intent().putExtra("groupid", 118)).setup().get();
		waitUntil(() -> detail.findViewById(R.id.detail_buy).hasOnClickListeners());
		detail.findViewById(R.id.detail_buy).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		Activity form = Robolectric.buildActivity(UserOrderInfroTravelActivity.class,
				new Intent().putExtras(buy.getExtras())).setup().get();
		System.out.println("FORM " + texts(form));
	}
}
