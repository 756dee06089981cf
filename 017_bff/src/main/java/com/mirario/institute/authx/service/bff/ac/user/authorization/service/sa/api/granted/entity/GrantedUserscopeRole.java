/*
 * Holds one grant of a role to a user scope, with the time the grant expires. Lombok generates a
 * getter and a setter for each of the three fields.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated toString leaves out fields inherited from ABaseEntity, since Lombok's callSuper
 * defaults to false.
 */
@ToString
public class GrantedUserscopeRole extends ABaseEntity {
  /**
   * Java serialization matches this number against a stored instance of this class, so changing it
   * makes earlier serialized forms unreadable.
   */
  private static final long serialVersionUID = 17926508258514861L;

  /**
   * 用户范围
   */
  @Getter @Setter
  private UserScope userscope;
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
