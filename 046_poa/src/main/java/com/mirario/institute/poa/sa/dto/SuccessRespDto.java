/*
 * Success response that hands the base 0 and an optional message, with no data.
 */
package com.mirario.institute.poa.sa.dto;

public class SuccessRespDto extends BaseRespDto {

  public SuccessRespDto() {
    super(0, null);
  }

  public SuccessRespDto(String message) {
    super(0, message);
  }
}
