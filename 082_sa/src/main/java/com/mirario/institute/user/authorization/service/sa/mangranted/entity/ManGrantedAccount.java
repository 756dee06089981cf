/*
 * Maps one delegated-admin record to a JPA entity. It stores a snapshot of the account's username,
 * name, identity type and organization so the page query can filter without joining further
 * tables. It uses the deleted flag inherited from ABaseEntity, which every repository query here
 * checks.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An account made a delegated (man-granted) admin by the grant account; stored in TB_MAN_GRANTED_ACCOUNT.
 */
@Entity
@Table(name = "TB_MAN_GRANTED_ACCOUNT")
@ToString
public class ManGrantedAccount extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "ACCOUNT_ID")
    @Getter
    @Setter
    private String accountId;

    @Column(name = "USERNAME")
    @Getter
    @Setter
    private String username;

    @Column(name = "NAME")
    @Getter
    @Setter
    private String name;

    @Column(name = "IDENTITY_TYPE")
    @Getter
    @Setter
    private String identityType;

    @Column(name = "ORGANIZATION")
    @Getter
    @Setter
    private String organization;

    /**
     * The page query compares state for exact equality, so it must match the stored value exactly.
     */
    @Column(name = "STATE")
    @Getter
    @Setter
    private String state;

    /**
     * The account that made this record; repository lookups use it to show each granting account
     * only its own delegations.
     */
    @Column(name = "GRANT_ACCOUNT")
    @Getter
    @Setter
    private String grantAccount;

    /**
     * The page query sorts by this column, newest first.
     */
    @Column(name = "GRANT_TIME")
    @Getter
    @Setter
    private Date grantTime;
}
