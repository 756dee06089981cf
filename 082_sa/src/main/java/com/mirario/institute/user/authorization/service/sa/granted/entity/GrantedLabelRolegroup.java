/*
 * JPA mapping of TB_GRANTED_LABEL_ROLEGROUP: each row ties one label id to one rolegroup id
 * together with a grant expiry date, and Lombok generates the accessors and toString.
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
@Table(name = "TB_GRANTED_LABEL_ROLEGROUP")
@ToString
public class GrantedLabelRolegroup extends ABaseEntity {

    private static final long serialVersionUID = 17926508258514861L;

    @Column(name = "LABEL_ID")
    @Getter
    @Setter
    private String labelId;

    @Column(name = "ROLEGROUP_ID")
    @Getter
    @Setter
    private String rolegroupId;

    @Column(name = "GRANT_EXPIRED_DATE")
    @Getter
    @Setter
    private Date grantExpiredDate;

}
