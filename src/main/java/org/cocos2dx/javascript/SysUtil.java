/*
 * Static bridge between the game's script layer and Android. Init stores the activity and GL
 * surface, which are used to post work to the UI thread or the GL thread; results that arrive
 * later go back to script through JSAdapter callbacks run on the GL thread. Most getters read
 * device, package, storage or network data and return plain strings or JSON text, usually an empty
 * string after a caught exception. A hatching timer keeps static state (pause time, end time,
 * thresholds) shared between script calls and the listeners registered on the bound MonService.
 * Notification alarms are scheduled with request codes that removeAllNotify rebuilds to cancel
 * them. Init must run before any member that dereferences _activity or _surfaceView.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;

import androidx.core.app.ActivityCompat;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.qq.e.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.javascript.broadcast.PushReceiver;
import org.cocos2dx.javascript.service.MonService;
import org.cocos2dx.javascript.service.NotifyServicePub;
import org.cocos2dx.javascript.service.NotifyServiceRoam;
import org.cocos2dx.javascript.service.OnAppChangeListener;
import org.cocos2dx.javascript.service.OnScreenLockListener;
import org.cocos2dx.javascript.service.OnTimerListener;
import org.cocos2dx.lib.ShotScreenByGL10;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysUtil {
	
	/**
	 * Compared by checkPermission, which handles this name as an app-op instead of a runtime
	 * permission; onChange and onCheck also check it.
	 */
	private static final String USAGE_PERMISSION = "android.permission.PACKAGE_USAGE_STATS";

	/**
	 * Set only by Init. Members that call methods on it directly, without a null check, need Init
	 * to have run first.
	 */
	private static Activity _activity;
	private static GLSurfaceView _surfaceView;
	
	/**
	 * Creates the handler on the first call only. Handler() binds to the looper of the calling
	 * thread, so Init must run on the main thread for runOnUiThread to reach the UI thread.
	 * Example: a stored noticeCount of 4 gives 5 here, and a fresh install reads the default -1
	 * and gives 0.
	 */
	public static void Init(Activity activity, GLSurfaceView glSurfaceView) {
		_activity = activity;
		_surfaceView = glSurfaceView;
		// A new process goes on from the last notice index stored, so earlier alarms keep their codes.
		noticeCount = activity.getSharedPreferences("monsterwakeup_notify", Context.MODE_PRIVATE).getInt("noticeCount", -1) + 1;
		if(sMainThreadHandler_==null) sMainThreadHandler_ = new Handler();
	}
	/**
	 * Created once in Init and reused by runOnUiThread.
	 */
	protected static Handler sMainThreadHandler_;

	public static Activity getActivity() {
		return _activity;
	}
	
	public static Context getContext() {
		return AppActivity.getContext();
	}

	/**
	 * Prefers the handler, then the activity. If neither exists the runnable is dropped and only a
	 * log line is written.
	 */
	public static void runOnUiThread(Runnable r) {
		if(sMainThreadHandler_ != null){
			sMainThreadHandler_.post(r);
		} else if (_activity != null){
			_activity.runOnUiThread(r);
		} else {
			MyLog.i(">>>>>> SysUtil activity is null");
		}
	}
	
	/**
	 * Queues the runnable on the GL render thread. Without a surface it is dropped, so callbacks
	 * from here are lost before Init.
	 */
	public static void runOnGLThread(Runnable r) {
		if(_surfaceView != null){
			_surfaceView.queueEvent(r);
		} else {
			MyLog.i(">>>>>>SysUtil surfaceView is null");
		}
	}
	
	/**
	 * Passes the string unchanged to script under the "commonPlatformCallback" channel. The hop to
	 * the GL thread keeps the native call on the thread that runs the script engine.
	 */
	public static void callCommonPlatformCallback(final String data) {
        runOnGLThread(new Runnable() {
            public void run() {
            	MyLog.i(">>>>>> SysUtil callCommonPlatformCallback: \n" + data);
                JSAdapter.nativeChannelCallback("commonPlatformCallback", data);
            }
        });
	}
	
	public static void AndroidLog(String log) {
		MyLog.i(log);
	}
	
	//存储key_value
	public static int savePreferences(String info) {
		//json参数: {fileName:"", key:"", value:""}
		int nR = 0;
		if (getActivity() != null) {
		try {
			JSONObject jsonPreferences = new JSONObject(info);
			String fileName = jsonPreferences.optString("fileName");
			String key = jsonPreferences.optString("key");
			String value = jsonPreferences.optString("value");
			if (!"".equals(fileName) && !"".equals(key) && !"".equals(value)) {
				SharedPreferences.Editor localEditor = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
				localEditor.putString(key, value);
				localEditor.commit();
				nR = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return nR;
	}
	
	//获取key_value
	public static String getPreferences(String info) {
		//json参数: {fileName:"", key:""}
		String result = "";
		if (getActivity() != null) {
		try {
			JSONObject jsonPreferences = new JSONObject(info);
			String fileName = jsonPreferences.optString("fileName");
			String key = jsonPreferences.optString("key");
			if (!"".equals(fileName) && !"".equals(key)) {
				result = getActivity().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return result;
	}
	
	//复制文件
	public static String copyFile(String info) {
		//json参数: {filePath:"", targetPath:""}
		String result = "";
		try {
			JSONObject jsonCopyFile = new JSONObject(info);
			String filePath = jsonCopyFile.optString("filePath");
			String targetPath = jsonCopyFile.optString("targetPath");
			result = SDKTools.copyFile(filePath, targetPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//获取签名信息
	public static String getSignInfo() {
		String md5Info = "";
		try
		{
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = pinfo.signatures;
			md5Info = MD5Tools.hexdigest(signs[0].toByteArray());
			if (md5Info == null) {
				md5Info = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5Info;
	}
	
	//获取唯一设备编码
	public static String getDevicesId() {
		String androidId = "";
		try
		{
			androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return androidId;
	}
	
	public static String getDevicesId2() {
		String sysSerial = "";
		try
		{
			sysSerial = Build.SERIAL;
			if (sysSerial == null) {
				sysSerial = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sysSerial;
	}
	
	//获取IP地址
	public static String getDevicesIP() {
		try {
			WifiManager wifiManager = (WifiManager) _activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
                int ipAddress = wifiInfo.getIpAddress();
                // 0 means Wi-Fi is on but not connected; the interfaces below hold the address.
                if (ipAddress != 0) return intToIp(ipAddress);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * WifiInfo packs the address with the first octet in the low byte. Example: 0x0100A8C0 gives
	 * 192.168.0.1. Each shift is masked with 0xFF, so a negative int (high octet 128 or more)
	 * still yields correct octets.
	 */
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + 
				((i >> 8) & 0xFF) + "." + 
				((i >> 16) & 0xFF) + "." + 
				(i >> 24 & 0xFF);
	}

	//获取ROM信息
	public static String getROMInfo() {
		JSONObject json = null;
		long BlockSize = 0L;
		long BlockCount = 0L;
		long freeSize = 0L;
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			BlockSize = stat.getBlockSize();
			BlockCount = stat.getBlockCount();
			freeSize = stat.getAvailableBlocks();
			json = new JSONObject();
			json.put("totalROM", BlockSize * BlockCount);
			json.put("availableROM", BlockSize * freeSize);
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}
	
	//获取RAM信息
	public static String getRAMInfo() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String total = br.readLine().split("\\s+")[1];
			br.close();
			if(total == null){
				json.put("totalRAM", "");
			}else{
		      json.put("totalRAM", total);
			}
			ActivityManager am = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			json.put("availableRAM", mi.availMem);
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}
	
	//获取SD卡信息
	public static String getSDCardInfo() {
		String sDcString = android.os.Environment.getExternalStorageState();
		JSONObject json = null;
	    if (sDcString.equals(android.os.Environment.MEDIA_MOUNTED)) { 
	        File pathFile = android.os.Environment.getExternalStorageDirectory();
	        try {
	            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
	            long blockSize = statfs.getBlockSize();
	            long blockCount = statfs.getBlockCount();
	            long availableCount = statfs.getAvailableBlocks();
	            json = new JSONObject();
	            json.put("totalSDCard", blockCount * blockSize);
	            json.put("availableSDCard", blockSize * availableCount);
	        } catch (Exception e) {
	        	e.printStackTrace();
				return "";
			}  
	    }  
		return json == null ? "" : json.toString();
	}
	
	//获取屏幕尺寸
	public static String getDisplayInfo() {
		JSONObject json = null;
		try {
			Display display = _activity.getWindowManager().getDefaultDisplay();
			json = new JSONObject();
			json.put("screenWidth", display.getWidth());
			json.put("screenHeight", display.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}
	
	//获取国家编码
	public static String getCountryCode() {
		String cc = "";
		try
		{
			cc = Locale.getDefault().getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cc;
	}
	
	//获取语言编码
	public static String getLanguageCode() {
		String lc = "";
		try
		{
			lc = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lc;
	}

	//复制内容到剪贴板
	public static void transContentToClipboard(final String content) {
		try
		{
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClipboardManager copy = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					copy.setText(content); 
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取剪贴板内容
	public static void getContentFromClipboard() {
		try
		{
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClipboardManager paste = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					String text = "";
					if(paste.getText() != null){
						text = paste.getText().toString();
					}
					final String content = text;
					SysUtil.runOnGLThread(new Runnable() {
						public void run() {
							JSAdapter.nativeSysUtilCallback("getContentFromClipboardCallback", content);
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//打开超链接
	public static void hyperLink(String url) {
		try
		{
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getPackageName() {
		String strPackageName = "";
		try
		{
			strPackageName = getContext().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPackageName;
	}
	
	//获取系统版本
	public static String getSystemVersion() {
		String version = "";
		try
		{
			version = Build.VERSION.RELEASE;
			if (version == null) {
				version = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	//获取系统版本号
	public static int getSystemVersionCode(){
		int versionCode = 0;
		try{
			versionCode = Build.VERSION.SDK_INT;
		}catch(Exception e){
			e.printStackTrace();
		}
		return versionCode;
	}
	
	//获取手机型号信息
	public static String getPhoneModel() {
		JSONObject json = null;
		try {
			String model = Build.MODEL;
			String manufacturer = Build.MANUFACTURER;
			String product = Build.PRODUCT;
			String id = Build.ID;
			String devices = Build.DEVICE;
			String bootloader = Build.BOOTLOADER;
			String serial = Build.SERIAL;
			String releaseName = Build.VERSION.RELEASE;

			json = new JSONObject();
			json.put("model", model);
			json.put("manufacturer", manufacturer);
			json.put("id", id);
			json.put("devices", devices);
			json.put("bootLoader", bootloader);
			json.put("serial", serial);
			json.put("releaseName", releaseName);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}

	/**
	 * Holds a value set from outside through setNicName. It starts as an empty string and is not
	 * persisted.
	 */
	public static String getNicName() {
		return nicName;
	}
	private static String nicName = "";
	public static void setNicName(String nn) {
		nicName = nn;
	}

	//判断是否是刘海屏手机
	public static boolean isNotchScreen() {
		return isNotchScrenn;
	}
	public static boolean isNotchScrenn = false;
	public static void setIsNotchScreen(boolean isNotch) {
		isNotchScrenn = isNotch;
	}

	/**
	 * Looks up the framework dimension "status_bar_height" by name. Returns 0 when the resource id
	 * is not found.
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getContext().getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Matches lower-cased substrings of "model manufacturer" against four vendor branches.
	 * do/while(false) lets each branch break out, so at most one branch runs. Reflection errors
	 * are caught, and the JSON still reports whatever was detected before the exception. For
	 * example, if the notch check returns true but the size call throws, the result is isnotch
	 * true with notchheight 0. An unmatched device reports false and 0.
	 */
	public static String getNotchInfo() {
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		boolean isNotch = false;
		int notchHeight = 0;

		String lowModel = model.toLowerCase(); //获取到手机型号
		String lowBrand = manufacturer.toLowerCase(); //获取到厂商型号
		String fullName = lowModel + " " + lowBrand;
		Log.i("cat ", " ====== " + fullName);

		try {
			do {
				if (fullName.contains("xiaomi")) {
					// Reads an integer system property through the hidden SystemProperties class.
					// A value of 1 marks a notch, and the notch height is then taken as the status
					// bar height.
					Method get = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
					int ret = (Integer) get.invoke(null, "ro.miui.notch", 0);
					System.out.println("============ xiaomi ret:"+ret);
					if (ret == 1) {
						isNotch = true;
						Context ctx = getContext();
						int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							notchHeight = ctx.getResources().getDimensionPixelSize(resourceId);
						}
					}

					break;
				}

				if (fullName.contains("huawei")) {
					System.out.println("============ huawei ret:");
					// Calls static methods of a vendor utility class by reflection. Index 1 of the
					// array returned by getNotchSize is used as the height.
					Class<?> HwNotchSizeUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
					Method get1 = HwNotchSizeUtil.getMethod("hasNotchInScreen");
					isNotch = (Boolean) get1.invoke(null);
					System.out.println(isNotch);

					if (isNotch) {
						// get the notch height
						Method get = HwNotchSizeUtil.getMethod("getNotchSize");
						int[] ret = (int[]) get.invoke(null);
						notchHeight = ret[1];
						System.out.println("notchHeight: " + ret[1] + "barheight:" + getStatusBarHeight());
					}

					break;
				}

				if (fullName.contains("oppo")) {
					// This branch detects the notch through a system feature flag and uses a fixed
					// height of 80; the following branch uses a fixed 50.
					isNotch = hasSystemFeature("com.oppo.feature.screen.heteromorphism");
					notchHeight = isNotch ? 80 : 0;
					System.out.println("============ oppo ret:" + isNotch);
					break;
				}

				if (fullName.contains("vivo")) {
					Method ft = Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", Object.class);
					Object[] params = new Object[] {32};
					isNotch = (Boolean)ft.invoke(params);
					System.out.println("============ vivo ret:"+ isNotch);
					notchHeight = isNotch ? 50 : 0;
					break;
				}

			} while (false);
		} catch (Exception e) {
			System.out.println("=========== ref Error:" + e.getMessage());
		} catch (Throwable t) {
			//反射出错时仍返回已检测到的结果
		}

		try {
			JSONObject json = new JSONObject();
			json.put("model", model);
			json.put("manufacturer", manufacturer);
			json.put("isnotch", isNotch);
			json.put("notchheight", notchHeight);
			return json.toString();
		} catch (Exception e) {
			System.out.println("=========== Json Error:" + e.getMessage());
		}

		return "";
	}

	//判断有无某模块
	public static boolean hasSystemFeature(String name)
	{
		try
		{
			return getContext().getPackageManager().hasSystemFeature(name);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	//获取版本号
	public static String getVersionName() {
		String strVersionName = "";
		try
		{
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			strVersionName = pinfo.versionName;//版本号
			if (strVersionName == null) {
				strVersionName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVersionName;
	}
	
	//获取VersionCode
	public static String getVersionCode() {
		String strVersionCode = "";
		try
		{
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			strVersionCode = pinfo.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVersionCode;
	}
	
	//获取网络状态
	public static int getNetworkState() {
		int nState = -1; //-1:未知  1:WIFI  2:3G/4G
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
	            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	            if (networkInfo != null
	            && networkInfo.isAvailable()
	            && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
	                int networkType = networkInfo.getType();
	                if (networkType == ConnectivityManager.TYPE_MOBILE) {
	                	nState = 2;
	                } else if (networkType == ConnectivityManager.TYPE_WIFI) {
	                	nState = 1;
	                }
	            } else {
	            	nState = -1;
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nState;
	}

	//关闭游戏
	public static void exit() {
		try
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
	}
	
	//跳转到系统相关界面
	public static void openAndroidUI(String el) {
		Log.i("SysUtil", " call openAndroidUI.");
		Intent ui = new Intent(el);
		ui.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().getApplicationContext().startActivity(ui);
	}
	
	//检测权限
	public static boolean checkPermission(String pn) {
		boolean t = true;
		if(pn.equals(USAGE_PERMISSION)){
			try {
			ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,info.uid, info.packageName);
			t = (mode == AppOpsManager.MODE_ALLOWED);
			} catch (PackageManager.NameNotFoundException e) {
				t = false;
			}
			Log.i("SysUtil", "--- usage_stats permission:" + t);
			return t;
		}
		
		int n = getContext().checkCallingOrSelfPermission(pn);
		t = (n == PackageManager.PERMISSION_GRANTED);
		Log.i("SysUtil", "=== pn:"+pn+" pack:"+pn+" n:"+n+" t:"+t);
		return t;
	}

	//动态申请权限，多个权限以;分隔
	public static void requestPermission(String pns) {
		String[] arr = pns.split(";");
		ActivityCompat.requestPermissions(_activity, arr, 1);
	}

	//设置白名单
	public static void setWhitelist(String pkgs){
		SharedPreferences.Editor localEditor = _activity.getSharedPreferences("white_list", Context.MODE_PRIVATE).edit();
		localEditor.putString("packages", pkgs);
		localEditor.commit();
	}

	public static String getWhitelist(){
		String s = _activity.getSharedPreferences("white_list", Context.MODE_PRIVATE).getString("packages", "");
		Log.i("SysUtil", "--- getWhitelist: "+s);
		return s;
	}
	
	/**
	 * Rebuilds the default list from two fixed packages plus the default handlers for home,
	 * dialing, SMS and camera. A result from package "android" is the system chooser shown when no
	 * default is set, so it is skipped. Each entry ends with ";". The result replaces the previous
	 * stored list.
	 */
	public static void updateDefaultWhitelist(){
		String temp;
		String defaultWhitelist = "";
		defaultWhitelist += "com.android.settings;";
		defaultWhitelist += "com.android.incallui;";
		
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = getContext().getPackageManager();
		ResolveInfo info = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if ((info != null) && (!info.activityInfo.packageName.equals("android"))) {
			temp = info.activityInfo.packageName;
			defaultWhitelist += temp + ";";
			Log.i("SysUtil", " === desk pn:" + temp);
		}

		Intent diaIntent = new Intent("android.intent.action.DIAL");
		info = pm.resolveActivity(diaIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if ((info != null) && (!info.activityInfo.packageName.equals("android"))) {
			temp = info.activityInfo.packageName;
			defaultWhitelist += temp + ";";
			Log.i("SysUtil", " === dial pn:" + temp);
		}

		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		info = pm.resolveActivity(smsIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if ((info != null) && (!info.activityInfo.packageName.equals("android"))) {
			temp = info.activityInfo.packageName;
			defaultWhitelist += temp + ";";
			Log.i("SysUtil", " === sms pn:" + temp);
		}

		Intent camIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		info = pm.resolveActivity(camIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if ((info != null) && (!info.activityInfo.packageName.equals("android"))) {
			temp = info.activityInfo.packageName;
			defaultWhitelist += temp + ";";
			Log.i("SysUtil", " === camera pn:" + temp);
		}
		SharedPreferences.Editor localEditor = _activity.getSharedPreferences("def_white_list", Context.MODE_PRIVATE).edit();
		localEditor.putString("packages", defaultWhitelist);
		localEditor.commit();
	}

	/**
	 * Appends the app's own package after the stored list. Because each stored entry ends with
	 * ";", the result is for example "com.android.settings;...;own.package". If the list was never
	 * built, only the own package is returned.
	 */
	public static String getDefaultWhitelist() {
		String temp = _activity.getSharedPreferences("def_white_list", Context.MODE_PRIVATE).getString("packages", "") + getContext().getPackageName();
			Log.i("SysUtil", " --- def whitelist: "+temp);
			return temp;
	}
	
	/**
	 * Produces one JSON array in three groups: default-whitelist packages marked def=1,
	 * user-whitelist packages marked st=1, and then every other installed package. The own package
	 * comes in through getDefaultWhitelist, so it appears in the first group and is excluded from
	 * the last. A package in both whitelists appears twice. An empty whitelist splits to one empty
	 * name, which fails the lookup and is skipped.
	 */
	public static String getInstalledApps() {
		JSONArray jsonArray = new JSONArray();
		PackageManager pm = getContext().getPackageManager();
		//first add default whitelist packages info to app list
		String dwls = getDefaultWhitelist();
		String[] pkgArr = dwls.split(";");
		int len = pkgArr.length;
		if(len > 0){
			// A package that cannot be resolved is skipped; the packages after it stay listed.
			for(String pkg : pkgArr){
				try{
					PackageInfo pack = pm.getPackageInfo(pkg, 0);
					
					JSONObject jsonAppInfo = new JSONObject();
					jsonAppInfo.put("pn", pack.packageName);
					jsonAppInfo.put("an", pm.getApplicationLabel(pack.applicationInfo).toString());
					jsonAppInfo.put("def", 1);
					jsonArray.put(jsonAppInfo);
				}catch(Exception e){}
			}
		}
		
		dwls = getWhitelist();
		String[] wlArr = dwls.split(";");
		len = wlArr.length;
		if(len > 0){
			for(String pkg : wlArr){
				try{
					PackageInfo pack = pm.getPackageInfo(pkg, 0);
					
					JSONObject jsonAppInfo = new JSONObject();
					jsonAppInfo.put("pn", pack.packageName);
					jsonAppInfo.put("an", pm.getApplicationLabel(pack.applicationInfo).toString());
					jsonAppInfo.put("st", 1);
					jsonArray.put(jsonAppInfo);
				}catch(Exception e){}
			}
		}
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		Log.i("SysUtil", "--- installed app list:" + packages.size());
		try{
			List<String> defaultAppList = Arrays.asList(pkgArr);
			List<String> whiteList = Arrays.asList(wlArr);
			String packName = "";
			for(PackageInfo packageInfo : packages) {
				packName = packageInfo.packageName;
				if((!packName.equals(getContext().getPackageName()))
					&& (!defaultAppList.contains(packName))
					&& (!whiteList.contains(packName))){
					JSONObject jsonAppInfo = new JSONObject();
					jsonAppInfo.put("pn", packName);
					jsonAppInfo.put("an", pm.getApplicationLabel(packageInfo.applicationInfo).toString());
					jsonArray.put(jsonAppInfo);
				}
			}
		}catch(JSONException e){
			Log.e("SysUtil", " getInstalledApps: json err");
			e.printStackTrace();
		}
		return jsonArray.toString();
	}
	
	/**
	 * Returns 1 or 0 for the script side. GET_UNINSTALLED_PACKAGES also finds packages removed
	 * with their data kept.
	 */
	public static int hasInstalledApp(String packageName) {
		if(_activity == null) return 0;
		boolean installed = false;
	    try {
	        _activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
	        installed = true;
	    } catch (Exception e) {
			e.printStackTrace();
	        installed = false;
	    }
	    return installed ? 1 : 0;
	}
	
	/**
	 * packageName names the store app that should open the page, while the details id is this
	 * app's own package. Returns 1 when startActivity did not throw, which does not show that a
	 * review was written.
	 */
	public static int goAppComment(String packageName) {
		if(_activity == null) return 0;
		boolean started = false;
	    try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent localIntent = new Intent("android.intent.action.VIEW", uri);
			localIntent.setPackage(packageName);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_activity.startActivity(localIntent);
	        started = true;
	    } catch (Exception e) {
			e.printStackTrace();
	        started = false;
	    }
	    return started ? 1 : 0;
	}
	
	/**
	 * Lists processes through the AndroidProcesses library as an array of name, pid and uid.
	 * Returns an empty string when there is no activity or on any error.
	 */
	public static String getRunningAppInfo() {
		JSONArray jsonArray = new JSONArray();
		try{
			Activity activity = getActivity();
			if(activity==null) return "";
			List<ActivityManager.RunningAppProcessInfo> processes = AndroidProcesses.getRunningAppProcessInfo(activity); 
			for(ActivityManager.RunningAppProcessInfo process : processes) {
				JSONObject jsonAppProInfo = new JSONObject();
				jsonAppProInfo.put("name", process.processName);
				jsonAppProInfo.put("pid", process.pid);
				jsonAppProInfo.put("uid", process.uid);
				jsonArray.put(jsonAppProInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
		return jsonArray.toString();
	}
	
	/**
	 * Returns the response body bytes only for HTTP 200. An empty or null URL, any other status
	 * and any exception all return null, so callers must check for null.
	 */
	public static byte[] httpPost(String url, String json) {
		if (url == null || url.length() == 0) {
			MyLog.i("httpPost, url is null");
			return null;
		}
		
		HttpClient httpClient = getNewHttpClient();
		HttpPost httpPost = new HttpPost(url);
		HttpResponse response;
		
		try {
			StringEntity se = new StringEntity(json); 
			httpPost.setEntity(se);            
			httpPost.setHeader("Accept", "application/json");            
			httpPost.setHeader("Content-type", "application/json");

			response = httpClient.execute(httpPost);  

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toByteArray(response.getEntity());
			} else {
				MyLog.i("httpGet fail, status code = " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			MyLog.i("httpPost exception, e = " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a client whose https scheme on port 443 uses SSLSocketFactoryEx and whose http scheme
	 * on port 80 uses plain sockets, with a thread-safe connection manager. If any setup step
	 * throws, a default DefaultHttpClient is returned.
	 */
	private static HttpClient getNewHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}
	
	/**
	 * Both createSocket overrides take sockets from its own TLS context, so the keystore passed to
	 * the superclass constructor does not supply the trust material for these connections.
	 */
	private static class SSLSocketFactoryEx extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			
			//使用系统默认的证书校验
			sslContext.init(null, null, null);
		}
		
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}
		
		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
	
	/**
	 * Returns -1 when the flag was never written. clearWakeupInfo writes -100 instead, so callers
	 * see different values for "never set" and "cleared".
	 */
	public static int getWakeupFlag() {
		int r = _activity.getSharedPreferences("wakeup_flag", Context.MODE_PRIVATE).getInt("wakeup_flag", -1);
		MyLog.i("sysutil getWakeupFlag =" + r);
		return r;
	}
	
	/**
	 * Returns the string "-100" when the key is absent.
	 */
	public static String getWakeupInfoForKey(String key) {
		return _activity.getSharedPreferences("wakeup_flag", Context.MODE_PRIVATE).getString(key, "-100");
	}
	
	public static void clearWakeupInfo() {
		SharedPreferences.Editor editor=_activity.getSharedPreferences("wakeup_flag", Context.MODE_PRIVATE).edit();
		editor.putInt("wakeup_flag",-100);
		editor.putString("message", "");
		editor.putInt("platform", -1);
		editor.putString("open_id", "");
		editor.putString("desc", "");
		editor.commit();
	}

	//孵化状态及通知配置
	static private String _serviceTip = "";
	static private boolean _isHatching = false;
	static private int _easyMode = 0;
	static private int _hatchPauseTime = 0;
	static private int _hatchEndTime = 0;
	static private int _hatchLeaveSec = 30;
	static private boolean _canClearPauseTime = true;

	static private String _noticeTitleComeBack = "";
	static private String _noticeContentComeBack = "你快回来~";
	static private String _noticeTitleEnd = "";
	static private String _noticeContentEnd = "孵化结束了~";

	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected. Every listener and
	 * setHatchingState depend on it.
	 */
	private static MonService srv;

	/**
	 * Only keys present in the JSON overwrite fields, so {"leaveSec":60} changes just the
	 * threshold. An empty title falls back to the app name. If a getInt throws partway through,
	 * the fields already read keep their new values and later ones stay unchanged.
	 */
	public static void hatchConf(String jsonConf) {
		Log.i("SysUtil", " --- jsonConf: " + jsonConf);
		try {
			JSONObject obj = new JSONObject(jsonConf);
			if (obj.has("easyMode")) _easyMode = obj.getInt("easyMode");
			if (obj.has("endTime")) _hatchEndTime = obj.getInt("endTime");
			if (obj.has("leaveSec")) _hatchLeaveSec = obj.getInt("leaveSec");
			if (obj.has("titleComeback")) _noticeTitleComeBack = obj.getString("titleComeback");
			if(_noticeTitleComeBack.isEmpty()) _noticeTitleComeBack = getContext().getResources().getString(R.string.app_name);
			if (obj.has("contentComeback")) _noticeContentComeBack = obj.getString("contentComeback");
			if (obj.has("titleEnd")) _noticeTitleEnd = obj.getString("titleEnd");
			if(_noticeTitleEnd.isEmpty()) _noticeTitleEnd = getContext().getResources().getString(R.string.app_name);
			if (obj.has("contentEnd")) _noticeContentEnd = obj.getString("contentEnd");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("SysUtil", "--- after conf: contentComeback="+_noticeContentComeBack+" contentEnd="+_noticeContentEnd);
	}
	
	/**
	 * On connection it registers three listeners and starts checking if hatching was already on.
	 * This covers a call to setHatchingState that arrived before the asynchronous bind finished.
	 */
	static private ServiceConnection srvConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			srv = ((MonService.MsgBinder) service).getService();
			//监听屏幕锁屏状态
			srv.setOnScreenLockListener(new OnScreenLockListener() {
                @Override
                public void onLock() {
                	Log.d("SysUtil", " --- 锁就锁吧");
                	if(isHatching()){
                		String topApp = srv.checkTopApp();
                		boolean r = (System.currentTimeMillis()/1000-getHatchPauseTime()) <= 3;
	                	Log.i("SysUtil", System.currentTimeMillis()/1000+" - "+getHatchPauseTime()+" = "+r+
	                		" canclearPauseTime:"+_canClearPauseTime +" topApp:"+topApp);
	                	if (r) {
		                	if(_canClearPauseTime){
		                        Log.i("SysUtil", " ***** lock screen clear time.");
		                		setHatchPauseTime(0);
	                		}
		                	NotifyUtil.cancleAllNotify(getContext());
		                	removeAllNotify();
	                	}
                	}
                }

                @Override
                public void onUnlock() {
                }
            });
			//监听App切换状态
			srv.setOnAppChangeListener(new OnAppChangeListener() {
				// Ignored while the screen is locked or without usage access. The combined list is
				// default + ";" + user whitelist; the default part ends with the own package and
				// no separator, which is why ";" is inserted. Moving to a listed app resumes and
				// clears notifications. Any other app, while within the 30-second window, gets the
				// come-back notification and sets the pause time to now.
				@Override
				public void onChange(String packName) {
					if(isScreenLocked())return;
					if(!checkPermission(USAGE_PERMISSION))return;
					String[] pnArr = (getDefaultWhitelist()+";"+getWhitelist()).split(";");
					for(String pn : pnArr){
						if(packName.equals(pn)){
							Log.i("SysUtil", " --- pn:"+pn+" r="+(isHatchContinue()));
							if(isHatchContinue()) {
								setHatchPauseTime(0);
	                        }
							Log.i("SysUtil", "--- clear notify");
							NotifyUtil.cancleAllNotify(getContext());
							return;
						}
					}

					int timestamp = Integer.parseInt(String.valueOf(System.currentTimeMillis()/1000));
					if(isHatchContinue()){
						Intent msgintent = new Intent(getContext(), getActivity().getClass());
						msgintent.putExtra("content", _noticeContentComeBack);
						msgintent.putExtra("title", _noticeTitleComeBack);
						msgintent.putExtra("notify", true);
						NotifyUtil.cancleAllNotify(getContext());
						NotifyUtil.sendNotify(getContext(), msgintent);
						// Resetting to now on each switch restarts the window. Example: pause
						// 1000, another app at 1020, pause becomes 1020.
						setHatchPauseTime(timestamp);
						Log.i("SysUtil", " --- send notify ");
					}
					Log.d("SysUtil", "切换App:" + packName + " ts:" + timestamp);
				}
			});
			//Service定时检查处理
			srv.setOnTimerListener(new OnTimerListener() {
				@Override
				public void onCheck() {
					int timestamp = Integer.parseInt(String.valueOf(System.currentTimeMillis()/1000));

                	if(_easyMode == 0){
						if(checkPermission(USAGE_PERMISSION)) {
							srv.checkTopApp();
						}

						if (_hatchPauseTime > 0) {
							int leaveSec = timestamp - _hatchPauseTime;
							Log.i("SysUtil", "--- leaveSec:" + leaveSec + "s");
							if (leaveSec > _hatchLeaveSec) {
								Log.i("SysUtil", "--- leaveSec:" + leaveSec + "s clear endTime");
								_hatchEndTime = 0;
							}
						}
                	}else{
						_hatchPauseTime = 0;
					}

					if (_hatchEndTime > 0 && timestamp > _hatchEndTime) {
						_hatchEndTime = 0;

						Intent msgintent = new Intent(getContext(), getActivity().getClass());
						msgintent.putExtra("content", _noticeContentEnd);
						msgintent.putExtra("title", _noticeTitleEnd);
						msgintent.putExtra("notify", true);
						NotifyUtil.cancleAllNotify(getContext());
						NotifyUtil.sendNotify(getContext(), msgintent);

						_hatchPauseTime = 0;
						lockPauseTime(true);

						if(srv!=null)srv.stopCheck();
						Log.i("SysUtil", "--- hatch finish tip.");
					}
				}
			});
			if(isHatching()){
				srv.startCheck();
			}
		}

		// The system calls this when the service connection is lost unexpectedly, not on
		// unbindService.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (srv != null) {
				srv.stopCheck();
				srv = null;
			}
			Log.d("SysUtil", " srv disconnected. ");
		}
	};

	/**
	 * true binds the service if needed and starts checking. false stops the checks but keeps the
	 * binding; stopService unbinds.
	 */
	public static void setHatchingState(boolean b){
		_isHatching = b;
		if(b){//startService/startCheck
			Log.i("SysUtil", " *** easymode: " + _easyMode);
			if(srv == null){
				startService();
			}
			Log.i("SysUtil", " *** startCheck");
			//服务绑定是异步的，未连接时由onServiceConnected开始检查
			if(srv != null){
				srv.startCheck();
			}
		}else{//stopSrv
			if(srv!=null){
				Log.i("SysUtil", " *** stopCheck");
				srv.stopCheck();
			}
		}
	}
	
	public static boolean isHatching(){
		return _isHatching;
	}

	/**
	 * Controls whether onLock may clear the pause time. onCheck sets it to true after the hatch
	 * finishes.
	 */
	public static void lockPauseTime(boolean b){
		_canClearPauseTime = b;
	}

	//记录孵化暂停时间并保存
	public static void setHatchPauseTime(int s){
		_hatchPauseTime = s;
		SharedPreferences.Editor editor=_activity.getSharedPreferences("hatch_info", Context.MODE_PRIVATE).edit();
		editor.putInt("pause_time",s);
		editor.commit();
		Log.w("cat ", "**** set pauseTime:"+_hatchPauseTime);
	}
	
	/**
	 * A value of 0 in memory triggers a read from preferences. If the stored value is also 0, it
	 * stays 0 and is read again on the next call.
	 */
	public static int getHatchPauseTime(){
		if(_hatchPauseTime == 0){
			SharedPreferences preff = _activity.getSharedPreferences("hatch_info", Context.MODE_PRIVATE);
			_hatchPauseTime = preff.getInt("pause_time",0);
			Log.w("cat ", " *** get pauseTime: "+_hatchPauseTime);
		}
		return _hatchPauseTime;
	}

	/**
	 * True when not paused or when paused less than 30 seconds ago. Example: pause 1000, now 1029
	 * gives true; now 1030 gives false.
	 */
	private static boolean isHatchContinue(){
		int t = getHatchPauseTime();
		int timestamp = Integer.parseInt(String.valueOf(System.currentTimeMillis()/1000));
		return t == 0 || (timestamp - t) < 30;
	}

	/**
	 * Keyguard restricted input mode is used as the locked state; onChange and onLock rely on it.
	 */
	public static boolean isScreenLocked() {
		Context context = getContext();
	    KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	    return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * Binding is asynchronous; srv is set only later in onServiceConnected. BIND_AUTO_CREATE
	 * creates the service if it is not running.
	 */
	public static void startService(){
		try{
			Intent msgIntent = new Intent(getContext(), MonService.class);
			getContext().bindService(msgIntent, srvConn, Context.BIND_AUTO_CREATE);
			Log.i("SysUtil", "--- bindService ");
		}catch(Exception e) {
			Log.e("SysUtil", "opt service err: ");
			e.printStackTrace();
		}
	}

	public static void stopService(){
		try{
			if(srvConn != null){
				getContext().unbindService(srvConn);
				Log.i("SysUtil", "--- unbindService");
			}
		}catch(Exception e) {
			Log.e("SysUtil", "opt service err: ");
			e.printStackTrace();
		}
	}

	/**
	 * Request code for the next broadcast alarm, and the upper bound of the cancel loop in
	 * removeAllNotify.
	 */
	public static int noticeCount = 0;
	//json参数需包含delaySecond，整串保存给PushReceiver使用
	public static void sendOfflineNotifyByBroadcast(String jsonArgStr) {
		try {
			JSONObject obj = new JSONObject(jsonArgStr);
			int delaySecond = obj.getInt("delaySecond");
			if(delaySecond <= 0) return;
			long time = delaySecond * 1000 + System.currentTimeMillis();
			Intent intent = new Intent(getContext(), PushReceiver.class);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {  //包含已停止的应用
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}

			intent.putExtra("noticeId",noticeCount);
			intent.putExtra("noticeStr", jsonArgStr);
			PendingIntent broadcast = PendingIntent.getBroadcast(getContext(), noticeCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager alarmManager = (AlarmManager) (getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE));
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, broadcast);

			SharedPreferences.Editor editor = getActivity().getSharedPreferences("monsterwakeup_notify", Context.MODE_PRIVATE).edit();
			editor.putLong("tiemstamp_" + noticeCount, time);
			editor.putString("noticeStr_" + noticeCount, jsonArgStr);
			editor.putInt("noticeCount", noticeCount);
			editor.commit();

			noticeCount++;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 发送离线推送
	 */
	public static void sendOfflineNotify(String jsonArgStr) {
		try {
			JSONObject obj = new JSONObject(jsonArgStr);
			int delaySecond = 0;
			if(obj.has("delaySecond")) delaySecond = obj.getInt("delaySecond");
			String content = "";
			if(obj.has("content")) content = obj.getString("content");
			String title = getContext().getResources().getString(R.string.app_name);
			if(obj.has("title")) title = obj.getString("title");
			String notifyId = "";
			if(obj.has("notifyId")) notifyId = obj.getString("notifyId");
			String from = "";
			if(obj.has("from")) from = obj.getString("from");

			Intent offIntent = null;
			if("pub".equals(from)){
				offIntent = new Intent(getContext(), NotifyServicePub.class);
			}
			if("roam".equals(from)){
				offIntent = new Intent(getContext(), NotifyServiceRoam.class);
			}

			if(offIntent == null) return;
			offIntent.putExtra("content", content);
			offIntent.putExtra("title", title);
			offIntent.putExtra("ticker", "ticker");
			offIntent.putExtra("notifyId", notifyId);
			offIntent.putExtra("from", from);
			offIntent.putExtra("notify", true);
			NotifyUtil.createNotificationChannel(getContext());
			if(delaySecond > 0){
				PendingIntent pi = PendingIntent.getService(getContext(), 1, offIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager offAlarm = (AlarmManager)getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				offAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(delaySecond*1000), pi);
			}else{
				NotifyUtil.sendNotify(getContext(), offIntent);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	//取消所有推送
	public static void removeAllNotify(){
		try {
			AlarmManager offAlarm = (AlarmManager)getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			ArrayList<Class> classes = new ArrayList<>();
			classes.add(NotifyServicePub.class);
			classes.add(NotifyServiceRoam.class);
			for(Class cls : classes){
				Intent offIntent = new Intent(getContext(), cls);
				PendingIntent pi = PendingIntent.getService(getContext(), 1, offIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				offAlarm.cancel(pi);
			}
			NotifyUtil.cancleAllNotify(getContext());

			for (int i = 0; i < noticeCount; i++) {
				Intent it = new Intent(getContext(), PushReceiver.class);
		        PendingIntent pit = PendingIntent.getBroadcast(getContext(), i, it, PendingIntent.FLAG_UPDATE_CURRENT);
		        offAlarm.cancel(pit);
			}
			noticeCount = 0;
			PushReceiver.cancleAllNotify(getContext());
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	//截屏保存为PNG，在GL线程调用
	public static boolean takeScreenShot(String path) {
		try {
			Bitmap bitmap = ShotScreenByGL10.getShotScreenBitmap();
			try (FileOutputStream out = new FileOutputStream(path)) {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * These getters return fixed values whatever the device state.
	 */
	public static String getIMEI() {
		return "";
	}

	public static String getLoginPlatform(){
		return "";
	}

	public static boolean getQQIsInstalled(){
		return false;
	}

	public static boolean getWeixinIsInstalled(){
		return false;
	}

	public static String getWlanMac(){
		return "";
	}



	/**
	 * Copies the file into the public Pictures folder as title_seconds.png, for example
	 * shot_1234.png, and then asks the media scanner to index it. Returns true only when copyFile
	 * reports a non-empty result.
	 */
	public static boolean movePicToAlbum(String fullPath, String title){
        long imgId = System.currentTimeMillis()/1000;
	    String newPath = getAlbumPath()+ File.separator+title+"_"+imgId+".png";
	    String info = "";
        JSONObject jsonArgs;
        try {
            jsonArgs = new JSONObject();
            jsonArgs.put("filePath", fullPath);
            jsonArgs.put("targetPath", newPath);
            info = jsonArgs.toString();
            Log.i("cat", "pinfo:" + info);
        } catch (Exception e) {

            return false;
        }

        if(!newPath.isEmpty() && !copyFile(info).isEmpty()){
            sendAlbumUpdateBroadcast(newPath);
            return true;
        }
        return false;
    }

	/**
	 * The public Pictures folder on external storage, as an absolute path.
	 */
	public static String getAlbumPath(){
		String albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		Log.i("cat", " *** albumPath: "+albumPath);
		return albumPath;
	}

	/**
	 * The scan broadcast makes gallery apps see the new file without waiting for a full rescan.
	 */
	private static void sendAlbumUpdateBroadcast(String path){
		Uri contentUri = Uri.fromFile(new File(path));
		getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
	}
}
