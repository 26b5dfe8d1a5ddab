package com.cyrinix.g6.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyrinix.MainActivity;
import com.cyrinix.utils.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// The player's custom header picture: the game starts a picture request with PICK_PICTURE, and the
// chosen picture is copied to a file of the app's own, whose path Unity is told.
public class TakeCustomizeHeader {
	public static final int PICK_PICTURE = 1001;
	private static final String METHOD = "TakeCustomizeHeader";

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_PICTURE) {
			return;
		}
		Uri uri = data == null ? null : data.getData();
		if (resultCode != Activity.RESULT_OK || uri == null) {
			MainActivity.CallUnity(METHOD, new Result(-1, "no picture"));
			return;
		}
		File file = new File(MainActivity.mainActivity.getFilesDir(), "customize_header");
		try (InputStream in = MainActivity.mainActivity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MainActivity.CallUnity(METHOD, new Result(-2, e.toString()));
			return;
		}
		Result result = new Result();
		result.put("path", file.getAbsolutePath());
		MainActivity.CallUnity(METHOD, result);
	}
}
