package com.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galberio.MainActivity;

/**
 * The arcade push service that MainActivity starts once the lobby's user data has arrived.
 * pushClient refers to the running service while it exists.
 */
public class ArcadePushService extends Service {
	public static ArcadePushService pushClient;

	/** 1 when the lobby's user data has reached the app, else 0. */
	public static int CheckLobbyInfo(Context context) {
		MainActivity main = MainActivity.self;
		return main != null && !main.getData_PookLobby().isEmpty() ? 1 : 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pushClient = this;
	}

	@Override
	public void onDestroy() {
		pushClient = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
