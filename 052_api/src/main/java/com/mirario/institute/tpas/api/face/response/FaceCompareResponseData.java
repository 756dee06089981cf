/*
 * Wraps one equal flag as response data; since the constructor is private, callers create it with
 * of.
 */
package com.mirario.institute.tpas.api.face.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

public class FaceCompareResponseData implements IApiResponseData {

  private static final long serialVersionUID = 5847525796991726901L;

  private Boolean equal;

  private FaceCompareResponseData() {

  }

  public static FaceCompareResponseData of(boolean equal) {

    FaceCompareResponseData data = new FaceCompareResponseData();
    // The boolean argument is autoboxed here, so the field starts as true or false; only a later
    // setEqual(null) can clear it.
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
