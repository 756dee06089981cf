/*
 * JPA mapping of TB_GRANTED_ACCOUNT_ROLE: each row ties one account id to one role id together
 * with a grant expiry date, and Lombok generates the accessors and toString.
 */
package com.mirario.institute.user.authorization.service.sa.granted.entity;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "TB_GRANTED_ACCOUNT_ROLE")
@ToString
public class GrantedAccountRole extends ABaseEntity {

    private static final long serialVersionUID = 2732016580964376061L;

    @Column(name = "ACCOUNT_ID")
    @Getter
    @Setter
    private String accountId;

    @Column(name = "ROLE_ID")
    @Getter
    @Setter
    private String roleId;

    @Column(name = "GRANT_EXPIRED_DATE")
    @Getter
    @Setter
    private Date grantExpiredDate;

}
