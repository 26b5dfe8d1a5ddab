// Stand-in for the channel SDK's initialisation observer (see MCApiFactory).
package com.mchsdk.open;

public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult result);
}
