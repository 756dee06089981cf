/*
 * Carries one captcha token, whether it has passed verification, and a map of extra values. It is
 * Serializable so a store such as RedisCaptchaTokenStore can keep it and read it back.
 */
package com.mirario.institute.cas.site.captcha.store;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class CaptchaTokenInfo implements Serializable {

    private static final long serialVersionUID = -5432791410868245793L;

    private String captchaToken; // CaptchaToken

    private boolean verifyResult; // 人机验证验证结果

    private Map<String, Object> captchaTokenInfo; // 认证信息,用于第三方扩展信息

    /**
     * This constructor leaves the map null. Call setCaptchaTokenInfo before getStringValue, or the
     * lookup will fail.
     */
    public CaptchaTokenInfo() {
    }

    /**
     * A new token always starts unverified and with an empty map of its own.
     */
    public CaptchaTokenInfo(String captchaToken) {
        this.captchaToken = captchaToken;
        this.verifyResult = false;
        this.captchaTokenInfo = new HashMap<>();
    }

    /**
     * An absent key gives null. A present key is passed through String.valueOf(Object), so 42
     * becomes "42" and a stored null becomes "null".
     */
    public String getStringValue(String captchaTokenInfoKey) {
        return captchaTokenInfo.containsKey(captchaTokenInfoKey) ? String.valueOf(captchaTokenInfo.get(captchaTokenInfoKey)) : null;
    }

    @Override
    public String toString() {
        return "CaptchaTokenInfo(captchaToken=" + this.getCaptchaToken() + ", verifyResult=" + this.isVerifyResult() + ", captchaTokenInfo=" + this.getCaptchaTokenInfo() + ")";
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public boolean isVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public Map<String, Object> getCaptchaTokenInfo() {
        return captchaTokenInfo;
    }

    public void setCaptchaTokenInfo(Map<String, Object> captchaTokenInfo) {
        this.captchaTokenInfo = captchaTokenInfo;
    }
}
