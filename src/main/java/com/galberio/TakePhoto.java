package com.galberio;

import android.content.Intent;

import com.base.AndroidApi;

/** Hands the photo requests' results to Unity; other request codes are left alone. */
public class TakePhoto {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name;
		switch (requestCode) {
		case MainActivity.PHOTOHRAPH: name = "onPhotograph"; break;
		case MainActivity.PHOTOZOOM: name = "onPhotoZoom"; break;
		case MainActivity.PHOTORESULT: name = "onPhotoResult"; break;
		case MainActivity.PHOTORESULT2: name = "onPhotoResult2"; break;
		default: return;
		}
		AndroidApi.SendUnityMsg(name, resultCode, uriText(data));
	}

	/** The returned data's URI as text, or "" where there is none. */
	static String uriText(Intent data) {
		return data != null && data.getData() != null ? data.getData().toString() : "";
	}
}
