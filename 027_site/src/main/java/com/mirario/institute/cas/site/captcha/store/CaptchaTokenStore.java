/*
 * Contract for saving a CaptchaTokenInfo with an expiry time, loading it by token, and expiring
 * it.
 */
package com.mirario.institute.cas.site.captcha.store;

public interface CaptchaTokenStore {
    String saveCaptchaTokenInfo(CaptchaTokenInfo captchaTokenInfo, long expireTime);

    CaptchaTokenInfo loadCaptchaTokenInfo(String captchaToken);

    void expireCaptchaTokenInfo(String captchaToken);
}
