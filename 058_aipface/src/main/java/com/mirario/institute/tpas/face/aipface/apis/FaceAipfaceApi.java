/*
 * Exposes three JSON POST endpoints under /api/v1/tpas/face/aipface. Each endpoint reads base64
 * photo fields from the request body, passes them to FaceAipfaceService, and wraps the result in a
 * DefaultApiDataResponse. The controller keeps no state of its own, so every call depends only on
 * its request and the injected service. A normal return is answered with status 200, even when the
 * result is a negative match.
 */
package com.mirario.institute.tpas.face.aipface.apis;

import com.mirario.institute.tpas.api.face.request.FaceCompareRequest;
import com.mirario.institute.tpas.api.face.request.FaceIdentityRequest;
import com.mirario.institute.tpas.api.face.request.FaceVerifyRequest;
import com.mirario.institute.tpas.api.face.response.FaceCompareResponseData;
import com.mirario.institute.tpas.api.face.response.FaceIdentityResponseData;
import com.mirario.institute.tpas.api.face.response.FaceVerifyResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.face.aipface.domain.service.FaceAipfaceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/face/aipface")
public class FaceAipfaceApi {

  private static final Logger log = LoggerFactory.getLogger(
      FaceAipfaceApi.class);

  /**
   * Spring injects this field after construction, so it is set only on a container-managed
   * instance, not on one created with new.
   */
  @Autowired
  private FaceAipfaceService faceAipfaceService;

  /**
   * Identification takes a single photo and returns the identifier chosen by the service, carried
   * in FaceIdentityResponseData.
   */
  @PostMapping(path = "/faceidentify", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  public DefaultApiDataResponse<FaceIdentityResponseData> faceidentify(
      @RequestBody FaceIdentityRequest request) {

    String photoFileBase64 = request.getPhotoFileBase64();

    // The service's return value goes straight to FaceIdentityResponseData.of without any check on
    // it.
    String outid = faceAipfaceService.faceidentify(photoFileBase64);

    FaceIdentityResponseData data = FaceIdentityResponseData.of(outid);

    return new DefaultApiDataResponse<>(data);
  }

  /**
   * Verification checks one photo against a named user and reports the outcome as a boolean.
   */
  @PostMapping(path = "/faceverify", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  public DefaultApiDataResponse<FaceVerifyResponseData> faceverify(
      @RequestBody FaceVerifyRequest request) {

    String photoFileBase64 = request.getPhotoFileBase64();
    // The request's username becomes the identity to verify against, and the service pairs it with
    // its configured group list.
    String outid = request.getUsername();

    boolean verify = faceAipfaceService.faceverify(photoFileBase64, outid);

    FaceVerifyResponseData data = FaceVerifyResponseData.of(verify);

    return new DefaultApiDataResponse<>(data);
  }

  /**
   * Comparison takes two photos and returns a boolean saying whether the service judged them to be
   * equal.
   */
  @PostMapping(path = "/facecompare", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.OK)
  @ResponseBody
  public DefaultApiDataResponse<FaceCompareResponseData> facecompare(
      @RequestBody FaceCompareRequest request) {

    String photoFileBase64 = request.getPhotoFileBase64();
    String photoCompareFileBase64 = request.getPhotoCompareFileBase64();

    boolean equal = faceAipfaceService.facecompare(photoFileBase64, photoCompareFileBase64);

    FaceCompareResponseData data = FaceCompareResponseData.of(equal);

    return new DefaultApiDataResponse<>(data);
  }
}
