// Stand-in for the Unity engine's UnityPlayerActivity: the engine brings the real one. This one only
// does what the plug-in relies on, setting UnityPlayer.currentActivity in onCreate.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
