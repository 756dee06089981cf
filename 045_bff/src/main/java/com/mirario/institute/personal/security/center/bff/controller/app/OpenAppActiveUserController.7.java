package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserCheckCodeByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserExistsMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckCodeByPreEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserExistsMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * License switch: the whole controller is gated by the function code in the annotation.
 */
@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-app-active-user", tags = "open-app-active-user", description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

    @Autowired
    private UserService userService;

    @Autowired
    private ActivationModeConfigService activationModeConfigService;

    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    /**
     * This is the validity window of an emailed code in seconds. It is compared against a
     * millisecond timestamp after being multiplied by 1000.
     */
    private int codeExpireTime = 1800;

    @Autowired
    private SafetyService safetyService;

    @ApiOperation(value = "激活帐号 - 2.5.2 验证验证码（预留邮箱）",
        notes = "激活帐号 - 2.5.2 验证验证码（预留邮箱）",
        nickname = "personal-security-center-app-active-user-checkCodeByPreEmailAddress"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeByPreEmailAddress", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> checkCodeByPreEmailAddress(
            @RequestBody ActiveUserCheckCodeByPreEmailAddressRequest request) {
        String nonce = request.getNonce();
        if (nonce != null && !nonce.isEmpty()) {
            String code = request.getCode();
            if (code != null && !code.isEmpty()) {
                Map<String, Object> originStateData = new HashMap<>();
                // verify fills originStateData with the state that was encoded into the nonce.
                // Everything used below, such as userId, the stored code and the counters, comes
                // from that map, not from the request body.
                if (!NonceUtil.verify(nonce, originStateData)) {
                    // nonce错误
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.nonce.error");
                }
                // The failure count travels inside the nonce state rather than on the server. It
                // is read back as a string and then parsed, because the decoded value's type is
                // not fixed. A missing key counts as zero failures.
                int errorTimes = originStateData.containsKey("errorTimesByPreEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByPreEmailAddress"))) : 0;
                // Three failed attempts lock this step. Any request whose nonce already carries a
                // count of 3 or more is rejected before the code is even compared.
                if (errorTimes >= 3) {
                    // 验证失败，请重新验证
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.code.error");
                }

                // 参数
                Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
                // 返回
                int step = 3;

                // 用户ID
                String userId = String.valueOf(originStateData.get("userId"));
                // userId is taken from the nonce state, so a lookup that finds no user means the
                // account is gone, not that the input was malformed.
                User user = userService.getUser(userId);
                if (user == null) {
                    // 用户不存在
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
                }

                // This is the same map as originStateData, not a copy, so every put below also
                // changes what was read from the nonce. Later reads of originStateData in this
                // method see the updated values.
                Map<String, Object> stateData = originStateData;
                stateData.put("step", step);

                // 激活模式配置
                ActivationModeConfig activationModeConfig = activationModeConfigService.load();
                // The configuration is loaded on every request, so toggling preset-email
                // verification takes effect without a restart.
                Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
                if (preEmailAddressVerifyEnabled) {
                    // 返回码
                    int responseCode = 0;
                    // 消息
                    String message = null;

                    // 返回
                    ActiveUserCheckCodeByPreEmailAddressResponseData data = new ActiveUserCheckCodeByPreEmailAddressResponseData();
                    // 校验验证码
                    String codeByPreEmailAddress = String.valueOf(originStateData.get("codeByPreEmailAddress"));
                    // The comparison ignores case. The stored value passes through String.valueOf,
                    // so a missing key becomes the text "null" instead of throwing.
                    if (!code.equalsIgnoreCase(codeByPreEmailAddress)) {
                        // 验证码错误，跳转回上一步
                        step = 2;

                        stateData.put("step", step);
                        stateData.put("checkPreEmailAddressVerify", false);
                        errorTimes += 1;
                        stateData.put("errorTimesByPreEmailAddress", errorTimes);

                        // A fresh nonce is issued that carries the incremented count and step 2.
                        // The client must send this new nonce on its next attempt, or the count
                        // will not advance.
                        String newNonce = NonceUtil.generate(stateData);

                        data.setNonce(newNonce);
                        data.setStep(step);
                        // The remaining attempts are 3 minus errorTimes. After a first failure
                        // this gives "2 次机会". When the count reaches 3, the lockout text is shown
                        // instead.
                        data.setMessage(
                                errorTimes == 3 ?
                                        "验证失败次数过多，请重新验证"
                                        : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"
                        );
                        // The error response still carries a new nonce and the userId, so the
                        // client can retry from step 2 without starting over.
                        data.setUserId(userId);

                        // 返回码
                        responseCode = 1;
                        // 消息
                        message = errorTimes == 3 ?
                                "验证失败次数过多，请重新验证"
                                : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                    } else {
                        // 验证码创建时间
                        long codeByPreEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByPreEmailAddressCreatedAt")));
                        // codeExpireTime is in seconds and the creation time is in milliseconds,
                        // hence the multiplication by 1000. With 1800 s, the limit is 1,800,000
                        // ms, which is 30 minutes.
                        if (System.currentTimeMillis() - codeByPreEmailAddressCreatedAt > (codeExpireTime * 1000)) {
                            // 验证码过期，跳转回上一步
                            step = 2;

                            stateData.put("step", step);
                            stateData.put("checkPreEmailAddressVerify", false);
                            errorTimes += 1;
                            // An expired code also uses up one of the three attempts, the same as
                            // a wrong code.
                            stateData.put("errorTimesByPreEmailAddress", errorTimes);

                            String newNonce = NonceUtil.generate(stateData);

                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage(
                                    errorTimes == 3 ?
                                            "验证失败次数过多，请重新验证"
                                            : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"
                            );
                            data.setUserId(userId);

                            // 返回码
                            responseCode = 1;
                            // 消息
                            message = errorTimes == 3 ?
                                    "验证失败次数过多，请重新验证"
                                    : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                        } else {
                            // The email to bind is taken from the nonce state set when the code
                            // was sent, never from this request.
                            String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
                            // 邮箱是否可用作安全邮箱
                            boolean canUseAsSecureEmailAddress = false;

                            // 判定 已激活用户邮箱是否已被使用（安全邮箱）
                            SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                            // 邮箱是否已被使用
                            boolean exists = false;
                            // The uniqueness check against other users' secure emails only runs
                            // when the binding config enables it. When it is disabled, exists
                            // stays false and the address is always accepted.
                            if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                                exists = safetyService.existsEmailAddress(userId, preEmailAddress);
                            }
                            if (!exists) {
                                // 邮箱可作为安全邮箱
                                canUseAsSecureEmailAddress = true;
                            }

                            // Reaching step 4 needs all three conditions: the code matched, the
                            // user opted in, and the address is not bound elsewhere. Otherwise the
                            // flow stays on step 3 and the choice can be made later through
                            // useAsSecureEmailByPreEmail.
                            if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
                                // 设置为安全邮箱
                                // 1. 验证码校验通过
                                // 2. 用户同意作为安全邮箱
                                // 3. 邮箱可作为安全邮箱
                                step = 4;

                                stateData.put("step", step);

                                // 已认证
                                stateData.put("checkCertify", true);
                                // Only the preset-email route is marked as passed. The other
                                // verification routes are explicitly set to false, so a stale true
                                // value from an earlier path in the nonce does not carry over.
                                stateData.put("checkAlipay", false);
                                stateData.put("checkIdentityPic", false);
                                stateData.put("checkFaceVerify", false);
                                stateData.put("checkPreMobileVerify", false);
                                stateData.put("checkPreEmailAddressVerify", true);

                                // 邮箱可作为安全邮箱
                                stateData.put("emailAddress", preEmailAddress);
                                // Marking checkCode true and resetting errorTimesByCode lets the
                                // secure-email binding skip a separate code check, because the
                                // preset email was just verified.
                                stateData.put("checkCode", true);
                                stateData.put("errorTimesByCode", 0);

                                String newNonce = NonceUtil.generate(stateData);

                                data.setNonce(newNonce);
                                data.setStep(step);
                                data.setMessage("验证成功");
                                data.setUserId(userId);
                                data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);

                                // 返回码
                                responseCode = 0;
                                // 消息
                                message = "验证成功";
                            } else {
                                // 不设置为安全邮箱 或 不可作为安全邮箱
                                // 1. 用户不同意作为安全邮箱
                                // 2. 邮箱不可作为安全邮箱
                                step = 3;

                                stateData.put("step", step);

                                // 已认证
                                stateData.put("checkCertify", true);
                                stateData.put("checkAlipay", false);
                                stateData.put("checkIdentityPic", false);
                                stateData.put("checkFaceVerify", false);
                                stateData.put("checkPreMobileVerify", false);
                                stateData.put("checkPreEmailAddressVerify", true);

                                String newNonce = NonceUtil.generate(stateData);

                                data.setNonce(newNonce);
                                data.setStep(step);
                                data.setMessage("验证成功");
                                data.setUserId(userId);
                                data.setCanUseAsSecureEmailAddress(canUseAsSecureEmailAddress);

                                // 返回码
                                responseCode = 0;
                                // 消息
                                message = "验证成功";
                            }
                        }
                    }
                    DefaultApiResponse<ActiveUserCheckCodeByPreEmailAddressResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                    return response;
                } else {
                    // 预留邮箱验证未启用
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.preEmailAddress.verify.disabled");
                }
            } else {
                // 参数错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
            }
        } else {
            // 参数错误
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
        }
    }

    @ApiOperation(value = "激活帐号 - 2.5.3 是否作为安全邮箱（预留邮箱）",
        notes = "激活帐号 - 2.5.3 是否作为安全手机（预留手机）",
        nickname = "personal-security-center-app-active-user-useAsSecureEmailByPreEmail"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/useAsSecureEmailByPreEmail", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> useAsSecureEmailByPreEmail(
            @RequestBody ActiveUserUseAsSecureEmailAddressByPreEmailAddressRequest request) {
        String nonce = request.getNonce();
        if (nonce != null && !nonce.isEmpty()) {
            Boolean useAsSecureEmailAddress = request.getUseAsSecureEmailAddress();
            // The choice must be explicit. A null value is rejected here because it is later
            // unboxed in the step-4 condition.
            if (useAsSecureEmailAddress == null) {
                // 参数错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
            }

            Map<String, Object> originStateData = new HashMap<>();
            if (!NonceUtil.verify(nonce, originStateData)) {
                // nonce错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.nonce.error");
            }
            // This endpoint is only reachable after the preset email has been verified. The flag
            // is checked through its string form, so only a value that reads as "true" passes. A
            // missing key fails this check.
            if (!(originStateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify"))))) {
                // 预留邮箱尚未验证，步骤错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.step.error");
            }

            // 返回
            int step = 3;

            // 用户ID
            String userId = String.valueOf(originStateData.get("userId"));
            User user = userService.getUser(userId);
            if (user == null) {
                // 用户不存在
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
            }

            Map<String, Object> stateData = originStateData;
            stateData.put("step", step);

            // 激活模式配置
            ActivationModeConfig activationModeConfig = activationModeConfigService.load();
            Boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();
            if (preEmailAddressVerifyEnabled) {
                // 返回码
                int responseCode = 0;
                // 消息
                String message = null;

                // 返回
                ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData data = new ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData();
                // The same availability rule as in checkCodeByPreEmailAddress applies here, so
                // both entry points decide identically whether the address may be bound.
                String preEmailAddress = String.valueOf(originStateData.get("preEmailAddress"));
                // 邮箱是否可用作安全邮箱
                boolean canUseAsSecureEmailAddress = false;

                // 判定 已激活用户邮箱是否已被使用（安全邮箱）
                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                // 邮箱是否已被使用
                boolean exists = false;
                if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                    exists = safetyService.existsEmailAddress(userId, preEmailAddress);
                }
                if (!exists) {
                    // 邮箱可作为安全邮箱
                    canUseAsSecureEmailAddress = true;
                }

                if (useAsSecureEmailAddress && canUseAsSecureEmailAddress) {
                    // 1. 用户同意作为安全邮箱
                    // 2. 邮箱可作为安全邮箱
                    step = 4;

                    stateData.put("step", step);
                    // The preset address becomes the pending secure email. Together with checkCode
                    // true, this is treated as already verified.
                    stateData.put("emailAddress", preEmailAddress);
                    stateData.put("checkCode", true);
                    stateData.put("errorTimesByCode", 0);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("提交成功");
                    data.setUserId(userId);

                    // 返回码
                    responseCode = 0;
                    // 消息
                    message = "提交成功";
                } else {
                    // 不设置为安全邮箱 或 不可作为安全邮箱
                    // 1. 用户不同意作为安全邮箱
                    // 2. 邮箱不可作为安全邮箱
                    step = 3;

                    stateData.put("step", step);

                    // Declining or being unable to bind clears checkCode, so a true value left
                    // from an earlier choice cannot let the user bypass the code check on a
                    // different address.
                    stateData.put("checkCode", false);
                    stateData.put("errorTimesByCode", 0);

                    String newNonce = NonceUtil.generate(stateData);

                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("提交成功");
                    data.setUserId(userId);

                    // 返回码
                    responseCode = 0;
                    // 消息
                    message = "提交成功";
                }
                DefaultApiResponse<ActiveUserUseAsSecureEmailAddressByPreEmailAddressResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                return response;
            } else {
                // 预留邮箱验证未启用
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.preEmailAddress.verify.disabled");
            }
        } else {
            // 参数错误
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
        }
    }

    @ApiOperation(value = "激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
        notes = "激活帐号 - 3.1.0 判断手机是否已被使用（安全手机）",
        nickname = "personal-security-center-app-active-user-existsMobile"
    )
    @RequestMapping(method = RequestMethod.POST, path = "/existsMobile", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<ActiveUserExistsMobileResponseData> existsMobile(@RequestBody ActiveUserExistsMobileRequest activeUserExistsMobileRequest) {
        String nonce = activeUserExistsMobileRequest.getNonce();
        if (nonce != null && !nonce.isEmpty()) {
            String mobile = activeUserExistsMobileRequest.getMobile();
            if (mobile != null && !mobile.isEmpty()) {
                Map<String, Object> originStateData = new HashMap<>();
                // The state in the nonce must be valid before the mobile lookup. An invalid or
                // tampered nonce fails here.
                if (!NonceUtil.verify(nonce, originStateData)) {
                    // nonce错误
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.nonce.error");
                }

                // 返回
                int step = 3;

                // 用户ID
                String userId = String.valueOf(originStateData.get("userId"));
                // The user ID comes from the nonce state, and a missing user stops the step before
                // any lookup is done.
                User user = userService.getUser(userId);
                if (user == null) {
                    // 用户不存在
                    throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
                }

                Map<String, Object> stateData = originStateData;
                stateData.put("step", step);

                // 判定手机是否已被使用（安全手机）
                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
                boolean exists = false;
                // The check only runs when the binding config enables it. When it is disabled,
                // every mobile is reported as not taken.
                if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                    exists = safetyService.existsMobile(userId, mobile);
                }
                // An empty message means the number is free. A non-empty one tells the client it
                // is bound to another account.
                String message = exists ? "手机已被他人绑定为安全手机" : "";

                // The state only changes to step 3 here, yet a new nonce is still returned. The
                // client should continue with it.
                String newNonce = NonceUtil.generate(stateData);

                ActiveUserExistsMobileResponseData data = new ActiveUserExistsMobileResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setExists(exists);
                data.setMessage(message);
                data.setUserId(userId);

                // This response always carries the default code. Whether the number is taken is
                // reported through data.exists, not through an error.
                DefaultApiResponse<ActiveUserExistsMobileResponseData> response = new DefaultApiResponse<>(data);
                return response;
            } else {
                // 参数错误
                throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
            }
        } else {
            // 参数错误
            throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.active.user.parameter.error");
        }
    }

}
