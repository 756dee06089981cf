/*
 * Holds the name of the direct exchange the consumer configuration declares and binds its queue
 * to.
 */
package com.mirario.institute.personal.security.center.bff.rabbitmq.constants;

public class ExchangeConstants {
	
	/**
	 * PERSONAL_SECURITY_CENTER_DIRECT_EXCHANGE_NAME = personal.security.center.direct.exchange
	 */
	public static final String PERSONAL_SECURITY_CENTER_DIRECT_EXCHANGE_NAME = "personal.security.center.direct.exchange";

}
