/*
 * Lazy singleton that restarts NotifyService. It stops any running instance, then starts one with
 * configTxt in the "config" extra, going through MainActivity.self, which must already be set. A
 * null configTxt is only logged.
 */
package com.galberio;

import android.content.Intent;
import android.util.Log;

public class NotifyMgr {
	static NotifyMgr self;
	public static NotifyMgr getInstance() {
		if(self == null) {
			self = new NotifyMgr();
		}
		
		return self;
	}
	
	public void startService(String configTxt) {
		if(configTxt == null) {
			Log.v("Unity","通知服务配置文件为空");
		}
		else {
			Intent intent = new Intent(MainActivity.self, NotifyService.class);			
			MainActivity.self.stopService(intent);		
			intent.putExtra("config", configTxt);
			Log.v("Unity","插件启动服务startService");
			MainActivity.self.startService(intent);						
		}
	}
}
