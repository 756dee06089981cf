/*
 * Exposes one JSON POST endpoint for the 1:1 face check: it reads the base64 photo and the
 * username from the request body, passes both to the injected service, and wraps the boolean it
 * returns in the standard data response.
 */
package com.mirario.institute.tpas.face.aiface.fresh.apis;

import com.mirario.institute.tpas.api.face.request.FaceVerifyRequest;
import com.mirario.institute.tpas.api.face.response.FaceVerifyResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.face.aiface.fresh.domain.service.FaceAifaceNewService;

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
 * @Description: 新版人脸平台-提供1:1校验的API
 */
@RestController
@RequestMapping(path = "/api/v1/tpas/face/aifaceNew")
public class FaceAifaceNewApi {
    private static final Logger log = LoggerFactory.getLogger(FaceAifaceNewApi.class);

    @Autowired
    private FaceAifaceNewService faceAifaceNewService;

    /**
     * 新版人脸平台1:1的校验
     */
    @PostMapping(path = "/photoIdentification1x1", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiDataResponse<FaceVerifyResponseData> photoIdentification1x1(@RequestBody FaceVerifyRequest request) {

        String photoFileBase64 = request.getPhotoFileBase64();
        log.info("新版人脸平台照片的base64数据photoFileBase64:{}", photoFileBase64);
        //登陆账号学工号
        String outid = request.getUsername();
        log.info("新版人脸平台学工号outid = {}", outid);
        // 人脸比对
        boolean verify = faceAifaceNewService.faceverify(photoFileBase64, outid);
        // The service's boolean becomes the payload unchanged; anything the service throws is not
        // caught here and leaves this method as an exception.
        FaceVerifyResponseData data = FaceVerifyResponseData.of(verify);
        // The status is fixed at 200 by the annotation, so a failed comparison shows only in the
        // payload, never in the HTTP status code.
        return new DefaultApiDataResponse(data);
    }


}
