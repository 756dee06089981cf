/*
 * Reads the User held by UserContext for the current caller, returning User.ANONYMOUS when none is
 * set, and extracts the accountId and userId attribute entries as strings.
 */
package com.mirario.institute.authx.service.bff.utils;

import com.mirario.institute.authx.service.bff.base.transmit.user.User;
import com.mirario.institute.authx.service.bff.base.transmit.user.UserContext;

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

    public static String currentUserAccountId() {
        // An absent key gives an empty string; a key present but mapped to null gives the text
        // "null", since String.valueOf turns a null Object into that word.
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
