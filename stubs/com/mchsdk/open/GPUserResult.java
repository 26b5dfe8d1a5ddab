// Stand-in for the channel SDK's sign-in outcome (see MCApiFactory).
package com.mchsdk.open;

public class GPUserResult {
	private final int errCode;
	private final String account;
	private final String accountNo;
	private final String token;

	public GPUserResult(int errCode, String account, String accountNo, String token) {
		this.errCode = errCode;
		this.account = account;
		this.accountNo = accountNo;
		this.token = token;
	}

	public int getmErrCode() {
		return errCode;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "GPUserResult{errCode=" + errCode + ", account=" + account + ", accountNo=" + accountNo + "}";
	}
}
