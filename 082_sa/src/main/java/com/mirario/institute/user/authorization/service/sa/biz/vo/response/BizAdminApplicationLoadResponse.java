/*
 * Wraps the result of loading one application in the shared DefaultApiResponse envelope by handing
 * the data to the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminApplicationLoadResponse
    extends DefaultApiResponse<BizAdminApplicationLoadResponseData> {
  private static final long serialVersionUID = 8331698311538400235L;

  public BizAdminApplicationLoadResponse(BizAdminApplicationLoadResponseData data) {
    super(data);
  }
}
