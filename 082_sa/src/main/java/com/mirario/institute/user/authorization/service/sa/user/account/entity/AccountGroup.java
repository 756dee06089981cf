/*
 * JPA entity of TB_UA_R_ACCOUNT_GROUP: each row links one account id to one group id as plain
 * string columns without JPA associations, so loading a link never loads the account or the group.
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
 * Replica of an account-group link of the user data service; stored in TB_UA_R_ACCOUNT_GROUP.
 */
@Entity
@Table(name = "TB_UA_R_ACCOUNT_GROUP")
@ToString
public class AccountGroup extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "ACCOUNT_ID")
    @Getter
    @Setter
    private String accountId;

    @Column(name = "GROUP_ID")
    @Getter
    @Setter
    private String groupId;
}
