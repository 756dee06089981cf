/*
 * Wraps the user-data-service safety client to read one user's safety record, check whether a
 * secure phone or email is already held by another user, and write the phone, the email or the
 * question set. Each remote reply is handled as a JSON object with an integer "code" and a "data"
 * object. A null reply, a non-zero code or missing data turns into null or false for the caller.
 * Every save builds a map of only the fields it changes and sends it through one shared update
 * call.
 */
package com.mirario.institute.personal.security.center.bff.service;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.safety.SafetyRemoteFeignClient;

/**
 * 用户的安全信息（user-data-service）：安全手机、安全邮箱、密保问题
 */
@Service
public class SafetyService {

    private static final Logger log = LoggerFactory.getLogger(SafetyService.class);

    @Autowired
    private SafetyRemoteFeignClient safetyRemote;

    /**
     * 调用失败时为 null
     */
    public Safety getUserSafety(String userId) {
        JSONObject jsonObject = safetyRemote.getSafety(userId);
        // fastjson's getIntValue yields 0 for an absent "code", so a reply with data but no code
        // passes this check.
        if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject.getJSONObject("data").toJavaObject(Safety.class);
    }

    /**
     * 该手机号是否已是其他用户的安全手机
     */
    public boolean existsMobile(String userId, String mobile) {
        return existsForOtherUser("securePhone", mobile, userId);
    }

    /**
     * 该邮箱是否已是其他用户的安全邮箱
     */
    public boolean existsEmailAddress(String userId, String emailAddress) {
        return existsForOtherUser("secureEmail", emailAddress, userId);
    }

    /**
     * Asks the remote for records whose field equals the value and returns true at the first
     * record owned by a different user. Records owned by the caller's own user never count.
     * Example: items owned by u1 and u2 with userId u1 gives true at u2; a single item owned by u1
     * gives false. A failed call also gives false.
     */
    private boolean existsForOtherUser(String field, String value, String userId) {
        Map<String, Object> querys = new HashMap<>();
        querys.put(field, value);
        JSONObject jsonObject = safetyRemote.list(querys);
        if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
            return false;
        }
        JSONArray items = jsonObject.getJSONObject("data").getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            // userId must be non-null, since equals is called on it.
            if (!userId.equals(items.getJSONObject(i).getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    public boolean saveMobile(String userId, String mobile) {
        Map<String, Object> safety = new HashMap<>();
        safety.put("securePhone", mobile);
        // The map carries only securePhone, so this call sends no other safety field.
        return update(userId, safety);
    }

    public boolean saveEmailAddress(String userId, String emailAddress) {
        Map<String, Object> safety = new HashMap<>();
        safety.put("secureEmail", emailAddress);
        return update(userId, safety);
    }

    /**
     * All four question and answer keys are always sent together, even when some arguments are
     * null.
     */
    public boolean saveQuestion(String userId, String question1, String question1Answer, String question2, String question2Answer) {
        Map<String, Object> safety = new HashMap<>();
        safety.put("secureQuestion1", question1);
        safety.put("secureQuestion1Answer", question1Answer);
        safety.put("secureQuestion2", question2);
        safety.put("secureQuestion2Answer", question2Answer);
        return update(userId, safety);
    }

    private boolean update(String userId, Map<String, Object> safety) {
        JSONObject jsonObject = safetyRemote.update(userId, safety);
        // Unlike the read paths, success here needs the "code" key to be present, so an empty
        // reply object counts as failure.
        return jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0;
    }

}
