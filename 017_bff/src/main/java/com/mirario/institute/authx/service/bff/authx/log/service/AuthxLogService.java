/*
 * Turns authorization changes into readable audit messages and sends each one through
 * AuthxLogCallback.sendAuthxLog. The changes covered are role-group edits, role grants to
 * accounts, groups and user scopes, management-role assignments and account unlocks. Every public
 * method works the same way: it resolves the ids it is given to display names through the injected
 * lookup services, and joins the names into local StringBuffers as 【name】 items separated by "、".
 * It sends a message only when a buffer is non-empty. No mutable state is shared between calls.
 * The management-role methods read the stored assignment through manGrantedService at call time,
 * so what they log reflects whatever is stored when they run.
 */
package com.mirario.institute.authx.service.bff.authx.log.service;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccount;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccountRole;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.AccountLockHistoryService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.mangranted.ManGrantedService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup.RolegroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.group.GroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system.UserScopeService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupRolesAndGrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AccountLockHistoryLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeLoadResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton that keeps nothing between calls: every name buffer and message is local to one
 * method call, and the fields below hold only injected collaborators.
 */
@Service
public class AuthxLogService {

    private static final Logger log = LoggerFactory.getLogger(AuthxLogService.class);

    /**
     * Resolves role ids to RoleLoadResponse through get. Some callers treat a null result as "role
     * not found" and skip it; the loops that list added or removed roles read the name directly
     * from the result.
     */
    @Autowired
    private RoleService roleService;

    /**
     * Resolves role-group ids through get. The role-group editing method uses it to name the group
     * being edited, and the other methods use it to name role groups that were granted or revoked.
     */
    @Autowired
    private RolegroupService rolegroupService;

    /**
     * Resolves account ids to AccountLoadResponse through findByKey. The accountName is used in
     * message text and the data id as the logged target id.
     */
    @Autowired
    private AccountService accountService;

    /**
     * Resolves user-group ids through load. Only the group name is read from the result.
     */
    @Autowired
    private GroupService groupService;

    /**
     * Resolves user-scope ids through findByKey for the user-scope grant messages. Only the name
     * is used.
     */
    @Autowired
    private UserScopeService userScopeService;

    /**
     * Loads a stored management-role assignment by its id together with the current user's account
     * id. The result gives the account id and the list of ManGrantedAccountRole entries that the
     * replace, revoke and update methods describe.
     */
    @Autowired
    private ManGrantedService manGrantedService;

    /**
     * Loads an account lock history record by id. Only the unlock method uses it, to find which
     * account was unlocked.
     */
    @Autowired
    private AccountLockHistoryService accountLockHistoryService;

