// Stand-in for the channel SDK's order (see MCApiFactory); the amount is in fen.
package com.mchsdk.open;

public class OrderInfo {
	public String productName;
	public String productDesc;
	public int amount;
	public String extendInfo;

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}
}
