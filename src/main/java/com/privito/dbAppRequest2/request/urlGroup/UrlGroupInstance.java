package com.privito.dbAppRequest2.request.urlGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器地址组: "dbAppMain" 为主服务器(版本更新、客户地址查询), "dbApp" 为客户的业务服务器
 */
public class UrlGroupInstance {
	public static final String MAIN_GROUP = "dbAppMain";
	public static final String APP_GROUP = "dbApp";

	private static UrlGroupInstance instance = new UrlGroupInstance();

	private Map<String, UrlGroup> groups = new HashMap<String, UrlGroup>();

	public static UrlGroupInstance getInstance() {
		return instance;
	}

	public synchronized UrlGroup findUrlGroup(String name) {
		UrlGroup group = groups.get(name);
		if (group == null) {
			group = new UrlGroup();
			groups.put(name, group);
		}
		return group;
	}
}
