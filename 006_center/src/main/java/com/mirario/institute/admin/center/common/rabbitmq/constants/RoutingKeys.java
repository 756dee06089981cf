package com.mirario.institute.admin.center.common.rabbitmq.constants;

public class RoutingKeys {
	
	public static final String ROUTING_KEY_GRANTED_ADDED = "granted.added";
	public static final String ROUTING_KEY_GRANTED_REMOVED = "granted.removed";
	public static final String ROUTING_KEY_GRANT_OPERATE_LOGGING = "grant.operate.logging";
	
//	#(topic)用句点号(“ . ”)把路由键分为了几个单词，“ * ”匹配任何一个单词，“ # ”匹配零个或多个单词
//	usd.*	匹配所有usd单词的exchange
//	普通路由/匹配路由 #.g	匹配所有以g结尾的exchange
//	* : 用于匹配一个单词。
//	# :用于匹配多个单词，也可以表示0.


}
