package com.galberio;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric plays the Android host and launches the real MainActivity, with
 * the Unity stand-in of stubs/, as a lobby's share would. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMainActivity {
	@Test
	public void start() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("dateUser", "user=42;token=abcdef");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, share).setup();
		controller.pause().resume();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("to Unity: " + item.msg);
		}
		System.out.println("getData_PookLobby() = " + controller.get().getData_PookLobby());
	}
}
