/*
 * Holds a single verify flag as response data; the private constructor forces creation through of.
 */
package com.mirario.institute.tpas.api.face.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

public class FaceVerifyResponseData implements IApiResponseData {

  private static final long serialVersionUID = 4054422561831260835L;

  private Boolean verify;

  private FaceVerifyResponseData() {

  }

  public static FaceVerifyResponseData of(boolean verify) {

    FaceVerifyResponseData data = new FaceVerifyResponseData();
    // The primitive argument is boxed, so the flag is true or false after creation unless
    // setVerify(null) is called later.
    data.setVerify(verify);

    return data;
  }

  public Boolean getVerify() {
    return verify;
  }

  public void setVerify(final Boolean verify) {
    this.verify = verify;
  }
}
