/*
 * Pairs one rolegroup id with the ApplicationRole objects that belong to it. The role list
 * defaults to an empty mutable list, so a no-argument instance reports no roles rather than null.
 * The rolegroupId stays null until it is set.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;

import java.util.List;

public class RolegroupRoles extends ABaseModal {
  private static final long serialVersionUID = 5802960368902055893L;

  public RolegroupRoles() {}

  /**
   * The roles reference given here replaces the default empty list, even when it is null.
   */
  public RolegroupRoles(final String rolegroupId, final List<ApplicationRole> roles) {
    this.rolegroupId = rolegroupId;
    this.roles = roles;
  }

  private String rolegroupId;

  public String getRolegroupId() {
    return rolegroupId;
  }

  public void setRolegroupId(final String rolegroupId) {
    this.rolegroupId = rolegroupId;
  }

  public List<ApplicationRole> getRoles() {
    return roles;
  }

  public void setRoles(final List<ApplicationRole> roles) {
    this.roles = roles;
  }

  private List<ApplicationRole> roles = Lists.newArrayList();
}
