/*
 * Wraps an application-create result in the shared DefaultApiResponse envelope by handing the data
 * to the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminApplicationCreateResponse
    extends DefaultApiResponse<BizAdminApplicationCreateResponseData> {
  private static final long serialVersionUID = -4141702769863180156L;

  public BizAdminApplicationCreateResponse(BizAdminApplicationCreateResponseData data) {
    super(data);
  }
}
