package com.zalmevik.ngxpushstream;

/**
 * A push-stream client delivers messages for subscribed channels to the registered callback.
 */
public interface NgxPushStreamClient {
	/**
	 * 注册回调函数
	 * @param msgCallback
	 */
	public void registerCallBack(NgxPushCallback msgCallback);
	
	/**
	 * push订阅
	 * @param params
	 * @throws Exception
	 */
	public void  subscribe(PushMessageParams params) throws Exception;
	
	/**
	 * 销毁客户端资源
	 */
	public void destroy();
}
