/*
 * Decodes a byte array written in little-endian order, the way CDataOutoutStream writes it. Each
 * call consumes the next bytes, so reads must follow the writer's field order. On a read error the
 * stack trace is printed and 0 or null is returned.
 */
package com.galberio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class CDataInputStream {
	private ByteArrayInputStream bais;
	private DataInputStream dis;

	public CDataInputStream(byte[] buff) {
		bais = new ByteArrayInputStream(buff);
		dis = new DataInputStream(bais);
	}

	public int readInt() {
		int result = 0;
		try {
			result = Integer.reverseBytes(dis.readInt());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public long readLong() {
		long result = 0;
		try {
			result = Long.reverseBytes(dis.readLong());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String readString(int len) {
		String result = null;
		try {
			byte[] buff = new byte[len];
			dis.read(buff);
			
			//寻找0位置
			int zeroIndex = buff.length;
			for(int i=0;i<buff.length;i++) {
				if(buff[i] == 0) {
					zeroIndex = i;
					break;
				}
			}
			
			// The text stops at the first zero byte, or spans the whole field if there is none.
			result = new String(buff,0,zeroIndex,"UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
