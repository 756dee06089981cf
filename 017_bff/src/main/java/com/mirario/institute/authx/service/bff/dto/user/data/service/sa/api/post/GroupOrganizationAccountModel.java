/*
 * Holds one account-in-group record as a plain serializable bean. It carries ids for the record,
 * the group, the organization, the account's own organization and the account, most of them paired
 * with a code and a display name, plus timing, state and flag values. Data goes in either all at
 * once through the nineteen-argument constructor or field by field through the setters, and comes
 * out through the matching getters. No method checks or derives anything, so every value, null
 * included, is returned exactly as stored, and there is no shared state or required call order.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.Date;

/**
 * 岗位用户组-帐号对象
 */
@ApiModel(value = "GroupOrganizationAccountModel", description = "岗位用户组-帐号对象")
public class GroupOrganizationAccountModel implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java serialization compatible across rebuilds. Changing it
     * makes instances serialized earlier fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -6372788306397030774L;

    private String id;
    private String groupId;
    private String organizationId;
    private String accountOrganizationId;
    private String accountId;
    /**
     * addTime and accountExpiryDate keep the java.util.Date reference they are given. The caller
     * and this object therefore share one mutable Date, and changing it after a set call changes
     * what the getter returns.
     */
    private Date addTime;
    private String groupCode;
    private String groupName;
    private String organizationCode;
    private String accountOrganizationCode;
    private String organizationName;
    private String accountOrganizationName;
    private String accountIdentityTypeCode;
    private String accountIdentityTypeName;
    /**
     * state is free text rather than a constrained code, so any String, null included, is accepted
     * and returned unchanged.
     */
    private String state;
    private Date accountExpiryDate;
    /**
     * This is a Boolean wrapper, not a primitive, so it starts null and may stay null. Unboxing
     * getIsDataCenter into a boolean then throws a NullPointerException.
     */
    private Boolean isDataCenter;
    private String accountName;
    private String userName;

    /**
     * Leaves every field null, so the values must be filled in through the setters.
     */
    public GroupOrganizationAccountModel() {}

    /**
     * Parameters are positional, and sixteen of the nineteen are Strings. Swapping two adjacent
     * ids, codes or names still compiles and silently stores each value in the wrong field. The
     * parameter order follows the field declarations above.
     */
    public GroupOrganizationAccountModel(final String id, final String groupId, final String organizationId, final String accountOrganizationId,
                                         final String accountId, final Date addTime, final String groupCode, final String groupName,
                                         final String organizationCode, final String accountOrganizationCode, final String organizationName,
                                         final String accountOrganizationName, final String accountIdentityTypeCode,
                                         final String accountIdentityTypeName, final String state, final Date accountExpiryDate,
                                         final Boolean isDataCenter, final String accountName, final String userName) {
        this.id = id;
        this.groupId = groupId;
        this.organizationId = organizationId;
        this.accountOrganizationId = accountOrganizationId;
        this.accountId = accountId;
        this.addTime = addTime;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.organizationCode = organizationCode;
        this.accountOrganizationCode = accountOrganizationCode;
        this.organizationName = organizationName;
        this.accountOrganizationName = accountOrganizationName;
        this.accountIdentityTypeCode = accountIdentityTypeCode;
        this.accountIdentityTypeName = accountIdentityTypeName;
        this.state = state;
        this.accountExpiryDate = accountExpiryDate;
        this.isDataCenter = isDataCenter;
        this.accountName = accountName;
        this.userName = userName;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setAccountOrganizationId(final String accountOrganizationId) {
        this.accountOrganizationId = accountOrganizationId;
    }

    public String getAccountOrganizationId() {
        return accountOrganizationId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAddTime(final Date addTime) {
        this.addTime = addTime;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setGroupCode(final String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setOrganizationCode(final String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setAccountOrganizationCode(final String accountOrganizationCode) {
        this.accountOrganizationCode = accountOrganizationCode;
    }

    public String getAccountOrganizationCode() {
        return accountOrganizationCode;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setAccountOrganizationName(final String accountOrganizationName) {
        this.accountOrganizationName = accountOrganizationName;
    }

    public String getAccountOrganizationName() {
        return accountOrganizationName;
    }

    public void setAccountIdentityTypeCode(final String accountIdentityTypeCode) {
        this.accountIdentityTypeCode = accountIdentityTypeCode;
    }

    public String getAccountIdentityTypeCode() {
        return accountIdentityTypeCode;
    }

    public void setAccountIdentityTypeName(final String accountIdentityTypeName) {
        this.accountIdentityTypeName = accountIdentityTypeName;
    }

    public String getAccountIdentityTypeName() {
        return accountIdentityTypeName;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setAccountExpiryDate(final Date accountExpiryDate) {
        this.accountExpiryDate = accountExpiryDate;
    }

    public Date getAccountExpiryDate() {
        return accountExpiryDate;
    }

    /**
     * The accessors are named getIsDataCenter and setIsDataCenter because the JavaBeans "is"
     * getter prefix applies only to primitive boolean. With these names the bean property is
     * called isDataCenter, not dataCenter.
     */
    public void setIsDataCenter(final Boolean isDataCenter) {
        this.isDataCenter = isDataCenter;
    }

    public Boolean getIsDataCenter() {
        return isDataCenter;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
