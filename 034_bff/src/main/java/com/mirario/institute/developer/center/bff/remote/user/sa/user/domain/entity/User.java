/*
 * Carries one user record of the identity data platform as a plain bean. Each field is described
 * for Swagger by @ApiModelProperty and exposed through a getter and setter that store and return
 * the value with no checks or conversion. It extends ABaseEntity, and several attributes hold
 * Dictionary objects rather than plain strings.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import com.mirario.institute.developer.center.bff.remote.user.sa.system.domain.entity.Dictionary;

import io.swagger.annotations.ApiModelProperty;

/**
 * 统一身份数据中台系统用户信息
 */
public class User extends ABaseEntity {


    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     * Adding a field therefore does not by itself break reading older serialized copies.
     */
    private static final long serialVersionUID = -5025428246144190714L;
    @ApiModelProperty(value = "唯一编号")
    private String uid;

    @ApiModelProperty(value = "账号密码")
    private String passWord;

    @ApiModelProperty(value = "账号密码（LDAP同步用）")
    private String ldapUserPassword;

    /**
     * Boxed, so the state can stay null when it is not supplied, which is distinct from 0.
     */
    @ApiModelProperty(value = "密码过期状态（0 正常 未过期，-1 已过期，>0 n天后即将过期）")
    private Integer passwordState;

    @ApiModelProperty(value = "姓名")
    private String name;

    /**
     * Nothing in this class derives the two spellings from name, and setName leaves them
     * untouched.
     */
    @ApiModelProperty(value = "姓名全拼,根据姓名生成")
    private String fullNameSpelling;

    @ApiModelProperty(value = "姓名简拼,根据姓名生成")
    private String nameSpelling;

    /**
     * Like gender, nation, country and address below, this field holds a whole Dictionary object
     * rather than a bare id string, even where a description speaks of an id.
     */
    @ApiModelProperty(value = "证件类型；默认为身份证")
    private Dictionary certificateType;

    @ApiModelProperty(value = "证件号码")
    private String certificateNumber;

    @ApiModelProperty(value = "性别,引用字典类型表id")
    private Dictionary gender;

    @ApiModelProperty(value = "民族,引用字典类型表id")
    private Dictionary nation;

    @ApiModelProperty(value = "国家,引用字典类型表id")
    private Dictionary country;

    @ApiModelProperty(value = "地区,引用字典类型表id")
    private Dictionary address;

    @ApiModelProperty(value = "手机号码")
    private String phoneNumber;

    @ApiModelProperty(value = "邮箱")
    private String email;

    @ApiModelProperty(value = "个人照片地址")
    private String imageUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The bean property, and so the default JSON key, is passWord with a capital W, taken from the
     * getter name.
     */
    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Independent of passWord: setting one never changes the other, so callers must keep the two
     * in step themselves.
     */
    public String getLdapUserPassword() {
        return ldapUserPassword;
    }

    public void setLdapUserPassword(String ldapUserPassword) {
        this.ldapUserPassword = ldapUserPassword;
    }

    /**
     * Returns null when no state was set; unboxing that into an int throws NullPointerException.
     */
    public Integer getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(Integer passwordState) {
        this.passwordState = passwordState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullNameSpelling() {
        return fullNameSpelling;
    }

    public void setFullNameSpelling(String fullNameSpelling) {
        this.fullNameSpelling = fullNameSpelling;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    /**
     * Returns the stored Dictionary itself, so changes made through the returned object show up in
     * this user.
     */
    public Dictionary getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(Dictionary certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public Dictionary getGender() {
        return gender;
    }

    public void setGender(Dictionary gender) {
        this.gender = gender;
    }

    public Dictionary getNation() {
        return nation;
    }

    public void setNation(Dictionary nation) {
        this.nation = nation;
    }

    public Dictionary getCountry() {
        return country;
    }

    public void setCountry(Dictionary country) {
        this.country = country;
    }

    public Dictionary getAddress() {
        return address;
    }

    /**
     * Sets the region entry; the field is named address but holds a Dictionary, not a street
     * address string.
     */
    public void setAddress(Dictionary address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
