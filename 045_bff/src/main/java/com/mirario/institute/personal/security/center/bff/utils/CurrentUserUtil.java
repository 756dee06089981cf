/*
 * Reads the user held by UserContext and exposes its name and two attributes, using User.ANONYMOUS
 * when none is set.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import com.mirario.institute.personal.security.center.bff.base.transmit.user.User;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.UserContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrentUserUtil {

    private static final Logger log = LoggerFactory.getLogger(CurrentUserUtil.class);

    public static User currentUser() {
        User user = UserContext.getUser();
        log.debug("currentUser is [{}]", user);
        if (user == null) {
            return User.ANONYMOUS;
        }
        return user;
    }

    public static String currentUsername() {
        return currentUser().getUsername();
    }

    /**
     * Returns "" when the key is absent. A key present with a null value becomes the text "null"
     * through String.valueOf. currentUser is looked up twice on each call.
     */
    public static String currentUserAccountId() {
        if (!currentUser().getAttributes().containsKey("accountId")) {
            return "";
        }
        return String.valueOf(currentUser().getAttributes().get("accountId"));
    }

    public static String currentUserId() {
        if (!currentUser().getAttributes().containsKey("userId")) {
            return "";
        }
        return String.valueOf(currentUser().getAttributes().get("userId"));
    }
}
