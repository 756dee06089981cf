package com.mirario.institute.personal.security.center.bff.controller;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileSendCodeResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 保护接口 - 用户信息检测 Controller
 */
@LicenseControlSwitch(funcs={"A-03-02","A-03-03"})
@RestController
@RequestMapping(value = "/api/v1/user/infoMonitor")
@Api(value = "user-infoMonitor", tags = {"user-infoMonitor"}, description = "保护接口 - 用户信息检测")
public class UserInfoMonitorController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    private String smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile = "sms.template.userCompletedSecurityMobileSendCode";
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";
    @Autowired
    private AuthxLogCallback authxLogCallback;
    @ApiOperation(value = "3.1 - 3.0 信息完善 - 安全手机 发送验证码"
            , notes = "3.1 - 3.0 信息完善 - 安全手机 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/sendCodeByMobile", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> sendCodeByMobile(
            @RequestBody UserInfoMonitorCompletedMobileSendCodeRequest request
    ) {
        // check request parameter
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        // parsing nonce
        Map<String, Object> isomorphismStateData = new HashMap<>();
        boolean isomorphismFlag = NonceUtil.verify(nonce, isomorphismStateData);
        if (!isomorphismFlag) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        // 校验状态是否允许发送 安全手机验证码
        if (
                !isomorphismStateData.containsKey("safetyCertificateBasic")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateBasic")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (
                !isomorphismStateData.containsKey("safetyCertificateIdentity")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateIdentity")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        // 读取 _验证手机_ 错误次数
        int errorTimes = 0;
        if (isomorphismStateData.containsKey("userCompletedErrorTimesByMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(isomorphismStateData.get("userCompletedErrorTimesByMobile")));
        }
        // 检查错误次数，不得超过3次
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        int newStep = 4;

        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String, Object> stateData = isomorphismStateData;
        stateData.put("userId", userId);
        stateData.put("step", newStep);

        long now = System.currentTimeMillis();

        // 读取之前发送时间
        long userCompletedCodeByMobileCreatedAt = -1;
        if (isomorphismStateData.containsKey("userCompletedCodeByMobileCreatedAt")) {
            userCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(isomorphismStateData.get("userCompletedCodeByMobileCreatedAt")));
        }

        // 获取上次发送时间,等于-1说明没有发送过验证码；60秒内不允许重复发送
        if (userCompletedCodeByMobileCreatedAt > 0) {
            if (
                    Math.abs(now - userCompletedCodeByMobileCreatedAt) < 60 * 1000
            ) {
                String nonceNew = NonceUtil.generate(stateData);
                UserInfoMonitorCompletedMobileSendCodeResponseData userInfoMonitorCompletedMobileSendCodeResponseData = new UserInfoMonitorCompletedMobileSendCodeResponseData();
                userInfoMonitorCompletedMobileSendCodeResponseData.setNonce(nonceNew);
                userInfoMonitorCompletedMobileSendCodeResponseData.setStep(newStep);
                userInfoMonitorCompletedMobileSendCodeResponseData.setMessage("发送失败，发送太频繁了");

                DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response =
                        new DefaultApiResponse<>(
                                1
                                , "发送失败，发送太频繁了"
                                , userInfoMonitorCompletedMobileSendCodeResponseData
                        );
                return response;
            }
        }
        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean existsMobile = false;
        if(securityBindingValidateConfig.getValidateMobileExistEnabled()){
            // 检查手机号是否已被其他人绑定
            existsMobile = safetyService.existsMobile(userId, mobile);
        }
        if (existsMobile) {
            String nonceNew = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedMobileSendCodeResponseData userInfoMonitorCompletedMobileSendCodeResponseData = new UserInfoMonitorCompletedMobileSendCodeResponseData();
            userInfoMonitorCompletedMobileSendCodeResponseData.setNonce(nonceNew);
            userInfoMonitorCompletedMobileSendCodeResponseData.setStep(newStep);
            userInfoMonitorCompletedMobileSendCodeResponseData.setMessage("发送失败，您的手机已被其他人绑定！");

            DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response =
                    new DefaultApiResponse<>(
                            1
                            , "发送失败，您的手机已被其他人绑定！"
                            , userInfoMonitorCompletedMobileSendCodeResponseData
                    );
            return response;
        }

        /*
         * 手机验证 - 验证码
         */

        String codeByMobile = CodeUtil.generate(4);

        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "绑定安全手机");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = TemplateUtil.replaceParams(
                "sms-template"
                , smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile
                , smsTemplateUserCompletedSecurityMobileSendCodeByMobile
                , smsTplParams
        );

        CommunicateUtil.sendContentByMobile(
                "验证手机"
                , contentMobile
                , mobile
        );

        stateData.put("userCompletedSendCodeByMobile", true);
        stateData.put("userCompletedMobile", mobile);
        stateData.put("userCompletedCodeByMobile", codeByMobile);
        stateData.put("userCompletedCodeByMobileCreatedAt", System.currentTimeMillis());

        String nonceNew = NonceUtil.generate(stateData);

        UserInfoMonitorCompletedMobileSendCodeResponseData userInfoMonitorCompletedMobileSendCodeResponseData = new UserInfoMonitorCompletedMobileSendCodeResponseData();
        userInfoMonitorCompletedMobileSendCodeResponseData.setNonce(nonceNew);
        userInfoMonitorCompletedMobileSendCodeResponseData.setStep(newStep);
        userInfoMonitorCompletedMobileSendCodeResponseData.setMessage("发送成功");

        DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response =
                new DefaultApiResponse<>(
                        0
                        , "发送成功"
                        , userInfoMonitorCompletedMobileSendCodeResponseData
                );
        return response;
    }

    @ApiOperation(value = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机"
            , notes = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/checkCodeBindMobile", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> checkCodeBindMobile(
            @RequestBody UserInfoMonitorCompletedMobileBindRequest request
    ) {
        // check request parameter
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        // parsing nonce
        Map<String, Object> isomorphismStateData = new HashMap<>();
        boolean isomorphismFlag = NonceUtil.verify(nonce, isomorphismStateData);
        if (!isomorphismFlag) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }
        // 校验状态是否允许 绑定安全手机
        if (
                !isomorphismStateData.containsKey("safetyCertificateBasic")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateBasic")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (
                !isomorphismStateData.containsKey("safetyCertificateIdentity")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("safetyCertificateIdentity")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }
        if (
                !isomorphismStateData.containsKey("userCompletedSendCodeByMobile")
                        || !Boolean.valueOf(String.valueOf(isomorphismStateData.get("userCompletedSendCodeByMobile")))
        ) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        // 从State中读取 _手机验证_ 错误次数
        int errorTimes = 0;
        if (isomorphismStateData.containsKey("userCompletedErrorTimesByMobile")) {
            errorTimes = Integer.valueOf(String.valueOf(isomorphismStateData.get("userCompletedErrorTimesByMobile")));
        }
        // 检查错误次数，不得超过3次
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);

        // 保存操作被执行的日志
        String content = "绑定安全手机,【"+request.getMobile()+"】";
        if(StringUtils.isNotBlank(safety.getSecurePhone())){
            content = "修改安全手机,旧【"+safety.getSecurePhone()+"】,新【"+request.getMobile()+"】";
        }
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(),
                content, OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[1], null,null);

        int newStep = 4;

        int responseCode = 0;
        String responseCodeMessage = null;
        UserInfoMonitorCompletedMobileBindResponseData userInfoMonitorCompletedMobileBindResponseData = new UserInfoMonitorCompletedMobileBindResponseData();

        /*
         * 验证验证码
         */
        String originUserCompletedCodeByMobile = String.valueOf(isomorphismStateData.get("userCompletedCodeByMobile"));
        if (!code.equalsIgnoreCase(originUserCompletedCodeByMobile)) {
            Map<String, Object> stateData = isomorphismStateData;
            stateData.put("userId", userId);
            stateData.put("step", newStep);
            errorTimes += 1;
            // 更新State中的 _手机验证_ 错误次数
            stateData.put("userCompletedErrorTimesByMobile", errorTimes);

            String nonceNew = NonceUtil.generate(stateData);

            userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
            userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);

            userInfoMonitorCompletedMobileBindResponseData.setMessage(
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "
                            + (3 - errorTimes)
                            + " 次机会"
            );

            responseCode = 1;
            responseCodeMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 "
                    + (3 - errorTimes)
                    + " 次机会";

            DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                    new DefaultApiResponse<>(
                            responseCode
                            , responseCodeMessage
                            , userInfoMonitorCompletedMobileBindResponseData
                    );
            return response;
        } else {
            // 判断是否过期
            // 要自定义的时间过期时间 5分钟，即5 * 60 * 1000 毫秒
            long originUserCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(isomorphismStateData.get("userCompletedCodeByMobileCreatedAt")));
            if (
                    System.currentTimeMillis() - originUserCompletedCodeByMobileCreatedAt > (5 * 60 * 1000)
            ) {
                Map<String, Object> stateData = isomorphismStateData;
                stateData.put("userId", userId);
                stateData.put("step", newStep);
                errorTimes += 1;
                // 更新State中的 _手机验证_ 错误次数
                stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                String nonceNew = NonceUtil.generate(stateData);

                userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
                userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);

                userInfoMonitorCompletedMobileBindResponseData.setMessage(
                        errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 "
                                + (3 - errorTimes)
                                + " 次机会"
                );

                responseCode = 1;
                responseCodeMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 "
                        + (3 - errorTimes)
                        + " 次机会";

                DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                        new DefaultApiResponse<>(
                                responseCode
                                , responseCodeMessage
                                , userInfoMonitorCompletedMobileBindResponseData
                        );
                return response;
            }
        }


        String originUserCompletedMobile = String.valueOf(isomorphismStateData.get("userCompletedMobile"));
        if (!mobile.equals(originUserCompletedMobile)) {
            Map<String, Object> stateData = isomorphismStateData;
            stateData.put("userId", userId);
            stateData.put("step", newStep);
            errorTimes += 1;
            // 更新State中的 _手机验证_ 错误次数
            stateData.put("userCompletedErrorTimesByMobile", errorTimes);

            String nonceNew = NonceUtil.generate(stateData);

            userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
            userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);

            userInfoMonitorCompletedMobileBindResponseData.setMessage(
                    errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致"
            );

            responseCode = 1;
            responseCodeMessage = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致";

            DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                    new DefaultApiResponse<>(
                            responseCode
                            , responseCodeMessage
                            , userInfoMonitorCompletedMobileBindResponseData
                    );
            return response;
        }

        // 如果可以执行绑定安全手机操作，则进行绑定
        safetyService.saveMobile(userId, mobile);

        Map<String, Object> stateData = isomorphismStateData;
        stateData.put("userId", userId);
        stateData.put("step", newStep);

        String nonceNew = NonceUtil.generate(stateData);

        userInfoMonitorCompletedMobileBindResponseData.setNonce(nonceNew);
        userInfoMonitorCompletedMobileBindResponseData.setStep(newStep);
        userInfoMonitorCompletedMobileBindResponseData.setMessage("绑定成功");

        DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response =
                new DefaultApiResponse<>(
                        0
                        , "绑定成功"
                        , userInfoMonitorCompletedMobileBindResponseData
                );

        return response;
    }
}
