/*
 * Persists one management grant of a role or role group to an account, with flags for whether the
 * holder may pass the role on or manage grants of it, plus who made the grant and when.
 * validateMan runs three checks in order, and each throws a RuntimeException with a message key at
 * the first breach. The operator may not target themselves, the target may not appear as grantor
 * in the operator's loaded rows, and related grant rows fetched from ManGrantedAccountService may
 * not be extended while canManGrant is set. Operators that CommonUtil treats as super admins skip
 * the last two checks.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.entity;

import com.google.common.collect.Lists;
import com.mirario.institute.common.entity.ABaseEntity;
import com.mirario.institute.user.authorization.service.sa.mangranted.modal.ManThreeAccountRelated;
import com.mirario.institute.user.authorization.service.sa.mangranted.service.ManGrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.SpringContextHolder;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 管理授权
 *
 */
@Entity
@Table(name = "TB_MAN_GRANTED_ACCOUNT_ROLE")
public class ManGrantedAccountRole extends ABaseEntity {

    private static final long serialVersionUID = -3803900600090666538L;

    public static final String ROLE_TYPE_ROLE = "Role";//角色
    public static final String ROLE_TYPE_ROLEGROUP = "Rolegroup";//角色组

    /**
     * ManGrantedEventListener passes USER_TYPE_ACCOUNT as the subject type in every log record it
     * builds.
     */
    public static final String USER_TYPE_ACCOUNT = "Account";//用户
    public static final String USER_TYPE_USERSCOPE = "Userscope";//用户域
    public static final String USER_TYPE_GROUP = "Group";//用户组

    /**
     * Account receiving the grant. validateSelf compares it with the operator, and
     * validateManChain compares it with grantAccount on other rows.
     */
    @Column(name = "ACCOUNT_ID")
    private String accountId;

    @Column(name = "ROLE_TYPE")
    private String roleType;

    @Column(name = "ROLE_PK")
    private String rolePk;

    /**
     * canGrant and canManGrant are auto-unboxed in the listener and in the validations, so they
     * must be set before those run or a NullPointerException follows.
     */
    @Column(name = "CAN_GRANT")
    private Boolean canGrant;

    @Column(name = "CAN_MAN_GRANT")
    private Boolean canManGrant;

    // read by the grant audit query (canDataGrant)
    @Column(name = "CAN_DATA_GRANT")
    private Boolean canDataGrant;

    @Column(name = "GRANT_EXPIRED_DATE")
    private Date grantExpiredDate;

    /**
     * Account that made the grant. validateManChain matches the target accountId against this
     * field to detect a grant going back.
     */
    @Column(name = "GRANT_ACCOUNT")
    private String grantAccount;

    @Column(name = "GRANT_TIME")
    private Date grantTime;

    public ManGrantedAccountRole() {}

    public ManGrantedAccountRole(String accountId, String roleType, String rolePk) {
        this.accountId = accountId;
        this.roleType = roleType;
        this.rolePk = rolePk;
    }

