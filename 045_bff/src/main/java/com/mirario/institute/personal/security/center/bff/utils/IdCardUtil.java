/*
 * Sends an ID card photo to the OCR endpoint under BaiduApiFaceUtils.baiduApiUrl and reduces the
 * reply to a small JSON string: name and number for the front side, expiryDate for any other side.
 * The image goes Base64-encoded as a form parameter beside id_card_side, with an access token
 * fetched from BaiduApiFaceUtils on each call. An exception, an unreadable or empty reply, or an
 * empty words_result each give null, and the response is closed in finally.
 */
package com.mirario.institute.personal.security.center.bff.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

import com.alibaba.fastjson.JSONObject;

/**
 * 身份证照片识别（百度 AIP 身份证 OCR）
 */
public class IdCardUtil {

    private static final Logger log = LoggerFactory.getLogger(IdCardUtil.class);

    private IdCardUtil() {
    }

    /**
     * @param side front（人像面：name、number）或 back（国徽面：expiryDate，yyyyMMdd）
     * @return 识别结果（JSON）；无法识别时为 null
     */
    public static String getImageInfo(String side, MultipartFile file) {
        HttpResponse httpResponse = null;
        try {
            // If fetching the token throws, the catch below returns null and no request is sent.
            String url = BaiduApiFaceUtils.baiduApiUrl + "/rest/2.0/ocr/v1/idcard?access_token=" + BaiduApiFaceUtils.getAccessToken();
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("id_card_side", side);
            // The whole file is encoded. As a POST without an entity, the request builder in
            // HttpUtil sends these parameters form-encoded, matching the header set below.
            parameters.put("image", Base64.encodeBase64String(file.getBytes()));
            Map<String, Object> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            httpResponse = HttpUtil.execute(url, "POST", null, null, parameters, headers, null);
            JSONObject result = JSONObject.parseObject(HttpUtil.parseHttpResponse(httpResponse));
            JSONObject words = result == null ? null : result.getJSONObject("words_result");
            if (words == null || words.isEmpty()) {
                return null;
            }
            JSONObject info = new JSONObject();
            // Only the exact text front takes this branch; any other side value, including Front,
            // is read as the back side.
            if ("front".equals(side)) {
                info.put("name", words(words, "姓名"));
                info.put("number", words(words, "公民身份号码"));
            } else {
                info.put("expiryDate", words(words, "失效日期"));
            }
            return info.toJSONString();
        } catch (Exception e) {
            log.warn("idcard {}: {}", side, e.getMessage());
            return null;
        } finally {
            HttpUtil.close(httpResponse);
        }
    }

    /**
     * Each words_result entry is an object with a words field. A missing label yields null, and
     * fastjson leaves null values out of the returned JSON by default.
     */
    private static String words(JSONObject words, String name) {
        JSONObject item = words.getJSONObject(name);
        return item == null ? null : item.getString("words");
    }

}
