/*
 * Static shortcuts read fields of the AuthxLog held by AuthxLogContext and fall back to a default
 * log when none is set.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLog;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLogContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthxLogUtil {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogUtil.class);

    /**
     * When the context holds no log, each call builds a new default instance from nulls and false
     * and does not store it. The getters then return those defaults, and updatePrimaryLog changes
     * only that temporary object.
     */
    public static AuthxLog authxLog() {
        AuthxLog authxLog = AuthxLogContext.getAuthxLog();
        log.debug("authxLog is [{}]", authxLog);
        if (authxLog == null) {
            authxLog = new AuthxLog(null, false, null, null, null);
        }
        return authxLog;
    }

    public static String getUid() {
        return authxLog().getUid();
    }

    public static String getGateway() {
        return authxLog().getGateway();
    }

    public static Boolean getPrimaryLog() {
        return authxLog().getPrimaryLog();
    }

    public static String getIp() {
        return authxLog().getIp();
    }

    public static String getUserAgent() {
        return authxLog().getUserAgent();
    }

    public static void updatePrimaryLog(boolean value) {
        authxLog().setPrimaryLog(value);
    }
}
