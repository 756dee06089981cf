/*
 * Links one account to one group by their String ids; these are plain columns, not JPA relations,
 * so nothing here loads either side or stops the same pair being stored twice.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 账号-用户组关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_ACCOUNT_GROUP")
public class AccountGroup extends ABaseEntity {

    private static final long serialVersionUID = -3035549895330936471L;

    @Column(name = "ACCOUNT_ID")
    private String accountId;

    @Column(name = "GROUP_ID")
    private String groupId;

}
