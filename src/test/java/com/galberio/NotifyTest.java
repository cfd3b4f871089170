/*
 * Runs NotifyService the way the host would after NotifyMgr.startService, with JSON entries built
 * here, and checks the notifications it posts and the files it keeps under pook_line/p6 on
 * external storage. Before each test the default time zone is set so local time is about noon, the
 * plug-in's statics are cleared, MainActivity is launched and pook_line is deleted; afterwards
 * every service built is destroyed and the zone restored. Tests expecting no post wait the full
 * 2.5 seconds, those expecting one wait up to 10.
 */
package com.galberio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelranor.pubplugin.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
	/**
	 * Saved because TimeZone.setDefault changes the whole JVM, and stop puts it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final List<ServiceController<NotifyService>> services = new ArrayList<>();
	private Application app;
	private NotificationManager notificationManager;

	/** NotifyService posts nothing from 0 to 8 o'clock, so local time is made about noon. */
	@Before
	public void launchAtNoon() throws Exception {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Example: at 20:00 UTC the offset is (12 - 20 + 24) % 24 = 16, which is over 12 and
		// becomes -8, so UTC-8 reads 12:00; at 03:00 UTC it is 9, giving UTC+9. Offsets end up
		// between -11 and +12 hours.
		int offset = (12 - utcHour + 24) % 24;
		// Only whole hours are shifted, so local time is noon plus the current minutes.
		TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "Noon"));
		MainActivityTest.resetStatics();
		MainActivityTest.launch(new Intent(Intent.ACTION_MAIN));
		app = RuntimeEnvironment.getApplication();
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes files of earlier tests, such as nid.txt, which would keep a nid from posting
		// again.
		deleteTree(new File(Tools.getSdRootPath() + "pook_line"));
	}

	@After
	public void stop() {
		for (ServiceController<NotifyService> service : services) {
			service.destroy();
		}
		TimeZone.setDefault(zone);
	}

	static void deleteTree(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, which ends the recursion;
		// delete's result is not checked.
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		file.delete();
	}

	static String entry(int nid, int status, int startHours, int endHours, String title, String url) {
		// startHours and endHours count hours from now; startHours * hour is long arithmetic
		// because hour is long.
		long hour = 3600000L, now = System.currentTimeMillis();
		// Times go through Tools.date2str as yyyy-MM-dd HH:mm:ss in the zone set above. The
		// content wraps the title in <b> tags, and the posted text is expected without them.
		return "{\"nid\":" + nid + ",\"type\":0,\"status\":" + status + ",\"repeat\":0"
				+ ",\"begin_time\":\"" + Tools.date2str(new Date(now + startHours * hour)) + "\""
				+ ",\"end_time\":\"" + Tools.date2str(new Date(now + endHours * hour)) + "\""
				+ ",\"title\":\"" + title + "\",\"content\":\"<b>" + title + "</b> content\",\"url\":\"" + url + "\"}";
	}

	static int todaysNid(int nid) {
		// Today's yyyyMMdd followed by the nid: nid 5 adds one digit to the date's eight. parseInt
		// takes at most ten digits here, so nid may have only two; the three-digit check builds
		// its text directly.
		return Integer.parseInt(Tools.date2str(new Date(), "yyyyMMdd") + nid);
	}

	/** A file that NotifyService keeps under the external storage root. */
	static File pookFile(String name) {
		return new File(Tools.getSdRootPath() + "pook_line/p6/" + name);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Plays the host's part: runs the NotifyService that the last startService asked for. */
	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) delivers the intent with no flags and start id 1, after create as the
		// host does.
		services.add(Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1));
	}

	private List<Notification> notificationsAfter(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 50 ms until a notification exists or time runs out, so a test expecting none
		// waits the whole span.
		while (shadowOf(notificationManager).size() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return shadowOf(notificationManager).getAllNotifications();
	}

	@Test
	public void unityConfigPostsTheConfigFetchedFromItsUrl() throws Exception {
		String fetched = entry(1, 1, -1, 1, "From server", "");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/config", exchange -> {
			byte[] body = fetched.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
			// The entry from Unity names the local url; the notification must show the server's
			// entry instead.
			NotifyMgr.getInstance().startService(entry(1, 1, -1, 1, "From Unity", url));
			runStartedService();
			assertEquals(1, notificationsAfter(10000).size());
		} finally {
			server.stop(0);
		}
		// The notification id is today's date followed by the nid.
		Notification notification = shadowOf(notificationManager).getNotification(todaysNid(1));
		assertEquals("From server", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("From server content", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, notification.icon);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		// configJson.txt holds the fetched text unchanged, and nid.txt the id just posted.
		assertEquals(fetched, read(pookFile("configJson.txt")));
		assertEquals(String.valueOf(todaysNid(1)), read(pookFile("nid.txt")));
	}

	@Test
	public void userPresentRestartsTheNotifyService() {
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Idling the main looper lets the registered receiver handle the broadcast before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The service must be stopped and then started again.
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		runStartedService();
	}

	@Test
	public void disabledAndAlreadyPostedEntriesPostNothing() throws Exception {
		// status 0 keeps the entry from posting even inside its time window.
		NotifyMgr.getInstance().startService(entry(2, 0, -1, 1, "Disabled", ""));
		runStartedService();
		assertEquals(0, notificationsAfter(2500).size());

		// mkdirs on the empty name creates pook_line/p6 itself so nid.txt can be written.
		pookFile("").mkdirs();
		// A nid already in nid.txt for today is not posted again.
		Files.write(pookFile("nid.txt").toPath(), String.valueOf(todaysNid(3)).getBytes());
		NotifyMgr.getInstance().startService(entry(3, 1, -1, 1, "Posted today", ""));
		runStartedService();
		assertEquals(0, notificationsAfter(2500).size());
	}

	@Test
	public void fromAnArrayTheEntryThatAppliesNowIsPosted() throws Exception {
		// Entry 4 ended two hours ago and entry 5 runs from an hour ago to an hour ahead, so only
		// 5 is posted.
		NotifyMgr.getInstance().startService("[" + entry(4, 1, -3, -2, "Ended", "") + "," + entry(5, 1, -1, 1, "Now on", "") + "]");
		runStartedService();
		assertEquals(1, notificationsAfter(10000).size());
		assertEquals("Now on", shadowOf(notificationManager).getNotification(todaysNid(5)).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void nidsAreMatchedWholeAndMayHaveThreeDigits() throws Exception {
		pookFile("").mkdirs();
		// Today's id for nid 11 begins with today's id for nid 1, so a prefix or substring match
		// would skip nid 1; it must still post.
		Files.write(pookFile("nid.txt").toPath(), String.valueOf(todaysNid(11)).getBytes());
		NotifyMgr.getInstance().startService(entry(1, 1, -1, 1, "Nid 1", ""));
		runStartedService();
		assertEquals(1, notificationsAfter(10000).size());

		// Cleared so the poll waits for the new post instead of returning the earlier one.
		notificationManager.cancelAll();
		NotifyMgr.getInstance().startService(entry(123, 1, -1, 1, "Nid 123", ""));
		runStartedService();
		assertEquals(1, notificationsAfter(10000).size());
		// The second id is appended after a comma; date plus 123 is built as text since it has too
		// many digits for todaysNid.
		assertTrue(read(pookFile("nid.txt")).endsWith("," + Tools.date2str(new Date(), "yyyyMMdd") + "123"));
	}

	@Test
	public void aPostWithNoStoredConfigEndsItsTimer() throws Exception {
		// Built without an intent or start command, so only the fields set below drive showNotify.
		ServiceController<NotifyService> controller = Robolectric.buildService(NotifyService.class).create();
		services.add(controller);
		NotifyService service = controller.get();
		service.configJson = new JSONObject(entry(6, 1, -1, 1, "Not stored", ""));
		service.rTimer = new Timer();
		// setUp deleted pook_line, so no stored config exists when showNotify runs.
		service.showNotify();
		assertEquals(1, shadowOf(notificationManager).size());
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
		// showNotify cancelled rTimer after posting.
		assertThrows(IllegalStateException.class, () -> service.rTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}
}
