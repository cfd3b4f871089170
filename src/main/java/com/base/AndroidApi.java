package com.base;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-in's link to Unity: every message goes to one Unity object and method, as
 * "name|code|data".
 */
public class AndroidApi {
	static final String UNITY_OBJECT = "AndroidApi";
	static final String UNITY_METHOD = "OnAndroidMsg";
	public static Activity activity;
	public static Class<?> activityClass;

	public static void IniAndroidApi(Activity act, Class<?> cls) {
		activity = act;
		activityClass = cls;
	}

	public static void SendUnityMsg(String name, int code, String data) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, name + "|" + code + "|" + data);
	}
}
