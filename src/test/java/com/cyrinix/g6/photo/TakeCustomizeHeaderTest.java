/*
 * Robolectric tests of TakeCustomizeHeader, reached the way Android would reach it: through
 * MainActivity.onActivityResult after a picture request. One test copies a picture and checks that
 * the file at the path sent to Unity holds the same bytes. The other checks that a cancel sends a
 * failure code to Unity and that results for other request codes send nothing.
 */
package com.cyrinix.g6.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyrinix.MainActivity;
import com.cyrinix.UnityHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TakeCustomizeHeaderTest {

	// The game starts the picture request; Android answers it through MainActivity.onActivityResult.
	private static void deliver(MainActivity activity, int requestCode, int resultCode, Intent data) {
		// Robolectric routes a result back only to an activity it recorded as started, so the
		// request is started first and its intent is passed to receiveResult.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, data);
	}

	@Test
	public void chosenPictureIsCopiedAndItsPathSentToUnity() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		File picture = new File(activity.getCacheDir(), "picked.jpg");
		// The copy never looks at the content, so a few bytes in a file are enough.
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		Files.write(picture.toPath(), bytes);

		deliver(activity, TakeCustomizeHeader.PICK_PICTURE, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		JSONObject message = UnityHelper.last();
		assertEquals("TakeCustomizeHeader", message.getString("method"));
		assertEquals(0, message.getInt("code"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(message.getString("path")).toPath()));
	}

	@Test
	public void cancelTellsUnityAndOtherRequestsPassUntouched() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancel with no data takes the failure branch, which sends code -1.
		deliver(activity, TakeCustomizeHeader.PICK_PICTURE, Activity.RESULT_CANCELED, null);
		assertNotEquals(0, UnityHelper.last().getInt("code"));

		// A different request code sends nothing, so only the cancel message is in the log.
		deliver(activity, TakeCustomizeHeader.PICK_PICTURE + 1, Activity.RESULT_OK, new Intent());
		assertEquals(1, UnityHelper.received().size());
	}
}
