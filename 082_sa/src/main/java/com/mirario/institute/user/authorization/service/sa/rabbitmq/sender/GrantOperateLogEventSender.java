/*
 * Deprecated class with no fields, methods or annotations besides its deprecation mark.
 */
package com.mirario.institute.user.authorization.service.sa.rabbitmq.sender;

@Deprecated
public class GrantOperateLogEventSender {
	
}
