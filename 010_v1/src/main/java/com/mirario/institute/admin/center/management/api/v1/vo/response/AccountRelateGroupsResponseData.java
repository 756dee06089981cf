/*
 * Carries a single text message as response data, created through the of factory or the public
 * constructor.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class AccountRelateGroupsResponseData implements IApiResponseData {

  private static final long serialVersionUID = -720047649055920794L;

  private String message;

  public AccountRelateGroupsResponseData(String message) {
    this.message = message;
  }

  /**
   * Gives the same result as calling the constructor directly; the message is not checked, so null
   * passes through.
   */
  public static AccountRelateGroupsResponseData of(String message) {
    AccountRelateGroupsResponseData data = new AccountRelateGroupsResponseData(message);
    return data;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(final String message) {
    this.message = message;
  }
}
