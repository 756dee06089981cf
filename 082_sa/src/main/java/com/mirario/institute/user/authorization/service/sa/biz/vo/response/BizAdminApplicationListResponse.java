/*
 * Wraps an application list result in the shared DefaultApiResponse envelope by handing the data
 * to the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminApplicationListResponse
    extends DefaultApiResponse<BizAdminApplicationListResponseData> {
  private static final long serialVersionUID = 4984210934786921129L;

  public BizAdminApplicationListResponse(BizAdminApplicationListResponseData data) {
    super(data);
  }
}
