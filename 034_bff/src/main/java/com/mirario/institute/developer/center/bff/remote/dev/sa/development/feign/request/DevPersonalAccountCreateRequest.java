/*
 * Collects the form fields for creating a personal developer account: identity and contact data,
 * the login account and password, company details, photo fields and applicant metadata. Values
 * arrive through the no-argument constructor and setters. validate() tells the caller whether the
 * required subset is filled in.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import org.springframework.util.StringUtils;

public class DevPersonalAccountCreateRequest {
    private String developerName;
    private String telephoneNumber;
    private String identificationNumber;
    private String developerAccount;
    private String password;
    /**
     * Account type is a free string; validate() only checks that it is non-empty, not that it is a
     * known type.
     */
    private String accountType;
    private String corporateName;
    private String socialNumber;
    /**
     * Photo and licence values are plain strings. This class never checks or reads their content,
     * and validate() ignores them.
     */
    private String CERTIFICATE_PHOTO_A;
    private String CERTIFICATE_PHOTO_B;
    private String BUSINESS_LICENSE_PHOTO;
    private String applyReason;
    /**
     * The applicant metadata, from job number through operator, is optional as far as validate()
     * is concerned.
     */
    private String jobNumber;
    private String identityName;
    private String organizationName;
    private String bizOperator;

    /**
     * Needed so frameworks can create the object empty and then fill it through the setters.
     */
    public DevPersonalAccountCreateRequest() {
    }

    /**
     * Returns true only when account type, developer account, developer name, password,
     * identification number and telephone number are all non-empty. Spring's StringUtils.isEmpty
     * counts null and "" as empty, but a value of only spaces passes because it does not trim. For
     * example, with every field set except telephoneNumber = "", the result is false. The other
     * ten fields, such as corporateName, socialNumber and the photo fields, are not checked.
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

    public String getSocialNumber() {
        return this.socialNumber;
    }

    public String getCERTIFICATE_PHOTO_A() {
        return this.CERTIFICATE_PHOTO_A;
    }

    public String getCERTIFICATE_PHOTO_B() {
        return this.CERTIFICATE_PHOTO_B;
    }

    public String getBUSINESS_LICENSE_PHOTO() {
        return this.BUSINESS_LICENSE_PHOTO;
    }

    public String getApplyReason() {
        return this.applyReason;
    }

    public String getJobNumber() {
        return this.jobNumber;
    }

    public String getIdentityName() {
        return this.identityName;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public String getBizOperator() {
        return this.bizOperator;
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

    public void setSocialNumber(final String socialNumber) {
        this.socialNumber = socialNumber;
    }

    public void setCERTIFICATE_PHOTO_A(final String CERTIFICATE_PHOTO_A) {
        this.CERTIFICATE_PHOTO_A = CERTIFICATE_PHOTO_A;
    }

    public void setCERTIFICATE_PHOTO_B(final String CERTIFICATE_PHOTO_B) {
        this.CERTIFICATE_PHOTO_B = CERTIFICATE_PHOTO_B;
    }

    public void setBUSINESS_LICENSE_PHOTO(final String BUSINESS_LICENSE_PHOTO) {
        this.BUSINESS_LICENSE_PHOTO = BUSINESS_LICENSE_PHOTO;
    }

    public void setApplyReason(final String applyReason) {
        this.applyReason = applyReason;
    }

    public void setJobNumber(final String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setIdentityName(final String identityName) {
        this.identityName = identityName;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public void setBizOperator(final String bizOperator) {
        this.bizOperator = bizOperator;
    }


}
