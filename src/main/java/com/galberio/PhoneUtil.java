package com.galberio;

import android.content.Intent;

import com.base.AndroidApi;

/** Hands the phone call's and the browser's results to Unity; other request codes are left alone. */
public class PhoneUtil {
	private static PhoneUtil instance;

	public static PhoneUtil getInstance() {
		if(instance == null) {
			instance = new PhoneUtil();
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name;
		switch (requestCode) {
		case MainActivity.CALLPHONE: name = "onCallPhone"; break;
		case MainActivity.OPEN_INTERNET: name = "onOpenInternet"; break;
		default: return;
		}
		AndroidApi.SendUnityMsg(name, resultCode, TakePhoto.uriText(data));
	}
}
