/*
 * Pairs a Base64-encoded photo with a username in a serializable request whose fields match
 * FaceAddRequest one for one; values pass through the accessors unchanged.
 */
package com.mirario.institute.tpas.api.face.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

public class FaceVerifyRequest implements IApiRequest {

  private static final long serialVersionUID = -5943657762125498943L;

  private String photoFileBase64;

  /**
   * Null until set; nothing here enforces a value.
   */
  private String username;

  public String getPhotoFileBase64() {
    return photoFileBase64;
  }

  public void setPhotoFileBase64(final String photoFileBase64) {
    this.photoFileBase64 = photoFileBase64;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(final String username) {
    this.username = username;
  }
}
