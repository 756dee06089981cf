/*
 * Response for disabling a service spec. It declares no fields besides serialVersionUID, so it
 * carries no data of its own.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class DevServiceSpecDisableResponseData implements IApiResponseData {

  private static final long serialVersionUID = -6329747964165779799L;

  public static DevServiceSpecDisableResponseData of() {
    return new DevServiceSpecDisableResponseData();
  }

  /**
   * Returns this unchanged, giving the same of().build() call shape as the other responses.
   */
  public DevServiceSpecDisableResponseData build() {
    return this;
  }

}
