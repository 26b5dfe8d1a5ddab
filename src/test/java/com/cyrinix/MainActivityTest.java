package com.cyrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.cyrinix.utils.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Public so that AiLeYouActivityTest can build the same team invitation link.
	 */
	public static Intent link(String query) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("cyrinixg6://team?" + query));
	}

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void invitationWhileRunningIsHandedOnceAndEmptyTeamIsIgnored() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(MainActivity.getEnterGameData());

		// A link reaching an activity that is already running arrives through onNewIntent. Its
		// data is handed out once, so the second read gives null.
		controller.newIntent(link("teamId=8&leaderGuid=g-2"));
		JSONObject data = new JSONObject(MainActivity.getEnterGameData());
		assertEquals("8", data.getString("teamId"));
		assertEquals("g-2", data.getString("leaderGuid"));
		assertNull(MainActivity.getEnterGameData());

		// An empty teamId, or a link with no teamId at all, stores nothing.
		controller.newIntent(link("teamId=&leaderGuid=g-3"));
		controller.newIntent(link("leaderGuid=g-4"));
		assertNull(MainActivity.getEnterGameData());
	}

	@Test
	public void applicationMetaAndPackageNameComeFromTheManifest() {
		launch();
		assertEquals("true", MainActivity.getApplicationMeta("unityplayer.UnityActivity"));
		// A key absent from the manifest gives "cyrinix", not null.
		assertEquals("cyrinix", MainActivity.getApplicationMeta("no.such.key"));
		assertEquals("com.cyrinix.xiaobing", MainActivity.getpackagename());
	}

	@Test
	public void androidIdIsTheSavedIdWhenGoodElseTheSystemId() throws Exception {
		MainActivity activity = launch();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		SharedPreferences prefs = activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
		String saved = UUID.randomUUID().toString();
		// A saved id that passes the check wins over the system's Android id.
		prefs.edit().putString("device_id", saved).commit();
		// getAndroidId caches its answer in a static field, so without this reset the earlier
		// value would come back unchanged.
		resetAndroidId();
		assertEquals(saved, MainActivity.getAndroidId());

		// When the saved id fails isOkId, getAndroidId falls back to the id in Settings.Secure.
		prefs.edit().putString("device_id", "9774d56d682e549c").commit();
		resetAndroidId();
		assertEquals("a1b2c3d4e5f60718", MainActivity.getAndroidId());
		assertFalse(MainActivity.isOkId(""));
		assertFalse(MainActivity.isOkId(null));
		assertFalse(MainActivity.isOkId("02:00:00:00:00:00"));
	}

	/**
	 * Clears the private static cache through reflection, since the test has no other way to reach
	 * it.
	 */
	private static void resetAndroidId() throws Exception {
		Field id = MainActivity.class.getDeclaredField("_ANDROID_ID");
		id.setAccessible(true);
		id.set(null, null);
	}

	@Test
	public void clipboardReadsTextCopiedOutsideTheGameAndInIt() throws Exception {
		MainActivity activity = launch();
		// With the static clipboard field cleared, the read must still find text that another app
		// put on the system clipboard.
		MainActivity.clipboard = null;
		ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		system.setPrimaryClip(ClipData.newPlainText("other app", "from another app"));
		assertEquals("from another app", MainActivity.getTextFromClipboard());

		MainActivity.copyTextToClipboard("from the game");
		assertEquals("from the game", MainActivity.getTextFromClipboard());
	}

	@Test
	public void openMarketStartsTheStorePageInTheNamedStore() {
		MainActivity activity = launch();
		MainActivity.OpenMarket("com.example.game", "com.android.vending");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.game"), store.getData());
		assertEquals("com.android.vending", store.getPackage());
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// An empty store name leaves the intent's package unset, so any app that handles market
		// links may answer.
		MainActivity.OpenMarket("com.example.game", "");
		assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

		// An empty app package starts nothing.
		MainActivity.OpenMarket("", "com.android.vending");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void callUnitySendsTheResultWithItsMethod() throws Exception {
		Result result = new Result(-1, "x");
		result.put("a", "b");
		MainActivity.CallUnity("Something", result);
		// The message to Unity is the Result's JSON with a "method" key added, and the Result's
		// own keys are kept alongside it.
		JSONObject message = UnityHelper.last();
		assertEquals("Something", message.getString("method"));
		assertEquals(-1, message.getInt("code"));
		assertEquals("x", message.getString("message"));
		assertEquals("b", message.getString("a"));
	}

	@Test
	public void quitGameGoesHomeFinishesAndEndsTheProcess() {
		MainActivity activity = launch();
		// QuitGame sends the user home, finishes the activity and ends the process with status 0.
		// expectExit turns that exit into a caught exception.
		UnityHelper.expectExit(activity::QuitGame);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}
}
