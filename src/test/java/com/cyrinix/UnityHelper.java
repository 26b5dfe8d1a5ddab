package com.cyrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

// What the game's scripts receive, read from the Unity stand-in's log; and a guard that keeps the
// test JVM alive where the code ends the process.
public class UnityHelper {
	private static final String PREFIX = "NativeObject.NativeCallback ";

	public static List<JSONObject> received() throws JSONException {
		List<JSONObject> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			assertEquals(PREFIX, item.msg.substring(0, PREFIX.length()));
			messages.add(new JSONObject(item.msg.substring(PREFIX.length())));
		}
		return messages;
	}

	public static JSONObject last() throws JSONException {
		List<JSONObject> messages = received();
		// An empty log makes this throw IndexOutOfBoundsException, so last only suits tests that
		// expect at least one message.
		return messages.get(messages.size() - 1);
	}

	public static void expectExit(Runnable quit) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// All other permissions are allowed so the test can run on, and restore the old
			// manager, under this one.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			quit.run();
			// fail throws an AssertionError, which the catch below does not take, so a run that
			// never exits fails the test.
			fail("the process was not ended");
		} catch (SecurityException e) {
			// Only status 0 counts as the expected way of ending.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
