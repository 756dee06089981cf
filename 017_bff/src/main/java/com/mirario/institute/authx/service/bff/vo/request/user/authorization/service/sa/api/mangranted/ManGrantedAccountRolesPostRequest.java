/*
 * Bundles a batch of manual grants into one request: a single expiry date, the accounts involved,
 * and the account-role pairs to grant. All three travel through plain getters and setters. The
 * class does not check that each role entry's account appears in accounts, nor that either list is
 * non-null or non-empty.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccount;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccountRole;

import java.util.Date;
import java.util.List;

public class ManGrantedAccountRolesPostRequest implements IApiCreateRequest {

    private static final long serialVersionUID = -7356889566460646446L;

    /**
     * grantExpiredDate：授权期限日期，yyyy-MM-dd格式
     * accounts：账号列表
     * * * id：id，这里保持与本地库一致好了
     * * * accountId：用户id即用户帐号
     * * * registerId：账号人员注册编号
     * * * realName：账号人员名称
     * * * titleId：任职类型ID
     * * * titleName：任职类型名称
     * * * organizationId：账号所在单位ID
     * * * organizationCodes：账号所在单位code列表，逗号','分隔，可多个单位
     * * * organizationNames：账号所在单位名称列表，逗号','分隔，可多个单位
     * manGrantedAccountRoles：账号-角色授权列表
     * * * id：id，这里保持与本地库一致好了
     * * * accountId：用户id即用户帐号
     * * * roleId：角色id
     * * * roleSystemId：角色所属系统id
     * * * roleSystemKey：角色所属系统的key
     * * * organizationId：单位id
     * * * organizationCodes：单位code
     * * * organizationNames：单位name
     * * * grantedType；如果被其它岗位授权，则其它岗位ID
     * * * registerId：注册号，通过注册号和单位定位岗位以防止有账号有两个岗位的场景
     */

    private Date grantExpiredDate;

    /**
     * Holds the account entities sent with the grants. A null list and an empty list are different
     * states, and this class passes either through unchanged.
     */
    private List<ManGrantedAccount> accounts;

    /**
     * Each entry pairs an accountId with a roleId, so an account given three roles appears three
     * times. The request still carries only one grantExpiredDate for the whole batch.
     */
    private List<ManGrantedAccountRole> manGrantedAccountRoles;

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }

    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }

    public List<ManGrantedAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ManGrantedAccount> accounts) {
        this.accounts = accounts;
    }

    public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
        return manGrantedAccountRoles;
    }

    public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
        this.manGrantedAccountRoles = manGrantedAccountRoles;
    }
}
