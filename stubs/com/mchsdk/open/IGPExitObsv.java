// Stand-in for the channel SDK's exit observer (see MCApiFactory).
package com.mchsdk.open;

public interface IGPExitObsv {
	void onExitFinish(GPExitResult result);
}
