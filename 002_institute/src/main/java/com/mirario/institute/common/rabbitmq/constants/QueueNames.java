/*
 * Queue names as shared string constants, so queue declarations and listeners can refer to one
 * spelling.
 */
package com.mirario.institute.common.rabbitmq.constants;

public class QueueNames {

    public static final String QUEUE_NAME_GRANTED_ADDED = "granted-added";

    public static final String QUEUE_NAME_GRANTED_REMOVED = "granted-removed";

    public static final String QUEUE_NAME_GRANT_OPERATE_LOGGING = "granted-operate-logging";

}
