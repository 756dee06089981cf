/*
 * Reads and updates the AuthxLog held by AuthxLogContext. Every getter and updatePrimaryLog go
 * through authxLog, which logs the context value at debug level and, when it is null, substitutes
 * a new AuthxLog built from nulls and one false flag.
 */
package com.mirario.institute.authx.service.bff.utils;

import com.mirario.institute.authx.service.bff.base.transmit.log.AuthxLog;
import com.mirario.institute.authx.service.bff.base.transmit.log.AuthxLogContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthxLogUtil {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogUtil.class);

    public static AuthxLog authxLog() {
        AuthxLog authxLog = AuthxLogContext.getAuthxLog();
        log.debug("authxLog is [{}]", authxLog);
        // The substitute is not stored back into AuthxLogContext, so a null context gives null
        // getter results instead of a NullPointerException.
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

    /**
     * With no context log, the value lands on the substitute instance from authxLog and is
     * discarded after this call.
     */
    public static void updatePrimaryLog(boolean value) {
        authxLog().setPrimaryLog(value);
    }

}
