/*
 * Carries two lists of RolegroupRole entities as one value object, one list to add and one to
 * delete. Both lists start as empty mutable Guava lists, so a default-constructed instance returns
 * empty lists rather than null from its getters. That holds only until a setter or the
 * two-argument constructor stores null.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.RolegroupRole;

import java.util.List;

public class RolegroupRoleDetail extends ABaseModal {
  private static final long serialVersionUID = 5802960368902055893L;

  /**
   * Field initializers run before this body even though the fields are declared further down. The
   * empty default lists are created first and then replaced by the given references, null
   * included.
   */
  public RolegroupRoleDetail(final List<RolegroupRole> addRolegroupRoles, final List<RolegroupRole> delRolegroupRoles) {
    this.addRolegroupRoles = addRolegroupRoles;
    this.delRolegroupRoles = delRolegroupRoles;
  }

  public RolegroupRoleDetail() {}
  
  public List<RolegroupRole> getAddRolegroupRoles() {
    return addRolegroupRoles;
  }

  public void setAddRolegroupRoles(final List<RolegroupRole> addRolegroupRoles) {
    this.addRolegroupRoles = addRolegroupRoles;
  }

  private List<RolegroupRole> addRolegroupRoles = Lists.newArrayList();

  public List<RolegroupRole> getDelRolegroupRoles() {
    return delRolegroupRoles;
  }

  public void setDelRolegroupRoles(final List<RolegroupRole> delRolegroupRoles) {
    this.delRolegroupRoles = delRolegroupRoles;
  }

  private List<RolegroupRole> delRolegroupRoles = Lists.newArrayList();
}
