/*
 * JPA entity holding the details of one account registration request, one row per request in its
 * table. The id and other shared columns come from ABaseEntity, which is why the test reads
 * getId() on this class although it declares none. Every field is a nullable wrapper or String
 * with a plain getter and setter, so nothing is checked on set; what is required is decided by
 * callers and by the schema.
 */
package com.mirario.institute.developer.center.backend.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 开发者账号注册申请（申请类型 1）
 */
@Entity
@Table(name = "TB_APPLY_ACCOUNT_REGISTER")
public class ApplyAccountRegister extends ABaseEntity {

    /**
     * Pinned serialization version; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 4478819168329182229L;

    /**
     * Stored as free text; no set of allowed values is enforced in this class.
     */
    @Column(name = "TYPE")
    private String type;

    @Column(name = "USERNAME")
    private String username;

    /**
     * Boolean wrapper, so three states exist: true, false and null when never set; callers testing
     * it must handle null before unboxing.
     */
    @Column(name = "IS_DEVELOPER")
    private Boolean isDeveloper;

    /**
     * Same three-state rule as isDeveloper.
     */
    @Column(name = "IS_SCHOOL_ACCOUNT")
    private Boolean isSchoolAccount;

    /**
     * With no length given, JPA schema generation sizes this and the other String columns at the
     * default of 255 characters.
     */
    @Column(name = "CERTIFICATE_TYPE")
    private String certificateType;

    @Column(name = "CERTIFICATE_NUMBER")
    private String certificateNumber;

    /**
     * Held exactly as set; this class applies no transformation of its own.
     */
    @Column(name = "PASSWORD")
    private String password;

    @Column(name = "EMAIL")
    private String email;

    @Column(name = "MOBILE")
    private String mobile;

    /**
     * Front and back photos are two separate String columns; this class does not require both to
     * be present.
     */
    @Column(name = "CERTIFICATE_PHOTO_A")
    private String certificatePhotoA;

    @Column(name = "CERTIFICATE_PHOTO_B")
    private String certificatePhotoB;

    @Column(name = "BUSINESS_LICENSE_PHOTO")
    private String businessLicensePhoto;

    @Column(name = "ENTERPRISE_NAME")
    private String enterpriseName;

    @Column(name = "ENTERPRISE_ADDRESS")
    private String enterpriseAddress;

    /**
     * Stored as given; no format check happens here.
     */
    @Column(name = "UNIFORM_SOCIAL_CREDIT_CODE")
    private String uniformSocialCreditCode;

    @Column(name = "CONTACT_NAME")
    private String contactName;

    @Column(name = "CONTACT_PHONE")
    private String contactPhone;

    /**
     * The three operator columns are set independently, so nothing here keeps id, name and account
     * name consistent with each other.
     */
    @Column(name = "BIZ_OPERATOR_ID")
    private String bizOperatorId;

    @Column(name = "BIZ_OPERATOR_NAME")
    private String bizOperatorName;

    @Column(name = "BIZ_OPERATOR_ACCOUNT_NAME")
    private String bizOperatorAccountName;

    /**
     * Organization id and name follow the same rule: both are set by callers and neither is
     * derived from the other.
     */
    @Column(name = "BIZ_ORGANIZATION_ID")
    private String bizOrganizationId;

    @Column(name = "BIZ_ORGANIZATION_NAME")
    private String bizOrganizationName;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Accessor names drop the "is" prefix, so JavaBeans introspection sees a property called
     * developer, not isDeveloper; renaming these changes how bean-based mappers read and write the
     * field.
     */
    public Boolean getDeveloper() {
        return isDeveloper;
    }

    /**
     * The test calls setDeveloper(true), relying on autoboxing to store Boolean.TRUE.
     */
    public void setDeveloper(final Boolean isDeveloper) {
        this.isDeveloper = isDeveloper;
    }

    /**
     * Exposed as property schoolAccount for the same reason as developer.
     */
    public Boolean getSchoolAccount() {
        return isSchoolAccount;
    }

    public void setSchoolAccount(final Boolean isSchoolAccount) {
        this.isSchoolAccount = isSchoolAccount;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(final String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(final String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public String getCertificatePhotoA() {
        return certificatePhotoA;
    }

    public void setCertificatePhotoA(final String certificatePhotoA) {
        this.certificatePhotoA = certificatePhotoA;
    }

    public String getCertificatePhotoB() {
        return certificatePhotoB;
    }

    public void setCertificatePhotoB(final String certificatePhotoB) {
        this.certificatePhotoB = certificatePhotoB;
    }

    public String getBusinessLicensePhoto() {
        return businessLicensePhoto;
    }

    public void setBusinessLicensePhoto(final String businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(final String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(final String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getUniformSocialCreditCode() {
        return uniformSocialCreditCode;
    }

    public void setUniformSocialCreditCode(final String uniformSocialCreditCode) {
        this.uniformSocialCreditCode = uniformSocialCreditCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(final String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(final String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getBizOperatorId() {
        return bizOperatorId;
    }

    public void setBizOperatorId(final String bizOperatorId) {
        this.bizOperatorId = bizOperatorId;
    }

    public String getBizOperatorName() {
        return bizOperatorName;
    }

    public void setBizOperatorName(final String bizOperatorName) {
        this.bizOperatorName = bizOperatorName;
    }

    public String getBizOperatorAccountName() {
        return bizOperatorAccountName;
    }

    public void setBizOperatorAccountName(final String bizOperatorAccountName) {
        this.bizOperatorAccountName = bizOperatorAccountName;
    }

    public String getBizOrganizationId() {
        return bizOrganizationId;
    }

    public void setBizOrganizationId(final String bizOrganizationId) {
        this.bizOrganizationId = bizOrganizationId;
    }

    public String getBizOrganizationName() {
        return bizOrganizationName;
    }

    public void setBizOrganizationName(final String bizOrganizationName) {
        this.bizOrganizationName = bizOrganizationName;
    }

}
