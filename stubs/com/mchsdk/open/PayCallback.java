// Stand-in for the channel SDK's payment answer (see MCApiFactory): "<code>.<message>".
package com.mchsdk.open;

public interface PayCallback {
	void callback(String result);
}