    /**
     * The only output of this class. Every message goes through sendAuthxLog with a level, the
     * text, an operation type, a data type, a target type, the target id and the current stack
     * frame.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * Logs an edit of one role group: roles added or removed in one UPDATE message, then one
     * message each for accounts granted, groups granted, accounts revoked and groups revoked. If
     * the role group cannot be loaded, nothing is logged at all. Each id list may be null, and a
     * null list is skipped like an empty one.
     */
    public void associateRolesAndGrantedRoleAccountsLogInfo(String rolegroupId, RolegroupRolesAndGrantedRoleAccountsPostRequest request) {

        RolegroupLoadResponse entity = rolegroupService.get(rolegroupId);
        // A null role group ends the method silently. Every later message needs the group's name
        // and id, so none can be built without it.
        if (entity != null) {

            // Names are joined as 【A】、【B】: the separator goes in front of every item except the
            // first, which is why the buffer length is checked before each append. For role ids
            // [r1, r2] named Admin and Audit, the buffer becomes "【Admin】、【Audit】".
            StringBuffer addRoleInfos = new StringBuffer();
            List<String> addRoleIds = request.getAddRoleIds();
            if (addRoleIds != null) {
                for (String roleId : addRoleIds) {
                    RoleLoadResponse tmp = roleService.get(roleId);
                    if (addRoleInfos.length() > 0) {
                        addRoleInfos.append("、");
                    }
                    addRoleInfos.append("【" + tmp.getData().getName() + "】");
                }
            }

            StringBuffer delRoleInfos = new StringBuffer();
            List<String> delRoleIds = request.getDelRoleIds();
            if (delRoleIds != null) {
                for (String roleId : delRoleIds) {
                    RoleLoadResponse tmp = roleService.get(roleId);
                    if (delRoleInfos.length() > 0) {
                        delRoleInfos.append("、");
                    }
                    delRoleInfos.append("【" + tmp.getData().getName() + "】");
                }
            }

            // Added and removed roles share one message, and each part appears only when its
            // buffer is non-empty. With adds 【A】 and no removals, the text is the role-group
            // prefix, the group name in 【】, then ",新增角色【A】", with no removal clause.
            if (addRoleInfos.length() > 0 || delRoleInfos.length() > 0) {
                String logContent = "修改角色组【" + entity.getData().getName() + "】角色"
                        + (addRoleInfos.length() > 0 ? ",新增角色" + addRoleInfos : "")
                        + (delRoleInfos.length() > 0 ? ",移除角色" + delRoleInfos : "");
                // The last argument is the stack frame of this method: index 0 of getStackTrace is
                // getStackTrace itself, so index 1 is the method that called it. The same pattern
                // is repeated at every send in this class.
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.UPDATE.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ROLEGROUP.name(),
                        entity.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }

            // Accounts granted to the role group are logged as GRANT against the role group's id,
            // separately from the role changes above. Accounts and groups therefore each produce
            // their own message even when both are present in one request.
            StringBuffer grantAccountInfos = new StringBuffer();
            List<String> addAccountIds = request.getAddAccountIds();
            if (addAccountIds != null) {
                for (String accountId : addAccountIds) {
                    AccountLoadResponse tmp = accountService.findByKey(accountId);
                    if (grantAccountInfos.length() > 0) {
                        grantAccountInfos.append("、");
                    }
                    grantAccountInfos.append("【" + tmp.getData().getAccountName() + "】");
                }
            }
            if (grantAccountInfos.length() > 0) {
                String logContent = "角色组【" + entity.getData().getName() + "】授予账号" + grantAccountInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.GRANT.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ROLEGROUP.name(),
                        entity.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }

            // Groups are resolved through groupService.load rather than a findByKey method, and
            // only their names appear in the text.
            StringBuffer grantGroupInfos = new StringBuffer();
            List<String> addGroupIds = request.getAddGroupIds();
            if (addGroupIds != null) {
                for (String groupid : addGroupIds) {
                    GroupLoadResponse tmp = groupService.load(groupid);
                    if (grantGroupInfos.length() > 0) {
                        grantGroupInfos.append("、");
                    }
                    grantGroupInfos.append("【" + tmp.getData().getName() + "】");
                }
            }
            if (grantGroupInfos.length() > 0) {
                String logContent = "角色组【" + entity.getData().getName() + "】授予用户组" + grantGroupInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.GRANT.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ROLEGROUP.name(),
                        entity.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }

            // Revocations use OperateType.CANCEL and the "撤回" wording, but the target is still the
            // role group itself, not the accounts being removed.
            StringBuffer unGrantAccountInfos = new StringBuffer();
            List<String> delAccountIds = request.getDelAccountIds();
            if (delAccountIds != null) {
                for (String accountId : delAccountIds) {
                    AccountLoadResponse tmp = accountService.findByKey(accountId);
                    if (unGrantAccountInfos.length() > 0) {
                        unGrantAccountInfos.append("、");
                    }
                    unGrantAccountInfos.append("【" + tmp.getData().getAccountName() + "】");
                }
            }
            if (unGrantAccountInfos.length() > 0) {
                String logContent = "角色组【" + entity.getData().getName() + "】撤回账号" + unGrantAccountInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.CANCEL.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ROLEGROUP.name(),
                        entity.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }

            // Last of the four membership messages. If all id lists are empty or null, the edit
            // produces no log entries at all.
            StringBuffer unGrantGroupInfos = new StringBuffer();
            List<String> delGroupIds = request.getDelGroupIds();
            if (delGroupIds != null) {
                for (String groupid : delGroupIds) {
                    GroupLoadResponse tmp = groupService.load(groupid);
                    if (unGrantGroupInfos.length() > 0) {
                        unGrantGroupInfos.append("、");
                    }
                    unGrantGroupInfos.append("【" + tmp.getData().getName() + "】");
                }
            }
            if (unGrantGroupInfos.length() > 0) {
                String logContent = "角色组【" + entity.getData().getName() + "】撤回用户组" + unGrantGroupInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.CANCEL.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ROLEGROUP.name(),
                        entity.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
        }
    }

    /**
     * Logs account and group grants and revocations once per role in roleIds. A missing role is
     * skipped, while the other roles in the list are still logged. For each role, up to four
     * messages are sent: accounts granted, groups granted, accounts revoked and groups revoked.
     */
    public void postGrantedRoleAccountsLogInfo(GrantedRoleAccountsPostRequest request) {

        List<String> roleIds = request.getRoleIds();
        if (roleIds != null) {
            for (String roleId : roleIds) {
                // The account and group lists are resolved again inside the loop for every role.
                // Two roles and three added accounts therefore cost six account lookups, and they
                // yield two GRANT messages, one per role, each naming the same three accounts.
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    StringBuffer grantAccountInfos = new StringBuffer();
                    List<String> addAccountIds = request.getAddAccountIds();
                    if (addAccountIds != null) {
                        for (String accountId : addAccountIds) {
                            AccountLoadResponse tmp = accountService.findByKey(accountId);
                            if (grantAccountInfos.length() > 0) {
                                grantAccountInfos.append("、");
                            }
                            grantAccountInfos.append("【" + tmp.getData().getAccountName() + "】");
                        }
                    }
                    if (grantAccountInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】授予账号" + grantAccountInfos;
                        // Target type is ROLE and target id is the role's id, so each role gets
                        // its own entry even though the account list is identical across roles.
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }

                    // Same pattern for user groups, read from the same request for every role.
                    StringBuffer grantGroupInfos = new StringBuffer();
                    List<String> addGroupIds = request.getAddGroupIds();
                    if (addGroupIds != null) {
                        for (String groupid : addGroupIds) {
                            GroupLoadResponse tmp = groupService.load(groupid);
                            if (grantGroupInfos.length() > 0) {
                                grantGroupInfos.append("、");
                            }
                            grantGroupInfos.append("【" + tmp.getData().getName() + "】");
                        }
                    }
                    if (grantGroupInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】授予用户组" + grantGroupInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }

                    StringBuffer unGrantAccountInfos = new StringBuffer();
                    List<String> delAccountIds = request.getDelAccountIds();
                    if (delAccountIds != null) {
                        for (String accountId : delAccountIds) {
                            AccountLoadResponse tmp = accountService.findByKey(accountId);
                            if (unGrantAccountInfos.length() > 0) {
                                unGrantAccountInfos.append("、");
                            }
                            unGrantAccountInfos.append("【" + tmp.getData().getAccountName() + "】");
                        }
                    }
                    if (unGrantAccountInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】撤回账号" + unGrantAccountInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }

                    StringBuffer unGrantGroupInfos = new StringBuffer();
                    List<String> delGroupIds = request.getDelGroupIds();
                    if (delGroupIds != null) {
                        for (String groupid : delGroupIds) {
                            GroupLoadResponse tmp = groupService.load(groupid);
                            if (unGrantGroupInfos.length() > 0) {
                                unGrantGroupInfos.append("、");
                            }
                            unGrantGroupInfos.append("【" + tmp.getData().getName() + "】");
                        }
                    }
                    if (unGrantGroupInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】撤回用户组" + unGrantGroupInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }
    }

    /**
     * Logs grants and revocations of roles and role groups to a set of user groups. The group
     * names are resolved once up front, then one message is sent per role or role group in the
     * four add and delete lists. If no groups resolve to names, nothing is sent.
     */
    public void postGrantedGroupRolesLogInfo(GrantedGroupRolesPostRequest request) {

        // Built once and reused by all four loops below. Every message from one call names the
        // same groups, for example "【G1】、【G2】".
        StringBuffer groupInfos = new StringBuffer();

        List<String> groupIds = request.getGroupIds();
        if (groupIds != null) {
            for (String groupId : groupIds) {
                GroupLoadResponse tmp = groupService.load(groupId);
                if (groupInfos.length() > 0) {
                    groupInfos.append("、");
                }
                groupInfos.append("【" + tmp.getData().getName() + "】");
            }
        }

        // Each added role gets its own GRANT message with target type ROLE. Roles that fail to
        // load are skipped, while the rest of the list still goes through.
        List<String> addRoleIds = request.getAddRoleIds();
        if (addRoleIds != null) {
            for (String roleId : addRoleIds) {
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    // The emptiness check sits inside the loop, so an empty group list still costs
                    // one role lookup per id but sends nothing.
                    if (groupInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】授予用户组" + groupInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Added role groups are logged like roles, but with target type ROLEGROUP and the
        // role-group name in the text.
        List<String> addRolegroupIds = request.getAddRolegroupIds();
        if (addRolegroupIds != null) {
            for (String roleGroupId : addRolegroupIds) {
                RolegroupLoadResponse entity = rolegroupService.get(roleGroupId);
                if (entity != null) {
                    if (groupInfos.length() > 0) {
                        String logContent = "角色组【" + entity.getData().getName() + "】授予用户组" + groupInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLEGROUP.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Removed roles use CANCEL and the revocation wording. Otherwise they mirror the
        // added-role loop.
        List<String> delRoleIds = request.getDelRoleIds();
        if (delRoleIds != null) {
            for (String roleId : delRoleIds) {
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    if (groupInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】撤回用户组" + groupInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Removed role groups use CANCEL with target type ROLEGROUP. Order of messages is roles
        // added, role groups added, roles removed, role groups removed.
        List<String> delRolegroupIds = request.getDelRolegroupIds();
        if (delRolegroupIds != null) {
            for (String roleGroupId : delRolegroupIds) {
                RolegroupLoadResponse entity = rolegroupService.get(roleGroupId);
                if (entity != null) {
                    if (groupInfos.length() > 0) {
                        String logContent = "角色组【" + entity.getData().getName() + "】撤回用户组" + groupInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLEGROUP.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }
    }

    /**
     * Same shape as the group version above, but for accounts: account names are resolved once
     * from accountIds, then each added or removed role and role group gets one message that lists
     * all of those accounts.
     */
    public void postGrantedAccountRolesLogInfo(GrantedAccountRolesPostRequest request) {

        // Account display names come from getAccountName. The same joined string, for example
        // "【alice】、【bob】", is placed into every message from this call.
        StringBuffer accountInfos = new StringBuffer();

        List<String> accountIds = request.getAccountIds();
        if (accountIds != null) {
            for (String accountId : accountIds) {
                AccountLoadResponse tmp = accountService.findByKey(accountId);
                if (accountInfos.length() > 0) {
                    accountInfos.append("、");
                }
                accountInfos.append("【" + tmp.getData().getAccountName() + "】");
            }
        }

        // Two added roles and three accounts give two GRANT messages, each naming all three
        // accounts, with target ids equal to the two role ids.
        List<String> addRoleIds = request.getAddRoleIds();
        if (addRoleIds != null) {
            for (String roleId : addRoleIds) {
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    if (accountInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】授予账号" + accountInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Role groups are logged separately from roles, with target type ROLEGROUP, even when both
        // lists are present in one request.
        List<String> addRolegroupIds = request.getAddRolegroupIds();
        if (addRolegroupIds != null) {
            for (String roleGroupId : addRolegroupIds) {
                RolegroupLoadResponse entity = rolegroupService.get(roleGroupId);
                if (entity != null) {
                    if (accountInfos.length() > 0) {
                        String logContent = "角色组【" + entity.getData().getName() + "】授予账号" + accountInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLEGROUP.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Removal messages are sent only after all grant messages, following the order of the four
        // lists.
        List<String> delRoleIds = request.getDelRoleIds();
        if (delRoleIds != null) {
            for (String roleId : delRoleIds) {
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    if (accountInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】撤回账号" + accountInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Last loop. When accountIds is null or empty, accountInfos stays empty, and none of the
        // four loops sends anything.
        List<String> delRolegroupIds = request.getDelRolegroupIds();
        if (delRolegroupIds != null) {
            for (String roleGroupId : delRolegroupIds) {
                RolegroupLoadResponse entity = rolegroupService.get(roleGroupId);
                if (entity != null) {
                    if (accountInfos.length() > 0) {
                        String logContent = "角色组【" + entity.getData().getName() + "】撤回账号" + accountInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLEGROUP.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }
    }

    /**
     * Logs grants and revocations of roles and role groups to user scopes, following the same
     * per-role and per-role-group pattern as the account and group versions. Scope names come from
     * userScopeService, and the text uses the "用户规则" wording.
     */
    public void postGrantedUserscopeRolesLogInfo(GrantedUserscopeRolesPostRequest request) {

        // Filled once from userscopeIds and shared by all four message loops. An empty buffer
        // suppresses every message.
        StringBuffer userscopeInfos = new StringBuffer();

        List<String> userscopeIds = request.getUserscopeIds();
        if (userscopeIds != null) {
            for (String userscopeId : userscopeIds) {
                UserScopeLoadResponse tmp = userScopeService.findByKey(userscopeId);
                if (userscopeInfos.length() > 0) {
                    userscopeInfos.append("、");
                }
                userscopeInfos.append("【" + tmp.getData().getName() + "】");
            }
        }

        // One GRANT message per resolvable added role, naming every listed user scope.
        List<String> addRoleIds = request.getAddRoleIds();
        if (addRoleIds != null) {
            for (String roleId : addRoleIds) {
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    if (userscopeInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】授予用户规则" + userscopeInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Added role groups get the ROLEGROUP target type and their own id.
        List<String> addRolegroupIds = request.getAddRolegroupIds();
        if (addRolegroupIds != null) {
            for (String roleGroupId : addRolegroupIds) {
                RolegroupLoadResponse entity = rolegroupService.get(roleGroupId);
                if (entity != null) {
                    if (userscopeInfos.length() > 0) {
                        String logContent = "角色组【" + entity.getData().getName() + "】授予用户规则" + userscopeInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.GRANT.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLEGROUP.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Removed roles use CANCEL. A role that loads as null is skipped without affecting the
        // others.
        List<String> delRoleIds = request.getDelRoleIds();
        if (delRoleIds != null) {
            for (String roleId : delRoleIds) {
                RoleLoadResponse entity = roleService.get(roleId);
                if (entity != null) {
                    if (userscopeInfos.length() > 0) {
                        String logContent = "角色【" + entity.getData().getName() + "】撤回用户规则" + userscopeInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLE.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }

        // Removed role groups close the method, mirroring the added role-group loop with CANCEL.
        List<String> delRolegroupIds = request.getDelRolegroupIds();
        if (delRolegroupIds != null) {
            for (String roleGroupId : delRolegroupIds) {
                RolegroupLoadResponse entity = rolegroupService.get(roleGroupId);
                if (entity != null) {
                    if (userscopeInfos.length() > 0) {
                        String logContent = "角色组【" + entity.getData().getName() + "】撤回用户规则" + userscopeInfos;
                        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                                logContent,
                                OperateType.CANCEL.name(),
                                DataType.GRANT.name(),
                                OperateDataType.ROLEGROUP.name(),
                                entity.getData().getId(),
                                Thread.currentThread().getStackTrace()[1]);
                    }
                }
            }
        }
    }

    /**
     * Logs moving a management-role assignment from one account to another. The stored assignment
     * is read, its roles and role groups are described, and they are logged as revoked from the
     * stored account and then as added to the replacement account. Both sides use the same two
     * label lists.
     */
    public void replaceManGrantedAccountLogInfo(String id, ManGrantedAccountReplaceRequest request) {

        // Reads the assignment as stored when this method runs, scoped by the current user's
        // account id. The logged roles are whatever that load returns.
        ManGrantedAccountLoadResponse load = manGrantedService.load(id, CurrentUserUtil.currentUserAccountId());

        List<ManGrantedAccountRole> manGrantedAccountRoles = load.getData().getManGrantedAccountRoles();
        StringBuffer roleInfos = new StringBuffer();
        StringBuffer roleGroupInfos = new StringBuffer();
        // For each entry the permission label is built from two flags: canGrant adds "授权权限" and
        // canManGrant adds "管理权限", separated by "、" when both are set. With both true the label is
        // "授权权限、管理权限", with only canManGrant it is "管理权限", and with neither it is empty.
        for (ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
            StringBuffer grantInfos = new StringBuffer();
            if (manGrantedAccountRole.getCanGrant()) {
                grantInfos.append("授权权限");
            }
            if (manGrantedAccountRole.getCanManGrant()) {
                if (grantInfos.length() > 0) {
                    grantInfos.append("、");
                }
                grantInfos.append("管理权限");
            }
            // Only the exact string "Role" selects a role lookup. Any other roleType value,
            // including null, is treated as a role group and resolved through rolegroupService.
            if ("Role".equals(manGrantedAccountRole.getRoleType())) {
                RoleLoadResponse tmp = roleService.get(manGrantedAccountRole.getRolePk());
                if (tmp != null) {
                    if (roleInfos.length() > 0) {
                        roleInfos.append("、");
                    }
                    // The label is appended in parentheses only when non-empty. A role named Admin
                    // with both flags becomes "【Admin(授权权限、管理权限)】", and with no flags just
                    // "【Admin】".
                    roleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                }
            }
            else {
                // Role groups that fail to load are left out of the list rather than aborting the
                // whole description.
                RolegroupLoadResponse tmp = rolegroupService.get(manGrantedAccountRole.getRolePk());
                if (tmp != null) {
                    if (roleGroupInfos.length() > 0) {
                        roleGroupInfos.append("、");
                    }
                    roleGroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                }
            }
        }

        // The original account comes from the stored assignment, and the replacement from the
        // request body. Both are looked up before any message is sent.
        String accountId = load.getData().getAccountId();
        AccountLoadResponse account = accountService.findByKey(accountId);

        String replaceAccountId = request.getAccount().getAccountId();
        AccountLoadResponse replaceAccount = accountService.findByKey(replaceAccountId);

        // Revocation messages for the original account are sent first, one for roles and one for
        // role groups, each only when that list is non-empty. If the original account does not
        // load, this half is skipped, and the replacement half still runs.
        if (account != null) {
            if (roleInfos.length() > 0) {
                String logContent = "账号【" + account.getData().getAccountName() + "】撤回分级管理角色" + roleInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.CANCEL.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        account.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
            if (roleGroupInfos.length() > 0) {
                String logContent = "账号【" + account.getData().getAccountName() + "】撤回分级管理角色组" + roleGroupInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.CANCEL.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        account.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
        }

        // The replacement account receives GRANT messages carrying exactly the same role and
        // role-group labels, including the permission flags, that were logged as revoked above.
        if (replaceAccount != null) {
            if (roleInfos.length() > 0) {
                String logContent = "账号【" + replaceAccount.getData().getAccountName() + "】添加分级管理角色" + roleInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.GRANT.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        replaceAccount.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
            if (roleGroupInfos.length() > 0) {
                String logContent = "账号【" + replaceAccount.getData().getAccountName() + "】添加分级管理角色组" + roleGroupInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.GRANT.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        replaceAccount.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
        }
    }

    /**
     * Logs the revocation of one stored management-role assignment. The roles and role groups it
     * holds are listed with their permission labels, then one CANCEL message is sent for roles and
     * one for role groups against the owning account.
     */
    public void revokeManGrantedAccountLogInfo(String id) {

        // The assignment is read when this runs, so the message describes whatever the load
        // returns for this id and the current user.
        ManGrantedAccountLoadResponse load = manGrantedService.load(id, CurrentUserUtil.currentUserAccountId());

        List<ManGrantedAccountRole> manGrantedAccountRoles = load.getData().getManGrantedAccountRoles();
        StringBuffer roleInfos = new StringBuffer();
        StringBuffer roleGroupInfos = new StringBuffer();
        // Same label building as in the replace method: each entry's flags become "(授权权限)",
        // "(管理权限)", both joined by "、", or nothing.
        for (ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
            StringBuffer grantInfos = new StringBuffer();
            if (manGrantedAccountRole.getCanGrant()) {
                grantInfos.append("授权权限");
            }
            if (manGrantedAccountRole.getCanManGrant()) {
                if (grantInfos.length() > 0) {
                    grantInfos.append("、");
                }
                grantInfos.append("管理权限");
            }
            if ("Role".equals(manGrantedAccountRole.getRoleType())) {
                RoleLoadResponse tmp = roleService.get(manGrantedAccountRole.getRolePk());
                if (tmp != null) {
                    if (roleInfos.length() > 0) {
                        roleInfos.append("、");
                    }
                    roleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                }
            }
            else {
                RolegroupLoadResponse tmp = rolegroupService.get(manGrantedAccountRole.getRolePk());
                if (tmp != null) {
                    if (roleGroupInfos.length() > 0) {
                        roleGroupInfos.append("、");
                    }
                    roleGroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                }
            }
        }

        String accountId = load.getData().getAccountId();
        // The owning account is resolved from the assignment's accountId. If it does not load,
        // nothing is logged for this assignment.
        AccountLoadResponse tmp = accountService.findByKey(accountId);
        if (tmp != null) {
            // Roles and role groups go into separate messages, so an assignment holding both
            // produces two CANCEL entries, both targeting the account id.
            if (roleInfos.length() > 0) {
                String logContent = "账号【" + tmp.getData().getAccountName() + "】撤回分级管理角色" + roleInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.CANCEL.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        tmp.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
            if (roleGroupInfos.length() > 0) {
                String logContent = "账号【" + tmp.getData().getAccountName() + "】撤回分级管理角色组" + roleGroupInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.CANCEL.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        tmp.getData().getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
        }
    }

    /**
     * Runs the single-assignment revocation logic for each id in turn, sending messages as it
     * goes. Each id is loaded, described and logged independently, so an empty list sends nothing.
     */
    public void revokeBatchManGrantedAccountLogInfo(List<String> ids) {

        for (String id : ids) {
            // The current user's account id is read again for every id in the list, not once
            // before the loop.
            ManGrantedAccountLoadResponse load = manGrantedService.load(id, CurrentUserUtil.currentUserAccountId());

            List<ManGrantedAccountRole> manGrantedAccountRoles = load.getData().getManGrantedAccountRoles();
            // Fresh buffers per id keep one assignment's roles from leaking into the next
            // assignment's messages.
            StringBuffer roleInfos = new StringBuffer();
            StringBuffer roleGroupInfos = new StringBuffer();
            for (ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
                StringBuffer grantInfos = new StringBuffer();
                if (manGrantedAccountRole.getCanGrant()) {
                    grantInfos.append("授权权限");
                }
                if (manGrantedAccountRole.getCanManGrant()) {
                    if (grantInfos.length() > 0) {
                        grantInfos.append("、");
                    }
                    grantInfos.append("管理权限");
                }
                if ("Role".equals(manGrantedAccountRole.getRoleType())) {
                    RoleLoadResponse tmp = roleService.get(manGrantedAccountRole.getRolePk());
                    if (tmp != null) {
                        if (roleInfos.length() > 0) {
                            roleInfos.append("、");
                        }
                        roleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                    }
                }
                else {
                    RolegroupLoadResponse tmp = rolegroupService.get(manGrantedAccountRole.getRolePk());
                    if (tmp != null) {
                        if (roleGroupInfos.length() > 0) {
                            roleGroupInfos.append("、");
                        }
                        roleGroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                    }
                }
            }

            String accountId = load.getData().getAccountId();
            AccountLoadResponse tmp = accountService.findByKey(accountId);
            // An id whose account does not load is skipped silently, and the loop continues with
            // the next id.
            if (tmp != null) {
                if (roleInfos.length() > 0) {
                    String logContent = "账号【" + tmp.getData().getAccountName() + "】撤回分级管理角色" + roleInfos;
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                            logContent,
                            OperateType.CANCEL.name(),
                            DataType.GRANT.name(),
                            OperateDataType.ACCOUNT.name(),
                            tmp.getData().getId(),
                            Thread.currentThread().getStackTrace()[1]);
                }
                if (roleGroupInfos.length() > 0) {
                    String logContent = "账号【" + tmp.getData().getAccountName() + "】撤回分级管理角色组" + roleGroupInfos;
                    authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                            logContent,
                            OperateType.CANCEL.name(),
                            DataType.GRANT.name(),
                            OperateDataType.ACCOUNT.name(),
                            tmp.getData().getId(),
                            Thread.currentThread().getStackTrace()[1]);
                }
            }
        }
    }

    /**
     * Logs new management-role assignments for several accounts at once. The role and role-group
     * labels are built once from the request, then each account gets up to two GRANT messages
     * carrying the same labels. Accounts are not looked up: their username and id are taken
     * straight from the request.
     */
    public void postManGrantedAccountRolesLogInfo(ManGrantedAccountRolesPostRequest request) {

        StringBuffer roleInfos = new StringBuffer();
        StringBuffer roleGroupInfos = new StringBuffer();
        // Labels come only from the request, with no comparison against stored data, so every
        // listed entry is reported as added.
        List<ManGrantedAccountRole> manGrantedAccountRoles = request.getManGrantedAccountRoles();
        for (ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
            String roleType = manGrantedAccountRole.getRoleType();

            StringBuffer grantInfos = new StringBuffer();
            if (manGrantedAccountRole.getCanGrant()) {
                grantInfos.append("授权权限");
            }
            if (manGrantedAccountRole.getCanManGrant()) {
                if (grantInfos.length() > 0) {
                    grantInfos.append("、");
                }
                grantInfos.append("管理权限");
            }

            // As elsewhere, only the exact string "Role" selects the role lookup. Every other
            // roleType is resolved as a role group.
            if ("Role".equals(roleType)) {
                RoleLoadResponse tmp = roleService.get(manGrantedAccountRole.getRolePk());
                if (tmp != null) {
                    if (roleInfos.length() > 0) {
                        roleInfos.append("、");
                    }
                    roleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                }
            }
            else {
                RolegroupLoadResponse tmp = rolegroupService.get(manGrantedAccountRole.getRolePk());
                if (tmp != null) {
                    if (roleGroupInfos.length() > 0) {
                        roleGroupInfos.append("、");
                    }
                    roleGroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                }
            }
        }

        // Three accounts and a non-empty role list give three role messages, each naming every
        // role, plus three role-group messages if role groups were listed too.
        List<ManGrantedAccount> accounts = request.getAccounts();
        for (ManGrantedAccount account : accounts) {
            if (roleInfos.length() > 0) {
                String logContent = "账号【" + account.getUsername() + "】添加分级管理角色" + roleInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.GRANT.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        account.getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
            if (roleGroupInfos.length() > 0) {
                String logContent = "账号【" + account.getUsername() + "】添加分级管理角色组" + roleGroupInfos;
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                        logContent,
                        OperateType.GRANT.name(),
                        DataType.GRANT.name(),
                        OperateDataType.ACCOUNT.name(),
                        account.getId(),
                        Thread.currentThread().getStackTrace()[1]);
            }
        }
    }

    /**
     * Logs the difference between a stored management-role assignment and the requested new one.
     * The result is up to four messages for the owning account: roles added, role groups added,
     * roles revoked and role groups revoked. The difference is only meaningful while the stored
     * assignment still holds the old state.
     */
    public void updateManGrantedAccountRolesLogInfo(String id, ManGrantedAccountRolesUpdateRequest request) {

        ManGrantedAccountLoadResponse load = manGrantedService.load(id, CurrentUserUtil.currentUserAccountId());

        String accountId = load.getData().getAccountId();
        AccountLoadResponse entity = accountService.findByKey(accountId);
        // Without a resolvable owning account there is no name or target id for the messages, so
        // the method returns before doing any comparison.
        if (entity == null) {
            return;
        }

        List<ManGrantedAccountRole> manGrantedAccountRoles = load.getData().getManGrantedAccountRoles();
        // The stored entries are split by type and keyed by rolePk. If two stored entries share a
        // rolePk, the later one overwrites the earlier one in the map.
        Map<String, ManGrantedAccountRole> manRoles = new HashMap<>();
        Map<String, ManGrantedAccountRole> manRolegroups = new HashMap<>();
        for (ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
            if ("Role".equals(manGrantedAccountRole.getRoleType())) {
                manRoles.put(manGrantedAccountRole.getRolePk(), manGrantedAccountRole);
            }
            else {
                manRolegroups.put(manGrantedAccountRole.getRolePk(), manGrantedAccountRole);
            }
        }

        StringBuffer grantRoleInfos = new StringBuffer();
        StringBuffer unGrantRoleInfos = new StringBuffer();
        StringBuffer grantRolegroupInfos = new StringBuffer();
        StringBuffer unGrantRolegroupInfos = new StringBuffer();

        // Each requested entry is matched against the stored maps. An entry that matches is
        // compared and then removed, and an entry that does not match is treated as newly added.
        List<ManGrantedAccountRole> newManGrantedAccountRoles = request.getManGrantedAccountRoles();
        for (ManGrantedAccountRole newManGrantedAccountRole : newManGrantedAccountRoles) {

            if ("Role".equals(newManGrantedAccountRole.getRoleType())) {
                // For an entry present in both, only a change in canGrant is examined. An entry
                // whose canManGrant alone changed adds nothing to any list.
                if (manRoles.containsKey(newManGrantedAccountRole.getRolePk())) {
                    if (newManGrantedAccountRole.getCanGrant()
                            != manRoles.get(newManGrantedAccountRole.getRolePk()).getCanGrant()) {
                        RoleLoadResponse tmp = roleService.get(newManGrantedAccountRole.getRolePk());
                        if (tmp != null) {
                            StringBuffer grantInfos = new StringBuffer();
                            // When at least one new flag is set, the entry goes to the added list.
                            // With canGrant true the label is "授权权限", plus "、管理権限" only if
                            // canManGrant is also true. With only canManGrant true it is "管理权限".
                            // Example: stored canGrant false, new canGrant true and canManGrant
                            // false gives "【name(授权权限)】".
                            if (newManGrantedAccountRole.getCanGrant() || newManGrantedAccountRole.getCanManGrant()) {
                                if (newManGrantedAccountRole.getCanGrant()) {
                                    grantInfos.append("授权权限");
                                    if (newManGrantedAccountRole.getCanManGrant()) {
                                        if (grantInfos.length() > 0) {
                                            grantInfos.append("、");
                                        }
                                        grantInfos.append("管理权限");
                                    }
                                }
                                else {
                                    grantInfos.append("管理权限");
                                }
                                if (grantRoleInfos.length() > 0) {
                                    grantRoleInfos.append("、");
                                }
                                grantRoleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                            }
                            else {
                                if (!newManGrantedAccountRole.getCanGrant()) {
                                    grantInfos.append("授权权限");
                                    if (!newManGrantedAccountRole.getCanManGrant()) {
                                        if (grantInfos.length() > 0) {
                                            grantInfos.append("、");
                                        }
                                        grantInfos.append("管理权限");
                                    }
                                }
                                else {
                                    grantInfos.append("管理权限");
                                }
                                if (unGrantRoleInfos.length() > 0) {
                                    unGrantRoleInfos.append("、");
                                }
                                unGrantRoleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                            }
                        }
                    }
                    // Removing the matched key, whether or not anything was logged, leaves in
                    // manRoles only the stored roles the request no longer mentions. The loop
                    // after this one logs those as revoked.
                    manRoles.remove(newManGrantedAccountRole.getRolePk());
                }
                else {
                    // A requested role absent from the stored map counts as newly added, labelled
                    // from its own flags, the same way as in the post method.
                    StringBuffer grantInfos = new StringBuffer();
                    if (newManGrantedAccountRole.getCanGrant()) {
                        grantInfos.append("授权权限");
                    }
                    if (newManGrantedAccountRole.getCanManGrant()) {
                        if (grantInfos.length() > 0) {
                            grantInfos.append("、");
                        }
                        grantInfos.append("管理权限");
                    }
                    RoleLoadResponse tmp = roleService.get(newManGrantedAccountRole.getRolePk());
                    if (tmp != null) {
                        if (grantRoleInfos.length() > 0) {
                            grantRoleInfos.append("、");
                        }
                        grantRoleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                    }
                }
            }
            else {
                // Role groups follow the same rules as roles, but they use the manRolegroups map,
                // rolegroupService, and the two role-group buffers.
                if (manRolegroups.containsKey(newManGrantedAccountRole.getRolePk())) {
                    if (newManGrantedAccountRole.getCanGrant()
                            != manRolegroups.get(newManGrantedAccountRole.getRolePk()).getCanGrant()) {
                        RolegroupLoadResponse tmp = rolegroupService.get(newManGrantedAccountRole.getRolePk());
                        if (tmp != null) {
                            StringBuffer grantInfos = new StringBuffer();
                            if (newManGrantedAccountRole.getCanGrant() || newManGrantedAccountRole.getCanManGrant()) {
                                if (newManGrantedAccountRole.getCanGrant()) {
                                    grantInfos.append("授权权限");
                                    if (newManGrantedAccountRole.getCanManGrant()) {
                                        if (grantInfos.length() > 0) {
                                            grantInfos.append("、");
                                        }
                                        grantInfos.append("管理权限");
                                    }
                                }
                                else {
                                    grantInfos.append("管理权限");
                                }
                                if (grantRolegroupInfos.length() > 0) {
                                    grantRolegroupInfos.append("、");
                                }
                                grantRolegroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                            }
                            else {
                                if (!newManGrantedAccountRole.getCanGrant()) {
                                    grantInfos.append("授权权限");
                                    if (!newManGrantedAccountRole.getCanManGrant()) {
                                        if (grantInfos.length() > 0) {
                                            grantInfos.append("、");
                                        }
                                        grantInfos.append("管理权限");
                                    }
                                }
                                else {
                                    grantInfos.append("管理权限");
                                }
                                if (unGrantRolegroupInfos.length() > 0) {
                                    unGrantRolegroupInfos.append("、");
                                }
                                unGrantRolegroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                            }
                        }
                    }
                    // The same removal rule applies: anything left in manRolegroups after the loop
                    // was dropped by the request.
                    manRolegroups.remove(newManGrantedAccountRole.getRolePk());
                }
                else {
                    StringBuffer grantInfos = new StringBuffer();
                    if (newManGrantedAccountRole.getCanGrant()) {
                        grantInfos.append("授权权限");
                    }
                    if (newManGrantedAccountRole.getCanManGrant()) {
                        if (grantInfos.length() > 0) {
                            grantInfos.append("、");
                        }
                        grantInfos.append("管理权限");
                    }
                    RolegroupLoadResponse tmp = rolegroupService.get(newManGrantedAccountRole.getRolePk());
                    if (tmp != null) {
                        if (grantRolegroupInfos.length() > 0) {
                            grantRolegroupInfos.append("、");
                        }
                        grantRolegroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
                    }
                }
            }
        }

        // Every stored role not matched by the request is logged as revoked, labelled with its
        // stored flags. HashMap key order is unspecified, so the order of names in this part of
        // the message is not fixed.
        for (String delId : manRoles.keySet()) {
            StringBuffer grantInfos = new StringBuffer();
            if (manRoles.get(delId).getCanGrant()) {
                grantInfos.append("授权权限");
            }
            if (manRoles.get(delId).getCanManGrant()) {
                if (grantInfos.length() > 0) {
                    grantInfos.append("、");
                }
                grantInfos.append("管理权限");
            }
            RoleLoadResponse tmp = roleService.get(delId);
            if (tmp != null) {
                if (unGrantRoleInfos.length() > 0) {
                    unGrantRoleInfos.append("、");
                }
                unGrantRoleInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
            }
        }
        // Stored role groups missing from the request are handled the same way and are appended to
        // the revoked role-group list.
        for (String delId : manRolegroups.keySet()) {
            StringBuffer grantInfos = new StringBuffer();
            if (manRolegroups.get(delId).getCanGrant()) {
                grantInfos.append("授权权限");
            }
            if (manRolegroups.get(delId).getCanManGrant()) {
                if (grantInfos.length() > 0) {
                    grantInfos.append("、");
                }
                grantInfos.append("管理权限");
            }
            RolegroupLoadResponse tmp = rolegroupService.get(delId);
            if (tmp != null) {
                if (unGrantRolegroupInfos.length() > 0) {
                    unGrantRolegroupInfos.append("、");
                }
                unGrantRolegroupInfos.append("【" + tmp.getData().getName() + (grantInfos.length() > 0 ? "(" + grantInfos + ")" : "") + "】");
            }
        }

        // Messages go out in a fixed order: roles added, role groups added, roles revoked, role
        // groups revoked. Each one is sent only if its list is non-empty, and all of them target
        // the owning account's id.
        if (grantRoleInfos.length() > 0) {
            String logContent = "账号【" + entity.getData().getAccountName() + "】添加分级管理角色" + grantRoleInfos;
            authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                    logContent,
                    OperateType.GRANT.name(),
                    DataType.GRANT.name(),
                    OperateDataType.ACCOUNT.name(),
                    entity.getData().getId(),
                    Thread.currentThread().getStackTrace()[1]);
        }

        if (grantRolegroupInfos.length() > 0) {
            String logContent = "账号【" + entity.getData().getAccountName() + "】添加分级管理角色组" + grantRolegroupInfos;
            authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                    logContent,
                    OperateType.GRANT.name(),
                    DataType.GRANT.name(),
                    OperateDataType.ACCOUNT.name(),
                    entity.getData().getId(),
                    Thread.currentThread().getStackTrace()[1]);
        }

        if (unGrantRoleInfos.length() > 0) {
            String logContent = "账号【" + entity.getData().getAccountName() + "】撤回分级管理角色" + unGrantRoleInfos;
            authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                    logContent,
                    OperateType.CANCEL.name(),
                    DataType.GRANT.name(),
                    OperateDataType.ACCOUNT.name(),
                    entity.getData().getId(),
                    Thread.currentThread().getStackTrace()[1]);
        }

        if (unGrantRolegroupInfos.length() > 0) {
            String logContent = "账号【" + entity.getData().getAccountName() + "】撤回分级管理角色组" + unGrantRolegroupInfos;
            authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                    logContent,
                    OperateType.CANCEL.name(),
                    DataType.GRANT.name(),
                    OperateDataType.ACCOUNT.name(),
                    entity.getData().getId(),
                    Thread.currentThread().getStackTrace()[1]);
        }
    }

    /**
     * Logs an account unlock, identified by a lock history record id. If either the record or the
     * account cannot be loaded, the method returns without logging.
     */
    public void unlockLogInfo(String id) {

        AccountLockHistoryLoadResponse accountLockHistoryLoadResponse = accountLockHistoryService.get(id);
        if (accountLockHistoryLoadResponse == null) {
            return;
        }

        // The history record's userName is used as the account key passed to findByKey.
        String accountId = accountLockHistoryLoadResponse.getData().getUserName();
        AccountLoadResponse tmp = accountService.findByKey(accountId);
        if (tmp == null) {
            return;
        }

        String logContent = "解锁账号【" + tmp.getData().getAccountName() + "】";
        // Unlocks are logged as UPDATE with data type USER rather than GRANT, and the target is
        // the unlocked account's id.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                logContent,
                OperateType.UPDATE.name(),
                DataType.USER.name(),
                OperateDataType.ACCOUNT.name(),
                tmp.getData().getId(),
                Thread.currentThread().getStackTrace()[1]);
    }
}
