/*
 * Error response that hands the base -1 and a message, and also carries a data payload.
 */
package com.mirario.institute.poa.sa.dto;

public class ErrorDataRespDto extends BaseRespDto {

  private final Object data;

  public ErrorDataRespDto(final Object data, final String msg) {
    super(-1, msg);
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
