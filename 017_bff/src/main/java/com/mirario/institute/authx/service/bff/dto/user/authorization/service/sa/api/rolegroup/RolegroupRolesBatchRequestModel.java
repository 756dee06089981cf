/*
 * Describes a batch change to one rolegroup's roles by id: role ids to add and role ids to delete,
 * carried side by side in one request. Neither list has a default. After the no-argument
 * constructor both getters return null, so readers get null rather than an empty list.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;

public class RolegroupRolesBatchRequestModel extends ABaseModal {
  private static final long serialVersionUID = 5802960368902055893L;

  public RolegroupRolesBatchRequestModel() {}

  public RolegroupRolesBatchRequestModel(final String rolegroupId, final List<String> addRoleIds, final List<String> delRoleIds) {
    this.rolegroupId = rolegroupId;
    this.addRoleIds = addRoleIds;
    this.delRoleIds = delRoleIds;
  }

  private String rolegroupId;

  public String getRolegroupId() {
    return rolegroupId;
  }

  public void setRolegroupId(final String rolegroupId) {
    this.rolegroupId = rolegroupId;
  }

  public List<String> getAddRoleIds() {
    return addRoleIds;
  }

  public void setAddRoleIds(final List<String> addRoleIds) {
    this.addRoleIds = addRoleIds;
  }

  public List<String> getDelRoleIds() {
    return delRoleIds;
  }

  public void setDelRoleIds(final List<String> delRoleIds) {
    this.delRoleIds = delRoleIds;
  }

  /**
   * These hold plain id strings, not role objects. Nothing here checks for duplicates or for ids
   * that appear in both lists.
   */
  private List<String> addRoleIds;
  private List<String> delRoleIds;

}
