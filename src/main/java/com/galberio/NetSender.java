/*
 * Performs a blocking HTTP GET and wraps the outcome in a NetResult. Status 200 gives success with
 * the whole body as bytes. Any other status, or an exception, gives failure with a text message.
 * The connection is disconnected in finally whether or not the request succeeds.
 */
package com.galberio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetSender {
	public NetResult send(String urlStr) {
		NetResult result = null;
		HttpURLConnection urlCon = null;
		try {
			// 步骤1：创建一个URL对象
			URL url = new URL(urlStr);// 定义URL
			// 步骤2: 得到HttpURLConnection对象
			urlCon = (HttpURLConnection) url.openConnection();
			//步骤3：设置参数
			urlCon.setConnectTimeout(10000);//超时等待时间，单位毫秒
			urlCon.setReadTimeout(10000);//读取请求超时，单位毫秒
			urlCon.setRequestMethod("GET");//GET或POST，必须为大写
			urlCon.setDoInput(true);//设置输入
			urlCon.setDoOutput(false);//设置输出
			urlCon.setUseCaches(false);// 不使用缓存
			//步骤4：判断是否成功响应
			int statusCode = urlCon.getResponseCode();
			if (statusCode == 200) {
				DataInputStream dis = new DataInputStream(urlCon.getInputStream());
				byte[] buffer = new byte[4096];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Reads 4096-byte chunks until read returns -1 at end of stream, so the body size
				// is not limited by the buffer.
				while (true) {
					int len = dis.read(buffer);
					if(len == -1) {
						break;
					}
					baos.write(buffer, 0, len);
				}
				buffer = baos.toByteArray();
				dis.close();
				
				System.out.println("返回数据字节数="+buffer.length);
				
				result = new NetResult(true,buffer);
			}
			else {
				System.out.println("联网失败 statusCode="+statusCode);
				result = new NetResult(false,"联网失败 statusCode="+statusCode);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = new NetResult(false,e.toString());
		} finally {
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		
		return result;
	}
	
	/**
	 * Manual check: builds a little-endian message, then sends it hex-encoded as the hex query
	 * parameter. The first argument, when given, is the server's address.
	 */
	public static void main(String[] args) throws Exception {
		NetSender netSender = new NetSender();
		
		CDataOutoutStream cdos = new CDataOutoutStream();
		cdos.writeInt(1);
		cdos.writeLong(3);
		cdos.writeString("王五", 6);
		String hex = Tools.bytes2Hex(cdos.toByteArray());
		System.out.println("hex="+hex);
		String server = args.length > 0 ? args[0] : "192.168.12.5:95";
		String url = "http://" + server + "/wechatBY/data/handleMsg.do?hex="+hex;
		
		netSender.send(url);
	}
}
