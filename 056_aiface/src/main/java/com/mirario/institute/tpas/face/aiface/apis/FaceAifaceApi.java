/*
 * Exposes the face-recognition HTTP endpoints under /api/v1/tpas/face/aiface and passes each
 * request body to FaceAifaceService. Three JSON endpoints read base64 photo data from the request,
 * plus a username for 1:1 verification. Each one calls the matching service method and wraps the
 * result with the response type's of factory inside a DefaultApiDataResponse. The download
 * endpoint returns nothing itself and lets the service write straight into the servlet response.
 * The controller keeps no state of its own beyond the injected service.
 */
package com.mirario.institute.tpas.face.aiface.apis;

import com.mirario.institute.tpas.api.face.request.FaceCompareRequest;
import com.mirario.institute.tpas.api.face.request.FaceIdentityRequest;
import com.mirario.institute.tpas.api.face.request.FaceVerifyRequest;
import com.mirario.institute.tpas.api.face.response.FaceCompareResponseData;
import com.mirario.institute.tpas.api.face.response.FaceIdentityResponseData;
import com.mirario.institute.tpas.api.face.response.FaceVerifyResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.face.aiface.domain.service.FaceAifaceService;

import javax.servlet.http.HttpServletResponse;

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
@RequestMapping(value = {"/api/v1/tpas/face/aiface"})
public class FaceAifaceApi {

    private static final Logger log = LoggerFactory.getLogger(FaceAifaceApi.class);

    @Autowired
    private FaceAifaceService faceAifaceService;

    /**
     * 1:n 人脸识别接口
     *
     * @param request
     * @return
     */
    @PostMapping(value = "/faceidentify", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceIdentityResponseData> faceidentify(@RequestBody FaceIdentityRequest request) {
        String photoFileBase64 = request.getPhotoFileBase64();//照片的base64数据
        // The service returns the matched person's id as a string, and that value goes into the
        // response data unchanged, so whatever the service yields when nobody matches is exactly
        // what the client receives.
        String outid = faceAifaceService.faceidentify(photoFileBase64);
        FaceIdentityResponseData data = FaceIdentityResponseData.of(outid);
        return new DefaultApiDataResponse<>(data);
    }
    /**
     * 下载文件
     */
    @PostMapping(value = "/downloadFile")
    public void downloadFile(@RequestBody FaceVerifyRequest request,HttpServletResponse response) {
        // Unlike the other endpoints, this one declares no consumes, produces or @ResponseBody and
        // returns void, so the HTTP body is whatever the service writes into the response. It
        // borrows FaceVerifyRequest only for its base64 field.
        faceAifaceService.downloadFile(request.getPhotoFileBase64(),response);
        
    }

    /**
     * 1：1人脸比对接口
     *
     * @param request
     * @return
     */
    @PostMapping(value = "/faceverify", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceVerifyResponseData> faceverify(@RequestBody FaceVerifyRequest request) {
        String photoFileBase64 = request.getPhotoFileBase64();//照片的base64数据
        log.info("照片的base64数据photoFileBase64:{}",photoFileBase64);
        // The request's username is used as the person id (outid) that the photo is checked
        // against.
        String outid = request.getUsername();//学工号
        log.info("学工号outid = {}", outid);
        boolean verify = faceAifaceService.faceverify(photoFileBase64, outid);
        FaceVerifyResponseData data = FaceVerifyResponseData.of(verify);
        return new DefaultApiDataResponse<>(data);
    }

    //人证比对接口
    @PostMapping(value = "/facecompare", consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceCompareResponseData> facecompare(@RequestBody FaceCompareRequest request) {

        String photoFileBase64 = request.getPhotoFileBase64();//照片的base64数据
        String photoCompareFileBase64 = request.getPhotoCompareFileBase64();//证件照片的base64数据

        // Two photos go to the service, the live photo first and the ID-card photo second; the
        // boolean tells whether the service judged them the same person.
        boolean equal = faceAifaceService.facecompare(photoFileBase64,photoCompareFileBase64);

        FaceCompareResponseData data = FaceCompareResponseData.of(equal);
        return new DefaultApiDataResponse<>(data);
    }

}
