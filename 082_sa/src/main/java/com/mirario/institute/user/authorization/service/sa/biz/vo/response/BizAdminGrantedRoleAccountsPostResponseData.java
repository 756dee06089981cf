/*
 * Holds the reply body for granting a role to accounts: a message and the grant details. Both are
 * set together by the of factory.
 */
package com.mirario.institute.user.authorization.service.sa.biz.vo.response;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;

public class BizAdminGrantedRoleAccountsPostResponseData implements IApiResponseData {
  private static final long serialVersionUID = -8679296914379716966L;

  private String message;
  private GrantedDetail grantedDetail;
  

  /**
   * Stores both arguments as given, null included, and adds no default message.
   */
  public static BizAdminGrantedRoleAccountsPostResponseData of(String message, GrantedDetail grantedDetail) {
    BizAdminGrantedRoleAccountsPostResponseData data = new BizAdminGrantedRoleAccountsPostResponseData();
    data.setMessage(message);
    data.setGrantedDetail(grantedDetail);    

    return data;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public GrantedDetail getGrantedDetail() {
    return grantedDetail;
  }

  public void setGrantedDetail(GrantedDetail grantedDetail) {
    this.grantedDetail = grantedDetail;
  }
  
}
