/*
 * Builds the JSON payload for each face operation and posts it through HttpHkUtil.doPost to a
 * fixed path of the remote face service. It then turns the reply into a certificate number or a
 * yes/no result. doPost returns null unless the reply's code is "0", so a blank result here means
 * the call failed or was rejected. Every method catches all exceptions, logs them and returns null
 * or false. A missing "data" object or an unparsable field therefore ends the same way as a
 * network failure.
 */
package com.mirario.institute.tpas.face.hkface.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.face.hkface.domain.utils.HttpHkUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FaceHkfaceService {
    private static final Logger log = LoggerFactory.getLogger(FaceHkfaceService.class);
    private static final String FACE_ACCOUNT_COMPARE_PATH  = "/api/cflms/v1/face/recognition";
    private static final String FACE_CARD_COMPARE_PATH  = "/api/cflms/v1/face/identityCheck";
    private static final String FACE_SCORE_PATH  = "/api/cflms/v2/face/score";
    private static final String ADD_MAIN_FACE_PATH  = "/api/cflms/v1/addMainPic";

    /**
     * Parsed as a BigDecimal on every card check, so it must be a numeric string; otherwise each
     * check throws inside the try and returns false.
     */
    @Value("${face.hkface.similarity}")
    private String similarityStandard;

    @Autowired
    private HttpHkUtil httpHkUtil;

    /**
     * 照片人脸识别，返回身份证号码
     */
    public String faceverify(String photoFileBase64){
        try {
            // The request asks for one page holding one entry, so only the first hit in the
            // returned list is ever read.
            Map paramMap = new HashMap();
                paramMap.put("facePicBase64Data",photoFileBase64);
                paramMap.put("pageSize",1);
                paramMap.put("pageNo",1);
            String result = httpHkUtil.doPost(FACE_ACCOUNT_COMPARE_PATH,paramMap,null);
            if (!StringUtils.isNotBlank(result)){
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(result);
            // A total of zero means no enrolled face matched. getIntValue yields 0 when the key is
            // absent, so a reply without total also returns null.
            if (jsonObject.getJSONObject("data").getIntValue("total")<=0){
                return null;
            }
            return jsonObject.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("certificateNum");
        } catch (Exception e) {
            log.error("人脸校验失败", e);
            return null;
        }
    }

    /**
     * 照片人脸识别与用户身份证件核验
     */
    public boolean faceCompareCard( String photoFileBase64 , String cardNo, String username ) {
        try {
            Map paramMap = new HashMap();
            paramMap.put("facePicBase64Data",photoFileBase64);
            paramMap.put("identityCardNum",username);
            paramMap.put("identityCardNum",cardNo);
            String result = httpHkUtil.doPost(FACE_CARD_COMPARE_PATH,paramMap,null);
            if (!StringUtils.isNotBlank(result)){
                return false;
            }
            JSONObject jsonObject = JSONObject.parseObject(result);

            String similarity = jsonObject.getJSONObject("data").getString("similarity");

            // compareTo ignores scale. With a threshold of "0.8", a similarity of "0.80" counts as
            // equal and passes, while "0.79" fails. A null or non-numeric similarity throws and
            // becomes false.
            BigDecimal bigA = new BigDecimal(similarity);
            BigDecimal bigB = new BigDecimal(similarityStandard);

            return bigA.compareTo(bigB)>=0;
        } catch (Exception e) {
            log.error("人证核验失败", e);
            return false;
        }
    }

    public boolean faceScore(String photoFileBase64) {
        try {
            Map paramMap = new HashMap();
            paramMap.put("facePicBase64Data",photoFileBase64);
            String result = httpHkUtil.doPost(FACE_SCORE_PATH,paramMap,null);
            if (!StringUtils.isNotBlank(result)){
                return false;
            }
            JSONObject jsonObject = JSONObject.parseObject(result);
            int faceScore = jsonObject.getJSONObject("data").getIntValue("faceScore");
            // The pass mark comes from the reply itself, not from configuration. A score of 75
            // against a faceScoreConfig of 80 fails, while 80 against 80 passes.
            int faceScoreConfig = jsonObject.getJSONObject("data").getIntValue("faceScoreConfig");

            if(faceScore<faceScoreConfig){
                log.info("人脸质量评分失败");
                return false;
            }
            return true;
        } catch (Exception e) {
            log.error("人脸质量评分异常", e);
            return false;
        }
    }
    public boolean addMainFace(String photoFileBase64, String username) {
        try {
            Map paramMap = new HashMap();
            paramMap.put("base64",photoFileBase64);
            paramMap.put("jobNo",username);
            String result = httpHkUtil.doPost(ADD_MAIN_FACE_PATH,paramMap,null);
            // No field of the reply is inspected: reaching this point with a non-blank string
            // already means doPost saw code "0".
            if (!StringUtils.isNotBlank(result)){
                return false;
            }
            return true;
        } catch (Exception e) {
            log.error("添加主人脸失败", e);
            return false;
        }
    }
}
