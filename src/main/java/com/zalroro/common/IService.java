package com.zalroro.common;

/**
 * 请求处理服务，在网络请求发出之前处理请求
 */
public interface IService {

	/**
	 * @param params 本次请求的参数
	 * @return false 时不再发起网络请求，此时服务须自己通过 params.callBack 回复
	 */
	boolean process(ServiceParams params);
}
