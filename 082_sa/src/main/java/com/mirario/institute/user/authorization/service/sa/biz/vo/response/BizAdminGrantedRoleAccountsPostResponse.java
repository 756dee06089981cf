/*
 * Wraps the result of granting a role to accounts in the shared DefaultApiResponse envelope by
 * handing the data to the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminGrantedRoleAccountsPostResponse
    extends DefaultApiResponse<BizAdminGrantedRoleAccountsPostResponseData> {
  private static final long serialVersionUID = 1011509024846943024L;

  public BizAdminGrantedRoleAccountsPostResponse(BizAdminGrantedRoleAccountsPostResponseData data) {
    super(data);
  }
}
