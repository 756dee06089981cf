/*
 * Handles a POST of a lookup value and finds the matching passwordless account. It then either
 * reuses the one-time code already stored for that value, or generates and stores a new one, and
 * texts the code to the account's phone. The stored record is a JSON string holding the code and
 * its creation time in milliseconds, and that creation time drives a one-minute resend limit.
 * Every outcome except the rate limit puts the same success message into the data object, which is
 * wrapped under a "data" key. As a result, the response does not show whether an account or phone
 * exists or whether the SMS was sent.
 */
package com.mirario.institute.cas.site.passwordless.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.passwordless.api.PasswordlessTokenRepository;
import com.mirario.institute.cas.site.passwordless.api.PasswordlessUserAccount;
import com.mirario.institute.cas.site.passwordless.api.PasswordlessUserAccountStore;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.util.io.CommunicationsManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The {@link PasswordlessTokenController} is responsible for
 * locating the user, creating or reusing a passwordless token
 * and sending it by SMS, returning the outcome as a JSON response.
 *
 */
@Controller("passwordlessTokenController")
public class PasswordlessTokenController {
    private final PasswordlessUserAccountStore passwordlessUserAccountStore;
    private final PasswordlessTokenRepository passwordlessTokenRepository;
    private final CommunicationsManager communicationsManager;

    @Value("${cas-server-site.passwordless.sms.textTemplate:{prefix}{name}：您正在登录统一身份认证，本次登录的动态密码为{token}，有效期5分钟，请尽快完成登录。}")
    private String smsTextTemplate;
    @Value("${cas-server-site.passwordless.sms.from:CAS}")
    private String smsFrom;

    /**
     * 免密码登录 - 发送动态口令
     */
    @PostMapping(path = "passwordlessTokenSend")
    public @ResponseBody
    JSONObject passwordlessTokenSend(@RequestParam(name = "username") String username) {
        JSONObject data = new JSONObject();

        Optional<PasswordlessUserAccount> pua = passwordlessUserAccountStore.findUser(username);
        if (pua.isPresent()) {
            String token;
            // For a freshly created code this stays 0, so the resend check below sees a gap of
            // decades and lets the first SMS through.
            long timestamp = 0;
            Optional<String> currentToken = passwordlessTokenRepository.findToken(username);
            if (currentToken.isPresent()) {
                // The stored code and its original creation time are reused, so a resend after the
                // first minute texts the same code rather than a new one.
                JSONObject tokenObject = JSONObject.parseObject(currentToken.get());
                token = tokenObject.getString("token");
                timestamp = tokenObject.getLongValue("timestamp");

            } else {
                token = passwordlessTokenRepository.createToken(username);
                JSONObject tokenObject = new JSONObject();
                tokenObject.put("token", token);
                tokenObject.put("timestamp", System.currentTimeMillis());

                // Any record under the key is removed before writing, so the new JSON becomes the
                // only value stored for this lookup value.
                passwordlessTokenRepository.deleteTokens(username);
                passwordlessTokenRepository.saveToken(username, tokenObject.toJSONString());
            }

            // Sending is blocked when the stored creation time lies within 60 s either side of
            // now. For example, with now at 100000 and a timestamp of 70000 the gap is 30000,
            // which is inside the window, so only an error and a reason are returned and no SMS is
            // sent.
            if (System.currentTimeMillis() - timestamp > -60000
                    && System.currentTimeMillis() - timestamp < 60000) {
                data.put("error", "发送太频繁，稍后再试");
                data.put("reason", "发送太频繁了");
            } else {
                String phone = pua.get().getPhone();

                communicationsManager.validate();

                if (communicationsManager.isSmsSenderDefined() && StringUtils.isNotBlank(phone)) {

                    // A site configuration value takes precedence. The injected template, whose
                    // default uses {prefix}, {name} and {token}, is the fallback.
                    String smsTextTemplate = ConfigUtil.instance().getConfigValue("login.authentication.smsCode.smsTextTemplate", this.smsTextTemplate);
                    // Example: a sender of CAS, a name of Name and a code of 123456 turn
                    // "{prefix}{name}：…{token}…" into "CASName：…123456…".
                    String text = smsTextTemplate.replaceAll("\\{prefix\\}", smsFrom)
                            .replaceAll("\\{name\\}", pua.get().getName())
                            .replaceAll("\\{token\\}", token);

                    boolean sended = communicationsManager.sms(smsFrom, phone, text);
                    if (sended) {
                        data.put("success", "短信可能会存在延迟或手机未绑定用户");
                    } else {
                        data.put("success", "短信可能会存在延迟或手机未绑定用户");
                    }
                } else {
                    data.put("success", "短信可能会存在延迟或手机未绑定用户");
                }

            }

        } else {
            data.put("success", "短信可能会存在延迟或手机未绑定用户");
        }

        JSONObject response = new JSONObject();
        response.put("data", data);

        return response;
    }

    public PasswordlessTokenController(PasswordlessUserAccountStore passwordlessUserAccountStore, PasswordlessTokenRepository passwordlessTokenRepository, CommunicationsManager communicationsManager) {
        this.passwordlessUserAccountStore = passwordlessUserAccountStore;
        this.passwordlessTokenRepository = passwordlessTokenRepository;
        this.communicationsManager = communicationsManager;
    }
}
