/*
 * Groups three lists that belong to one removal: the rolegroup-role links themselves, and the
 * account grants and userscope grants of roles. The class only stores the references it is given.
 * Unlike the detail model, its lists have no default, so each getter returns null until it is set.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedAccountRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedUserscopeRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.RolegroupRole;

import java.util.List;

public class RolegroupRoleRemoveModel extends ABaseModal {
  private static final long serialVersionUID = 5802960368902055893L;
  
  /**
   * Held exactly as passed in; the model neither copies nor checks the lists. A caller that
   * changes a list after setting it also changes what this object returns.
   */
  private List<RolegroupRole> rolegroupRoles;
  private List<GrantedAccountRole> grantedAccountRoles;
  private List<GrantedUserscopeRole> grantedUserscopeRoles;
  
  public RolegroupRoleRemoveModel() {
    super();
  }
  
  /**
   * Keeps each argument as given, so passing null for one list leaves that list null while the
   * others are set.
   */
  public RolegroupRoleRemoveModel(final List<RolegroupRole> rolegroupRoles, final List<GrantedAccountRole> grantedAccountRoles, final List<GrantedUserscopeRole> grantedUserscopeRoles) {
    this.rolegroupRoles = rolegroupRoles;
    this.grantedAccountRoles = grantedAccountRoles;
    this.grantedUserscopeRoles = grantedUserscopeRoles;
  }

  public List<RolegroupRole> getRolegroupRoles() {
    return rolegroupRoles;
  }

  public void setRolegroupRoles(final List<RolegroupRole> rolegroupRoles) {
    this.rolegroupRoles = rolegroupRoles;
  }

  public List<GrantedAccountRole> getGrantedAccountRoles() {
    return grantedAccountRoles;
  }

  public void setGrantedAccountRoles(final List<GrantedAccountRole> grantedAccountRoles) {
    this.grantedAccountRoles = grantedAccountRoles;
  }

  public List<GrantedUserscopeRole> getGrantedUserscopeRoles() {
    return grantedUserscopeRoles;
  }

  public void setGrantedUserscopeRoles(final List<GrantedUserscopeRole> grantedUserscopeRoles) {
    this.grantedUserscopeRoles = grantedUserscopeRoles;
  }
}
