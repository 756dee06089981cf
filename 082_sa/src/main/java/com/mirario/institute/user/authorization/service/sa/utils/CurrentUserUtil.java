/*
 * Reads the current user from UserContext, substituting User.ANONYMOUS when none is set, and
 * derives the username, account id and role checks from that user.
 */
package com.mirario.institute.user.authorization.service.sa.utils;

import com.mirario.institute.common.transmit.user.User;
import com.mirario.institute.common.transmit.user.UserContext;

import java.util.ArrayList;
import java.util.List;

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

    public static String currentUsername(){
        return currentUser().getUsername();
    }

    public static String currentUserAccountId(){
        // Returns an empty string when the attributes have no accountId key; a key mapped to null
        // yields the text "null" through String.valueOf.
        if (!currentUser().getAttributes().containsKey("accountId")) {
            return "";
        }
        return String.valueOf((Object) currentUser().getAttributes().get("accountId"));
    }

    /**
     * Exact match against the current user's role codes, which may be those of the anonymous user.
     */
    public static boolean hasRole(String roleCode) {
        User user = currentUser();
        if(user.getRoles().contains(roleCode)){
            log.debug("currentUser roles[{}] contains [{}]", user.getRoles(), roleCode);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Prints true, since the list holds the exact string being checked.
     */
    public static void main(String[] args) {

        List<String> roles = new ArrayList<>();
        roles.add("administrator");
        roles.add("user");
        roles.add("user-authz-admin");
        System.out.println(roles.contains("user-authz-admin"));
    }
}
