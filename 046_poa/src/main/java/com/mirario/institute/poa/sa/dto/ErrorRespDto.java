/*
 * Error response that hands the base -1 and a message, with no data.
 */
package com.mirario.institute.poa.sa.dto;

public class ErrorRespDto extends BaseRespDto {

  public ErrorRespDto(final String message) {
    super(-1, message);
  }

}
