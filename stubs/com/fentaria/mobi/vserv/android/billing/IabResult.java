/* Stand-in for the billing result: a response code, 0 being success. */
package com.fentaria.mobi.vserv.android.billing;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}
}
