/*
 * JPA entity for one group-to-role grant, with columns for the group, the role and the expiry
 * date. Lombok's @ToString here prints only these three fields, not the ones inherited from
 * ABaseEntity.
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

/**
 * Grants a role to a group, possibly until an expiry date; stored in TB_GRANTED_GROUP_ROLE.
 */
@Entity
@Table(name = "TB_GRANTED_GROUP_ROLE")
@ToString
public class GrantedGroupRole extends ABaseEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "GROUP_ID")
    @Getter
    @Setter
    private String groupId;

    @Column(name = "ROLE_ID")
    @Getter
    @Setter
    private String roleId;

    /**
     * No nullable=false is set on this column, so the mapping allows a grant with no expiry date.
     */
    @Column(name = "GRANT_EXPIRED_DATE")
    @Getter
    @Setter
    private Date grantExpiredDate;
}
