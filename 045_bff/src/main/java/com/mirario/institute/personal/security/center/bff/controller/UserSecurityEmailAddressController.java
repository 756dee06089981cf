/*
 * Runs the stepwise flow by which the current user changes their secure email. The user first
 * proves identity with the password. They may then have to prove control of the current secure
 * phone or email with a code, or of a replacement phone or email through the reset branch. Finally
 * they receive a code at the new address and bind it. The controller keeps no flow state in its
 * fields: each endpoint rebuilds a state map from the client's nonce with NonceUtil.verify, checks
 * a flag written by an earlier step, updates that map and returns it as a fresh nonce from
 * NonceUtil.generate, so call order is enforced only by those flags. Three separate counters in
 * the state cap failed attempts at three per stage.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressCheckCodeBindEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressExistsEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressResetCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressResetSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressSendCodeByEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressExistsEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressInitEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressResetCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressResetSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressSendCodeByEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressSendCodeResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints that set a response code use 0 when the step passed and 1 for a refusal the client can
 * recover from, which still carries a fresh nonce. Problems with input, nonce, flag, user or retry
 * limit are thrown as DefaultErrorException with status 500 and a message key instead.
 */
@LicenseControlSwitch(funcs = {"D-02-02"})
@Api(value = "user-security-email-address", tags = "user-security-email-address", description = "保护接口 - 用户的安全信息 - 安全邮箱")
@RestController
@RequestMapping("/api/v1/user/security/emailAddress")
public class UserSecurityEmailAddressController {

    // Used to load the user by id, both to reject a missing user and to supply the display name
    // put into the message templates.
    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    // Reads the user's Safety record (secure phone and email), answers the duplicate checks for
    // mobile and email, and persists the new email and any carried-over mobile at the end of the
    // flow.
    @Autowired
    private SafetyService currentServiceForSafety;

    // Provides the two switches this flow reads: verification enabled, which decides whether
    // checkPassword skips the code stage, and reset enabled, which gates resetSecureSendCode.
    @Autowired
    private SecurityFlowConfigService securityFlowConfigService;

    // Loads the account by the current username and compares the submitted password against the
    // stored one in checkPassword.
    @Autowired
    private SecurityAccountService securityAccountService;

    // Decides whether the "already bound by someone else" checks on mobile and email run at all;
    // when they are off, the exists flags below stay false.
    @Autowired
    private SecurityBindingValidateConfigService securityBindingValidateConfigService;

