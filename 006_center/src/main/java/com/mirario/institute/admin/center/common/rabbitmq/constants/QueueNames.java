/*
 * Names three RabbitMQ queues as shared string constants: one each for grant-added and
 * grant-removed events, and one for grant operation logging.
 */
package com.mirario.institute.admin.center.common.rabbitmq.constants;

public class QueueNames {

	public static final String QUEUE_NAME_GRANTED_ADDED = "granted-added";
	public static final String QUEUE_NAME_GRANTED_REMOVED = "granted-removed";
	public static final String QUEUE_NAME_GRANT_OPERATE_LOGGING = "granted-operate-logging";

}
