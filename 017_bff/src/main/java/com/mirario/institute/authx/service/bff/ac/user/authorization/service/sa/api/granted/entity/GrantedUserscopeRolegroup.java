/*
 * Holds one grant of a role group to a user scope, with the time the grant expires. Lombok
 * generates the accessors, with one getter and one setter per field.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated toString covers userscope, rolegroup and grantExpiredDate only, not the
 * ABaseEntity fields.
 */
@ToString
public class GrantedUserscopeRolegroup extends ABaseEntity {
  /**
   * Java serialization checks this number separately for each class, and a change to it stops
   * earlier stored instances of this class from being read.
   */
  private static final long serialVersionUID = 4597874381876315713L;

  /**
   * 用户范围
   */
  @Getter @Setter
  private UserScope userscope;
  /**
   * 角色组
   */
  @Getter @Setter
  private Rolegroup rolegroup;
  /**
   * 授权过期时间 
   */
  @Getter @Setter
  private Date grantExpiredDate;
}
