package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileSendCodeResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = { "A-03-02", "A-03-03" })
@Api(value = "app-user-infoMonitor", tags = { "app-user-infoMonitor" }, description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {
    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private FederationService federationService;

    @Autowired
    private FederatedService federatedService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    private String smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile = "sms.template.userCompletedSecurityMobileSendCode";

    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 绑定", notes = "3.1 - 2 信息完善 - 支付宝 绑定")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/bindAlipay", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> bindAlipay(@RequestBody UserInfoMonitorCompletedAlipayBindRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceResult) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 4;
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        UserInfoMonitorCompletedAlipayBindResponseData data = new UserInfoMonitorCompletedAlipayBindResponseData();

        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();

        //AuthX日志
        String logContent = "绑定第三方账号,【支付宝】" + "【" + federatedInfo + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String userNo = user.getUid();
        Boolean forcedBind = request.getForcedBind() == null ? false : request.getForcedBind();

        Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
        if (federationBinded != null) {
            if (!userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
                User userById = userService.getUser(federationBinded.getUserId());
                User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                if (userById != null || userByUid != null) {
                    if (!forcedBind) {
                        step = 3;
                        stateData.put("step", step);

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);

                        data.setStep(step);
                        data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");
                        DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(1, "绑定失败，该支付宝帐号已经绑定了其他用户", data);
                        return response;
                    }

                    //解除
                    federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                } else {
                    //存在历史冗余数据
                    federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                }
            }
        }

        federationService.bind(userId, userNo, "alipay", federatedId, federatedInfo, federatedLogo, null, null);

        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);

        data.setStep(step);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(0, "绑定成功", data);
        return response;
    }

    @ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 解绑", notes = "3.1 - 2 信息完善 - 支付宝 解绑")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/unbindAlipay", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> unbindAlipay(@RequestBody UserInfoMonitorCompletedAlipayUnbindRequest request) {
        String logContent = "解绑第三方账号,【支付宝】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceResult) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 4;
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);

        int responseCode = 0;
        String message = null;
        UserInfoMonitorCompletedAlipayUnbindResponseData data = new UserInfoMonitorCompletedAlipayUnbindResponseData();
        Federation federation = federationService.loadByFederatedTypeUser("alipay", userId, user.getUid());
        if (federation == null) {
            data.setMessage("解绑成功");
            responseCode = 0;
            message = "解绑成功";
        } else {
            boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
            if (ret) {
                data.setMessage("解绑成功");
                responseCode = 0;
                message = "解绑成功";
            } else {
                data.setMessage("解绑失败");
                responseCode = 1;
                message = "解绑失败";
            }
        }

        stateData.put("userId", userId);
        stateData.put("step", step);

        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);

        data.setStep(step);
        data.setMessage(message);
        DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData>(responseCode, message, data);
        return response;
    }
    @ApiOperation(value = "3.1 - 3.0 信息完善 - 安全手机 发送验证码", notes = "3.1 - 3.0 信息完善 - 安全手机 发送验证码")
    @RequestMapping(method = RequestMethod.POST, path = "/completed/sendCodeByMobile", consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> sendCodeByMobile(@RequestBody UserInfoMonitorCompletedMobileSendCodeRequest request) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String mobile = request.getMobile();
        if (mobile == null || mobile.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<String, Object>();
        boolean nonceResult = NonceUtil.verify(nonce, originStateData);
        if (!nonceResult) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int errorTimes = originStateData.containsKey("userCompletedErrorTimesByMobile") ? Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByMobile"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
        }

        int step = 4;
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        long now = System.currentTimeMillis();
        long userCompletedCodeByMobileCreatedAt = -1L;
        if (originStateData.containsKey("userCompletedCodeByMobileCreatedAt")) {
            userCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByMobileCreatedAt")));
        }
        if (userCompletedCodeByMobileCreatedAt > 0 && Math.abs(now - userCompletedCodeByMobileCreatedAt) < 1 * 60 * 1000) {
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedMobileSendCodeResponseData data = new UserInfoMonitorCompletedMobileSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
            exists = safetyService.existsMobile(userId, mobile);
        }
        if (exists) {
            String newNonce = NonceUtil.generate(stateData);
            UserInfoMonitorCompletedMobileSendCodeResponseData data = new UserInfoMonitorCompletedMobileSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，您的手机已被其他人绑定！");
            DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData>(1, "发送失败，您的手机已被其他人绑定！", data);
            return response;
        }

        String codeByMobile = CodeUtil.generate(4);

        Map<String, String> smsTplParams = new HashMap<String, String>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "绑定安全手机");
        smsTplParams.put("code", codeByMobile);

        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserCompletedSecurityMobileSendCodeByMobile, smsTemplateUserCompletedSecurityMobileSendCodeByMobile, smsTplParams);

        CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

        stateData.put("userCompletedSendCodeByMobile", true);
        stateData.put("userCompletedMobile", mobile);
        stateData.put("userCompletedCodeByMobile", codeByMobile);
        stateData.put("userCompletedCodeByMobileCreatedAt", System.currentTimeMillis());

        String newNonce = NonceUtil.generate(stateData);
        UserInfoMonitorCompletedMobileSendCodeResponseData data = new UserInfoMonitorCompletedMobileSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedMobileSendCodeResponseData>(0, "发送成功", data);
        return response;
    }

}
