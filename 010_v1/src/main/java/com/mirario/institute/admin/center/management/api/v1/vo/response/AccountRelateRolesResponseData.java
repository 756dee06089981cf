/*
 * Carries one text message as response data, made with the of factory or the public constructor.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;

public class AccountRelateRolesResponseData implements IApiResponseData {

  private static final long serialVersionUID = -5011147266134585651L;

  private String message;

  public AccountRelateRolesResponseData(String message) {
    this.message = message;
  }

  /**
   * Gives the same result as calling the constructor directly; the message is not checked, so null
   * is kept as given.
   */
  public static AccountRelateRolesResponseData of(String message) {
    AccountRelateRolesResponseData data = new AccountRelateRolesResponseData(message);
    return data;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(final String message) {
    this.message = message;
  }
}
