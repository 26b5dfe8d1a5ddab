// Stand-in for the channel SDK's sign-in observer (see MCApiFactory).
package com.mchsdk.open;

public interface IGPUserObsv {
	void onFinish(GPUserResult result);
}
