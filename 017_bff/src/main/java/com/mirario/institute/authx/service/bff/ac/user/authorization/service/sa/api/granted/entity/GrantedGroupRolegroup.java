/*
 * Holds one grant of a role group to a user group, with its expiry time. The group field uses the
 * fully qualified Group type, because the simple name would pick up the Group class declared in
 * this same package.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated toString prints group, rolegroup and grantExpiredDate, calling each nested
 * object's own toString, and leaves out inherited ABaseEntity fields.
 */
@ToString
public class GrantedGroupRolegroup extends ABaseEntity {
  private static final long serialVersionUID = 17926508258514861L;

  /**
   * 用户组
   */
  @Getter @Setter
  private com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.group.Group group;
  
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
