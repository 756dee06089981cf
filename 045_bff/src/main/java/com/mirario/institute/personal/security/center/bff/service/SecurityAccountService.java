/*
 * Looks up security accounts on user-data-service by account name or by certificate number and
 * unwraps data.accounts into models. It checks a typed password against a stored value of the form
 * "{SHA256}" followed by the hex of SHA-256 applied three times. It can also bind an account to a
 * user. Lookups give an empty list, or null for the single-name form, when the reply is missing,
 * has a non-zero code or lacks accounts.
 */
package com.mirario.institute.personal.security.center.bff.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.security.SecurityAccountRemoteFeignClient;

/**
 * 安全账号（账号及其用户、密码）：按账号名、证件号码查找，核对密码（{SHA256}：三次 SHA-256 的十六进制）
 */
@Service
public class SecurityAccountService {

    private static final Logger log = LoggerFactory.getLogger(SecurityAccountService.class);

    /**
     * encode always adds this prefix, so a stored password without it can never match in
     * checkPassword.
     */
    public static final String SHA256_PREFIX = "{SHA256}";

    @Autowired
    private SecurityAccountRemoteFeignClient securityAccountRemote;

    /**
     * 账号不存在时为 null
     */
    public SecurityAccountModel loadAccountInfoByAccountName(String accountName) {
        List<SecurityAccountModel> securityAccountModels = accounts(securityAccountRemote.loadByAccountName(accountName));
        // When several accounts come back, only the first in reply order is used.
        return securityAccountModels.isEmpty() ? null : securityAccountModels.get(0);
    }

    public List<SecurityAccountModel> loadSecurityAccountsByCertificateNumber(String certificateNumber) {
        return accounts(securityAccountRemote.loadByCertificateNumber(certificateNumber));
    }

    /**
     * Returns a new mutable list on any failed or incomplete reply, so callers can test isEmpty
     * without a null check.
     */
    private List<SecurityAccountModel> accounts(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null
                || !jsonObject.getJSONObject("data").containsKey("accounts")) {
            return new ArrayList<>();
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject.getJSONObject("data").getJSONArray("accounts").toJavaList(SecurityAccountModel.class);
    }

    /**
     * @param rawPassword          输入的密码
     * @param encodedPassword      账号保存的密码
     * @param securityAccountModel 账号
     */
    public boolean checkPassword(String rawPassword, String encodedPassword, SecurityAccountModel securityAccountModel) {
        // The model is not null-checked; it must be non-null, because its account name is read for
        // the log line below.
        if (rawPassword == null || encodedPassword == null) {
            return false;
        }
        log.debug("check password of [{}]", securityAccountModel.getAccountName());
        // MessageDigest.isEqual walks the whole arrays instead of stopping at the first differing
        // byte. The stored value must be in the exact "{SHA256}" plus lowercase-hex form for the
        // bytes to match.
        return MessageDigest.isEqual(encode(rawPassword).getBytes(StandardCharsets.UTF_8),
                encodedPassword.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(String rawPassword) {
        // Each round hashes the 64-character lowercase hex text of the round before, not the raw
        // digest bytes. For any input the result is the 8-character prefix plus 64 hex characters,
        // 72 characters in all.
        return SHA256_PREFIX + sha256(sha256(sha256(rawPassword)));
    }

    private static String sha256(String text) {
        try {
            return Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this wraps a checked
            // exception that the platform does not raise.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 将（访客）账号归到实名认证的用户名下
     */
    public boolean bindGuestAccountToUser(String accountId, String userId) {
        JSONObject jsonObject = securityAccountRemote.bindUser(accountId, userId);
        // Success needs "code" present and equal to 0; a null reply or a reply without a code
        // gives false.
        return jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0;
    }

}
