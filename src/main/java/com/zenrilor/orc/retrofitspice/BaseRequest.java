/*
 * Base for spice requests whose cache key is built lazily by the subclass's createCacheKey and
 * then reused.
 */
package com.zenrilor.orc.retrofitspice;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * 基础请求类
 * @param <T> 网络请求的返回结果
 * @param <R> 请求的接口
 */
public abstract class BaseRequest<T, R> extends RetrofitSpiceRequest<T, R> {

	private String mCacheKey;

	public BaseRequest(Class<T> clazz, Class<R> retrofitedInterfaceClass) {
		super(clazz, retrofitedInterfaceClass);
	}

	public String getCacheKey() {
		if (mCacheKey == null) {
			mCacheKey = createCacheKey();
		}
		
		// A null key becomes "". If setCacheKey(null) is called, the next getCacheKey call
		// rebuilds the key.
		if(mCacheKey == null){
			mCacheKey = "";
		}

		return mCacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.mCacheKey = cacheKey;
	}

	protected abstract String createCacheKey();

}
