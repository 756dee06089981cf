/*
 * Holds only an id as the data of a remove response, filled by handing an Account entity to
 * EntityUtils.copy in build.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Account;

public class AccountRemoveResponseData implements IApiRemoveResponseData {

  private static final long serialVersionUID = 8510464738198696332L;

  private String id;

  /**
   * Private, so build is the only way to create an instance.
   */
  private AccountRemoveResponseData() {}
  
  
  /**
   * Passes the entity and a new empty instance to EntityUtils.copy and returns the result; id is
   * the only field this class declares, so it is the only value the response itself can carry.
   */
  public static AccountRemoveResponseData build(Account entity) {
    AccountRemoveResponseData data = new AccountRemoveResponseData();
    return EntityUtils.copy(entity, data);
  }

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }
}
