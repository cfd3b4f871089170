/*
 * Holds one request outcome: a success flag plus either the response bytes or a text message,
 * depending on which constructor was used.
 */
package com.galberio;

public class NetResult {
	public boolean success;
	public byte[] buff;
	public String strData;
	
	public NetResult(boolean success,byte[] buff) {
		this.success = success;
		this.buff = buff;
	}
	
	public NetResult(boolean success,String strData) {
		this.success = success;
		this.strData = strData;
	}
}
