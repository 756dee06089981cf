/*
 * Request body for a role grant change: it names the roles and role groups to act on, the accounts
 * to add and to remove, the groups to remove, and an expiry date for the grant. It is a plain
 * holder with no checks between fields.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

import java.util.Date;
import java.util.List;

public class GrantedRoleAccountsPostRequest implements IApiRequest {

    private static final long serialVersionUID = 3019947049155383445L;

    /**
     * A mutable Date kept by reference, and null is stored as is.
     */
    private Date grantExpiredDate;
    /**
     * Each list is stored and returned as the same reference, so later changes by the caller show
     * up in this request; any list may be null.
     */
    private List<String> roleIds;
    private List<String> rolegroupIds;
    private List<String> addAccountIds;
    private List<String> delAccountIds;
    private List<String> delGroupIds;

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }
    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
    public List<String> getRoleIds() {
        return roleIds;
    }
    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }
    public List<String> getRolegroupIds() {
        return rolegroupIds;
    }
    public void setRolegroupIds(List<String> rolegroupIds) {
        this.rolegroupIds = rolegroupIds;
    }
    public List<String> getAddAccountIds() {
        return addAccountIds;
    }
    public void setAddAccountIds(List<String> addAccountIds) {
        this.addAccountIds = addAccountIds;
    }
    public List<String> getDelAccountIds() {
        return delAccountIds;
    }
    public void setDelAccountIds(List<String> delAccountIds) {
        this.delAccountIds = delAccountIds;
    }
    public List<String> getDelGroupIds() {
        return delGroupIds;
    }
    public void setDelGroupIds(List<String> delGroupIds) {
        this.delGroupIds = delGroupIds;
    }

}
