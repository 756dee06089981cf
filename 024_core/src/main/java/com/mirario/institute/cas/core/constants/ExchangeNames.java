/*
 * Four exchange name strings, one for each exchange type (fanout, direct, topic and headers), each
 * formed as the type plus "-exchange".
 */
package com.mirario.institute.cas.core.constants;

public class ExchangeNames {

    public static final String EXCHANGE_NAME_FANOUT = "fanout-exchange";

    public static final String EXCHANGE_NAME_DIRECT = "direct-exchange";

    public static final String EXCHANGE_NAME_TOPIC = "topic-exchange";

    public static final String EXCHANGE_NAME_HEADERS = "headers-exchange";

}
