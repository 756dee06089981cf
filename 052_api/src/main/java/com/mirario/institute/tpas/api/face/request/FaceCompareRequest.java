/*
 * Carries two Base64-encoded photos in one serializable request, the first in photoFileBase64 and
 * the second in photoCompareFileBase64.
 */
package com.mirario.institute.tpas.api.face.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

public class FaceCompareRequest implements IApiRequest {

  private static final long serialVersionUID = 2318098542994831000L;

  private String photoFileBase64;

  /**
   * Second image, held apart from the first; the class does not check that both are present or
   * that they differ.
   */
  private String photoCompareFileBase64;

  public String getPhotoFileBase64() {
    return photoFileBase64;
  }

  public void setPhotoFileBase64(final String photoFileBase64) {
    this.photoFileBase64 = photoFileBase64;
  }

  public String getPhotoCompareFileBase64() {
    return photoCompareFileBase64;
  }

  public void setPhotoCompareFileBase64(final String photoCompareFileBase64) {
    this.photoCompareFileBase64 = photoCompareFileBase64;
  }
}
