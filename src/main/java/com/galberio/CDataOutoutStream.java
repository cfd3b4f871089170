/*
 * Builds a little-endian byte message in memory. Ints, shorts and longs are byte-reversed before
 * DataOutputStream writes them big-endian, so 1 becomes 01 00 00 00. Strings pass through
 * Tools.getFixLenStr and are skipped when it returns null. toByteArray closes the data stream,
 * which flushes it, then copies out what was written.
 */
package com.galberio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CDataOutoutStream {
	private ByteArrayOutputStream baos;
	private DataOutputStream dos;
	public CDataOutoutStream() {
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
	}
	
	public void writeInt(int i) {
		try {
			dos.writeInt(Integer.reverseBytes(i));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A single byte has no order to reverse, and only the low 8 bits of i are written.
	 */
	public void writeByte(int i) {
		try {
			dos.writeByte(i);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeShort(int s) {
		try {
			dos.writeShort(Short.reverseBytes((short)s));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeLong(long l) {
		try {
			dos.writeLong(Long.reverseBytes(l));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeString(String strValue, int len) {
		byte[] b = Tools.getFixLenStr(strValue, len);
		if(b != null) {
			try {
				dos.write(b);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public byte[] toByteArray() {
		byte[] result = null;
		try {
			dos.close();
			result = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
