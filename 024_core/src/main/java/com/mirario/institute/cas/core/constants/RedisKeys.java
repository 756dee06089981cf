/*
 * Key prefixes for cached account, service, federation, identity, lock-history and
 * completion-status entries. Each ends in a colon, so appending a value completes the key:
 * ACCOUNT_USERNAME_PREFIX plus "alice" gives "CAS_SERVER_ACCOUNT:username:alice".
 */
package com.mirario.institute.cas.core.constants;

public class RedisKeys {

    /**
     * The six account prefixes share the CAS_SERVER_ACCOUNT namespace and differ only in the field
     * segment, so each lookup field gets its own key space.
     */
    public static final String ACCOUNT_USERNAME_PREFIX = "CAS_SERVER_ACCOUNT:username:";
    public static final String ACCOUNT_USER_ID_PREFIX = "CAS_SERVER_ACCOUNT:userId:";
    public static final String ACCOUNT_USER_NO_PREFIX = "CAS_SERVER_ACCOUNT:userNo:";
    public static final String ACCOUNT_MOBILE_PREFIX = "CAS_SERVER_ACCOUNT:mobile:";
    public static final String ACCOUNT_EMAIL_ADDRESS_PREFIX = "CAS_SERVER_ACCOUNT:emailAddress:";
    public static final String ACCOUNT_IDENTITY_TYPE_NO_PREFIX = "CAS_SERVER_ACCOUNT:identityTypeNo:";

    public static final String SERVICE_REGISTERED_SERVICE_ID_PREFIX = "CAS_SERVER_SERVICE:registeredServiceId:";

    public static final String FEDERATION_FEDERATED_TYPE_ID_PREFIX = "CAS_SERVER_FEDERATION:federatedTypeId:";
    public static final String FEDERATION_FEDERATED_TYPE_USER_PREFIX = "CAS_SERVER_FEDERATION:federatedTypeUser:";

    public static final String IDENTITY_ID_PREFIX = "USER_API_IDENTITY:id:";

    public static final String ACCOUNT_LOCK_HISTORY_USERNAME_PREFIX = "ACCOUNT_LOCK_HISTORY:username:";
    public static final String IP_LOCK_HISTORY_IP_PREFIX = "IP_LOCK_HISTORY:ip:";

    public static final String USER_COMPLETED_STATUS_USERNAME_PREFIX = "USER_COMPLETED_STATUS:username:";
}
