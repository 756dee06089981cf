/*
 * Wraps the account-appeal Feign client and turns its JSON replies into AccountAppeal objects,
 * lists and booleans. Single-object reads go through getNoMask, which in turn calls
 * toAccountAppeal. get adds masking of the mobile and email on top of that. Success is judged by
 * ok, which needs a code field equal to 0. Each reset helper builds a one-field map and sends it
 * to the same remote reset call.
 */
package com.mirario.institute.personal.security.center.bff.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.AccountAppeal;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.accountappeal.AccountAppealRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;

/**
 * 账号申诉（user-data-service）：提交、查询、撤回，审核通过后重置密码、安全手机、安全邮箱
 */
@Service
public class AccountAppealService {

    /**
     * Used only in toAccountAppeal, which logs each accepted reply in full at debug level.
     */
    private static final Logger log = LoggerFactory.getLogger(AccountAppealService.class);

    /**
     * The only collaborator. Every public method makes exactly one remote call through it.
     */
    @Autowired
    private AccountAppealRemoteFeignClient accountAppealRemote;

    /**
     * Returns the created appeal as parsed from the reply's data. It returns null when the reply
     * is null, has no code 0, or has no data object.
     */
    public AccountAppeal create(AccountAppeal accountAppeal) {
        return toAccountAppeal(accountAppealRemote.create(accountAppeal));
    }

    /**
     * 申诉（联系方式脱敏）；不存在时为 null
     */
    public AccountAppeal get(String accountAppealId) {
        // Starts from the unmasked record, so masking never touches what getNoMask returns for
        // other callers that fetch the record separately.
        AccountAppeal accountAppeal = getNoMask(accountAppealId);
        // A missing or failed lookup gives null, which is passed back without masking.
        if (accountAppeal != null) {
            // Overwrites the fields in place with the EncodeUtils output. Callers that need the
            // real contact values must call getNoMask instead.
            accountAppeal.setMobile(EncodeUtils.encodeMobile(accountAppeal.getMobile()));
            accountAppeal.setEmail(EncodeUtils.encodeEmailAddress(accountAppeal.getEmail()));
        }
        return accountAppeal;
    }

    /**
     * 申诉（原样）；不存在时为 null
     */
    public AccountAppeal getNoMask(String accountAppealId) {
        // Any failure, including a reply with no code field, ends up as null through
        // toAccountAppeal.
        return toAccountAppeal(accountAppealRemote.get(accountAppealId));
    }

    public List<AccountAppeal> list(Map<String, Object> mapBean) {
        // The remote list expects filters wrapped as mapBean[...] keys, so each entry is renamed
        // before sending. For example, {status: 1} becomes {"mapBean[status]": 1}.
        Map<String, Object> querys = new HashMap<>();
        mapBean.forEach((key, value) -> querys.put("mapBean[" + key + "]", value));
        JSONObject jsonObject = accountAppealRemote.list(querys);
        // This check uses getIntValue, which reads a missing code as 0. So unlike ok, a reply
        // without a code still passes here as long as it has data.
        if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
            return new ArrayList<>();
        }
        // Converts each element of data.items into an AccountAppeal.
        return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(AccountAppeal.class);
    }

    /**
     * The remote reply is thrown away, so callers get no signal of whether the update succeeded.
     */
    public void update(String accountAppealId, AccountAppeal accountAppeal) {
        accountAppealRemote.update(accountAppealId, accountAppeal);
    }

    /**
     * True only when the remote recall reply carries code 0.
     */
    public Boolean recall(String accountAppealId) {
        return ok(accountAppealRemote.recall(accountAppealId));
    }

    public Boolean resetPassword(String accountAppealId, String newPassword) {
        // Sends {"password": newPassword} to the shared reset endpoint.
        return reset(accountAppealId, "password", newPassword);
    }

    public Boolean resetMobil(String accountAppealId, String mobile) {
        // Same path as resetPassword, but the single key is mobile.
        return reset(accountAppealId, "mobile", mobile);
    }

    public Boolean resetEmail(String accountAppealId, String email) {
        // Same path again, with the single key email.
        return reset(accountAppealId, "email", email);
    }

    /**
     * The field name is the only thing that tells the remote which value to reset. Each call
     * resets exactly one field.
     */
    private Boolean reset(String accountAppealId, String field, String value) {
        Map<String, Object> reset = new HashMap<>();
        reset.put(field, value);
        return ok(accountAppealRemote.reset(accountAppealId, reset));
    }

    private boolean ok(JSONObject jsonObject) {
        // The containsKey check makes a reply without a code count as failure, even though
        // getIntValue alone would read it as 0.
        return jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0;
    }

    private AccountAppeal toAccountAppeal(JSONObject jsonObject) {
        // ok runs first, so the data lookup never runs on a null reply.
        if (!ok(jsonObject) || jsonObject.getJSONObject("data") == null) {
            return null;
        }
        // The debug log is written only after the reply has passed validation.
        log.debug(jsonObject.toJSONString());
        return jsonObject.getJSONObject("data").toJavaObject(AccountAppeal.class);
    }

}
