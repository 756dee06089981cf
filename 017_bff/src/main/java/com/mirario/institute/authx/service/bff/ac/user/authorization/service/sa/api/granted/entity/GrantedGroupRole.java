/*
 * Holds one grant of a role to a user group, with its expiry time. The group field names its type
 * in full because this package declares its own Group class, and a bare name would resolve to that
 * one.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's toString prints only the three fields below, not fields inherited from ABaseEntity,
 * because callSuper defaults to false.
 */
@ToString
public class GrantedGroupRole extends ABaseEntity {
  private static final long serialVersionUID = 17926508258514861L;
 

  /**
   * 用户组
   */
  @Getter @Setter
  private com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.group.Group group;
  
 
  
  /**
   * 角色
   */
  @Getter @Setter
  private Role role;
  
  /**
   * 授权过期时间
   */
  @Getter @Setter
  private Date grantExpiredDate;

}
