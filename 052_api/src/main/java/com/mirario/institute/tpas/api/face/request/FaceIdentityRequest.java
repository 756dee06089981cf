/*
 * Wraps a single Base64-encoded photo as a serializable request, with no username or other key
 * beside it; the value passes through the accessors unchanged.
 */
package com.mirario.institute.tpas.api.face.request;

import com.mirario.institute.tpas.core.apis.request.IApiRequest;

public class FaceIdentityRequest implements IApiRequest {

  private static final long serialVersionUID = -3863840954998626134L;

  private String photoFileBase64;

  public String getPhotoFileBase64() {
    return photoFileBase64;
  }

  public void setPhotoFileBase64(final String photoFileBase64) {
    this.photoFileBase64 = photoFileBase64;
  }
}
