/*
 * JPA entity that maps each field to a column of TB_UA_R_ACCOUNT, with a Lombok getter and setter
 * on every field and a generated toString. The shared columns come from ABaseEntity. Every
 * reference to another record is stored as plain strings, not as a JPA association, so reading an
 * account never loads related rows.
 */
package com.mirario.institute.user.authorization.service.sa.user.account.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Replica of an account of the user data service; stored in TB_UA_R_ACCOUNT.
 */
@Entity
@Table(name = "TB_UA_R_ACCOUNT")
@ToString
public class Account extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "USERNAME")
    @Getter
    @Setter
    private String username;

    @Column(name = "NAME")
    @Getter
    @Setter
    private String name;

    @Column(name = "NAME_SPELLING")
    @Getter
    @Setter
    private String nameSpelling;

    @Column(name = "FULL_NAME_SPELLING")
    @Getter
    @Setter
    private String fullNameSpelling;

    @Column(name = "EXTERNAL_ID")
    @Getter
    @Setter
    private String externalId;

    /**
     * Gender is copied as an id, code and name triple. The same pattern holds for identity type,
     * organization, nation, country and address, so the three columns of a triple must be written
     * together to stay consistent.
     */
    @Column(name = "GENDER_ID")
    @Getter
    @Setter
    private String genderId;

    @Column(name = "GENDER_CODE")
    @Getter
    @Setter
    private String genderCode;

    @Column(name = "GENDER_NAME")
    @Getter
    @Setter
    private String genderName;

    @Column(name = "IDENTITY_TYPE_ID")
    @Getter
    @Setter
    private String identityTypeId;

    @Column(name = "IDENTITY_TYPE_CODE")
    @Getter
    @Setter
    private String identityTypeCode;

    @Column(name = "IDENTITY_TYPE_NAME")
    @Getter
    @Setter
    private String identityTypeName;

    @Column(name = "ORGANIZATION_ID")
    @Getter
    @Setter
    private String organizationId;

    @Column(name = "ORGANIZATION_CODE")
    @Getter
    @Setter
    private String organizationCode;

    @Column(name = "ORGANIZATION_NAME")
    @Getter
    @Setter
    private String organizationName;

    @Column(name = "NATION_ID")
    @Getter
    @Setter
    private String nationId;

    @Column(name = "NATION_CODE")
    @Getter
    @Setter
    private String nationCode;

    @Column(name = "NATION_NAME")
    @Getter
    @Setter
    private String nationName;

    @Column(name = "COUNTRY_ID")
    @Getter
    @Setter
    private String countryId;

    @Column(name = "COUNTRY_CODE")
    @Getter
    @Setter
    private String countryCode;

    @Column(name = "COUNTRY_NAME")
    @Getter
    @Setter
    private String countryName;

    @Column(name = "ADDRESS_ID")
    @Getter
    @Setter
    private String addressId;

    @Column(name = "ADDRESS_CODE")
    @Getter
    @Setter
    private String addressCode;

    @Column(name = "ADDRESS_NAME")
    @Getter
    @Setter
    private String addressName;
}
