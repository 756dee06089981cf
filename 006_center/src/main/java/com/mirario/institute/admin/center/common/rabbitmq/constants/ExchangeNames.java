/*
 * Names four RabbitMQ exchanges as shared string constants, one for each exchange type: fanout,
 * direct, topic and headers.
 */
package com.mirario.institute.admin.center.common.rabbitmq.constants;

public class ExchangeNames {
	
	public static final String EXCHANGE_NAME_FANOUT = "fanout-exchange";
	public static final String EXCHANGE_NAME_DIRECT = "direct-exchange";
	public static final String EXCHANGE_NAME_TOPIC = "topic-exchange";
	public static final String EXCHANGE_NAME_HEADERS = "headers-exchange";

}
