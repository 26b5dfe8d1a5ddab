// Stand-in for the AiLeYou channel's sign-in and payment SDK (a sign-in and billing service, not
// rebuilt here). It answers at once: a signed-in guest for each login, unpaid for each payment, a
// confirmed exit dialog. It keeps what it is handed so that tests can play the SDK's own screens.
package com.mchsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class MCApiFactory {
	public static final String TAG = "MCApi";
	private static final MCApiFactory mcApi = new MCApiFactory();
	private static final AtomicInteger guests = new AtomicInteger();

	public String[] params;
	public boolean initialised;
	public IGPUserObsv userObsv;
	public IGPExitObsv personExitObsv;
	public OrderInfo order;

	public static MCApiFactory getMCApi() {
		return mcApi;
	}

	public void setParams(String mchNo, String level, String state, String gameName, String debugKey,
			String input, String returnUrl) {
		params = new String[] { mchNo, level, state, gameName, debugKey, input, returnUrl };
	}

	public void init(Context context, IGPSDKInitObsv obsv) {
		initialised = true;
		obsv.onInitFinish(new GPSDKInitResult());
	}

	public void initExitFromPersonInfoParams(IGPExitObsv obsv) {
		personExitObsv = obsv;
	}

	public void startlogin(Context context, IGPUserObsv obsv) {
		userObsv = obsv;
		String accountNo = String.valueOf(guests.incrementAndGet());
		obsv.onFinish(new GPUserResult(1, "guest" + accountNo, accountNo, UUID.randomUUID().toString()));
	}

	public void startFloating(Context context) {
		Log.i(TAG, "startFloating");
	}

	public void stopFloating(Context context) {
		Log.i(TAG, "stopFloating");
	}

	public void pay(Context context, OrderInfo orderInfo, PayCallback callback) {
		order = orderInfo;
		callback.callback("-1.no billing service in this build: unpaid");
	}

	public void exit(Activity activity, IGPExitObsv obsv) {
		obsv.onExitFinish(new GPExitResult(-2));
	}
}
