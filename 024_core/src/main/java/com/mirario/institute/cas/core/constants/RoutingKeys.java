/*
 * Ten routing key strings, each a dot-separated form of the matching QueueNames value; for
 * example, "sso.log" pairs with "sso-log". Four are marked deprecated, and the SSO and
 * service-access groups each keep one current key beside them.
 */
package com.mirario.institute.cas.core.constants;

public class RoutingKeys {

    public static final String ROUTING_KEY_LOCAL_AUTHN_SUCCEEDED = "local.authentication.succeeded";

    public static final String ROUTING_KEY_LOCAL_AUTHN_FAILED = "local.authentication.failed";

    public static final String ROUTING_KEY_FEDERATED_AUTHN_SUCCEEDED = "federated.authentication.succeeded";

    public static final String ROUTING_KEY_FEDERATED_AUTHN_FAILED = "federated.authentication.failed";

    public static final String ROUTING_KEY_SSO_LOG = "sso.log";

    @Deprecated
    public static final String ROUTING_KEY_SSO_LOGINED = "sso.logined";

    @Deprecated
    public static final String ROUTING_KEY_SSO_LOGOUTED = "sso.logouted";

    public static final String ROUTING_KEY_SERVICE_ACCESS = "service.access";

    @Deprecated
    public static final String ROUTING_KEY_SERVICE_ACCESSING = "service.accessing";

    @Deprecated
    public static final String ROUTING_KEY_SERVICE_ACCESSED = "service.accessed";

}
