package com.cyrinix.g6.sdk.aileyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.cyrinix.MainActivity;
import com.cyrinix.MainActivityTest;
import com.cyrinix.UnityHelper;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiLeYouActivityTest {
	/**
	 * The same single object the activity gets from getMCApi, so the test sees what the activity
	 * handed it.
	 */
	private final MCApiFactory sdk = MCApiFactory.getMCApi();

	private AiLeYouActivity launch(Intent intent) {
		return Robolectric.buildActivity(AiLeYouActivity.class, intent).setup().get();
	}

	private static boolean floatingLogged(String call) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MCApiFactory.TAG)) {
			if (item.msg.equals(call)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A successful sign-in reaches Unity as code 0, with a non-empty account id and session.
	 */
	private static void assertSignedIn(JSONObject message) throws Exception {
		assertEquals("InlandSDK", message.getString("method"));
		assertEquals(0, message.getInt("code"));
		assertFalse(message.getString("accountid").isEmpty());
		assertFalse(message.getString("session").isEmpty());
	}

	@Test
	public void startKeepsTheInvitationAndSetsUpTheSdk() throws Exception {
		sdk.initialised = false;
		sdk.personExitObsv = null;
		// The launch intent carries an invitation, kept for the game just as MainActivity keeps
		// one.
		launch(MainActivityTest.link("teamId=7&leaderGuid=g-1"));

		JSONObject data = new JSONObject(MainActivity.getEnterGameData());
		assertEquals("7", data.getString("teamId"));
		assertEquals("g-1", data.getString("leaderGuid"));
		assertNull(MainActivity.getEnterGameData());

		// The seven arguments the activity passed to setParams, in order.
		assertArrayEquals(new String[] { "0", "自然注册", "18", "小兵大乱斗", "GAME_KEY_PLACEHOLDER",
				"LSIFQwsSVQo8FCw1WA==", "http://sdk.99aly.com:8000/sdk.php?s=" }, sdk.params);
		assertTrue(sdk.initialised);
		assertNotNull(sdk.personExitObsv);
	}

	@Test
	public void loginSendsTheAccountAndFailuresTheirCodes() throws Exception {
		launch(null);
		AiLeYouActivity.Logion();
		assertSignedIn(UnityHelper.last());
		assertTrue(floatingLogged("startFloating"));

		IGPUserObsv observer = sdk.userObsv;
		// Failure codes -1 and -2 go to Unity unchanged as the message code.
		observer.onFinish(new GPUserResult(-1, null, null, null));
		assertEquals(-1, UnityHelper.last().getInt("code"));
		observer.onFinish(new GPUserResult(-2, null, null, null));
		assertEquals(-2, UnityHelper.last().getInt("code"));
		// Code 2 sends nothing, so the count stays at 3: the sign-in, then -1, then -2.
		observer.onFinish(new GPUserResult(2, "new", "9", "t"));
		assertEquals(3, UnityHelper.received().size());
	}

	@Test
	public void payOrdersInFenAndSendsTheSdkAnswer() throws Exception {
		launch(null);
		// The price of 6 becomes an order amount of 600, a factor of 100.
		AiLeYouActivity.Pay("Gems", "60 gems", 6, "order-1");
		OrderInfo order = sdk.order;
		assertEquals(600, order.amount);
		assertEquals("Gems", order.productName);
		assertEquals("60 gems", order.productDesc);
		assertEquals("order-1", order.extendInfo);
		JSONObject unpaid = UnityHelper.last();
		assertEquals("InlandSDK", unpaid.getString("method"));
		assertEquals("-1", unpaid.getString("code"));
		assertFalse(unpaid.getString("message").isEmpty());

		// "100.paid" gives code 100 and message "paid".
		AiLeYouActivity.payCallback.callback("100.paid");
		assertEquals("100", UnityHelper.last().getString("code"));
		assertEquals("paid", UnityHelper.last().getString("message"));
		// An answer without a dot sends nothing, so only the unpaid and the paid messages are
		// logged.
		AiLeYouActivity.payCallback.callback("no separator");
		assertEquals(2, UnityHelper.received().size());
	}

	@Test
	public void backKeyConfirmedExitStopsFloatingAndQuits() {
		AiLeYouActivity activity = launch(null);
		// Keys other than back are not handled here and leave the floating window alone.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(floatingLogged("stopFloating"));
		UnityHelper.expectExit(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(floatingLogged("stopFloating"));
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void personalCentreLogoutSignsInAgain() throws Exception {
		launch(null);
		// Result -4, a logout from the personal centre, stops floating and starts a new sign-in.
		// That sign-in sends a fresh successful result to Unity.
		sdk.personExitObsv.onExitFinish(new GPExitResult(-4));
		assertTrue(floatingLogged("stopFloating"));
		assertSignedIn(UnityHelper.last());
	}

	@Test
	public void showToastShowsTheText() {
		launch(null).showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
