package com.mirario.institute.tpas.core.apis.response;

import java.io.Serializable;

/**
 * Response envelope of the adapter APIs: code 0 and no message unless given, and the data.
 */
public class DefaultApiDataResponse<T extends IApiResponseData> implements Serializable {

  private static final long serialVersionUID = 4380576799912565681L;

  private int code = 0;

  private String message;

  private T data;

  public DefaultApiDataResponse(T data) {
    this(0, null, data);
  }

  public DefaultApiDataResponse(int code, String message, T data) {
    this.code = code;
    this.message = message;
    this.data = data;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public T getData() {
    return data;
  }
}
