/*
 * Extends the Unity host activity to drive a third-party login and payment SDK, reached through
 * MCApiFactory.getMCApi(). onCreate copies mainActivity into the static activity field and then
 * initializes the SDK, so the static entry points Logion and Pay need it to have run. Login and
 * payment outcomes come back to listener objects, which turn them into Result objects and send
 * them to Unity under InlandSDKKey. Exit outcomes either restart login or quit the game. The back
 * key is routed into the SDK exit flow instead of the default handling.
 */
package com.cyrinix.g6.sdk.aileyou;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cyrinix.MainActivity;
import com.cyrinix.utils.Result;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPSDKInitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPSDKInitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.paysdk.utils.MCLog;

public class AiLeYouActivity extends MainActivity {
	private static final String TAG = "AiLeYouActivity";
	/**
	 * Same instance as mainActivity, and the static listeners and entry points pass it to the SDK.
	 */
	static Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = mainActivity;
		
		initData();
	}
	
	 /**
	  * Code 1 sends accountid and session and starts the floating widget. Codes -1 and -2 send an
	  * error Result carrying the SDK result's text. Code 2 and any other code send nothing to
	  * Unity.
	  */
	 private static IGPUserObsv mUserObsv = new IGPUserObsv() {

	        @Override
	        public void onFinish(GPUserResult gpUserResult) {
		        Result result = null;
		        switch (gpUserResult.getmErrCode()) {
	            	//注册失败
	            	case -2:
	            		result = new Result(-2,gpUserResult.toString());
	            		Log.w(TAG, "注册失败");
	            		break;
	                //注册成功回调
	                case 2:
	                	Log.w(TAG, "注册成功");
	                    break;
	                //登录成功
	                case 1:
	                    String userID = gpUserResult.getAccountNo();
	                    String userToken = gpUserResult.getToken();

	                    System.out.println("userid = " + userID);
	                    System.out.println("token = " + userToken);
	                    
	                    MCApiFactory.getMCApi().startFloating(activity);
	                    result = new Result();
	                    result.put("accountid",userID);
	                    result.put("session",userToken);
	                    break;
	                //登录失败
	                case -1:
	                    writeLog("登录回调:登录失败");
	                    result = new Result(-1,gpUserResult.toString());
	                    break;
	            }
		        
		        if( result != null) {
		        	CallUnity(InlandSDKKey, result);
		        }
		        else {
		        	System.out.println("注册登录异常 : " + gpUserResult);
		        }

	        }
	      
	    };

	/**
	 * Must run after activity is set, because init receives it. It also registers the exit
	 * listener that the personal-center logout reports to.
	 */
	private void initData() {
				
        MCLog.isDebug = true;
        
        String mchNo = "0";
        String state = "18";
        String level = "自然注册";
        String gameName = "小兵大乱斗";
        String returnUrl = "http://sdk.99aly.com:8000/sdk.php?s=";
        String debug_key = "GAME_KEY_PLACEHOLDER";

        String input = "LSIFQwsSVQo8FCw1WA==";

        MCApiFactory.getMCApi().setParams(mchNo, level, state, gameName, debug_key, input, returnUrl);
        MCApiFactory.getMCApi().init(activity, initObsv);
        MCApiFactory.getMCApi().initExitFromPersonInfoParams(mExitObsvPerson);
        
	}
	
   /**
    * The outcome arrives in mUserObsv.
    */
   public static void Logion(){
		MCApiFactory.getMCApi().startlogin(activity,mUserObsv);
    }
  public static void Pay(String name,String desc,int money,String ext)
   {
	   OrderInfo orderInfo = new OrderInfo();
       orderInfo.setProductName(name);
       orderInfo.setProductDesc(desc);
       // The amount is multiplied by 100, so 6 becomes 600, and money must stay at or below
       // 21474836 for the product to fit in an int.
       orderInfo.setAmount(money*100);
       orderInfo.setExtendInfo(ext);
       
       MCApiFactory.getMCApi().pay(activity,orderInfo,payCallback);
   }
   /**
    * Splits the string at its first "." into a code and a message, so "100.ok" gives code "100",
    * message "ok" and a success Result. The other listed codes give an error Result with that
    * code, and unlisted codes send nothing.
    */
   public static PayCallback payCallback = new PayCallback() {
	   @Override
	   public void callback(String s) {
        System.out.println("客户端支付回调    result = "+s);
        String raw = s;
        String code = "";
        Result result = null;
        
        // The callback string has the form "<code>.<message>"
        try {
	        int index = s.indexOf(".");
	        code = s.substring(0,index);
	        s = s.substring(index+1);
        }catch(Exception e) {
        	s= "";
        	e.printStackTrace();
        }
        
        Log.e(TAG,"message = "+s);
        switch (code) {
            case "100":
            	result = new Result();
                break;
            case "-100":
            	result = new Result(-100,s);
                break;
            case "5000":
            	result = new Result(5000,s);
                break;
            case "6002":
            	result = new Result(6002,s);
                break;
            case "6004":
            	result = new Result(6004,s);
                break;
            case "8000":
            	result = new Result(8000,s);
                break;
            case "-1":
            	result = new Result(-1,s);
                break;
            case "0":
            	
            	result = new Result(0,s);
                break;
            case "-3":
            	result = new Result(-3,s);
                break;
            case "-4":
            	result = new Result(-4,s);
                break;
            case "-5":
            	result = new Result(-5,s);
                break;
        }
        
        if( result != null) {
        	 result.put("code",code);
        	 result.put("message",s);
	        CallUnity(InlandSDKKey, result);
        }
        else {
        	System.out.println("支付异常 : " + raw);
        }
        
    }};
    /**
     * Init completion is ignored.
     */
    private IGPSDKInitObsv initObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult gpSDKInitResult) {
        	
        }
    };
    
    /**
     * Code -4, logged as the personal-center account exit, stops the floating widget and reopens
     * login with the same user listener, and other codes are ignored.
     */
    private IGPExitObsv mExitObsvPerson = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult gpExitResult) {
            switch (gpExitResult.mResultCode) {
                case -4:
                	MCApiFactory.getMCApi().stopFloating(getApplicationContext());
                	writeLog("个人中心的退出帐号的回调");
                    //调用登录接口，重新登录
                	MCApiFactory.getMCApi().startlogin(activity, mUserObsv);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, and the game quits only when mExitObsv receives -2.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	MCApiFactory.getMCApi().exit(activity, mExitObsv);
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Code -2 stops the floating widget and calls QuitGame, which ends the process, while
            // other codes leave the game running.
            switch (exitResult.mResultCode) {
                case -2:
                    //退出游戏的回调
                	writeLog("退出回调:退出方法回调");
                    MCApiFactory.getMCApi().stopFloating(activity);
                    QuitGame();
                    break;
				default:
					break;
            }

        }
    };
    
	/**
	 * Logs at error level under TAG regardless of severity.
	 */
	public static void writeLog(String content) {
		Log.e(TAG, content);
	}

	// 定义Toast函数
	public void showToast(String str) {
		// Uses the static activity, and like any Toast, it must be called on the UI thread.
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}
}
