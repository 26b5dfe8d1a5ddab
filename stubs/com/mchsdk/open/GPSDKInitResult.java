// Stand-in for the channel SDK's initialisation outcome (see MCApiFactory).
package com.mchsdk.open;

public class GPSDKInitResult {
}
