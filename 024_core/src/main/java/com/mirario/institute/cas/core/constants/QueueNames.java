/*
 * Names of ten queues for authentication, single sign-on and service-access events, each a
 * lowercase hyphenated string. Each has a matching constant in RoutingKeys with the same name
 * suffix and dots in place of hyphens, so a change on one side needs the same change on the other.
 */
package com.mirario.institute.cas.core.constants;

public class QueueNames {

    public static final String QUEUE_NAME_LOCAL_AUTHN_SUCCEEDED = "local-authentication-succeeded";

    public static final String QUEUE_NAME_LOCAL_AUTHN_FAILED = "local-authentication-failed";

    public static final String QUEUE_NAME_FEDERATED_AUTHN_SUCCEEDED = "federated-authentication-succeeded";

    public static final String QUEUE_NAME_FEDERATED_AUTHN_FAILED = "federated-authentication-failed";

    public static final String QUEUE_NAME_SSO_LOG = "sso-log";

    @Deprecated
    public static final String QUEUE_NAME_SSO_LOGINED = "sso-logined";

    @Deprecated
    public static final String QUEUE_NAME_SSO_LOGOUTED = "sso-logouted";

    public static final String QUEUE_NAME_SERVICE_ACCESS = "service-access";

    @Deprecated
    public static final String QUEUE_NAME_SERVICE_ACCESSING = "service-accessing";

    @Deprecated
    public static final String QUEUE_NAME_SERVICE_ACCESSED = "service-accessed";

}
