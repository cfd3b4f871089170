// Stand-in for the Unity engine's UnityPlayer: the engine brings the real one. UnitySendMessage logs
// what it is given under the tag "Unity", so that a run shows what reached the engine.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
