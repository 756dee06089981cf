/*
 * Wraps the accounts granted a role in the shared DefaultApiResponse envelope by handing the data
 * to the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminGrantedRoleAccountsGetResponse
    extends DefaultApiResponse<BizAdminGrantedRoleAccountsGetResponseData> {
  private static final long serialVersionUID = -7035002632346154111L;

  public BizAdminGrantedRoleAccountsGetResponse(BizAdminGrantedRoleAccountsGetResponseData data) {
    super(data);
  }
}
