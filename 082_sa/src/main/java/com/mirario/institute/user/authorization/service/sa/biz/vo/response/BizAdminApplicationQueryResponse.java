/*
 * Wraps a paged application query result in the shared DefaultApiResponse envelope by handing the
 * data to the superclass constructor.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;

public class BizAdminApplicationQueryResponse
    extends DefaultApiResponse<BizAdminApplicationQueryResponseData> {
  private static final long serialVersionUID = 3098752016211546669L;

  public BizAdminApplicationQueryResponse(BizAdminApplicationQueryResponseData data) {
    super(data);
  }
}
