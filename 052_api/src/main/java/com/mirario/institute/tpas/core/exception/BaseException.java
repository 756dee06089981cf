package com.mirario.institute.tpas.core.exception;

/**
 * Failure of an adapter API, carrying a message code such as "exception.get.domain.not.exist".
 */
public class BaseException extends RuntimeException {

  private static final long serialVersionUID = 2278568118369300446L;

  public BaseException(String message) {
    super(message);
  }

  public static BaseException newInstance(String message) {
    return new BaseException(message);
  }
}
