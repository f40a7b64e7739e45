package com.telderia.tank;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the game's events to TalkingData.
 */
public class TKGame {

	/**
	 * 充值请求上报
	 * @param json orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType
	 */
	public static void onChargeRequest(String json) {
		// A missing key or a non-number amount throws, and then nothing is reported; the error is
		// only printed.
		try {
			JSONObject obj = new JSONObject(json);
			TDGAVirtualCurrency.onChargeRequest(obj.getString("orderId"), obj.getString("iapId"),
					obj.getDouble("currencyAmount"), obj.getString("currencyType"),
					obj.getDouble("virtualCurrencyAmount"), obj.getString("paymentType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
