/*
 * Bundles a Base64 photo string, a card number and a username into one serializable request. The
 * class only stores and returns these values, so each stays null if never set.
 */
package com.mirario.institute.tpas.api.face.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

public class FaceCardCompareRequest implements IApiRequest {

  private static final long serialVersionUID = 4400544506853897774L;

  private String photoFileBase64;

  /**
   * Kept as a String, so leading zeros or letters survive unchanged.
   */
  private String cardNo;

  private String username;

  public String getPhotoFileBase64() {
    return photoFileBase64;
  }

  public void setPhotoFileBase64(final String photoFileBase64) {
    this.photoFileBase64 = photoFileBase64;
  }

  public String getCardNo() {
    return cardNo;
  }

  public void setCardNo(final String cardNo) {
    this.cardNo = cardNo;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(final String username) {
    this.username = username;
  }

}
