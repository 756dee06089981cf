/*
 * Static role checks for an operating account, backed by SecurityRoleService. Accounts "-1" and
 * "1" pass both checks without any lookup. Any other account passes only if its role ids in
 * application "10" include the id of the role with the checked code.
 */
package com.mirario.institute.user.authorization.service.sa.utils;

import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.service.SecurityRoleService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonUtil {

    private static final Logger log = LoggerFactory.getLogger(CommonUtil.class);

    private static SecurityRoleService securityRoleService;

    /**
     * Spring calls this once when it builds the component, filling the static field; the static
     * checks throw NullPointerException if used before then.
     */
    @Autowired
    public void initCommonUtil(SecurityRoleService securityRoleService) {
        CommonUtil.securityRoleService = securityRoleService;
    }

    /**
     * 系统管理员
     */
    public static boolean isSuperAdmin(String operateAccount) {
        /**
         * system
         */
        if ("-1".equals(operateAccount)) {
            return true;
        }
        /**
         * admin
         */
        if ("1".equals(operateAccount)) {
            return true;
        }
        // The admin role is looked up only when the account has at least one role; a null or empty
        // list returns false.
        List<String> roleIds = securityRoleService.loadRoleIdsByAccountApplication(operateAccount, "10");
        log.debug("operateAccount roleIds is {}", roleIds);
        if (roleIds != null && roleIds.size() > 0) {
            Role roleAdmin = securityRoleService.loadRole("10", "user-authz-admin");
            if (roleAdmin != null) {
                log.debug("roleAdmin roleId is {}", roleAdmin.getId());
                // Compares ids, not codes: for example, role ids ["a","b"] and an admin role with
                // id "b" give true.
                return roleIds.contains(roleAdmin.getId());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 单位管理员
     */
    public static boolean isOrgAdmin(String operateAccount) {
        /**
         * system
         */
        if ("-1".equals(operateAccount)) {
            return true;
        }
        /**
         * admin
         */
        if ("1".equals(operateAccount)) {
            return true;
        }
        List<String> roleIds = securityRoleService.loadRoleIdsByAccountApplication(operateAccount, "10");
        log.debug("operateAccount roleIds is {}", roleIds);
        if (roleIds != null && roleIds.size() > 0) {
            // Same steps as isSuperAdmin with the org admin role code, so an account holding only
            // the super admin role gets false here.
            Role roleOrgAdmin = securityRoleService.loadRole("10", "user-authz-org-admin");
            if (roleOrgAdmin != null) {
                log.debug("roleOrgAdmin roleId is {}", roleOrgAdmin.getId());
                return roleIds.contains(roleOrgAdmin.getId());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
