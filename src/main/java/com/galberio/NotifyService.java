/*
 * Runs as a background Android service that loads a JSON notification schedule, keeps a copy of it
 * in configJson.txt under the storage root from Tools.getSdRootPath(), and posts a local
 * notification for one selected entry. onStart takes the config from the intent extra, or from the
 * saved file when there is no intent, and selects an entry with SetConfigJSONObject. It then uses
 * timer to call notifyConfig right away and then hourly. Each notifyConfig call replaces rTimer,
 * whose one-shot tasks run showNotify, and showNotify either reschedules itself or posts and
 * reselects. Sent ids are kept in nid.txt as date-prefixed numbers, so each entry is posted at
 * most once per day.
 */
package com.galberio;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyService extends Service{
	
    
	/**
	 * Interval between config downloads: 60*60*1000 ms, one hour.
	 */
	long defaultperiod = 60*60*1000;
	/**
	 * Delay before the first showNotify after each download: 1000 ms.
	 */
	long defaultrperiod = 1*1000;
	/**
	 * Retry delay, and the cap on any wait, used by showNotify: 10*1*60*1000 = 600000 ms, ten
	 * minutes.
	 */
	long apprunrperiod = 10*1*60*1000;
    long period = defaultperiod;
    /**
     * Delay for the next startNextTask(); startNextTask(long) overwrites it before each schedule.
     */
    long rperiod = defaultrperiod;
    /**
     * The one selected entry; after SetConfigJSONObject it is an empty object rather than null
     * when nothing qualifies.
     */
    JSONObject configJson;
    String configUrl="";
    
    /**
     * Set by queryEntrance from the package's launcher activity; showNotify uses both to build the
     * tap intent.
     */
    String className;
    String pkgName;
    int icon;
    /**
     * timer drives the hourly refresh; rTimer runs one-shot showNotify tasks and is replaced on
     * every refresh.
     */
    Timer timer;
    Timer rTimer;
    
	@Override
	public void onCreate() {
		super.onCreate();
	   	Log.v("Unity","NotifyService 启动后台服务onCreate");
	   	// getIdentifier gives 0 when no drawable named app_icon exists.
	   	icon = getResources().getIdentifier("app_icon","drawable", getPackageName());
   		try{
   			// Below API 18 the service goes foreground with an empty notification; any exception
   			// is swallowed so creation continues.
   			if (Build.VERSION.SDK_INT < 18) {
                startForeground(1120, new Notification());
            }
   		}catch(Exception ex){
   		}
   		// Resolves the launcher activity before any notification can be built.
   		queryEntrance();
	}
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        
        Log.v("Unity","NotifyService 销毁后台服务onDestroy");
        if(timer!=null){
        	timer.cancel();
        	timer=null;
        }
        if(rTimer!=null){
        	rTimer.cancel();
        	rTimer=null;
        }
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("Unity","NotifyService 服务onStartCommand");
		// The base implementation calls onStart, where all the work happens.
		return super.onStartCommand(intent, 1, startId);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		String config=null;
		Log.v("Unity","NotifyService 启动后台服务onStart");
		// A null intent comes from a system restart, so the last saved config is read back instead
		// of a new one being saved.
		if(intent!=null){
			config = intent.getStringExtra("config");
			setConfigJson(config);
		}else{
			config = getConfigJson();
		}
		if(config==null){
			Log.v("Unity","NotifyService 插件配置config is null");
			return;
		}
		Log.v("Unity","NotifyService 插件配置config="+config);
		try {
			SetConfigJSONObject(config);
			Log.v("Unity","NotifyService 通知服务配置json="+configJson.toString());
			
			configUrl = configJson.optString("url");
			Log.v("Unity","NotifyService 通知服务配置url="+configUrl);
			// Cancelling the old refresh timer keeps repeated onStart calls from stacking refresh
			// loops.
			if(timer!=null){
				timer.cancel();
			}
			timer = new Timer();
			startNextConfig();
			
		} catch (Exception e) {
			Log.v("Unity","NotifyService json解析失败="+e.toString());
			e.printStackTrace();
		} 
	}
	
	/**
	 * Accepts a JSON array or a single object and keeps only entries that pass
	 * checkConfigJSONObject. In an array, the first passing entry is kept, and a later passing one
	 * replaces it only if its begin_time is still ahead and earlier than the kept one's. At 10:00
	 * with kept A at 12:00, B at 11:00 replaces it, while C at 09:00 never does. This is
	 * synchronized because onStart and the timer thread both call it.
	 */
	private synchronized void SetConfigJSONObject(String config) {
		try {
			Log.v("Unity","NotifyService SetConfigJSONObject");
			// Clearing first means a parse failure or no eligible entry leaves an empty object,
			// not the previous entry.
			configJson=null;
			if(config.startsWith("[")){
				JSONArray configJsonArray = new JSONArray(config);
				for(int i=0;i<configJsonArray.length();i++){
					JSONObject _configJson = configJsonArray.getJSONObject(i);
					if(checkConfigJSONObject(_configJson)==false){
			        	continue;
			        }else{
			        	if(configJson==null){
			        		configJson=_configJson;
			        	}else{
			        		String beginTime = _configJson.optString("begin_time");
			        		String beginTime_old = configJson.optString("begin_time");
			        		Calendar cal = Calendar.getInstance();
			        		Date date = Tools.str2date(beginTime,"yyyy-MM-dd HH:mm:ss");
			        		Calendar calStart = Calendar.getInstance();
			        		calStart.setTime(date);
			        		date = Tools.str2date(beginTime_old,"yyyy-MM-dd HH:mm:ss");
			        		Calendar calStart_old = Calendar.getInstance();
			        		calStart_old.setTime(date);
			        		// These comparisons use the full stored dates, ignoring repeat.
			        		if(cal.before(calStart)){
			        			if(calStart.before(calStart_old)){
			        				configJson=_configJson;
			        			}
			        		}
			        	}
			        }
				}
			}else{
				JSONObject _configJson = new JSONObject(config);
				if(checkConfigJSONObject(_configJson)){
		        	// Parses the string again rather than keeping the object that was checked.
		        	configJson = new JSONObject(config);
		        }
			}
			if(configJson==null){
        		configJson=new JSONObject();
        	}
		} catch (JSONException e) {
			Log.v("Unity","NotifyService json解析失败="+e.toString());
			if(configJson==null){
        		configJson=new JSONObject();
        	}
		} 
	}
	
	/**
	 * Returns true only if today's id is not in nid.txt, status is nonzero and the end time has
	 * not passed. For type 1 or 2, yesterday's id must also be recorded, and for type 1 the app
	 * must not be running. The start time is not checked here; showNotify waits for it.
	 */
	private boolean checkConfigJSONObject(JSONObject configJson){
		Log.v("Unity","NotifyService checkConfigJSONObject");
        long nid = configJson.optInt("nid");
        int type = configJson.optInt("type");
        if(type==1||type==2){
        	if(isSendNotify(getNID(nid,-1))==false){
        		Log.v("Unity","NotifyService checkConfigJSONObject 昨天没玩过游戏");
        		return false;
        	}
        }
        // Ids join the yyyyMMdd date and nid as digits, so nid 7 becomes the eight date digits
        // followed by 7.
        nid = getNID(nid);
        if(isSendNotify(nid)==true){
    		Log.v("Unity","NotifyService checkConfigJSONObject 今天发送过推送");
    		return false;
    	}
        int status = configJson.optInt("status");
        if(status==0){
        	Log.v("Unity","NotifyService checkConfigJSONObject 没有启用");
        	return false;
        }
        int repeat = configJson.optInt("repeat");
		String beginTime = configJson.optString("begin_time");
		String endTime = configJson.optString("end_time");
        Calendar cal = Calendar.getInstance();
        Date date = Tools.str2date(beginTime,"yyyy-MM-dd HH:mm:ss");
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        date = Tools.str2date(endTime,"yyyy-MM-dd HH:mm:ss");
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(date);
        
        // With repeat 1 only the clock time is kept, so a stored 18:00 to 20:00 window applies to
        // today's 18:00 to 20:00.
        if(repeat==1){
        	calStart.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        	calStart.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        	calStart.set(Calendar.DATE, cal.get(Calendar.DATE));
        	calEnd.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        	calEnd.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        	calEnd.set(Calendar.DATE, cal.get(Calendar.DATE));
        }
        
        if(cal.after(calEnd)){
        	Log.v("Unity","NotifyService checkConfigJSONObject 过了推送时间");
        	return false;
        }
        
        // Recording today's id drops the entry for the rest of the day, and it also satisfies
        // tomorrow's yesterday-check for type 1 and 2.
        if(appIsRunnable()==true&&type==1){
        	setNID(nid);//app运行中，记录为今天已发送过
        	return false;
        }
		return true;
	}
	
	/**
	 * Reselects an entry from the saved file after a post, or when the current entry is sent,
	 * disabled or over. A missing file, a failing single object or bad JSON cancels rTimer. An
	 * array is reselected instead, but showNotify schedules no further task on these paths, so the
	 * next check comes from the next refresh.
	 */
	private void resetConfigJSONObject(){
		Log.v("Unity","NotifyService resetConfigJSONObject");
		try{
			String _config = getConfigJson();
			if(_config==null || (!_config.startsWith("[") && checkConfigJSONObject(new JSONObject(_config))==false)){
				rTimer.cancel();
			}
			else{
				SetConfigJSONObject(_config);
			}
		}catch(JSONException ex){
			rTimer.cancel();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Finds the MAIN/LAUNCHER activity of this package and keeps the first match's class name.
	 */
	private void queryEntrance(){
		pkgName = getPackageName();
		PackageManager packageManager = getPackageManager();
		PackageInfo pi;
		try {
			pi = packageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
		ResolveInfo ri = apps.iterator().next();
		if(ri!=null){
			className = ri.activityInfo.name;
		}
	}
	
	/**
	 * Runs notifyConfig at once (delay 0) and then every period ms on timer's thread.
	 */
	private void startNextConfig() {
	   	Log.v("Unity","NotifyService startNextConfig");
	   	TimerTask timerTask =
	   			new TimerTask( ) {
	   				public void run() {
	   					notifyConfig();
	   				}
	   			};
	   	timer.schedule( timerTask,0,period );
	}
	  
	/**
	 * The millisecond timestamp in the query string makes each request URL unique. On success the
	 * body is saved and reparsed. Either way rTimer is restarted with a 1 s delay, so a failed
	 * download still rechecks the entry already selected.
	 */
	private void notifyConfig(){
		Log.v("Unity","NotifyService 获取通知服务配置文件");
		NetSender netSender = new NetSender();
		NetResult result = netSender.send(configUrl+"?key="+System.currentTimeMillis());
		if(result.success){
			String config = new String(result.buff);
			setConfigJson(config);
			Log.v("Unity","NotifyService 配置文件="+config);
			try {
				SetConfigJSONObject(config);
				Log.v("Unity","NotifyService 网络通知服务配置json="+configJson.toString());
				
			} catch (Exception e) {
				Log.v("Unity","NotifyService 网络json解析失败="+e.toString());
				e.printStackTrace();
			}
		}
		// Holding the monitor while swapping rTimer pairs with the owner check in startNextTask.
		synchronized(this){
			if(rTimer!=null){
				rTimer.cancel();
			}
			rTimer = new Timer();
		   	startNextTask(defaultrperiod);
		}
	}
	
	/**
	 * Stores the delay in rperiod, then schedules with it.
	 */
	private void startNextTask(long period){
		rperiod = period;
		startNextTask();
	}
	
	/**
	 * Schedules a single run; each showNotify decides whether another one follows.
	 */
	private void startNextTask() {
		Log.v("Unity","NotifyService startNextTask");
		// If notifyConfig has replaced rTimer before this task runs, owner no longer matches and
		// the stale task does nothing.
		final Timer owner = rTimer;
        TimerTask timerTask =
         new TimerTask( ) {
             public void run() {
                 synchronized(NotifyService.this){
                     if(owner==rTimer){
                         showNotify();
                     }
                 }
             }
         };
        rTimer.schedule(timerTask,rperiod);
    }
	
	/**
	 * Runs under the service monitor from an rTimer task. The checks go in order: app running,
	 * then hours 0 to 8, then already sent today, then disabled, then the time window, and only
	 * then is the notification posted. Waiting branches call startNextTask with at most
	 * apprunrperiod. Finished branches call resetConfigJSONObject.
	 */
	public void showNotify(){
		Log.v("Unity","NotifyService 弹消息框showNotify");
		if(appIsRunnable()){
			Log.v("Unity","NotifyService 在游戏中,不通知");
			startNextTask(apprunrperiod);
			return;
        }
		if(isNightOrEarlyMorning()){
			Log.v("Unity","NotifyService 深夜和早晨不通知");
			
			Calendar cal =  Calendar.getInstance();
			Calendar calEnd =  Calendar.getInstance();
			// HOUR is the 12-hour field and AM_PM is left as it is, so during hours 0 to 8 this
			// gives 09:00 today. At 08:55 the diff is 300000 ms, below the cap, so the wait is 5
			// minutes; at 02:00 it waits the 10-minute cap.
			calEnd.set(Calendar.HOUR, 9);
			calEnd.set(Calendar.MINUTE, 0);
			calEnd.set(Calendar.SECOND, 0);
			
			long diff = calEnd.getTime().getTime()-cal.getTime().getTime();
			if(diff>apprunrperiod){
				startNextTask(apprunrperiod);
			}else{
				startNextTask(diff);
			}
			return;
        }
		// optInt gives 0 when nid is missing, so an empty configJson still gets an id and then
		// falls to the status check.
		long nid = configJson.optInt("nid");
		nid = getNID(nid);

		if(isSendNotify(nid)==true){
    		Log.v("Unity","NotifyService 已经发送过的不通知");
			resetConfigJSONObject();
            return;
    	}
        
        int status = configJson.optInt("status");
        if(status==0){
        	Log.v("Unity","NotifyService 没启用不通知");
			resetConfigJSONObject();
			return;
        }
		
		int repeat = configJson.optInt("repeat");
		String beginTime = configJson.optString("begin_time");
		String endTime = configJson.optString("end_time");
		
        Log.v("Unity","NotifyService repeat:"+repeat);
		Log.v("Unity","NotifyService beginTime:"+beginTime);
		Log.v("Unity","NotifyService endTime:"+endTime);
		// With a blank begin or end time the window checks are skipped and the notification is
		// posted at once.
		if(beginTime!=null&&endTime!=null&&beginTime.equals("")==false&&endTime.equals("")==false){
			Calendar cal =  Calendar.getInstance();
			Date date = Tools.str2date(beginTime,"yyyy-MM-dd HH:mm:ss");
			Calendar calStart = Calendar.getInstance();
			calStart.setTime(date);
			date = Tools.str2date(endTime,"yyyy-MM-dd HH:mm:ss");
			Calendar calEnd = Calendar.getInstance();
			calEnd.setTime(date);
			
			if(repeat==1){
				calStart.set(Calendar.YEAR, cal.get(Calendar.YEAR));
				calStart.set(Calendar.MONTH, cal.get(Calendar.MONTH));
				calStart.set(Calendar.DATE, cal.get(Calendar.DATE));
				calEnd.set(Calendar.YEAR, cal.get(Calendar.YEAR));
				calEnd.set(Calendar.MONTH, cal.get(Calendar.MONTH));
				calEnd.set(Calendar.DATE, cal.get(Calendar.DATE));
				Log.v("Unity","NotifyService 重新设置beginTime:"+Tools.date2str(calStart.getTime()));
				Log.v("Unity","NotifyService 重新设置endTime:"+Tools.date2str(calEnd.getTime()));
			}
			
			// A start 30 minutes away is reached through three 10-minute waits, the last using the
			// exact remaining diff.
			if(cal.before(calStart)){
				Log.v("Unity","NotifyService 还没到推送时间");
				long diff = calStart.getTime().getTime()-cal.getTime().getTime();
				if(diff>apprunrperiod){
					startNextTask(apprunrperiod);
				}else{
					startNextTask(diff);
				}
				return;
			}else if(cal.after(calEnd)){
				Log.v("Unity","NotifyService 推送已经结束");
				resetConfigJSONObject();
	        	return;
	        }
		}
		
		Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Tapping the notification relaunches the launcher activity found by queryEntrance.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // Intent接收者不起新的Activity而是使用当前在栈项的Activity实例
		intent.setClassName(pkgName, className);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		String title = configJson.optString("title");
		String content = configJson.optString("content");
		// Content is rendered as HTML for both the ticker and the body text; the title is used as
		// plain text.
		Spanned text = Html.fromHtml(content);
		Notification notification = new Notification(icon, text, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		// The date-prefixed id is narrowed to int for the notification id.
		notificationManager.notify((int)nid, notification);
		
		// Recording before reselecting makes the reselect see this entry as sent and drop it.
		setNID(nid);
		resetConfigJSONObject();
		return;
		
	}
	
	/**
	 * Uses the 24-hour field, so anything from 00:00 to 08:59 counts as night.
	 */
	private boolean isNightOrEarlyMorning(){
		Calendar calNow = Calendar.getInstance();
		int iHour = calNow.get(Calendar.HOUR_OF_DAY);
		Log.v("Unity", "NotifyService 当前时间是"+iHour+"点");
		if(0<=iHour&&iHour<=8){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if any of up to 100 running tasks has this package as its top or base activity.
	 */
	private boolean appIsRunnable(){
		Context context = getApplicationContext();  
		ActivityManager am = (ActivityManager) context  
		.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);  
		Log.v("Unity","NotifyService ------------------------");
		for(ActivityManager.RunningTaskInfo info:list){  
			Log.v("Unity","NotifyService 运行中的包"+info.topActivity.getPackageName()+",info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
			//说明它已经启动了  
			if(info.topActivity.getPackageName().equals(pkgName)||info.baseActivity.getPackageName().equals(pkgName)){
				return true;  
			}
		}
		return false;
	}
	
	/**
	 * Reads the whole file into a buffer sized by available(); returns null when the file is
	 * missing or reading fails.
	 */
	private String getConfigJson(){
		Log.v("Unity","NotifyService 读取configJson.txt文件");
		try{
			File f = new File(Tools.getSdRootPath()+"pook_line/p6/"+"configJson.txt");
			if(f.exists()){
				FileInputStream fileInput = new FileInputStream(f);
				byte[] _buf = new byte[fileInput.available()];
				fileInput.read(_buf); 
				fileInput.close();
				String config = new String( _buf, "UTF-8" );
				Log.v("Unity","NotifyService 读取configJson.txt文件内容="+config);
				return config;
			}else{
				Log.v("Unity","NotifyService configJson.txt文件不存在");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Creates the directory and file as needed and overwrites the old content; errors are only
	 * printed.
	 */
	private void setConfigJson(String config){
		Log.v("Unity","NotifyService 设置configJson.txt文件");
		try
        {
            File f = new File(Tools.getSdRootPath()+"pook_line/p6/");
            if (!f.exists())
            {
            	f.mkdirs();
            }
            File file = new File(Tools.getSdRootPath()+"pook_line/p6/"+"configJson.txt");
            if(!file.exists()){
            	file.createNewFile();
            }
            FileOutputStream fileOutput = new FileOutputStream(file, false);
            fileOutput.write(config.getBytes("UTF-8"));
            fileOutput.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}
	
	/**
	 * nid.txt holds comma-separated ids. Wrapping both the list and the id in commas matches only
	 * whole entries: for the list "1,23", searching for 2 checks whether ",1,23," contains ",2,",
	 * which it does not.
	 */
	private boolean isSendNotify(long nid){
		Log.v("Unity","NotifyService 检查是否发送过这条推送通知 nid="+nid);
		boolean result = false;
		try{
			Log.v("Unity","NotifyService 读取nid.txt文件");
			File f = new File(Tools.getSdRootPath()+"pook_line/p6/"+"nid.txt");
			if(f.exists()){
				FileInputStream fileInput = new FileInputStream(f);
				byte[] _buf = new byte[fileInput.available()];
				fileInput.read(_buf); 
				fileInput.close();
				String sNids = new String( _buf, "UTF-8" );
				Log.v("Unity","NotifyService 读取nid.txt文件内容="+sNids);
				if((","+sNids+",").indexOf(","+nid+",")!=-1){
					result = true;
				}
			}else{
				Log.v("Unity","NotifyService nid.txt文件不存在");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This is string concatenation, not addition: nid 12 gives the eight date digits followed by
	 * 12.
	 */
	private long getNID(long nid){
		return Long.parseLong(Tools.date2str(new Date(),"yyyyMMdd")+nid);
	}
	/**
	 * The day offset may cross month or year boundaries because Calendar.add adjusts the date; -1
	 * gives yesterday.
	 */
	private long getNID(long nid,int day){
		Calendar cal =  Calendar.getInstance();
		cal.add(Calendar.DATE, day);
		return Long.parseLong(Tools.date2str(cal.getTime(),"yyyyMMdd")+nid);
	}
	
	@SuppressWarnings("static-access")
	private void setNID(long nid){
		Log.v("Unity","NotifyService 设置nid.txt文件");
		try
        {
            File f = new File(Tools.getSdRootPath()+"pook_line/p6/");
            if (!f.exists())
            {
            	f.mkdirs();
            }
            File file = new File(Tools.getSdRootPath()+"pook_line/p6/"+"nid.txt");
            if(!file.exists()){
            	file.createNewFile();
            	FileOutputStream fileOutput = new FileOutputStream(file, false);
                fileOutput.write((nid+"").getBytes("UTF-8"));
                fileOutput.close();
            }else{
            	FileInputStream fileInput = new FileInputStream(file);
    			byte[] _buf = new byte[fileInput.available()];
    			fileInput.read(_buf); 
    			fileInput.close();
    			String sNids = new String( _buf, "UTF-8" );
    			FileOutputStream fileOutput = new FileOutputStream(file, false);
                fileOutput.write((sNids+","+nid).getBytes("UTF-8"));
                fileOutput.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}
}
