// Stand-in for the channel SDK's log switch (see com.mchsdk.open.MCApiFactory).
package com.mchsdk.paysdk.utils;

public class MCLog {
	public static boolean isDebug;
}
