package com.mirario.institute.poa.sa.dto;

/**
 * Envelope of every response: code 0 for success, -1 for an error, with an optional message.
 */
public class BaseRespDto {

  private final int code;
  private final String message;

  public BaseRespDto(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
