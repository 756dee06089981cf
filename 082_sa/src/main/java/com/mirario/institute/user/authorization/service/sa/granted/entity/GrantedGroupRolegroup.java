/*
 * JPA mapping of TB_GRANTED_GROUP_ROLEGROUP: each row ties one group id to one rolegroup id
 * together with a grant expiry date, and Lombok supplies the accessors and toString.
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
@Table(name = "TB_GRANTED_GROUP_ROLEGROUP")
@ToString
public class GrantedGroupRolegroup extends ABaseEntity {

    private static final long serialVersionUID = 17926508258514861L;

    @Column(name = "GROUP_ID")
    @Getter
    @Setter
    private String groupId;

    @Column(name = "ROLEGROUP_ID")
    @Getter
    @Setter
    private String rolegroupId;

    @Column(name = "GRANT_EXPIRED_DATE")
    @Getter
    @Setter
    private Date grantExpiredDate;

}
