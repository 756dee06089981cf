/*
 * Carries an update to existing manual grants: one expiry date plus the account-role entries it
 * concerns. Unlike the post request, it has no accounts list, so account details are not sent
 * again. Neither field is validated here, and both may be null.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccountRole;

import java.util.Date;
import java.util.List;

public class ManGrantedAccountRolesUpdateRequest implements IApiCreateRequest {

    private static final long serialVersionUID = 5910311988157399969L;

    /**
     * grantExpiredDate：授权期限日期，yyyy-MM-dd格式
     * manGrantedAccountRoles：账号-角色授权列表
     * * * id：id，唯一的授权id，不需要提交
     * * * accountId：用户id即用户帐号
     * * * roleId：角色id
     * * * roleSystemId：角色所属系统id
     * * * roleSystemKey：角色所属系统的key
     * * * organizationId：单位id
     * * * organizationCodes：单位code
     * * * organizationNames：单位name
     * * * grantedType；如果被其它岗位授权，则其它岗位ID，这个保持不变
     * * * registerId：注册号，通过注册号和单位定位岗位以防止有账号有两个岗位的场景，这个保持不变
     */

    private Date grantExpiredDate;

    /**
     * The request holds a single grantExpiredDate however many entries this list contains.
     */
    private List<ManGrantedAccountRole> manGrantedAccountRoles;

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }

    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }

    public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
        return manGrantedAccountRoles;
    }

    public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
        this.manGrantedAccountRoles = manGrantedAccountRoles;
    }
}
