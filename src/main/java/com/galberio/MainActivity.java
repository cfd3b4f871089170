/*
 * Hosts the Unity game as its activity and relays lifecycle events to Unity through AndroidApi.
 * gameRunning is true from start or resume until pause or stop. On creation the activity keeps the
 * screen on, publishes itself in self, asks the system to kill other apps' background processes,
 * builds the photo and phone helpers, and posts one message that may start the push service. Each
 * resume reads a plain-text ACTION_SEND intent, which onNewIntent can replace, to capture lobby
 * data.
 */
package com.galberio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.base.AndroidApi;
import com.base.ArcadePushService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class MainActivity extends UnityPlayerActivity  {
	private static final String TAG = MainActivity.class.getSimpleName()+" ";
	/**
	 * The field is static, so it outlives one activity instance, and the push-service check is
	 * posted only for the first instance in the process.
	 */
	private static MyHandler myHandler;
	public static MainActivity self = null;
	public boolean gameRunning;
	public TakePhoto takePhoto;
	public PhoneUtil phoneUtil;
	public static final int PHOTOHRAPH = 1;//拍照
	public static final int PHOTOZOOM = 2; //缩放 
	public static final int PHOTORESULT = 3;// 结果
	public static final int CALLPHONE = 4;// 拨打电话
	public static final int OPEN_INTERNET = 5;
	public static final int PHOTORESULT2 = 6;
	/**
	 * Stays empty until a resume finds qualifying shared text. getData_PookLobby returns it.
	 */
	private String data_PookLobby = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.v(TAG,"启动自己的MainActivity");
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// NotifyMgr starts its services through self, so it holds the latest instance.
		self = this;
		// Only processes whose names differ from this app's process name are asked to stop.
		killOtherAll(this.getApplicationContext());

		phoneUtil = PhoneUtil.getInstance();
		takePhoto = new TakePhoto();

		// AndroidApi is set up from Unity's current activity before the lifecycle methods call
		// SendUnityMsg.
		AndroidApi.IniAndroidApi(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getClass());

		if(myHandler == null) {
			myHandler = new MyHandler();
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume()");

		super.onResume();
		
		// Lobby data is read on every resume, so an intent delivered through onNewIntent is picked
		// up here too.
		processExtraData();
		gameRunning = true;
		AndroidApi.SendUnityMsg("onResume", 0, "");
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Log.d(TAG, "onNewIntent()");
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next processExtraData see the new extras instead of
		// those of the launch intent.
		setIntent(intent);
	}

	// 结束除本进程外的其他后台进程
	public static void killOtherAll(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		String cur_pro_name = context.getApplicationInfo().processName; 
		// getRunningAppProcesses may return null, so the loop condition checks for it.
		for(int i=0;appProcessInfos!=null && i<appProcessInfos.size();i++) {
		    ActivityManager.RunningAppProcessInfo appProcessInfo = appProcessInfos.get(i);
		    String pro_name = appProcessInfo.processName;	
		    if(!pro_name.equals(cur_pro_name)) {
		    	activityManager.killBackgroundProcesses(pro_name);
		    }
		}
	}
	
	private boolean appIsRunnable(){
	    final ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(100);
	    String MY_PKG_NAME = "";
	    Log.v("Unity", "------------------------");
	    for (ActivityManager.RunningTaskInfo info : recentTasks) {
	        Log.v("Unity", "运行中的包"+info.topActivity.getPackageName() + ",info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());

	        if (info.topActivity.getPackageName().equals(MY_PKG_NAME) ||
	                info.baseActivity.getPackageName().equals(MY_PKG_NAME))
	        {
	            return true;
	        }
	    }
	    return false;
	}
	@Override
	public void onPause()
	{
		Log.d(TAG, "onPause()");
		super.onPause();
		gameRunning = false;
		AndroidApi.SendUnityMsg("onPause", 0, "");
	}

	@Override
	public void onRestart()
	{
		Log.d(TAG, "onRestart()");
		gameRunning = true;
		super.onRestart();
	}

	@Override
	public void onStart()
	{
		Log.d(TAG, "onStart()");
		gameRunning = true;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		Log.d(TAG, "onStop()");
		gameRunning = false;
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy()");
		AndroidApi.SendUnityMsg("onDestroy", 0, "");
		gameRunning = false;
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(takePhoto != null) {
			takePhoto.onActivityResult(requestCode, resultCode, data);
		}
		if(phoneUtil != null) {
			phoneUtil.onActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void processExtraData() {

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only plain-text ACTION_SEND intents are handled. Other intents leave data_PookLobby
		// unchanged.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				handleSendText(intent); // Handle text being sent
			}
		}
	}

	private int handleSendText(Intent intent) {

		String strData = intent.getStringExtra("dateUser");
		if (strData != null) {
			// Values of 10 characters or fewer are ignored. The return value, 1 when stored and 0
			// otherwise, is not used by processExtraData.
			if (strData.length() > 10) {
				this.data_PookLobby = strData;
				Log.d(TAG, "data_PookLobby=" + data_PookLobby);
				return 1;
			}
		}
		
		return 0;
	}
	
	public String getData_PookLobby() {
		return data_PookLobby;
	}
	
	/**
	 * The no-argument constructor binds to the calling thread's Looper, which is the main thread
	 * when the handler is built in onCreate.
	 */
	class MyHandler extends Handler {
		public MyHandler()
		{
		}

		public MyHandler(Looper L) {
			super(L);
		}
		
		// 接收消息，0 表示启动推送服务
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				// The service is started only when no push client exists and CheckLobbyInfo
				// returns a value above 0. The intent is limited to this app's package.
				if(ArcadePushService.pushClient == null && ArcadePushService.CheckLobbyInfo(getApplicationContext()) > 0) {
					Intent in = new Intent("com.pelranor.arcade.ArcadePushService");
					in.setPackage(getPackageName());	
					getApplicationContext().startService(in);
				}
				else {
					Log.d(TAG, "handleMessage() ArcadePushService.pushClient exsit --------------------");
				}
			}
		}
	}
}
