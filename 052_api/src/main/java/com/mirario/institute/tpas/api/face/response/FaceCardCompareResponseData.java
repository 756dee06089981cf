/*
 * Carries one yes/no result as a Boolean. The constructor is private, so outside code can only
 * create an instance through of. Because of takes a primitive boolean, a freshly built instance
 * never holds null.
 */
package com.mirario.institute.tpas.api.face.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

public class FaceCardCompareResponseData implements IApiResponseData {

  private static final long serialVersionUID = 1997948946920345171L;

  private Boolean equal;

  private FaceCardCompareResponseData() {

  }

  public static FaceCardCompareResponseData of(boolean equal) {

    FaceCardCompareResponseData data = new FaceCardCompareResponseData();
    data.setEqual(equal);

    return data;
  }

  public Boolean getEqual() {
    return equal;
  }

  public void setEqual(final Boolean equal) {
    this.equal = equal;
  }

}
