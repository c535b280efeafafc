// Stand-in for the channel SDK's payment request (the channel SDK is not part of this project).
package com.valmelor.gamesdk.keep;

public class PaymentInfo {
	public final String productId, productName, amount, orderId, notifyUrl;
	public final ExtraData extra;

	private PaymentInfo(String productId, String productName, String amount, String orderId, String notifyUrl, ExtraData extra) {
		this.productId = productId;
		this.productName = productName;
		this.amount = amount;
		this.orderId = orderId;
		this.notifyUrl = notifyUrl;
		this.extra = extra;
	}

	public static PaymentInfo build(String productId, String productName, String amount, String orderId, String notifyUrl, ExtraData extra) {
		return new PaymentInfo(productId, productName, amount, orderId, notifyUrl, extra);
	}
}
