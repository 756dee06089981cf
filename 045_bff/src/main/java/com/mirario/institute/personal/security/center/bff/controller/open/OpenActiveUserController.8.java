package com.mirario.institute.personal.security.center.bff.controller.open;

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
@Api(value = "open-active-user", tags = "open-active-user", description = "公开接口 - 激活帐号")
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    private int codeExpireTime = 1800;

    @Autowired
    private IdentityPicService identityPicService;

    @ApiOperation(value = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）", notes = "激活帐号 - 3.2 验证验证码并激活用户（安全手机/安全邮箱 二选一、密码）", nickname="personal-security-center-active-user-checkCodeActiveUser")
    @RequestMapping(method= RequestMethod.POST, path = "/checkCodeActiveUser", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> checkCodeActiveUser(@RequestBody ActiveUserCheckCodeActiveUserRequest activeUserCheckCodeActiveUserRequest) {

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

        if (!newPassword.equals(confirmPassword)) {
            throw new DefaultErrorException(500, "exception.active.user.parameter.error");
        }

        //运行结果
        int responseCode = 0;
        //运行结果信息
        String message = null;
        ActiveUserCheckCodeActiveUserResponseData data = new ActiveUserCheckCodeActiveUserResponseData();

        //原始状态数据
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.active.user.nonce.error");
        }

        int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.active.user.code.error");
        }

        List<String> accountIds = activeUserCheckCodeActiveUserRequest.getAccountIds();
        if (accountIds == null || accountIds.size() < 1) {
            String nonActivationAccountIds = String.valueOf(originStateData.get("nonActivationAccountIds"));
            if (StringUtils.isNotBlank(nonActivationAccountIds)) {
                accountIds = Arrays.asList(nonActivationAccountIds.split(","));
            }
        }

        String userId = String.valueOf(originStateData.get("userId"));

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        //以下数据需要生成新的一次性票据
        int step = 3;
        //新的状态数据
        Map<String, Object> stateData = originStateData;

        String originCode = String.valueOf(originStateData.get("code"));
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCodeActiveUser", false);
            errorTimes += 1;
            stateData.put("errorTimesByCode", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
            data.setUserId(userId);
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
        } else {

            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            if ((System.currentTimeMillis() - originCodeCreatedAt) > (codeExpireTime * 1000)) {
                stateData.put("step", step);
                stateData.put("checkCodeActiveUser", false);
                errorTimes += 1;
                stateData.put("errorTimesByCode", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                data.setUserId(userId);
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
            } else {

                String mobile = activeUserCheckCodeActiveUserRequest.getMobile();
                String emailAddress = activeUserCheckCodeActiveUserRequest.getEmailAddress();

                boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") ? Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile"))) : false;
                boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") ? Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress"))) : false;

                boolean verifyMobileOrEmailAddress = false;

                if (sendCodeByMobile) {

                    if (mobile == null || mobile.isEmpty()) {
                        throw new DefaultErrorException(500, "exception.active.user.parameter.error");
                    }

                    String originMobile = String.valueOf(originStateData.get("mobile"));
                    if (!mobile.equals(originMobile)) {
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会"));
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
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
                        stateData.put("checkCodeActiveUser", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByCode", errorTimes);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会"));
                        data.setUserId(userId);
                        responseCode = 1;
                        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("激活失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
                    } else {
                        verifyMobileOrEmailAddress = true;
                    }
                }

                if (verifyMobileOrEmailAddress) {
                    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
                    boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
                    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
                    boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

                    boolean checkCertify = originStateData.containsKey("checkCertify") ? Boolean.valueOf(String.valueOf(originStateData.get("checkCertify"))) : false;
                    boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify") ? Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify"))) : false;
                    boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify") ? Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify"))) : false;
                    boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") ? Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic"))) : false;

                    boolean success = false;
                    try {
                        if (checkCertify) {

                            boolean isActivationImmediately = false;
                            if (!preMobileVerifyEnabled && !identityPicEnabled && !preEmailAddressVerifyEnabled) {
                                isActivationImmediately = true;
                            } else if ((checkPreMobileVerify || checkPreEmailAddressVerify)) {
                                isActivationImmediately = true;
                            }

                            boolean needOneTool = true;

                            if (isActivationImmediately) {
                                step = 4;
                                success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, null, null, null, null, newPassword, needOneTool, this.isCompleted(userId, mobile, emailAddress, null, null));
                                data.setStep(step);
                                data.setMessage("激活成功");
                                data.setUserId(userId);
                                responseCode = 0;
                                message = "激活成功";
                            } else if (checkIdentityPic) {
                                step = 5;
                                success = accountService.activeAccount(accountIds, userId, mobile, emailAddress, null, null, null, null, newPassword, !needOneTool, this.isCompleted(userId, mobile, emailAddress, null, null));
                                if (success) {
                                    IdentityPic identityPic = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);
                                    for (String accountId : accountIds) {
                                        identityPic.setAccountId(accountId);
                                        identityPicService.create(identityPic);
                                    }
                                }
                                data.setStep(step);
                                data.setMessage("提交成功，等待审核");
                                data.setUserId(userId);
                                responseCode = 0;
                                message = "提交成功，等待审核";
                            }

                            if (!success) {
                                step = 3;
                                stateData.put("step", step);
                                stateData.put("checkCodeActiveUser", false);
                                String newNonce = NonceUtil.generate(stateData);
                                data.setNonce(newNonce);
                                data.setStep(step);
                                data.setMessage("激活失败");
                                data.setUserId(userId);
                                responseCode = 1;
                                message = "激活失败";
                            }
                        } else {
                            throw new DefaultErrorException(500, "exception.active.user.active.error");
                        }
                    } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
                        step = 3;
                        stateData.put("step", step);
                        stateData.put("checkCodeActiveUser", false);
                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
                        data.setUserId(userId);
                        responseCode = 1;
                        message = "激活失败, 密码不符合密码策略、密码重复或弱密码";
                    }
                }
            }
        }

        DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData> response = new DefaultApiResponse<ActiveUserCheckCodeActiveUserResponseData>(responseCode, message, data);
        return response;
    }

}