    // Text of the code message sent to the existing secure email in sendCode and to the request
    // email in resetSecureSendCode; the default fills only {name} and {code}, so the extra
    // "operation" parameter passed later has no effect unless a configured template uses it.
    @Value("${email.template.userSecurityEmailAddressSendCode:{name}：您正在修改安全邮箱，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSecurityEmailAddressSendCode;

    // SMS counterpart of the template above, used by both mobile branches; the default starts with
    // {prefix}, which is filled from smsPrefix.
    @Value("${sms.template.userSecurityEmailAddressSendCode:{prefix}{name}：您正在修改安全邮箱，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserSecurityEmailAddressSendCode;

    // Text of the code sent to the new email address in sendCodeByEmailAddress, kept apart from
    // the identity-check templates.
    @Value("${email.template.userSecurityEmailAddressSendCodeByEmailAddress:{name}：您正在修改安全邮箱，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserSecurityEmailAddressSendCodeByEmailAddress;

    // Each key repeats the property name of the matching template field and is handed to
    // TemplateUtil.replaceParams together with the injected text and the parameter map.
    private String emailTemplateCodeUserSecurityEmailAddressSendCode = "email.template.userSecurityEmailAddressSendCode";
    private String smsTemplateCodeUserSecurityEmailAddressSendCode = "sms.template.userSecurityEmailAddressSendCode";
    private String emailTemplateCodeUserSecurityEmailAddressSendCodeByEmailAddress = "email.template.userSecurityEmailAddressSendCodeByEmailAddress";

    // Fills the {prefix} placeholder of the SMS templates; both the property default and the
    // initializer make it an empty string when nothing is configured.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives the audit entry that checkCodeBindEmailAddress writes for a bind or change of the
    // secure email.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Entry point of the flow: it takes no request body and issues the first nonce, whose
    // initEmailAddress flag is the only thing checkPassword accepts.
    @ApiOperation(value = "修改安全邮箱 - 0 初始化", notes = "修改安全邮箱 - 0 初始化", nickname = "personal-security-center-user-security-emailAddress-initEmailAddress")
    @RequestMapping(method = RequestMethod.GET, path = "/initEmailAddress")
    public DefaultApiResponse<UserSecurityEmailAddressInitEmailAddressResponseData> initEmailAddress() {
        // Step numbers are echoed to the client and stored in the state; the later endpoints set
        // their own step rather than reading this one back.
        int step = 1; // 第一步

        // The user id stored here is compared with the current user by most later steps, so a
        // nonce cannot be replayed under another login.
        String userId = CurrentUserUtil.currentUserId();
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("initEmailAddress", true); //默认step=1的时候，为true

        // Nothing else is recorded yet, so the error counter starts absent, which checkPassword
        // treats as zero.
        String newNonce = NonceUtil.generate(stateData);
        UserSecurityEmailAddressInitEmailAddressResponseData data = new UserSecurityEmailAddressInitEmailAddressResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        // The toolkit flag lets the client know whether an SMS can be sent by username, alongside
        // the nonce and step.
        data.setMessage("初始化成功");
        // 是否配置了 通信服务-通过username发送短信
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());

        DefaultApiResponse<UserSecurityEmailAddressInitEmailAddressResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    // Step 1: checks the password and decides whether the code stage is needed. A wrong password
    // returns code 1 with a nonce that keeps initEmailAddress true, so the client may retry until
    // the counter reaches three.
    @ApiOperation(value = "修改安全邮箱 - 1 验证用户密码", notes = "修改安全邮箱 - 1 验证用户密码", nickname = "personal-security-center-user-security-emailAddress-checkPassword")
    @RequestMapping(method = RequestMethod.POST, path = "/checkPassword"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressCheckPasswordResponseData> checkPassword(@RequestBody UserSecurityEmailAddressCheckPasswordRequest userSecurityEmailAddressCheckPasswordRequest) {
        // Both inputs are required; an empty nonce or password fails before the nonce is even
        // verified.
        String nonce = userSecurityEmailAddressCheckPasswordRequest.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        String password = userSecurityEmailAddressCheckPasswordRequest.getPassword();
        // 判断参数为空
        if ((password == null) || (password.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        // verify is given an empty map, and the rest of the method reads the flow state from that
        // map, so every later check depends on verify having filled it.
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // The stored flag may come back as a Boolean or a String, so it is compared through
        // String.valueOf and Boolean.valueOf; a missing key or any value other than "true" rejects
        // the call as a wrong step.
        if (originStateData.containsKey("initEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {

            // Counts earlier wrong passwords. Example: after three wrong attempts the stored value
            // is 3, so the next call throws before the password is even looked at.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimes")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.check.error");
            } else {
                int step = 2; // 第二步

                // The nonce must belong to the logged-in user; a mismatch throws rather than
                // returning a retry nonce.
                String userId = CurrentUserUtil.currentUserId();
                String originUserId = String.valueOf(originStateData.get("userId"));
                if (!userId.equals(originUserId)) {
                    throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
                }

                // The account is looked up by username, not by the user id checked above.
                String username = CurrentUserUtil.currentUsername();
                SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
                if (securityAccountModel == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                // stateData is the same map object as originStateData, so every key not
                // overwritten below, including initEmailAddress, is carried into the new nonce.
                Map<String, Object> stateData = originStateData;
                boolean checkResult = securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel);
                if (!checkResult) {
                    // Sends the client back to step 1 and bumps the counter. Example: errorTimes 1
                    // becomes 2, and the nonce still passes the initEmailAddress gate for one more
                    // try.
                    step = 1; // 第一步

                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkPassword", false);
                    stateData.put("errorTimes", errorTimes + 1); //记录错误次数

                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityEmailAddressCheckPasswordResponseData data = new UserSecurityEmailAddressCheckPasswordResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("验证失败，密码错误");

                    DefaultApiResponse<UserSecurityEmailAddressCheckPasswordResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
                    return response;
                }

                //查看安全校验，是否要检验
                SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
                // When verification is off, the code stage is skipped entirely by jumping to step
                // 3.
                boolean currentVerificationEnabled = securityFlowConfig.isVerificationEnabled();
                if (!currentVerificationEnabled) {
                    step = 3; // 验证模块为关闭状态时，即跳过验证码的校验步骤，进入第三步
                }
                if (currentVerificationEnabled) {
                    // Even with verification on, the code stage is skipped when there is neither a
                    // usable secure phone (as returned by the communicator for this username) nor
                    // a secure email to send a code to.
                    Safety safety = currentServiceForSafety.getUserSafety(userId);
                    String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                    if (StringUtils.isBlank(securePhone) && StringUtils.isBlank(safety.getSecureEmail())) {
                        step = 3; // 验证模块为开启状态，但是安全手机和安全邮箱都为空时，即跳过验证码的校验步骤，进入第三步
                    }
                }

                // On success the counter is cleared, so sendCode and checkCode, which read the
                // same errorTimes key, start from zero.
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkPassword", true); //默认step=2的时候，为true
                // Marking checkCode true here opens sendCodeByEmailAddress and
                // checkCodeBindEmailAddress directly, which is how the skip to step 3 takes
                // effect.
                if (step == 3) {
                    stateData.put("checkCode", true); //代表跳过验证码校验步骤，校验已经通过
                }
                stateData.put("errorTimes", 0); //清零错误次数

                String newNonce = NonceUtil.generate(stateData);
                UserSecurityEmailAddressCheckPasswordResponseData data = new UserSecurityEmailAddressCheckPasswordResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                // The loaded flow config is returned so the client can tell which branches are
                // available, such as the reset path.
                data.setSecurityFlowConfig(securityFlowConfig);

                DefaultApiResponse<UserSecurityEmailAddressCheckPasswordResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
                return response;
            }

        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }

    }

    // Step 2.0: sends a code to the user's existing secure phone or email, chosen by checkType
    // "mobile" or "emailAddress". It needs the checkPassword flag and enforces a one-minute gap
    // between sends.
    @ApiOperation(value = "修改安全邮箱 - 2.0 发送验证码", notes = "修改安全邮箱 - 2.0 发送验证码", nickname = "personal-security-center-user-security-emailAddress-sendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressSendCodeResponseData> sendCode(@RequestBody UserSecurityEmailAddressSendCodeRequest userSecurityEmailAddressSendCodeRequest) {
        String nonce = userSecurityEmailAddressSendCodeRequest.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        // checkType must be present here; values other than the two supported ones are rejected
        // later, in the switch default.
        String checkType = userSecurityEmailAddressSendCodeRequest.getCheckType();
        // 判断参数为空
        if ((checkType == null) || (checkType.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // Only a nonce from a successful checkPassword gets past this gate. Later steps do not
        // clear that flag, so resends remain possible after a wrong code.
        if (originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {

            // This shares the errorTimes counter with checkCode; sendCode never raises it, but
            // once checkCode has recorded three failures, sending again is refused too.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimes")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
            } else {
                int step = 2; // 第二步

                String userId = CurrentUserUtil.currentUserId();
                String originUserId = String.valueOf(originStateData.get("userId"));
                if (!userId.equals(originUserId)) {
                    throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
                }

                User user = userService.getUser(userId);
                if (user == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                // The Safety record supplies the stored secure phone and email that the code is
                // sent to.
                Safety safety = currentServiceForSafety.getUserSafety(userId);
                if (safety == null) {
                    throw new DefaultErrorException(500, "exception.user.safety.not.exist");
                }

                // Because the map is reused, an earlier code and codeCreatedAt stay in the state
                // until a successful send overwrites them.
                Map<String, Object> stateData = originStateData;

                stateData.put("userId", userId);
                stateData.put("step", step);

                // Starts at -1 so that a flow with no previous send skips the throttle below.
                long current = System.currentTimeMillis();
                long originCodeCreatedAt = -1;
                if (originStateData.containsKey("codeCreatedAt")) {
                    originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
                }

                // 检查是否发送太频繁，1分钟内
                if ((originCodeCreatedAt > 0) && (Math.abs(current - originCodeCreatedAt) < 60000)) {
                    // Throttled: example, with a code sent at t and a retry at t+30000 ms, the gap
                    // of 30000 is under 60000, so nothing is sent and the old code stays valid.
                    // Math.abs also throttles when the stored time lies in the future.
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityEmailAddressSendCodeResponseData data = new UserSecurityEmailAddressSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，发送太频繁了");

                    DefaultApiResponse<UserSecurityEmailAddressSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                    return response;
                }

                // The code is created before the branch is known, but it is stored only after a
                // successful send.
                String code = CodeUtil.generate(4);
                switch (checkType) {
                    case "mobile": {
                        String securePhone = safety.getSecurePhone();
                        // The stored phone goes through the communicator together with the
                        // username, and the result is what gets used; an empty result counts as no
                        // secure phone bound.
                        String resultSecurePhone = MobileCommunicatorToolkit.toolkit().communicator(securePhone, CurrentUserUtil.currentUsername());
                        if (StringUtils.isEmpty(resultSecurePhone)) {
                            //错误处理
                            stateData.put("sendCode", false);

                            String newNonce = NonceUtil.generate(stateData);
                            UserSecurityEmailAddressSendCodeResponseData data = new UserSecurityEmailAddressSendCodeResponseData();
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage("发送失败，未绑定安全手机");

                            DefaultApiResponse<UserSecurityEmailAddressSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                            return response;
                        }
                        // From here on the communicator's result, not the raw stored value, is the
                        // destination.
                        securePhone = resultSecurePhone;

                        // The map also carries operation and username, although the default SMS
                        // template uses only prefix, name and code.
                        Map<String, String> smsTplParams = new HashMap<>();
                        smsTplParams.put("prefix", smsPrefix);
                        smsTplParams.put("name", user.getName());
                        smsTplParams.put("operation", "修改安全邮箱");
                        smsTplParams.put("code", code);
                        smsTplParams.put("username", CurrentUserUtil.currentUsername());

                        // The code-change SMS template is reused by resetSecureSendCode, so edits
                        // to it affect both flows.
                        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityEmailAddressSendCode, smsTemplateUserSecurityEmailAddressSendCode, smsTplParams);
                        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                        break;
                    }
                    case "emailAddress": {

                        // Email needs no communicator step; an empty stored secure email refuses
                        // the send with code 1.
                        String secureEmail = safety.getSecureEmail();
                        if (StringUtils.isEmpty(secureEmail)) {
                            //错误处理
                            stateData.put("sendCode", false);

                            String newNonce = NonceUtil.generate(stateData);
                            UserSecurityEmailAddressSendCodeResponseData data = new UserSecurityEmailAddressSendCodeResponseData();
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage("发送失败，未绑定安全邮箱");

                            DefaultApiResponse<UserSecurityEmailAddressSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                            return response;
                        }

                        Map<String, String> emailTplParams = new HashMap<>();
                        emailTplParams.put("name", user.getName());
                        emailTplParams.put("operation", "修改安全邮箱");
                        emailTplParams.put("code", code);

                        // Email content comes from the identity-check template, with the
                        // parameters name, operation and code.
                        String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityEmailAddressSendCode, emailTemplateUserSecurityEmailAddressSendCode, emailTplParams);
                        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                        break;
                    }
                    // An unknown checkType throws instead of returning a nonce, so the client must
                    // start over from its last valid nonce.
                    default:
                        throw new DefaultErrorException(500, "exception.user.security.emailAddress.checkType.not.support");
                }

                // Stores the code and the send time in the state; checkCode compares against these
                // and measures the five-minute lifetime from codeCreatedAt.
                stateData.put("sendCode", true); //默认step=2的时候，为true
                stateData.put("code", code); // 存储的验证码
                stateData.put("codeCreatedAt", System.currentTimeMillis()); //记录发送验证码的时间，失效时间5分钟

                // Every outcome of this method issues a new nonce, and the client must use it for
                // checkCode to see the new code.
                String newNonce = NonceUtil.generate(stateData);
                UserSecurityEmailAddressSendCodeResponseData data = new UserSecurityEmailAddressSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");

                DefaultApiResponse<UserSecurityEmailAddressSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
                return response;
            }

        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }
    }

    // Step 2.1: compares the submitted code with the one sent by sendCode. A wrong or expired code
    // returns code 1 with step 2 and a raised counter; a correct, fresh one sets checkCode and
    // moves to step 3.
    @ApiOperation(value = "修改安全邮箱 - 2.1 验证验证码", notes = "修改安全邮箱 - 2.1 验证验证码", nickname = "personal-security-center-user-security-emailAddress-checkCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressCheckCodeResponseData> checkCode(@RequestBody UserSecurityEmailAddressCheckCodeRequest userSecurityEmailAddressCheckCodeRequest) {
        String nonce = userSecurityEmailAddressCheckCodeRequest.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        String code = userSecurityEmailAddressCheckCodeRequest.getCode();
        // 判断参数为空
        if ((code == null) || (code.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // The gate is the checkPassword flag, the same one sendCode uses, not a flag written by
        // sendCode.
        if (originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {

            // Example of the limit: failures leave the counter at 1, then 2, then 3; the nonce
            // from the third failure is rejected here with the code error.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimes")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimes")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
            } else {
                int step = 3; // 第三步

                String userId = CurrentUserUtil.currentUserId();
                String originUserId = String.valueOf(originStateData.get("userId"));
                if (!userId.equals(originUserId)) {
                    throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
                }

                User user = userService.getUser(userId);
                if (user == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                // Each branch below fills data and sets responseCode and message, and the single
                // return after the branches sends them.
                Map<String, Object> stateData = originStateData;
                int responseCode = 0;
                String message = null;
                UserSecurityEmailAddressCheckCodeResponseData data = new UserSecurityEmailAddressCheckCodeResponseData();

                String originCode = String.valueOf(originStateData.get("code"));
                // The comparison ignores case, so for codes containing letters, upper and lower
                // case both match.
                if (!code.equalsIgnoreCase(originCode)) {
                    step = 2; // 第二步

                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCode", false);

                    // The counter is raised before the message is built. Example: from 1 it
                    // becomes 2, and the message reports 3 - 2 = 1 chance left.
                    stateData.put("errorTimes", ++errorTimes); //记录错误次数

                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    String messageError = "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                    // On the third failure the remaining-count text would read zero, so it is
                    // replaced with a message saying there were too many attempts and asking the
                    // user to verify again.
                    if (errorTimes == 3) {
                        messageError = "验证失败次数过多，请重新验证";
                    }
                    data.setMessage(messageError);

                    responseCode = 1;
                    message = messageError;
                } else {
                    // Expiry is only checked once the code matches. Example: sent at t, checked at
                    // t + 300001 ms, which exceeds 5 * 60 * 1000 = 300000, so it counts as a
                    // failure just like a wrong code.
                    long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
                    if ((System.currentTimeMillis() - originCodeCreatedAt) > (5 * 60 * 1000)) {
                        step = 2; // 第二步

                        stateData.put("userId", userId);
                        stateData.put("step", step);
                        stateData.put("checkCode", false);

                        stateData.put("errorTimes", ++errorTimes); //记录错误次数

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        String messageError = "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                        if (errorTimes == 3) {
                            messageError = "验证失败次数过多，请重新验证";
                        }
                        data.setMessage(messageError);

                        responseCode = 1;
                        message = messageError;
                    } else {
                        // Success clears the counter and sets checkCode, the flag the new-email
                        // steps require; code and codeCreatedAt stay in the map.
                        stateData.put("userId", userId);
                        stateData.put("step", step);
                        stateData.put("checkCode", true); //默认step=3的时候，为true
                        stateData.put("errorTimes", 0); //清零错误次数

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        data.setMessage("验证成功");

                        responseCode = 0;
                        message = "验证成功";
                    }
                }

                DefaultApiResponse<UserSecurityEmailAddressCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                return response;
            }

        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }

    }

    // Reset branch, send part: for a user who cannot use the current secure channel, it sends a
    // code to a phone or email given in the request. It needs the checkPassword flag, the reset
    // switch, and a destination not bound to another user when that check is enabled.
    @ApiOperation(value = "修改安全邮箱 - 2.2.0 重置认证 发送验证码（安全手机、安全邮箱）", notes = "修改安全邮箱 - 2.3.0 重置认证 发送验证码（安全手机、安全邮箱）")
    @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/sendCode"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> resetSecureSendCode(@RequestBody UserSecurityEmailAddressResetSendCodeRequest request) {
        String nonce = request.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        // isBlank also rejects a checkType made only of whitespace, unlike the isEmpty checks used
        // elsewhere.
        String checkType = request.getCheckType();
        if (StringUtils.isBlank(checkType)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        // At least one destination must be present; which one is used is decided by checkType, not
        // by which field was filled.
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        if (originStateData.containsKey("checkPassword") && Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {

            // The reset branch counts failures under its own key, errorTimesByCode, so earlier
            // failures in checkCode do not count against it.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimesByCode")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
            } else {
                SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
                // When the reset switch is off, the call fails with a dedicated message key before
                // any user lookup.
                Boolean resetEnabled = securityFlowConfig.getResetEnabled();
                if (!resetEnabled) {
                    throw new DefaultErrorException(500, "exception.user.security.emailAddress.resetEnabled.verify.disabled");
                }

                int step = 3; // 第三步

                // Here the user id is taken from the nonce state instead of from CurrentUserUtil.
                String userId = String.valueOf(originStateData.get("userId"));

                User user = userService.getUser(userId);
                if (user == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                Map<String, Object> stateData = originStateData;
                // The state's userId is not rewritten here, so the value from the earlier nonce is
                // carried along.
                stateData.put("step", step);

                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

                // The throttle reads the same codeCreatedAt as sendCode, so a code sent by either
                // endpoint within the last minute blocks the other.
                long current = System.currentTimeMillis();
                long originCodeCreatedAt = -1;
                if (originStateData.containsKey("codeCreatedAt")) {
                    originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
                }

                // 检查是否发送太频繁，1分钟内
                if ((originCodeCreatedAt > 0) && (Math.abs(current - originCodeCreatedAt) < 60000)) {
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，发送太频繁了");
                    data.setUserId(userId);

                    DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                    return response;
                }

                String code = CodeUtil.generate(4);
                switch (checkType) {
                    case "mobile": {

                        // With the duplicate check disabled, exists stays false and any number is
                        // accepted.
                        boolean exists = false;
                        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
                            exists = currentServiceForSafety.existsMobile(userId, mobile);
                        }

                        if (exists) {
                            //错误处理
                            stateData.put("sendCode", false);

                            String newNonce = NonceUtil.generate(stateData);
                            UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage("发送失败，您的手机已被其他人绑定！");
                            data.setUserId(userId);

                            DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的手机已被其他人绑定！", data);
                            return response;
                        }

                        Map<String, String> smsTplParams = new HashMap<>();
                        smsTplParams.put("prefix", smsPrefix);
                        smsTplParams.put("name", user.getName());
                        smsTplParams.put("operation", "修改安全邮箱");
                        smsTplParams.put("code", code);

                        // Uses the same SMS template and key as sendCode; the code goes to the
                        // phone from the request.
                        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserSecurityEmailAddressSendCode, smsTemplateUserSecurityEmailAddressSendCode, smsTplParams);
                        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);

                        // Records which channel was used and the exact destination, so
                        // resetSecureCheckCode can insist that the code is confirmed for that same
                        // phone.
                        stateData.put("sendCodeByMobile", true);
                        stateData.put("mobile", mobile);
                        break;
                    }
                    case "emailAddress": {

                        // Same pattern for email: the duplicate check runs only when the
                        // binding-validation config enables it.
                        boolean exists = false;
                        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                            exists = currentServiceForSafety.existsEmailAddress(userId, emailAddress);
                        }

                        if (exists) {
                            //错误处理
                            stateData.put("sendCode", false);

                            String newNonce = NonceUtil.generate(stateData);
                            UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
                            data.setNonce(newNonce);
                            data.setStep(step);
                            data.setMessage("发送失败，您的邮箱已被其他人绑定！");
                            data.setUserId(userId);

                            DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                            return response;
                        }

                        Map<String, String> emailTplParams = new HashMap<>();
                        emailTplParams.put("name", user.getName());
                        emailTplParams.put("operation", "修改安全邮箱");
                        emailTplParams.put("code", code);

                        String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityEmailAddressSendCode, emailTemplateUserSecurityEmailAddressSendCode, emailTplParams);
                        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmailAddress, emailAddress);

                        // This flag and the emailAddress key are also written by
                        // sendCodeByEmailAddress, which later overwrites emailAddress with the new
                        // address.
                        stateData.put("sendCodeByEmailAddress", true);
                        stateData.put("emailAddress", emailAddress);
                        break;
                    }
                    default:
                        throw new DefaultErrorException(500, "exception.user.security.emailAddress.checkType.not.support");
                }

                // The sendCode flag set here is what resetSecureCheckCode requires; the counter
                // for this branch is cleared on every successful send.
                stateData.put("sendCode", true);
                stateData.put("code", code); // 存储的验证码
                stateData.put("codeCreatedAt", System.currentTimeMillis()); //记录发送验证码的时间，失效时间5分钟
                stateData.put("errorTimesByCode", 0); //清零错误次数


                String newNonce = NonceUtil.generate(stateData);
                UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");
                data.setUserId(userId);

                DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
                return response;
            }
        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }
    }

    // Reset branch, check part: the code must match, be fresh, and have been sent to the same
    // phone or email the client repeats now. Success moves to step 4 and sets checkCode, which
    // opens the new-email steps.
    @ApiOperation(value = "修改安全邮箱 - 2.2.1 重置认证 验证验证码（安全手机、安全邮箱）", notes = "修改安全邮箱 - 2.3.1 重置认证 验证验证码（安全手机、安全邮箱）")
    @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/checkCode"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressResetCheckCodeResponseData> resetSecureCheckCode(@RequestBody UserSecurityEmailAddressResetCheckCodeRequest request) {
        String nonce = request.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        // Both destinations are read, but only the one matching the channel flag stored by
        // resetSecureSendCode is compared.
        String mobile = request.getMobile();
        String emailAddress = request.getEmailAddress();
        if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        String code = request.getCode();
        // 判断参数为空
        if ((code == null) || (code.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // The gate is the sendCode flag. Any successful send, from sendCode or
        // resetSecureSendCode, sets it to true, and the refusal paths of both set it to false.
        if (originStateData.containsKey("sendCode") && Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))) {

            // Uses the reset counter errorTimesByCode. Example: from 2, one more failure makes it
            // 3 and the next call throws here.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimesByCode")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
            } else {
                // The user id again comes from the state rather than from the current login.
                String userId = String.valueOf(originStateData.get("userId"));
                User user = userService.getUser(userId);
                if (user == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                int step = 3; // 当前第三步
                Map<String, Object> stateData = originStateData;
                int responseCode = 0;
                String message = null;
                UserSecurityEmailAddressResetCheckCodeResponseData data = new UserSecurityEmailAddressResetCheckCodeResponseData();

                String originCode = String.valueOf(originStateData.get("code"));
                // Matching ignores case. A mismatch keeps step 3 and raises the counter, and the
                // nonce returned still carries the same code.
                if (!code.equalsIgnoreCase(originCode)) {
                    stateData.put("step", step);
                    stateData.put("checkCode", false);

                    stateData.put("errorTimesByCode", ++errorTimes); //记录错误次数

                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    String messageError = "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                    if (errorTimes == 3) {
                        messageError = "验证失败次数过多，请重新验证";
                    }
                    data.setMessage(messageError);
                    data.setUserId(userId);

                    responseCode = 1;
                    message = messageError;
                } else {
                    // Same five-minute window as checkCode: any age above 300000 ms counts as a
                    // failure and raises the counter.
                    long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
                    if ((System.currentTimeMillis() - originCodeCreatedAt) > (5 * 60 * 1000)) {
                        stateData.put("step", step);
                        stateData.put("checkCode", false);

                        stateData.put("errorTimesByCode", ++errorTimes); //记录错误次数

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        String messageError = "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                        if (errorTimes == 3) {
                            messageError = "验证失败次数过多，请重新验证";
                        }
                        data.setMessage(messageError);
                        data.setUserId(userId);

                        responseCode = 1;
                        message = messageError;
                    } else {
                        // Neither flag is ever set back to false, so if codes went to both
                        // channels in one flow, the mobile comparison below takes precedence.
                        boolean sendCodeByMobile = (originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile"))));
                        boolean sendCodeByEmailAddress = (originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress"))));
                        boolean verifyMobileOrEmailAddress = false;
                        if (sendCodeByMobile) {
                            String originMobile = String.valueOf(originStateData.get("mobile"));
                            // The destination must equal the one the code was sent to, character
                            // for character, so a correct code for another phone still fails and
                            // uses up an attempt.
                            if (!mobile.equals(originMobile)) {
                                stateData.put("step", step);
                                stateData.put("checkCode", false);

                                stateData.put("errorTimesByCode", ++errorTimes); //记录错误次数

                                String newNonce = NonceUtil.generate(stateData);
                                data.setNonce(newNonce);
                                data.setStep(step);
                                String messageError = "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
                                if (errorTimes == 3) {
                                    messageError = "验证失败次数过多，请重新验证";
                                }
                                data.setMessage(messageError);
                                data.setUserId(userId);

                                responseCode = 1;
                                message = messageError;
                            } else {
                                verifyMobileOrEmailAddress = true;
                            }
                        } else if (sendCodeByEmailAddress) {

                            String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                            if (!emailAddress.equals(originEmailAddress)) {
                                stateData.put("step", step);
                                stateData.put("checkCode", false);

                                stateData.put("errorTimesByCode", ++errorTimes); //记录错误次数

                                String newNonce = NonceUtil.generate(stateData);
                                data.setNonce(newNonce);
                                data.setStep(step);
                                String messageError = "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
                                if (errorTimes == 3) {
                                    messageError = "验证失败次数过多，请重新验证";
                                }
                                data.setMessage(messageError);
                                data.setUserId(userId);

                                responseCode = 1;
                                message = messageError;
                            } else {
                                verifyMobileOrEmailAddress = true;
                            }
                        }

                        // Only a passed destination check reaches step 4. The checkCode flag set
                        // here is what sendCodeByEmailAddress and checkCodeBindEmailAddress look
                        // for.
                        if (verifyMobileOrEmailAddress) {
                            step = 4; // 当前第四步

                            stateData.put("step", step);
                            stateData.put("checkCode", true);
                            stateData.put("errorTimesByCode", 0); //清零错误次数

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

                DefaultApiResponse<UserSecurityEmailAddressResetCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                return response;
            }

        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }

    }


    // Step 3.0: reports whether the candidate new email is already bound. It checks only that the
    // nonce belongs to the current user; no flow flag or counter is examined.
    @ApiOperation(value = "修改安全邮箱 - 3.0 判断邮箱是否已被使用（新邮箱）", notes = "修改安全邮箱 - 3.0 判断邮箱是否已被使用（新邮箱）", nickname = "personal-security-center-user-security-emailAddress-existsEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = "/existsEmailAddress"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressExistsEmailAddressResponseData> existsEmailAddress(@RequestBody UserSecurityEmailAddressExistsEmailAddressRequest userSecurityMobileExistsEmailAddressRequest) {
        String nonce = userSecurityMobileExistsEmailAddressRequest.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        String emailAddress = userSecurityMobileExistsEmailAddressRequest.getEmailAddress();
        // 判断参数为空
        if ((emailAddress == null) || (emailAddress.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // The step is forced to 3 in the new nonce whatever step the incoming nonce held.
        int step = 3; // 第三步

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Again the same map object, so all earlier flags, including checkCode, pass through into
        // the new nonce.
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);

        SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

        // When the binding-validation config disables email checks, exists is always reported as
        // false.
        boolean exists = false;
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
            exists = currentServiceForSafety.existsEmailAddress(userId, emailAddress);
        }

        String newNonce = NonceUtil.generate(stateData);
        UserSecurityEmailAddressExistsEmailAddressResponseData data = new UserSecurityEmailAddressExistsEmailAddressResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setExists(exists);

        // The response uses the data-only constructor, with no explicit code or message.
        DefaultApiResponse<UserSecurityEmailAddressExistsEmailAddressResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    // Step 3.1: sends a code to the proposed new email. It needs checkCode in the state, a
    // one-minute gap since the last send of this kind, and, if enabled, that the address is not
    // bound to anyone else.
    @ApiOperation(value = "修改安全邮箱 - 3.1 发送验证码（新邮箱）", notes = "修改安全邮箱 - 3.1 发送验证码（新邮箱）", nickname = "personal-security-center-user-security-emailAddress-sendCodeByEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeByEmailAddress"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(@RequestBody UserSecurityEmailAddressSendCodeByEmailAddressRequest userSecurityEmailAddressSendCodeByEmailAddressRequest) {
        String nonce = userSecurityEmailAddressSendCodeByEmailAddressRequest.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        String emailAddress = userSecurityEmailAddressSendCodeByEmailAddressRequest.getEmailAddress();
        // 判断参数为空
        if ((emailAddress == null) || (emailAddress.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // checkCode is set by checkCode, by resetSecureCheckCode, or by checkPassword when it
        // skips the code stage.
        if (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {

            // The new-email stage has its own counter, errorTimesByEmailAddress, which only
            // checkCodeBindEmailAddress raises.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimesByEmailAddress")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByEmailAddress")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
            } else {
                int step = 3; // 第三步

                String userId = CurrentUserUtil.currentUserId();
                String originUserId = String.valueOf(originStateData.get("userId"));
                if (!userId.equals(originUserId)) {
                    throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
                }

                User user = userService.getUser(userId);
                if (user == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                Map<String, Object> stateData = originStateData;
                stateData.put("userId", userId);
                stateData.put("step", step);

                SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

                // This throttle uses codeByEmailAddressCreatedAt, kept separate from
                // codeCreatedAt, so a recent identity code does not block this send.
                long current = System.currentTimeMillis();
                long originCodeByEmailAddressCreatedAt = -1;
                if (originStateData.containsKey("codeByEmailAddressCreatedAt")) {
                    originCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByEmailAddressCreatedAt")));
                }

                // 检查是否发送太频繁，1分钟内
                if ((originCodeByEmailAddressCreatedAt > 0) && (Math.abs(current - originCodeByEmailAddressCreatedAt) < 60000)) {
                    String newNonce = NonceUtil.generate(stateData);
                    UserSecurityEmailAddressSendCodeByEmailAddressResponseData data = new UserSecurityEmailAddressSendCodeByEmailAddressResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，发送太频繁了");

                    DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
                    return response;
                }

                // A duplicate address returns code 1 with a new nonce, and no code is generated.
                boolean exists = false;
                if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
                    exists = currentServiceForSafety.existsEmailAddress(userId, emailAddress);
                }

                if (exists) {
                    //错误处理
                    String newNonce = NonceUtil.generate(stateData);

                    UserSecurityEmailAddressSendCodeByEmailAddressResponseData data = new UserSecurityEmailAddressSendCodeByEmailAddressResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，您的邮箱已被其他人绑定！");

                    DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<>(1, "发送失败，您的邮箱已被其他人绑定！", data);
                    return response;
                }

                // Kept under codeByEmailAddress so that the identity-check code stored under code
                // is not overwritten.
                String codeByEmailAddress = CodeUtil.generate(4);

                Map<String, String> smsTplParams = new HashMap<>();
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "修改安全邮箱");
                smsTplParams.put("code", codeByEmailAddress);

                // Uses the new-email template and key; the map's name, operation and code fill its
                // placeholders.
                String contentEmailAddress = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserSecurityEmailAddressSendCodeByEmailAddress, emailTemplateUserSecurityEmailAddressSendCodeByEmailAddress, smsTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);

                // Writing emailAddress here fixes the address the bind step will accept, and
                // replaces any address stored by the reset branch.
                stateData.put("sendCodeByEmailAddress", true);
                stateData.put("emailAddress", emailAddress);
                stateData.put("codeByEmailAddress", codeByEmailAddress); // 存储的验证码
                stateData.put("codeByEmailAddressCreatedAt", System.currentTimeMillis()); //记录发送验证码的时间，失效时间5分钟


                // The client must send this nonce to checkCodeBindEmailAddress; an older nonce
                // would hold an older code or none.
                String newNonce = NonceUtil.generate(stateData);
                UserSecurityEmailAddressSendCodeByEmailAddressResponseData data = new UserSecurityEmailAddressSendCodeByEmailAddressResponseData();
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("发送成功");

                DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
                return response;
            }

        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }

    }

    // Step 3.2: checks the code sent to the new email and, if it is right, fresh and for the same
    // address, saves the address as the secure email. It also re-saves a mobile from the reset
    // branch and writes an audit entry.
    @ApiOperation(value = "修改安全邮箱 - 3.2 验证验证码并绑定安全邮箱（新邮箱）", notes = "修改安全邮箱 - 3.2 验证验证码并绑定安全邮箱（新邮箱）", nickname = "personal-security-center-user-security-emailAddress-checkCodeBindEmailAddress")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeBindEmailAddress"
            , consumes = "application/json;charset=UTF-8"
            , produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData> checkCodeBindEmailAddress(@RequestBody UserSecurityEmailAddressCheckCodeBindEmailAddressRequest userSecurityEmailAddressCheckCodeBindEmailAddressRequest) {
        String nonce = userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getNonce();
        // 判断参数为空
        if ((nonce == null) || (nonce.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        String code = userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getCode();
        // 判断参数为空
        if ((code == null) || (code.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        // The address is required again because it must match the one stored when the code was
        // sent.
        String emailAddress = userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getEmailAddress();
        // 判断参数为空
        if ((emailAddress == null) || (emailAddress.isEmpty())) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
        }

        // The same checkCode gate as sendCodeByEmailAddress, so a nonce that has only passed
        // identity checks can reach here.
        if (originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {

            // Example: with errorTimesByEmailAddress at 3 after three failed binds, any further
            // call throws before the code is looked at.
            int errorTimes = 0;
            if (originStateData.containsKey("errorTimesByEmailAddress")) {
                errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesByEmailAddress")));
            }

            if (errorTimes >= 3) {
                throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
            } else {
                String userId = CurrentUserUtil.currentUserId();
                String originUserId = String.valueOf(originStateData.get("userId"));
                if (!userId.equals(originUserId)) {
                    throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
                }

                User user = userService.getUser(userId);
                if (user == null) {
                    throw new DefaultErrorException(500, "exception.user.not.exist");
                }

                //step 3 日志记录---begin
                Safety userSafety = currentServiceForSafety.getUserSafety(userId);
                // The log text names only the new address for a first binding; if a secure email
                // is already stored, it names both old and new.
                String logContent = "绑定安全邮箱,【" + userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getEmailAddress() + "】";
                if (StringUtils.isNotBlank(userSafety.getSecureEmail())) {
                    logContent = "修改安全邮箱,旧【" + userSafety.getSecureEmail() + "】,新【" + userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getEmailAddress() + "】";
                }

                // The audit entry is sent at this point, before the code is compared. Index 1 of
                // the stack trace is, on common JVMs, this method's own frame, since index 0 is
                // getStackTrace itself.
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
                //step 3 日志记录---end

                int step = 3; // 第三步
                // Retry nonces issued below all keep step 3 and the original new-email code.
                Map<String, Object> stateData = originStateData;
                int responseCode = 0;
                String message = null;
                UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData data = new UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData();

                String originCodeByEmailAddress = String.valueOf(originStateData.get("codeByEmailAddress"));
                // The comparison ignores case. The failure paths set checkCodeBindEmailAddress to
                // false, but no endpoint shown here reads that flag.
                if (!code.equalsIgnoreCase(originCodeByEmailAddress)) {
                    stateData.put("userId", userId);
                    stateData.put("step", step);
                    stateData.put("checkCodeBindEmailAddress", false);

                    stateData.put("errorTimesByEmailAddress", ++errorTimes); //记录错误次数

                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    String messageError = "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
                    if (errorTimes == 3) {
                        messageError = "验证失败次数过多，请重新验证";
                    }
                    data.setMessage(messageError);

                    responseCode = 1;
                    message = messageError;
                } else {
                    // The five-minute window runs from codeByEmailAddressCreatedAt. Example: a
                    // code sent at t and submitted at t + 400000 ms fails and raises the counter.
                    long originCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByEmailAddressCreatedAt")));
                    if ((System.currentTimeMillis() - originCodeByEmailAddressCreatedAt) > (5 * 60 * 1000)) {
                        stateData.put("userId", userId);
                        stateData.put("step", step);
                        stateData.put("checkCodeBindEmailAddress", false);

                        stateData.put("errorTimesByEmailAddress", ++errorTimes); //记录错误次数

                        String newNonce = NonceUtil.generate(stateData);
                        data.setNonce(newNonce);
                        data.setStep(step);
                        String messageError = "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
                        if (errorTimes == 3) {
                            messageError = "验证失败次数过多，请重新验证";
                        }
                        data.setMessage(messageError);

                        responseCode = 1;
                        message = messageError;
                    } else {
                        String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
                        // Guards against binding an address other than the one that received the
                        // code; this message lacks the remaining-chance count that the other
                        // failures show.
                        if (!emailAddress.equals(originEmailAddress)) {
                            stateData.put("userId", userId);
                            stateData.put("step", step);
                            stateData.put("checkCodeBindEmailAddress", false);

                            stateData.put("errorTimesByEmailAddress", ++errorTimes); //记录错误次数

                            String newNonce = NonceUtil.generate(stateData);
                            data.setNonce(newNonce);
                            data.setStep(step);
                            String messageError = "绑定失败，安全邮箱与接收验证码的邮箱不一致";
                            if (errorTimes == 3) {
                                messageError = "验证失败次数过多，请重新验证";
                            }
                            data.setMessage(messageError);

                            responseCode = 1;
                            message = messageError;
                        } else {
                            // 1、保存用户的安全邮箱
                            currentServiceForSafety.saveEmailAddress(userId, emailAddress);

                            // 2、绑定原来的手机号至用户
                            String originMobile = (originStateData.containsKey("mobile")) ? String.valueOf(originStateData.get("mobile")) : null;
                            // The mobile key is written only by the mobile branch of
                            // resetSecureSendCode, so this re-save happens only when that branch
                            // ran in this flow.
                            if (StringUtils.isNotBlank(originMobile)) {
                                currentServiceForSafety.saveMobile(userId, originMobile);
                            }

                            // 3、绑定成功
                            data.setStep(0);
                            // Step 0 signals the end of the flow, and no new nonce is generated on
                            // success.
                            data.setMessage("绑定成功");

                            responseCode = 0;
                            message = "绑定成功";
                        }
                    }
                }

                // A single return sends whichever branch's code, message and data were filled in
                // above.
                DefaultApiResponse<UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
                return response;
            }

        } else {
            throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
        }
    }
}
