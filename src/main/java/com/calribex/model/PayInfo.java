/*
 * Purchase holder whose public fields are set directly; amount is text, such as "6".
 */
package com.calribex.model;

/** One purchase: amount, the game's order number and the product name. */
public class PayInfo {
	public String amount;
	public String purchase_serial;
	public String app_subject;

	public String getApp_subject() {
		return app_subject;
	}
}
