/*
 * Hosts the Unity game as its Android activity and offers static helpers that the game side calls
 * through the shared mainActivity reference, so onCreate must run before any of them. Deep links,
 * whether they arrive at launch or later through onNewIntent, are parsed by doSchemeLogic into a
 * pending Result. getEnterGameData hands that Result out once and then clears it. getAndroidId
 * builds a device identifier from one of several sources and caches it in a static field.
 * CallUnity sends results back to a Unity object as a string message.
 */
package com.cyrinix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.cyrinix.g6.photo.TakeCustomizeHeader;
import com.cyrinix.utils.Result;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

//@formatter:off
public class MainActivity extends UnityPlayerActivity {
	/**
	 * Created by the first clipboard call and reused by later calls.
	 */
	public static ClipboardManager clipboard = null;
	/**
	 * Set in onCreate, and every static helper dereferences it.
	 */
	public static MainActivity mainActivity;
	static public final int Notification_id = 10;
	
	
	/**
	 * Cache for getAndroidId, which stays null until a lookup succeeds, so a failed lookup is
	 * tried again on the next call.
	 */
	private static String _ANDROID_ID;

	protected static String InlandSDKKey = "InlandSDK";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		
		Intent intent = getIntent();
		System.out.println("scheme:" + intent.getScheme());
		System.out.println("DataString:" + intent.getDataString());
		doSchemeLogic(intent);
		
		IULocalNotification.ClearAllLocalNotification();
	}

	/**
	 * Reads a meta-data value declared on this activity's component. Any exception, including a
	 * missing key where toString is called on null, is printed, and the default "cyrinix" is
	 * returned.
	 */
	public static String getApplicationMeta(String key) {
		String value="cyrinix";
		try {
			ActivityInfo info = mainActivity.getPackageManager().getActivityInfo(mainActivity.getComponentName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;

			System.out.println("metaData value = " + metaData.get(key));
			value=metaData.get(key).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("Intent==========:" + intent.getScheme());
		doSchemeLogic(intent);
	}
	
	/**
	 * Pending deep-link payload, replaced by each intent that carries a non-empty teamId and
	 * consumed by getEnterGameData.
	 */
	public static Result enterGameData;
	
	/**
	 * Only a URI with a non-empty teamId changes state, and leaderGuid is stored even when it is
	 * absent (null). For example, ?teamId=7&leaderGuid=ab stores "7" and "ab". Intents without
	 * data or without teamId leave any earlier payload in place.
	 */
	public static void doSchemeLogic(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			String teamId = uri.getQueryParameter("teamId");
			String leaderGuid = uri.getQueryParameter("leaderGuid");
			if (teamId != null && teamId.length()>0) {
				enterGameData = new Result();
				enterGameData.put("teamId", teamId);
				enterGameData.put("leaderGuid", leaderGuid);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before the base class so the photo helper sees every activity result.
		TakeCustomizeHeader.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows the home screen, finishes the activity and then ends the process, so no code after
	 * System.exit(0) runs.
	 */
	public void QuitGame() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(homeIntent);
		mainActivity.finish();
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * One-shot read that returns null on a second call until another deep link arrives.
	 */
	public static String getEnterGameData() {
		String json=null;
		if( enterGameData != null) {
			json = enterGameData.toString();
			enterGameData = null;
		}
		return json;
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Tries three sources in order and keeps the first one accepted by isOkId: a wlan interface
	 * MAC, a UUID saved in preferences, then Settings.Secure.ANDROID_ID. Exceptions are printed,
	 * and whatever is cached is returned, which may be null.
	 */
	public static String getAndroidId() {
		try {
			if (_ANDROID_ID == null) {
				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
				while (interfaces.hasMoreElements()) {
					NetworkInterface network = interfaces.nextElement();
					byte[] mac = network.getHardwareAddress();
					if (mac == null || mac.length == 0) {
						continue;
					}
					StringBuilder buf = new StringBuilder();
					for (byte b : mac) {
						// Each byte becomes two uppercase hex digits and a colon, so 0x0A,0x1B
						// gives "0A:1B:", and the trailing colon is removed next.
						buf.append(String.format("%02X:", b));
					}
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					String netName = network.getName();
					// Only interfaces whose name contains "wlan" count, and if several match, the
					// last one scanned wins.
					if (netName.contains("wlan")) {
						_ANDROID_ID = buf.toString();
					}
				}
				if (!isOkId(_ANDROID_ID)) {
					final String PREFS_FILE = "device_id.xml";
					final String PREFS_DEVICE_ID = "device_id";
					SharedPreferences prefs = mainActivity.getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
					String savedId = prefs.getString(PREFS_DEVICE_ID, null);
					if (isOkId(savedId)) {
						// Parsing as a UUID means a saved value that is not in UUID form throws,
						// and the catch then skips the ANDROID_ID fallback.
						UUID uuid = UUID.fromString(savedId);
						_ANDROID_ID = uuid.toString();
					}
				}
				if (!isOkId(_ANDROID_ID)) {
					_ANDROID_ID = Settings.Secure.getString(mainActivity.getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _ANDROID_ID;
	}
	
	/**
	 * Accepts any non-empty string except the two listed constants.
	 */
	public static boolean isOkId(String id) {
		boolean rs=false;
		if (id != null && id.length() > 0 && !id.equals("9774d56d682e549c") && !id.equals("02:00:00:00:00:00")) {
			rs = true;
		}
		return rs;
	}
	
	public static String getpackagename() {
		return mainActivity.getPackageName();
	}

	public static void copyTextToClipboard(String str) throws Exception {
		if (clipboard == null) {
			clipboard = (ClipboardManager) mainActivity.getSystemService(CLIPBOARD_SERVICE);
		}
		ClipData clip = ClipData.newPlainText("tinywar", str);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * Returns "" when there is no primary clip or it isn't plain text, and only the first item is
	 * read.
	 */
	public static String getTextFromClipboard() {
		String text = "";
		if (clipboard == null) {
			clipboard = (ClipboardManager) mainActivity.getSystemService(CLIPBOARD_SERVICE);
		}
		if (clipboard != null) {
			if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				CharSequence cs = item.getText();
				text = cs.toString();
			}
		}
		return text;

	}

	public static void SetUpLocalNotification(String alarmName, String title, String msg,
			int delaySeconds, int id) {
		IULocalNotification.ShowNotification(alarmName, title, msg, delaySeconds, false, id);
	}

	public static void OpenMarket(String packageName, String market) {
		try {
	        if (packageName == null || packageName.length() == 0)
	            return;

	        Uri uri = Uri.parse("market://details?id=" + packageName);
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

	        if (market != null && market.length() > 0) {
	            intent.setPackage(market);
	        }

	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        mainActivity.startActivity(intent);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds "method"=function to the given Result, which changes it, then sends its string form to
	 * NativeCallback on the "NativeObject" GameObject.
	 */
	public static void CallUnity(String function, Result result) {
		result.put("method", function);
		UnityPlayer.UnitySendMessage("NativeObject", "NativeCallback", result.toString());
	}
}
