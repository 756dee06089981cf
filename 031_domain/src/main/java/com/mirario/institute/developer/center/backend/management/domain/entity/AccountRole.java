/*
 * Links one account to one role by String ids in plain columns, not JPA relations; duplicate pairs
 * are not prevented by this class.
 */
package com.mirario.institute.developer.center.backend.management.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 账号-角色关联
 */
@Getter
@Setter
@Entity
@Table(name = "TB_ACCOUNT_ROLE")
public class AccountRole extends ABaseEntity {

    private static final long serialVersionUID = 2596239505028685318L;

    @Column(name = "ACCOUNT_ID")
    private String accountId;

    @Column(name = "ROLE_ID")
    private String roleId;

}
