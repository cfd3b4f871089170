package com.galberio;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {
	/**
	 * The value's UTF-8 bytes in exactly len bytes, zero-padded or cut at len; null for a null value.
	 */
	public static byte[] getFixLenStr(String value, int len) {
		if(value == null) {
			return null;
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		byte[] result = new byte[len];
		System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, len));
		return result;
	}

	public static String bytes2Hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for(byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** The date that text gives in pattern, or null when it does not parse. */
	public static Date str2date(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String date2str(Date date) {
		return date2str(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String date2str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The external storage root, ending in a separator. */
	public static String getSdRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
}
