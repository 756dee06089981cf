package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

/**
 * Envelope for the remove-application reply.
 */
public class BizAdminApplicationRemoveResponse
    extends DefaultApiResponse<BizAdminApplicationRemoveResponseData> {
  private static final long serialVersionUID = 161148027860945481L;

  public BizAdminApplicationRemoveResponse(BizAdminApplicationRemoveResponseData data) {
    super(data);
  }
}
