// Stand-in for the channel SDK's exit outcome (see MCApiFactory): -2 exit confirmed, -4 logout
// from the personal centre.
package com.mchsdk.open;

public class GPExitResult {
	public int mResultCode;

	public GPExitResult(int resultCode) {
		mResultCode = resultCode;
	}
}
