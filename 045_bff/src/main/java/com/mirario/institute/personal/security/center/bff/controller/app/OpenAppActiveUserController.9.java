package com.mirario.institute.personal.security.center.bff.controller.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.IdentityPicService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeActiveUserRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeActiveUserResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-app-active-user", tags = "open-app-active-user",
        description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    @Autowired
    private IdentityPicService identityPicService;

    @ApiOperation(value = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）",
            notes = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）",
            nickname = "personal-security-center-app-active-user-checkCodeActiveUser")
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkCodeActiveUser",
            consumes = "application/json;charset=UTF-8",
            produces = "application/json;charset=UTF-8"
    )
    public DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> checkCodeActiveUser(
            @RequestBody ActiveUserCheckCodeActiveUserRequest activeUserCheckCodeActiveUserRequest) {

        // All required fields are checked before the nonce is verified, so malformed requests
        // never consume or inspect nonce state.
        String nonce = activeUserCheckCodeActiveUserRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String code = activeUserCheckCodeActiveUserRequest.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String newPassword = activeUserCheckCodeActiveUserRequest.getNewPassword();
        if (newPassword == null || newPassword.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        String confirmPassword = activeUserCheckCodeActiveUserRequest.getConfirmPassword();
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }
        // The two password fields must match exactly. Case and whitespace are not normalised.
        if (!newPassword.equals(confirmPassword)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        Map<String, Object> stateData = new HashMap<>();
        // verify fills stateData with the values stored when the nonce was generated. Everything
        // below reads from that map.
        boolean passed = NonceUtil.verify(nonce, stateData);
        if (!passed) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int step = 3;
        // The failure count travels inside the nonce state, not on the server. Once it reaches 3,
        // every later call with this nonce is rejected before the code is compared, so the client
        // must restart verification to get a fresh nonce.
        int errorTimes = stateData.containsKey("errorTimesByMobile") ? Integer.valueOf(String.valueOf(stateData.get("errorTimesByMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        List<String> accountIds = activeUserCheckCodeActiveUserRequest.getAccountIds();
        String nonActivationAccountIds = String.valueOf(stateData.get("nonActivationAccountIds"));
        // An empty or missing list falls back to every account id stored in the nonce state.
        if (accountIds == null || accountIds.size() < 1) {
            if (StringUtils.isNotBlank(nonActivationAccountIds)) {
                accountIds = Arrays.asList(nonActivationAccountIds.split(","));
            }
        }
        else if (!Arrays.asList(nonActivationAccountIds.split(",")).containsAll(accountIds)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        String userId = String.valueOf(stateData.get("userId"));
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> response = null;
        ActiveUserCheckCodeActiveUserResponseData data = new ActiveUserCheckCodeActiveUserResponseData();

        // The code is compared case-insensitively, so letter codes match regardless of case.
        String originCode = String.valueOf(stateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            // Recording step 3 and checkCodeActiveUser false in the new nonce marks this step as
            // not passed.
            stateData.put("step", step);
            stateData.put("checkCodeActiveUser", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesByMobile", errorTimes);
            // A rejected attempt issues a new nonce that carries the raised count. The client has
            // to send this nonce next time; resending the old one replays the lower count.
            nonce = NonceUtil.generate(stateData);
            data.setNonce(nonce);
            data.setStep(step);
            // For example, the first wrong code gives errorTimes 1 and the message "剩余 2 次机会". The
            // third gives errorTimes 3, which switches to the "too many failures" text.
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            response = new DefaultApiResponse<>(
                    1,
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会",
                    data
            );
            return response;
        }
        long originCodeCreatedAt = Long.valueOf(String.valueOf(stateData.get("codeCreatedAt")));
        // A code is valid for 5 minutes (1 * 60 * 5 * 1000 = 300000 ms) after codeCreatedAt.
        // Expiry counts as a failed attempt, just like a wrong code.
        if (System.currentTimeMillis() - originCodeCreatedAt > (1 * 60 * 5) * 1000L) {
            stateData.put("step", step);
            stateData.put("checkCodeActiveUser", false);
            errorTimes = errorTimes + 1;
            stateData.put("errorTimesByMobile", errorTimes);
            nonce = NonceUtil.generate(stateData);
            data.setNonce(nonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);
            response = new DefaultApiResponse<>(
                    1,
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会",
                    data
            );
            return response;
        }

        String mobile = activeUserCheckCodeActiveUserRequest.getMobile();
        String emailAddress = activeUserCheckCodeActiveUserRequest.getEmailAddress();
        // Security questions are not part of this flow. These stay null and are passed to
        // activeAccount as such.
        String question1 = null;
        String answer1 = null;
        String question2 = null;
        String answer2 = null;

        String originMobile = null;
        String originEmailAddress = null;
        String originQuestion1 = null;
        String originQuestion2 = null;

        boolean sendCodeByMobile = stateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(stateData.get("sendCodeByMobile")));
        boolean sendCodeByEmailAddress = stateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(stateData.get("sendCodeByEmailAddress")));
        boolean verifyMobileOrEmailAddress = false;
        // If both flags are set, the mobile branch wins and the e-mail branch is never checked.
        if (sendCodeByMobile) {
            if (mobile == null || mobile.isEmpty()) {
                throw new DefaultErrorException(500, "exception.active.user.parameter.error");
            }
            originMobile = String.valueOf(stateData.get("mobile"));
            // The submitted mobile must equal the one the code was sent to. A mismatch counts as a
            // failed attempt.
            if (!mobile.equals(originMobile)) {
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesByMobile", errorTimes);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                response = new DefaultApiResponse<>(
                        1,
                        errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会",
                        data
                );
                return response;
            }
            verifyMobileOrEmailAddress = true;
        }
        else if (sendCodeByEmailAddress) {
            if (emailAddress == null || emailAddress.isEmpty()) {
                throw new DefaultErrorException(500, "exception.active.user.parameter.error");
            }
            originEmailAddress = String.valueOf(stateData.get("emailAddress"));
            // The submitted e-mail address must equal the one the code was sent to.
            if (!emailAddress.equals(originEmailAddress)) {
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                errorTimes = errorTimes + 1;
                stateData.put("errorTimesByCode", errorTimes);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                data.setUserId(userId);
                response = new DefaultApiResponse<>(
                        1,
                        errorTimes == 3 ? "验证失败次数过多，请重新验证" : "激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会",
                        data
                );
                return response;
            }
            verifyMobileOrEmailAddress = true;
        }

        // Activation happens only when one of the two channels was used and matched. Otherwise
        // response stays null and the call ends with the fallback below.
        if (verifyMobileOrEmailAddress) {
            ActivationModeConfig activationModeConfig = activationModeConfigService.load();
            boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
            boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
            boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
            boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();

            // These flags record which verification steps earlier calls completed. A missing key
            // counts as false.
            boolean checkCertify = stateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(stateData.get("checkCertify")));
            boolean checkPreMobileVerify = stateData.containsKey("checkPreMobileVerify") && Boolean.valueOf(String.valueOf(stateData.get("checkPreMobileVerify")));
            boolean checkPreEmailAddressVerify = stateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(stateData.get("checkPreEmailAddressVerify")));
            boolean checkFaceVerify = stateData.containsKey("checkFaceVerify") && Boolean.valueOf(String.valueOf(stateData.get("checkFaceVerify")));
            boolean checkIdentityPic = stateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(stateData.get("checkIdentityPic")));

            boolean success = false;
            try {
                // Without a completed certification step, activation is refused outright, even if
                // the code was correct.
                if (checkCertify) {
                    // When no extra verification mode is enabled in the configuration, the else
                    // branch activates directly.
                    if (identityPicEnabled || preMobileVerifyEnabled || faceVerifyEnabled || preEmailAddressVerifyEnabled) {
                        // A completed pre-verification (mobile, e-mail or face) activates
                        // immediately. It passes true to activeAccount and ends at step 4.
                        if (checkPreMobileVerify || checkFaceVerify || checkPreEmailAddressVerify) {
                            step = 4;
                            success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, question1, answer1, question2, answer2, newPassword, true, this.isCompleted(userId, mobile, emailAddress, originQuestion1, originQuestion2));
                            data.setStep(step);
                            data.setMessage("激活成功");
                            data.setUserId(userId);
                            response = new DefaultApiResponse<>(
                                    0,
                                    "激活成功",
                                    data
                            );
                        }
                        else {
                            // Identity-picture verification only submits for review. It passes
                            // false to activeAccount and ends at step 5. If neither this nor a
                            // pre-verification was done, response stays null.
                            if (checkIdentityPic) {
                                step = 5;
                                success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, question1, answer1, question2, answer2, newPassword, false, this.isCompleted(userId, mobile, emailAddress, originQuestion1, originQuestion2));
                                if (success) {
                                    IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(stateData.get("identityPic")), IdentityPic.class);
                                    // One IdentityPic record is created per account. The same
                                    // object is reused, with only accountId changed before each
                                    // create.
                                    for (String accountId : accountIds) {
                                        identityPic.setAccountId(accountId);
                                        identityPicService.create(identityPic);
                                    }
                                }
                                data.setStep(step);
                                data.setMessage("提交成功，等待审核");
                                data.setUserId(userId);
                                response = new DefaultApiResponse<>(
                                        0,
                                        "提交成功，等待审核",
                                        data
                                );
                            }
                        }
                    }
                    else {
                        step = 4;
                        success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, question1, answer1, question2, answer2, newPassword, true, this.isCompleted(userId, mobile, emailAddress, originQuestion1, originQuestion2));
                        data.setStep(step);
                        data.setMessage("激活成功");
                        data.setUserId(userId);
                        response = new DefaultApiResponse<>(
                                0,
                                "激活成功",
                                data
                        );
                    }
                    // A false result from activeAccount sends the flow back to step 3 with a new
                    // nonce. Unlike a wrong code, this does not raise the failure count.
                    if (!success) {
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        nonce = NonceUtil.generate(stateData);
                        data.setNonce(nonce);
                        data.setStep(step);
                        data.setMessage("激活失败");
                        data.setUserId(userId);
                        response = new DefaultApiResponse<>(
                                1,
                                "激活失败",
                                data
                        );
                    }
                }
                else {
                    throw new DefaultErrorException(500, "exception.active.user.active.error");
                }
            }
            catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
                e.printStackTrace();
                step = 3;
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                nonce = NonceUtil.generate(stateData);
                data.setNonce(nonce);
                data.setStep(step);
                data.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
                data.setUserId(userId);
                response = new DefaultApiResponse<>(
                        1,
                        "激活失败, 密码不符合密码策略、密码重复或弱密码",
                        data
                );
            }
        }

        // neither mobile nor e-mail was used to send the code
        if (response == null) {
            // A code of 0 with empty data means no activation was performed here.
            response = new DefaultApiResponse<>(0, null, data);
        }

        return response;

    }

}
