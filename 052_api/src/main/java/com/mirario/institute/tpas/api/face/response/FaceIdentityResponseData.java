/*
 * Returns a username as response data, built through the static of factory because the constructor
 * is private.
 */
package com.mirario.institute.tpas.api.face.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

public class FaceIdentityResponseData implements IApiResponseData {

  private static final long serialVersionUID = 2987955892379257772L;

  private String username;

  private FaceIdentityResponseData() {

  }

  public static FaceIdentityResponseData of(String username) {

    FaceIdentityResponseData data = new FaceIdentityResponseData();
    // Unlike the Boolean-based response classes, this argument is a reference, so of(null) yields
    // an instance whose username is null.
    data.setUsername(username);

    return data;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(final String username) {
    this.username = username;
  }
}
