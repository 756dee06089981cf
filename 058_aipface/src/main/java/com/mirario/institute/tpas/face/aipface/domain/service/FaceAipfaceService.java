/*
 * Reads face-service settings from Spring properties and copies the endpoint and credentials into
 * static FaceUtils fields once injection completes. It then answers the controller's three
 * requests, and verification is delegated to FaceUtils together with the configured group list.
 */
package com.mirario.institute.tpas.face.aipface.domain.service;

import com.mirario.institute.tpas.face.aipface.domain.utils.FaceUtils;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FaceAipfaceService implements InitializingBean {
  @Value("${tmp.dir:/tmp}")
  private String tmpDir = "/tmp";

  @Value("${face.aipface.appId:}")
  private String aipfaceAppId;

  @Value("${face.aipface.apiKey:}")
  private String aipfaceApiKey;

  @Value("${face.aipface.secretKey:}")
  private String aipfaceSecretKey;

  @Value("${face.aipface.url:https://aip.baidubce.com}")
  private String aipfaceUrl;

  /**
   * When the property is unset this defaults to "1", and it is passed unchanged as the group
   * argument of every verification.
   */
  @Value("${face.aipface.groupIdList:1}")
  private String groupIdList;

  @Override
  public void afterPropertiesSet() throws Exception {
    FaceUtils.URL       = aipfaceUrl;
    FaceUtils.APP_ID    = aipfaceAppId;
    FaceUtils.API_KEY   = aipfaceApiKey;
    FaceUtils.SECRET_KEY= aipfaceSecretKey;
  }

  public String faceidentify(String photoFileBase64) {
    return null;
  }

  public boolean faceverify(String photoFileBase64, String username) {
    return FaceUtils.faceverify(photoFileBase64,groupIdList,username);
  }

  public boolean facecompare(String photoFileBase64, String photoCompareFileBase64) {
    return false;
  }
}
