/*
 * Wraps the groups granted a role in the shared DefaultApiResponse envelope by handing the data to
 * the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminGrantedRoleGroupsGetResponse
    extends DefaultApiResponse<BizAdminGrantedRoleGroupsGetResponseData> {
  private static final long serialVersionUID = -151439051173246099L;

  public BizAdminGrantedRoleGroupsGetResponse(BizAdminGrantedRoleGroupsGetResponseData data) {
    super(data);
  }
}