    /**
     *  授权给其他用户的时候，是否有其中一个用户授权的用户和自己是有绑定关系的
     *	1.授权给操作者系统管理员：
     * 	2.授权给操作者自己
     * 	3.授权给不再本人授权链上
     * @param operateAccount
     */
    public void validateManMoreThreeAccount(String operateAccount){
        // The entity is not injected, so it fetches the service by bean name, and the Spring
        // context must be running before this is called.
        ManGrantedAccountService manGrantedAccountService = SpringContextHolder.getBean("manGrantedAccountService");
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
        List<ManThreeAccountRelated> list = Lists.newArrayList();
        // Super admins keep the empty list, so for them the loop below never runs and nothing is
        // thrown.
        if (!isSuperAdmin) {
            // The empty first argument together with this record's rolePk and roleType selects
            // related rows. Each row exposes accountId, joinId and grantAccount, which the
            // branches below compare with the operator.
            list = manGrantedAccountService.manThreeAccountRelated("",rolePk, roleType);//判断授权登记，只判断实际授权的管理员
        }
        // Every throw in the loop also requires this.canManGrant to be true, so a grant with
        // canManGrant false passes. An exception raised inside forEach leaves the method and ends
        // the scan at the first match. Rows naming the operator only as grantAccount, or not at
        // all, never throw.
        if (list != null && !list.isEmpty()){
            list.stream().forEach(manThreeAccountRelated->{
                // Here the operator is the row's accountId. If the row's joinId equals its
                // grantAccount the code looks further; otherwise any grant with canManGrant set is
                // refused.
                if(operateAccount.equals(manThreeAccountRelated.getAccountId())){
                    if(manThreeAccountRelated.getJoinId().equals(manThreeAccountRelated.getGrantAccount())){
                        // Throws only when a row that findCanManGrantByGrantAccount returns for
                        // the operator covers the same rolePk and roleType, and the row's joinId
                        // is not a super admin. Example: operator a, row joinId b equals
                        // grantAccount b, a same-role row comes back and b is not an admin, so the
                        // grant is refused.
                        List<ManGrantedAccountRole> manGrantedAccountRoles = manGrantedAccountService.findCanManGrantByGrantAccount(operateAccount);
                        for(ManGrantedAccountRole manGrantedAccountRole:manGrantedAccountRoles){
                            //角色一样，授权对象不是管理员，操作者有授权能力 是判断的条件
                            if(rolePk.equals(manGrantedAccountRole.getRolePk()) && roleType.equals(manGrantedAccountRole.getRoleType()) && !CommonUtil.isSuperAdmin(manThreeAccountRelated.getJoinId()) && this.canManGrant){
                                throw new RuntimeException("exception.exit.role.man.granted.more.three.level.account");
                            }
                        }
                    }else{
                        if(this.canManGrant){
                            throw new RuntimeException("exception.exit.role.man.granted.more.three.level.account");
                        }
                    }
                }
                else if(operateAccount.equals(manThreeAccountRelated.getJoinId())){
                    if(manThreeAccountRelated.getJoinId().equals(manThreeAccountRelated.getGrantAccount())){
                        if(!isSuperAdmin) {
                            // Checks the rows that loadCanManGrantRolesByAccountId returns for the
                            // operator. A row with the same role whose grantAccount is not a super
                            // admin blocks the grant.
                            List<ManGrantedAccountRole> manGrantedAccountRoles = manGrantedAccountService.loadCanManGrantRolesByAccountId(operateAccount);
                            for (ManGrantedAccountRole manGrantedAccountRole : manGrantedAccountRoles) {
                                //角色一样，授权对象不是管理员，授权对象有授权的能力 是判断的条件
                                if(rolePk.equals(manGrantedAccountRole.getRolePk()) && roleType.equals(manGrantedAccountRole.getRoleType()) && !CommonUtil.isSuperAdmin(manGrantedAccountRole.getGrantAccount()) && this.canManGrant){
                                    throw new RuntimeException("exception.exit.role.man.granted.more.three.level.account");
                                }
                            }
                        }
                    }else {
                        // Here joinId and grantAccount differ, so the row's own grantor decides: a
                        // grantor who is not an admin, together with canManGrant on this record,
                        // throws.
                        if(!CommonUtil.isSuperAdmin(manThreeAccountRelated.getGrantAccount())  && this.canManGrant){//找到第一个满足的 不是管理员 的授权者 true:有授权了管理的关系
                            throw new RuntimeException("exception.exit.role.man.granted.more.three.level.account");
                        }
                    }
                }else if(operateAccount.equals(manThreeAccountRelated.getGrantAccount())){
                }
            });
        }
    }
    /**
     *  校验授权给其他用户的时候，是否形成环
     *  2.1 a -> b -> a
     *  2.2 a -> b -> c -> a
     * @param operateAccount
     */
    public void validateManChain(String operateAccount){
        // Same lookup by bean name as above. Super admins keep the empty list and skip the check.
        ManGrantedAccountService manGrantedAccountService = SpringContextHolder.getBean("manGrantedAccountService");
        boolean isSuperAdmin = CommonUtil.isSuperAdmin(operateAccount);
        List<ManGrantedAccountRole> list = Lists.newArrayList();
        if (!isSuperAdmin) {
            list = manGrantedAccountService.loadAllRoles(operateAccount);
        }
        if (list != null && !list.isEmpty()){
            // A single pass over the loaded rows throws if any row names this record's target as
            // its grantAccount. Example: b granted operator a a role (row grantAccount b); when a
            // now grants to b, grantAccount b equals accountId b, so it throws.
            boolean isExit = list.stream().anyMatch(manGrantedAccountRole->accountId.equals(manGrantedAccountRole.getGrantAccount()));

            if(isExit){
                throw new RuntimeException("exception.exit.circular.man.authorization");
            }
        }
    }

    /**
     * Rejects a grant whose target is the operator. operateAccount must be non-null, because
     * equals is called on it.
     */
    public void validateSelf(String operateAccount){
        if(operateAccount.equals(accountId)){
            throw new RuntimeException("exception.operateAccount.equals.accountId");
        }
    }

    /**
     *  校验授权给其他用户的时候，是否形成环
     *  1.自己不能授权给自己
     *  2.不能形成循环授权
     *  3.授权管理给  自己  授权给系统管理员   不在本人授权的权限树上
     * @param operateAccount
     */
    public void validateMan(String operateAccount){
        // The self check needs no lookups and runs first. Each check throws at the first breach,
        // so a later check runs only if the earlier ones pass.
        validateSelf(operateAccount);
        validateManChain(operateAccount);
        validateManMoreThreeAccount(operateAccount);
    }
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRolePk() {
        return rolePk;
    }

    public void setRolePk(String rolePk) {
        this.rolePk = rolePk;
    }

    public Boolean getCanGrant() {
        return canGrant;
    }

    public void setCanGrant(Boolean canGrant) {
        this.canGrant = canGrant;
    }

    public Boolean getCanManGrant() {
        return canManGrant;
    }

    public void setCanManGrant(Boolean canManGrant) {
        this.canManGrant = canManGrant;
    }

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }

    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }

    public String getGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(String grantAccount) {
        this.grantAccount = grantAccount;
    }

    public Date getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(Date grantTime) {
        this.grantTime = grantTime;
    }
}
