package com.mirario.institute.personal.security.center.bff.controller.app;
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
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedEmailSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedMobileBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedEmailSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedMobileBindResponseData;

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

@LicenseControlSwitch(funcs={"A-03-02", "A-03-03"})
@Api(value = "app-user-infoMonitor", tags = {"app-user-infoMonitor"}, description = "保护接口 - 用户信息检测（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/infoMonitor")
public class AppUserInfoMonitorController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    private String emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress = "email.template.userCompletedSecurityEmailAddressSendCodeByEmailAddress";

    @Autowired
    private AuthxLogCallback authxLogCallback;

    /**
     * 3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机
     * checkCodeBindMobile
     *
     * @param request 请求
     * @return 响应
     */
    @ApiOperation(value = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机", notes = "3.1 - 3.1 信息完善 - 安全手机 验证验证码并绑定安全手机")
    @RequestMapping(method = RequestMethod.POST, value = "/completed/checkCodeBindMobile", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> checkCodeBindMobile(
            @RequestBody UserInfoMonitorCompletedMobileBindRequest request
    ) {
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

        Map<String, Object> originStateData = new HashMap<>();
        {
            if (!NonceUtil.verify(nonce, originStateData)) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
            }


            if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }
            if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }
            if (!originStateData.containsKey("userCompletedSendCodeByMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedSendCodeByMobile")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }


            int errorTimes = (originStateData.containsKey("userCompletedErrorTimesByMobile")?Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByMobile"))):0);
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }


            String userId = CurrentUserUtil.currentUserId();
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

			// 修改安全密保 - 安全手机 开始
			{
				Safety userSafety = safetyService.getUserSafety(userId);
				String logContent = "绑定安全手机,【"+request.getMobile()+"】"; 
				if(StringUtils.isNotBlank(userSafety.getSecurePhone())) {
					logContent = "修改安全手机,旧【"+userSafety.getSecurePhone()+"】,新【"+request.getMobile()+"】"; 
				}
			    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
			}
			// 修改安全密保 - 安全手机 结束

            Map<String, Object> stateData = originStateData;
            int step = 4;


            int responseCode = 0;
            String message = null;
            UserInfoMonitorCompletedMobileBindResponseData data = new UserInfoMonitorCompletedMobileBindResponseData();

            String originUserCompletedCodeByMobile = String.valueOf(originStateData.get("userCompletedCodeByMobile")); // 获取原始验证码
            if (!code.equalsIgnoreCase(originUserCompletedCodeByMobile)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                errorTimes++;
                stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码错误！剩余 "+(3 - errorTimes)+" 次机会");
                responseCode = 1;
                message = errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码错误！剩余 "+(3 - errorTimes)+" 次机会";
            } else {
                long originUserCompletedCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByMobileCreatedAt"))); // 获取原始验证码的创建时间
                if (System.currentTimeMillis() - originUserCompletedCodeByMobileCreatedAt > 5 * 60 * 1000) { // 验证码过期
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    errorTimes++;
                    stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                    String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码过期！剩余 "+(3 - errorTimes)+" 次机会");
                    responseCode = 1;
                    message = errorTimes == 3?"验证失败次数过多，请重新验证":"验证失败，验证码过期！剩余 "+(3 - errorTimes)+" 次机会";
                } else {
                    String originUserCompletedMobile = String.valueOf(originStateData.get("userCompletedMobile")); // 接收验证码的手机
                    if (!mobile.equals(originUserCompletedMobile)) { // 与接收验证码的手机号不匹配
                        stateData.put("userId", userId);
                        stateData.put("step", step);
                        errorTimes++;
                        stateData.put("userCompletedErrorTimesByMobile", errorTimes);

                        String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage(errorTimes == 3?"验证失败次数过多，请重新验证":"绑定失败，安全手机与接收验证码的手机不一致");
                        responseCode = 1;
                        message = errorTimes == 3?"验证失败次数过多，请重新验证":"绑定失败，安全手机与接收验证码的手机不一致";
                    } else {
                        safetyService.saveMobile(userId, mobile);


                        stateData.put("userId", userId);
                        stateData.put("step", step);

                        String newNonce = NonceUtil.generate(stateData);// 生成新的临时凭证


                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("绑定成功");
                        responseCode = 0;
                        message = "绑定成功";
                    }
                }
            }

            DefaultApiResponse<UserInfoMonitorCompletedMobileBindResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
            return response;
        }
    }

    /**
     * 3.1 - 4.0 信息完善 - 安全邮箱 发送验证码
     * sendCodeByEmailAddress
     *
     * @param request 请求
     * @return 响应
     */
    @ApiOperation(value = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码", notes = "3.1 - 4.0 信息完善 - 安全邮箱 发送验证码")
    @RequestMapping(method = RequestMethod.POST, value = "/completed/sendCodeByEmailAddress", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> sendCodeByEmailAddress(
            @RequestBody UserInfoMonitorCompletedEmailSendCodeRequest request
    ) {
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        String emailAddress = request.getEmailAddress();
        if (emailAddress == null || emailAddress.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        {
            if (!NonceUtil.verify(nonce, originStateData)) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
            }


            if (!originStateData.containsKey("safetyCertificateBasic") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }
            if (!originStateData.containsKey("safetyCertificateIdentity") || !Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
            }


            int errorTimes = (originStateData.containsKey("userCompletedErrorTimesByEmailAddress")?Integer.valueOf(String.valueOf(originStateData.get("userCompletedErrorTimesByEmailAddress"))):0);
            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.infoMonitor.code.error");
            }


            Map<String, Object> stateData = originStateData;

            int step = 4;

            String userId = CurrentUserUtil.currentUserId();
            User user = userService.getUser(userId);
            if (user == null) {
                throw new DefaultErrorException(500, "exception.user.not.exist");
            }

            {
                stateData.put("userId", userId);
                stateData.put("step", step);
            }

            long now = System.currentTimeMillis();

            // .发送频次限制
            {
                long userCompletedCodeByEmailAddressCreatedAt = -1;
                if (originStateData.containsKey("userCompletedCodeByEmailAddressCreatedAt")) {
                    userCompletedCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("userCompletedCodeByEmailAddressCreatedAt")));
                }
                if (userCompletedCodeByEmailAddressCreatedAt > 0) {
                    if (Math.abs(now - userCompletedCodeByEmailAddressCreatedAt) < 60 * 1000) { // 60秒
                        // .生成临时校验token
                        String nonce_new = NonceUtil.generate(stateData);

                        UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
                        data.setNonce(nonce_new);
                        data.setStep(step);
                        data.setMessage("发送失败，发送太频繁了");

                        DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                        return response;
                    }
                }
            }

            {
				SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                boolean exists = false;
				if(securityBindingValidateConfig.getValidateEmailAddressExistEnabled()){
					exists = safetyService.existsEmailAddress(userId, emailAddress);
				}
                if (exists) {
                    // .生成临时校验token
                    String nonce_new = NonceUtil.generate(stateData);

                    UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
                    data.setNonce(nonce_new);
                    data.setStep(step);
                    data.setMessage("发送失败，您的邮箱已被其他人绑定！");

                    DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                    return response;
                }
            }

            String codeByEmailAddress = CodeUtil.generate(4); // .生成 4 位验证码

            // .发送验证码邮件
            {
                Map<String, String> smsTplParams = new HashMap<String, String>();
                smsTplParams.put("name", user.getName()); // 姓名
                smsTplParams.put("operation", "绑定安全邮箱"); // 操作
                smsTplParams.put("code", codeByEmailAddress); // 验证码

                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserCompletedSecurityEmailAddressSendCodeByEmailAddress, emailTemplateUserCompletedSecurityEmailAddressSendCodeByEmailAddress, smsTplParams);

				CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);
            }

            {
                stateData.put("userCompletedSendCodeByEmailAddress", true); // 是否发送验证码到安全邮箱
                stateData.put("userCompletedEmailAddress", emailAddress); // 接收验证码的电子邮箱
                stateData.put("userCompletedCodeByEmailAddress", codeByEmailAddress); // 验证码
                stateData.put("userCompletedCodeByEmailAddressCreatedAt", System.currentTimeMillis()); // 验证码创建时间
            }

            // .生成临时校验token
            String nonce_new = NonceUtil.generate(stateData);

            UserInfoMonitorCompletedEmailSendCodeResponseData data = new UserInfoMonitorCompletedEmailSendCodeResponseData();
            data.setNonce(nonce_new);
            data.setStep(step);
            data.setMessage("发送成功");

            DefaultApiResponse<UserInfoMonitorCompletedEmailSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
            return response;
        }
	}
}
