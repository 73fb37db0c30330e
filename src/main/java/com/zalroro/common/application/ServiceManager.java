/*
 * Holds one shared, static, unsynchronized list of request services that any caller can add to or
 * remove from.
 */
package com.zalroro.common.application;

import com.zalroro.common.IService;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求处理服务列表，按顺序处理每个请求
 */
public class ServiceManager {
	public static List<IService> services = new ArrayList<IService>();
}
