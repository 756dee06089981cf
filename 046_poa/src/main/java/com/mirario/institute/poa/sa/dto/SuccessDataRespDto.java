/*
 * Success response that hands the base 0 and no message, and carries a data payload.
 */
package com.mirario.institute.poa.sa.dto;

public class SuccessDataRespDto extends BaseRespDto {

  private final Object data;

  public SuccessDataRespDto(Object data) {
    super(0, null);
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
