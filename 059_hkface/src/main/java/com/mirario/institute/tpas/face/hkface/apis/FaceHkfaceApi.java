/*
 * Exposes four JSON POST endpoints that pass a Base64 photo, plus a card number or username where
 * needed, to FaceHkfaceService and wrap the result in DefaultApiDataResponse. Each handler unpacks
 * the request, makes one service call and adapts the return value. The service catches remote
 * errors and reports them as false or null, so no handler branches on exceptions. The package is
 * picked up by the component scan in FaceHkfaceAutoConfiguration, which runs only when
 * face.hkface.autoconfigure.enabled is true.
 */
package com.mirario.institute.tpas.face.hkface.apis;

import com.mirario.institute.tpas.api.face.request.FaceAddRequest;
import com.mirario.institute.tpas.api.face.request.FaceCardCompareRequest;
import com.mirario.institute.tpas.api.face.request.FaceVerifyRequest;
import com.mirario.institute.tpas.api.face.response.FaceCardCompareResponseData;
import com.mirario.institute.tpas.api.face.response.FaceIdentityResponseData;
import com.mirario.institute.tpas.api.face.response.FaceVerifyResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.face.hkface.domain.service.FaceHkfaceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 人脸识别API
 */
@RestController
@RequestMapping("/api/v1/tpas/face/hkface")
public class FaceHkfaceApi {
    private static final Logger log = LoggerFactory.getLogger(FaceHkfaceApi.class);

    @Autowired
    private FaceHkfaceService faceHkfaceService;

    /**
     * 照片质量评分验证
     */
    @PostMapping(path = "/faceScore", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceVerifyResponseData> faceScore (@RequestBody FaceVerifyRequest request) {
        String photoFileBase64 = request.getPhotoFileBase64();
        // True only when the remote quality score reached the threshold returned with it. A failed
        // call, a blank reply or an unreadable body also comes back as false, so the client cannot
        // tell a poor photo from an outage.
        boolean verify = faceHkfaceService.faceScore(photoFileBase64);
        FaceVerifyResponseData data = FaceVerifyResponseData.of(verify);

        return new DefaultApiDataResponse<FaceVerifyResponseData>(data);
    }


    /**
     * 人脸识别，返回证件号码
     */
    @PostMapping(path = "/faceidentify", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceIdentityResponseData> faceidentify (@RequestBody FaceVerifyRequest request) {
        String photoFileBase64 = request.getPhotoFileBase64();

        // Null both when no enrolled face matched and when the remote call failed;
        // FaceIdentityResponseData then carries that null.
        String identityNo = faceHkfaceService.faceverify(photoFileBase64);
        FaceIdentityResponseData data = FaceIdentityResponseData.of(identityNo);

        return new DefaultApiDataResponse<FaceIdentityResponseData>(data);
    }


    /**
     * 照片人脸识别与用户身份证件核验
     */
    @PostMapping(path = "/faceCardCompare", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceCardCompareResponseData> facecompare (@RequestBody FaceCardCompareRequest request) {
        String photoFileBase64 = request.getPhotoFileBase64();
        String cardNo = request.getCardNo();
        String username = request.getUsername();
        // True only when the returned similarity is at least the configured
        // face.hkface.similarity; any error also maps to false.
        boolean equal = faceHkfaceService.faceCompareCard(photoFileBase64,cardNo,username);
        FaceCardCompareResponseData data = FaceCardCompareResponseData.of(equal);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * 绑定人脸到人
     */
    @PostMapping(path = "/addMainFace", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse addMainFace (@RequestBody FaceAddRequest request) {
        String photoFileBase64 = request.getPhotoFileBase64();
        String username = request.getUsername();
        boolean result = faceHkfaceService.addMainFace(photoFileBase64,username);
        // Success means the remote reply carried code "0"; the response then holds no data.
        if(result){
            return new DefaultApiDataResponse<>(null);
        }
        // The 500 and "fail" are passed to the wrapper, not to the HTTP status, which
        // @ResponseStatus fixes at OK.
        return new DefaultApiDataResponse<>(500,"fail",null);
    }
}
