/*
 * Holds eight string fields for a personal developer account creation request: name, telephone,
 * identification number, login account, password, account type, corporate name and apply reason.
 * validate() reports whether the six required ones are non-empty.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import org.springframework.util.StringUtils;

public class DevPersonalStusAccountCreateRequest {
    private String developerName;
    private String telephoneNumber;
    private String identificationNumber;
    private String developerAccount;
    private String password;
    /**
     * Free string; validate() checks only that it is present, not which types exist.
     */
    private String accountType;
    private String corporateName;
    private String applyReason;

    /**
     * The empty constructor lets the object be built first and filled through setters.
     */
    public DevPersonalStusAccountCreateRequest() {
    }

    /**
     * True only if account type, developer account, name, password, identification number and
     * telephone are all non-null and non-empty, while corporateName and applyReason may be
     * missing. A whitespace-only value such as " " still passes, because StringUtils.isEmpty does
     * not trim.
     */
    public boolean validate() {
        return StringUtils.isEmpty(this.getAccountType()) || StringUtils.isEmpty(this.getDeveloperAccount()) || StringUtils.isEmpty(this.getDeveloperName()) || StringUtils.isEmpty(this.getPassword()) || StringUtils.isEmpty(this.getIdentificationNumber()) || StringUtils.isEmpty(this.getTelephoneNumber()) ? false : true;
    }

    public String getDeveloperName() {
        return this.developerName;
    }

    public String getTelephoneNumber() {
        return this.telephoneNumber;
    }

    public String getIdentificationNumber() {
        return this.identificationNumber;
    }

    public String getDeveloperAccount() {
        return this.developerAccount;
    }

    public String getPassword() {
        return this.password;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getCorporateName() {
        return this.corporateName;
    }

    public String getApplyReason() {
        return this.applyReason;
    }

    public void setDeveloperName(final String developerName) {
        this.developerName = developerName;
    }

    public void setTelephoneNumber(final String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public void setIdentificationNumber(final String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public void setDeveloperAccount(final String developerAccount) {
        this.developerAccount = developerAccount;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    public void setCorporateName(final String corporateName) {
        this.corporateName = corporateName;
    }

    public void setApplyReason(final String applyReason) {
        this.applyReason = applyReason;
    }

}
