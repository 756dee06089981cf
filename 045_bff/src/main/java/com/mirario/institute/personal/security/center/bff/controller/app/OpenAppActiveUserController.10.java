package com.mirario.institute.personal.security.center.bff.controller.app;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Open account activation endpoints for apps, e.g. verifying the activation code
 * and setting the secure questions.
 */
@LicenseControlSwitch(funcs = {
    "D-01-01"
})
@Api(value="open-app-active-user", tags="open-app-active-user", description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    // User lookups confirm that the userId carried in the nonce state still refers to an existing
    // user before any state is advanced.
    @Autowired
    private UserService userService;

    @ApiOperation(value = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", notes = "激活帐号 - 3.9 验证验证码（安全手机/安全邮箱 二选一）", nickname = "personal-security-center-app-active-user-checkCode")
    @RequestMapping(method = {
        RequestMethod.POST
    }, path = {
        "/checkCode"
    }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeResponseData> checkCode(@RequestBody ActiveUserCheckCodeRequest activeUserCheckCodeRequest) {

        // Every failure here throws with HTTP-style code 500 and a message key. Verification
        // failures are instead returned normally with resultCode 1.
        String nonce = activeUserCheckCodeRequest.getNonce();
        if ((nonce == null) || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String code = activeUserCheckCodeRequest.getCode();
        if ((code == null) || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify fills originStateData with the state stored for this nonce. It returns false when
        // the nonce is unknown, and then the state is not used.
        boolean nonceExists = NonceUtil.verify(nonce, originStateData);
        if (!nonceExists) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        int errorTimesByCode = 0;
        // The counter may come back as a number or a string, so it is parsed through
        // String.valueOf. A missing key means no failures yet.
        if (originStateData.containsKey("errorTimesByCode")) {
            errorTimesByCode = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
        }
        // A state at 3 failures is rejected before the code is compared. A nonce issued after the
        // third failure cannot be retried, so the flow has to start again from an earlier step.
        if (errorTimesByCode >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }
        // A missing userId becomes the string "null", so the lookup fails and
        // exception.user.not.exist is thrown.
        String userId = String.valueOf(originStateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        int step = 3;
        // stateData is the same map as originStateData, not a copy. The puts below change the
        // decoded state, and that state is then re-encoded into the new nonce.
        Map<String, Object> stateData = originStateData;
        int resultCode = 0;
        String resultMessage = null;
        ActiveUserCheckCodeResponseData activeUserCheckCodeResponseData = new ActiveUserCheckCodeResponseData();
        String originCode = String.valueOf(originStateData.get("code"));
        // The comparison ignores case, so "ab12" matches a stored "AB12". If the state has no
        // code, originCode is the literal "null", so a request sending "null" would match.
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimesByCode++;
            stateData.put("errorTimesByCode", errorTimesByCode);
            // Every outcome, failures included, issues a new nonce with the updated state. The
            // client must send this nonce on the next attempt, or the failure count would not
            // carry over.
            String newNonce = NonceUtil.generate(stateData);
            activeUserCheckCodeResponseData.setNonce(newNonce);
            activeUserCheckCodeResponseData.setStep(step);
            // The remaining count is 3 minus the failures. After the first wrong code the message
            // says 2 chances are left. At the third it switches to the too-many-failures text, and
            // the next call is stopped by the limit check.
            activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimesByCode) + " 次机会"));
            activeUserCheckCodeResponseData.setUserId(userId);

            resultCode = 1;
            resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimesByCode) + " 次机会");
        } else {
            // Reached only when the code matches. An expired code still costs one attempt, with
            // the same counter and limit as a wrong code. Long.valueOf throws if codeCreatedAt is
            // absent, because String.valueOf(null) yields "null".
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // the code is valid for 5 minutes
            if ((System.currentTimeMillis() - originCodeCreatedAt) > 300*1000) {
                stateData.put("step", step);
                stateData.put("checkCode", false);
                errorTimesByCode++;
                stateData.put("errorTimesByCode", errorTimesByCode);
                String newNonce = NonceUtil.generate(stateData);
                activeUserCheckCodeResponseData.setNonce(newNonce);
                activeUserCheckCodeResponseData.setStep(step);
                activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimesByCode) + " 次机会"));
                activeUserCheckCodeResponseData.setUserId(userId);
                resultCode = 1;
                resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimesByCode) + " 次机会");
            } else {
                String mobile = activeUserCheckCodeRequest.getMobile();
                String emailAddress = activeUserCheckCodeRequest.getEmailAddress();
                // Only the channel flagged when the code was sent is checked, and mobile is
                // checked before email. If neither flag is set, checkMobileOrEmailAddressSuccess
                // stays false and resultCode and resultMessage stay 0 and null. The response then
                // carries no nonce.
                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));
                boolean checkMobileOrEmailAddressSuccess = false;
                if (sendCodeByMobile) {
                    // A missing mobile throws and does not consume an attempt, unlike a
                    // mismatching one.
                    if ((mobile == null) || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    // The mobile must equal exactly the one the code was sent to. A mismatch
                    // counts as a failed attempt, the same as a wrong code.
                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimesByCode++;
                        stateData.put("errorTimesByCode", errorTimesByCode);
                        String newNonce = NonceUtil.generate(stateData);
                        activeUserCheckCodeResponseData.setNonce(newNonce);
                        activeUserCheckCodeResponseData.setStep(step);
                        activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimesByCode) + " 次机会"));
                        activeUserCheckCodeResponseData.setUserId(userId);
                        resultCode = 1;
                        resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimesByCode) + " 次机会");
                    } else {
                        checkMobileOrEmailAddressSuccess = true;
                    }
                } else if (sendCodeByEmailAddress) {
                    // An empty address is a parameter error and does not consume an attempt. Only
                    // a wrong address increments the counter.
                    if ((emailAddress == null) || emailAddress.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }
                    String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                    if (!emailAddress.equals(originEmailAddress)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);
                        errorTimesByCode++;
                        stateData.put("errorTimesByCode", errorTimesByCode);
                        String newNonce = NonceUtil.generate(stateData);
                        activeUserCheckCodeResponseData.setNonce(newNonce);
                        activeUserCheckCodeResponseData.setStep(step);
                        activeUserCheckCodeResponseData.setMessage((errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimesByCode) + " 次机会"));
                        activeUserCheckCodeResponseData.setUserId(userId);
                        resultCode = 1;
                        resultMessage = (errorTimesByCode == 3) ? "验证失败次数过多，请重新验证" : ("验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimesByCode) + " 次机会");
                    } else {
                        checkMobileOrEmailAddressSuccess = true;
                    }
                }

                // Success moves the flow to step 4, marks checkCode true and resets the failure
                // counter to 0. The new nonce carries this state into the next step.
                if (checkMobileOrEmailAddressSuccess) {
                    step = 4;
                    stateData.put("step", step);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);
                    String newNonce = NonceUtil.generate(stateData);
                    activeUserCheckCodeResponseData.setNonce(newNonce);
                    activeUserCheckCodeResponseData.setStep(step);
                    activeUserCheckCodeResponseData.setMessage("验证成功");
                    activeUserCheckCodeResponseData.setUserId(userId);
                    resultCode = 0;
                    resultMessage = "验证成功";
                }
            }
        }

        DefaultApiResponse<ActiveUserCheckCodeResponseData> apiResponse = new DefaultApiResponse<ActiveUserCheckCodeResponseData>(resultCode, resultMessage, activeUserCheckCodeResponseData);
        return apiResponse;
    }

    @ApiOperation(value = "激活帐号 - 3.1.0 验证安全问题", notes = "激活帐号 - 3.1.0 验证安全问题", nickname = "personal-security-center-app-active-user-checkSecureQuestion")
    @RequestMapping(method = {
        RequestMethod.POST
    }, path = {
        "/checkSecureQuestion"
    }, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> checkSecureQuestion(@RequestBody ActiveUserCheckSecureQuestionRequest request) {

        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        // All four fields must be non-blank. Whitespace-only values are rejected here, while
        // checkCode only rejects null or empty.
        if (StringUtils.isBlank(question1) || StringUtils.isBlank(question1Answer) || StringUtils.isBlank(question2) || StringUtils.isBlank(question2Answer)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceExists = NonceUtil.verify(nonce, originStateData);
        if (!nonceExists) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }
        // This step is allowed only after a state where checkCertify is true. Any other state,
        // including one without the key, is a step error.
        if (originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")))) {
            // Step stays 3 here, while a successful code check advances to 4.
            int step = 3;
            String userId = String.valueOf(originStateData.get("userId"));
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }
            // The questions and answers are stored in the nonce state as given, with no check
            // against any stored values. Setting them always succeeds and reports "设置成功".
            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);
            stateData.put("question1", question1);
            stateData.put("question1Answer", question1Answer);
            stateData.put("question2", question2);
            stateData.put("question2Answer", question2Answer);
            stateData.put("checkSecureQuestion", true);
            String newNonce = NonceUtil.generate(stateData);
            ActiveUserCheckSecureQuestionResponseData activeUserCheckSecureQuestionResponseData = new ActiveUserCheckSecureQuestionResponseData();
            activeUserCheckSecureQuestionResponseData.setNonce(newNonce);
            activeUserCheckSecureQuestionResponseData.setStep(step);
            activeUserCheckSecureQuestionResponseData.setMessage("设置成功");
            activeUserCheckSecureQuestionResponseData.setUserId(userId);
            DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData> apiResponse = new DefaultApiResponse<ActiveUserCheckSecureQuestionResponseData>(0, "设置成功", activeUserCheckSecureQuestionResponseData);
            return apiResponse;
        } else {
            throw new DefaultErrorException(500, "exception.active.user.step.error");
        }
    }
}
