/*
 * Routing keys as string constants; their dot-separated words fit topic-exchange patterns such as
 * granted.*.
 */
package com.mirario.institute.common.rabbitmq.constants;

public class RoutingKeys {

    public static final String ROUTING_KEY_GRANTED_ADDED = "granted.added";

    public static final String ROUTING_KEY_GRANTED_REMOVED = "granted.removed";

    public static final String ROUTING_KEY_GRANT_OPERATE_LOGGING = "grant.operate.logging";

}
