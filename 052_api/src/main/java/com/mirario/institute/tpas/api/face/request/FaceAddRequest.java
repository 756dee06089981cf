/*
 * Carries a Base64-encoded photo together with a username in one serializable request object, read
 * and written only through plain accessors.
 */
package com.mirario.institute.tpas.api.face.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

public class FaceAddRequest implements IApiRequest {

  private static final long serialVersionUID = -5943657762125498943L;

  /**
   * Image content held as Base64 text; nothing here decodes or validates it.
   */
  private String photoFileBase64;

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
