package com.mirario.institute.personal.security.center.bff.controller.open;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckSecureQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckSecureQuestionResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-active-user", tags = "open-active-user", description = "公开接口 - 激活帐号")
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

    @Autowired
    private UserService userService;

    /**
     * 校验码有效期，单位：秒
     */
    private int codeExpireTime = 1800;

    @ApiOperation(value = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", notes = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", nickname = "personal-security-center-active-user-checkCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<ActiveUserCheckCodeResponseData> checkCode(@RequestBody ActiveUserCheckCodeRequest activeUserCheckCodeRequest) {

        String nonce = activeUserCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String code = activeUserCheckCodeRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))).intValue() : 0;
        if(errorTimes >= 3){
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        String userId = String.valueOf(originStateData.get("userId"));

        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 3;
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        ActiveUserCheckCodeResponseData data = new ActiveUserCheckCodeResponseData();
        String originCode = String.valueOf(originStateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            stateData.put("errorTimesByCode", ++errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        } else {
            //验证时间是否有效
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            if (System.currentTimeMillis() - originCodeCreatedAt > codeExpireTime * 1000) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                stateData.put("errorTimesByCode", ++errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
            } else {

                String mobile = activeUserCheckCodeRequest.getMobile();
                String emailAddress = activeUserCheckCodeRequest.getEmailAddress();

                boolean sendCodeByMobile = false;
                if (originStateData.containsKey("sendCodeByMobile")) {
                    sendCodeByMobile = Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                }
                boolean sendCodeByEmailAddress = false;
                if (originStateData.containsKey("sendCodeByEmailAddress")) {
                    sendCodeByEmailAddress = Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                }

                boolean verifyMobileOrEmailAddress = false;

                if (sendCodeByMobile) {
                    if (mobile == null || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        stateData.put("errorTimesByCode", ++errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    if (emailAddress == null || emailAddress.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));

                    if (!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        stateData.put("errorTimesByCode", ++errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                if (verifyMobileOrEmailAddress) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证成功");
                    data.setUserId(userId);
                    responseCode = 0;
                    message = "验证成功";
                }
            }
        }

        DefaultApiResponse<ActiveUserCheckCodeResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

        return response;
    }

    @ApiOperation(value = "激活帐号 - 3.1.0 验证安全问题", notes = "激活帐号 - 3.1.0 验证安全问题", nickname = "personal-security-center-active-user-checkSecureQuestion")
    @RequestMapping(method = RequestMethod.POST, path = "/checkSecureQuestion", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {
        MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> checkSecureQuestion(
        @RequestBody ActiveUserCheckSecureQuestionRequest request) {
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();

        if (StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer)
            || StringUtils.isBlank(question2) || StringUtils.isBlank(question2Answer)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        if (!originStateData.containsKey("checkCertify") || !Boolean
            .valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }

        int step = 3;

        String userId = String.valueOf(originStateData.get("userId"));

        User user = this.userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = originStateData;

        stateData.put("step", step);
        stateData.put("question1", question1);
        stateData.put("question1Answer", question1Answer);
        stateData.put("question2", question2);
        stateData.put("question2Answer", question2Answer);
        stateData.put("checkSecureQuestion", true);

        String newNonce = NonceUtil.generate(stateData);

        ActiveUserCheckSecureQuestionResponseData data = new ActiveUserCheckSecureQuestionResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        data.setUserId(userId);

        DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> response = new DefaultApiResponse<>(
            0, "设置成功", data);

        return response;
    }

}
