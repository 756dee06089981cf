/*
 * Exchange name constants, one for each RabbitMQ exchange type (fanout, direct, topic, headers).
 * The exchange's type is set where it is declared, not by these strings.
 */
package com.mirario.institute.common.rabbitmq.constants;

public class ExchangeNames {

    //所有消费者都将收到rabbitmq广播消息
    public static final String EXCHANGE_NAME_FANOUT = "fanout-exchange";

    //只有指定队列才能收到rabbitmq直连消息
    public static final String EXCHANGE_NAME_DIRECT = "direct-exchange";

    //只有匹配指定routingKey的队列才能收到rabbitmq主题消息
    public static final String EXCHANGE_NAME_TOPIC = "topic-exchange";

    //只有匹配指定头信息的队列才能收到rabbitmq头消息
    public static final String EXCHANGE_NAME_HEADERS = "headers-exchange";

}
