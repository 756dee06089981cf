package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

/**
 * Envelope for the update-application reply.
 */
public class BizAdminApplicationUpdateResponse
    extends DefaultApiResponse<BizAdminApplicationUpdateResponseData> {
  private static final long serialVersionUID = 3457122251702345264L;

  public BizAdminApplicationUpdateResponse(BizAdminApplicationUpdateResponseData data) {
    super(data);
  }

}
