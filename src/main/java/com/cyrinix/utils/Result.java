package com.cyrinix.utils;

import org.json.JSONException;
import org.json.JSONObject;

// The answer sent to Unity as JSON: "code" 0 is a success.
public class Result {
	private final JSONObject json = new JSONObject();

	public Result() {
		put("code", 0);
	}

	public Result(int code, String message) {
		put("code", code);
		put("message", message);
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
