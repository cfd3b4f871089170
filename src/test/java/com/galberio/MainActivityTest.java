/*
 * Drives MainActivity through Robolectric as the Android host would, and checks what it sends to
 * Unity, what it keeps from shares, what it does at start and which helper gets each activity
 * result. Messages are read back from the log that UnityPlayer.UnitySendMessage writes under the
 * tag Unity, so each expected string has AndroidApi's name|code|data form. The statics of
 * MainActivity, ArcadePushService and NotifyMgr are cleared before every test, and NotifyTest
 * reuses resetStatics and launch from here.
 */
package com.galberio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.base.ArcadePushService;
import com.pelranor.pubplugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Twenty characters of text; a ten-character text share is not kept as lobby data, so tests
	 * that need lobby data share this value.
	 */
	static final String LOBBY_DATA = "user=42;token=abcdef";

	/** One process a test: the statics that the plug-in keeps start empty. */
	@Before
	public void setUp() throws Exception {
		resetStatics();
	}

	/**
	 * NotifyTest also calls this before its own launch, so it must stay static and
	 * package-visible.
	 */
	static void resetStatics() throws Exception {
		MainActivity.self = null;
		forgetHandler();
		ArcadePushService.pushClient = null;
		NotifyMgr.self = null;
	}

	/** MainActivity's handler is made, and checks for the push service, once a process. */
	static void forgetHandler() throws Exception {
		// Looked up by name, so renaming the field makes every caller fail here with
		// NoSuchFieldException; set(null, null) clears it without an instance.
		Field handler = MainActivity.class.getDeclaredField("myHandler");
		handler.setAccessible(true);
		handler.set(null, null);
	}

	/**
	 * The text travels in the extra dateUser, which is where MainActivity takes lobby data from in
	 * these tests.
	 */
	static Intent share(String type, String dateUser) {
		return new Intent(Intent.ACTION_SEND).setType(type).putExtra("dateUser", dateUser);
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the activity is in the
	 * foreground when this returns.
	 */
	static ActivityController<MainActivity> launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** What reached Unity through AndroidApi, in order. */
	static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		// Example: the log text AndroidApi.OnAndroidMsg(onResume|0|) becomes onResume|0| once the
		// prefix and the closing parenthesis are cut.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith("AndroidApi.OnAndroidMsg(")) {
				messages.add(item.msg.substring("AndroidApi.OnAndroidMsg(".length(), item.msg.length() - 1));
			}
		}
		return messages;
	}

	@Test
	public void getResIdFindsTheResourcesOfR() {
		Context context = RuntimeEnvironment.getApplication();
		// Ids must equal the generated R fields; a name with no resource gives 0.
		assertEquals(R.drawable.app_icon, GetResId.getResId_Drawable(context, "app_icon"));
		assertEquals(R.string.app_name, GetResId.getResId_String(context, "app_name"));
		assertEquals(0, GetResId.getResId_Drawable(context, "no_such_icon"));
	}

	@Test
	public void lifecycleReachesUnityAndGameRunningFollowsTheForeground() {
		ActivityController<MainActivity> controller = launch(new Intent(Intent.ACTION_MAIN));
		MainActivity activity = controller.get();
		assertTrue(activity.gameRunning);
		controller.pause();
		assertFalse(activity.gameRunning);
		controller.resume();
		assertTrue(activity.gameRunning);
		controller.pause().stop().destroy();
		assertFalse(activity.gameRunning);
		// Each step sends its name with code 0 and empty data; start and stop send nothing, and
		// onDestroy follows the second onPause.
		assertEquals(Arrays.asList("onResume|0|", "onPause|0|", "onResume|0|", "onPause|0|", "onDestroy|0|"), unityMessages());
	}

	@Test
	public void lobbyShareAtLaunchIsKept() {
		assertEquals(LOBBY_DATA, launch(share("text/plain", LOBBY_DATA)).get().getData_PookLobby());
	}

	@Test
	public void onlyALaterLongTextShareReplacesTheLobbyData() {
		ActivityController<MainActivity> controller = launch(share("text/plain", "0123456789"));
		// A ten-character text share at launch leaves the lobby data empty.
		assertEquals("", controller.get().getData_PookLobby());
		controller.pause().newIntent(share("text/plain", LOBBY_DATA)).resume();
		assertEquals(LOBBY_DATA, controller.get().getData_PookLobby());
		// Neither a text/html share nor an ACTION_VIEW intent with the same extra replaces the
		// stored value.
		controller.pause().newIntent(share("text/html", "other=1;token=zzzzzz")).resume();
		controller.pause().newIntent(new Intent(Intent.ACTION_VIEW).putExtra("dateUser", "other=1;token=zzzzzz")).resume();
		assertEquals(LOBBY_DATA, controller.get().getData_PookLobby());
	}

	@Test
	public void startKeepsTheScreenOnAndKillsOnlyOtherProcesses() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = "com.other.game";
		ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
		// The own process is listed after the other, and getBackgroundPackage keeps only the last
		// package passed to killBackgroundProcesses, so a kill of the own process would show here
		// instead of com.other.game.
		own.processName = app.getApplicationInfo().processName;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(other, own));

		MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void activityResultsReachTheHelperThatTakesTheirRequestCode() {
		MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
		// Drops the messages of the launch so only the results below are compared.
		ShadowLog.reset();
		activity.onActivityResult(MainActivity.PHOTORESULT, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/7")));
		activity.onActivityResult(MainActivity.CALLPHONE, Activity.RESULT_CANCELED, null);
		// Request code 99 belongs to neither PhoneUtil nor TakePhoto, so it sends nothing.
		activity.onActivityResult(99, Activity.RESULT_OK, null);
		// RESULT_OK is -1 and RESULT_CANCELED is 0; the call's null data gives empty data through
		// TakePhoto.uriText.
		assertEquals(Arrays.asList("onPhotoResult|-1|content://photos/7", "onCallPhone|0|"), unityMessages());
	}

	@Test
	public void lobbyShareStartsThePushServiceWhileNoneRuns() throws Exception {
		launch(share("text/plain", LOBBY_DATA));
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService removes the intent it returns, so the later null check sees only
		// starts made after it.
		Intent started = shadowOf(app).getNextStartedService();
		// Resolving through the package manager finds the service class whether or not the intent
		// names it.
		ResolveInfo resolved = app.getPackageManager().resolveService(started, 0);
		assertEquals(ArcadePushService.class.getName(), resolved.serviceInfo.name);

		// create() sets ArcadePushService.pushClient, the running service that the next launch
		// finds.
		ServiceController<ArcadePushService> service = Robolectric.buildService(ArcadePushService.class, started).create();
		assertSame(service.get(), ArcadePushService.pushClient);
		// Without this the second launch would not check for the push service again, so the null
		// below would prove nothing.
		forgetHandler();
		launch(share("text/plain", LOBBY_DATA));
		assertNull(shadowOf(app).getNextStartedService());
		service.destroy();
		assertNull(ArcadePushService.pushClient);
	}

	@Test
	public void withoutLobbyDataNoPushServiceStarts() {
		// An ACTION_MAIN launch carries no lobby data, and no service start may be recorded.
		launch(new Intent(Intent.ACTION_MAIN));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
