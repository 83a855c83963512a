/*
 * Sends one user_sign string to the service's USER_PROFILE_update_sign call and returns the shared
 * USER_PROFILE_update response type. The cache key is the toString text, which embeds the sign
 * value.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_PROFILE_update;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_PROFILE_update_sign_Request extends
		BaseRequest<USER_PROFILE_update.Response, MelkorInterface> {
	private String user_sign;

	@Override
	public String toString() {
		return "USER_PROFILE_update_sign_Request{" + "user_sign='" + user_sign
				+ '\'' + '}';
	}

	public USER_PROFILE_update_sign_Request(String user_sign) {
		super(USER_PROFILE_update.Response.class, MelkorInterface.class);
		this.user_sign = user_sign;
	}

	@Override
	protected String createCacheKey() {
		return toString();
	}

	@Override
	public USER_PROFILE_update.Response loadDataFromNetwork() throws Exception {
		return getService().USER_PROFILE_update_sign(user_sign);
	}

}
