/*
 * REST endpoints that let the logged-in app user bind a workweixin federated account to their user
 * record, and later unbind it, after proving their identity with a code sent to their secure phone
 * or email. Binding takes four calls in order: initWorkweixin, sendCode, checkCode,
 * bindWorkweixin. Unbinding takes three: initUnbindWorkweixin, sendCodeUnbindWorkweixin,
 * checkCodeUnbindWorkweixin. The client carries progress between calls in a nonce:
 * NonceUtil.generate packs a state map into it, and NonceUtil.verify unpacks it on the next call.
 * Each call checks a flag set by an earlier step and the stored userId, then returns a fresh nonce
 * whose map keeps every earlier key.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.communicator.MobileCommunicatorToolkit;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.FederatedUtils;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinBindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinCheckCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.workweixin.AppUserFederationWorkweixinSendCodeUnbindWorkweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinBindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinInitUnbindWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinInitWorkweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.workweixin.data.AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData;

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

/*
 * 保护接口 - 用户的联合登录信息 - 企业微信 - app适用
 */
@Api(value = "app-user-federation-workweixin", tags = {"app-user-federation-workweixin"}, description = "保护接口 - 用户的联合登录信息 - 企业微信（APP适用）")
@RestController
@RequestMapping(value = "/api/v1/app/user/federation/workweixin")
public class AppUserFederationWorkweixinController {

    //用户 服务
    @Autowired
    private UserService userService;
    //安全 服务
    @Autowired
    private SafetyService safetyService;
    //联合登录 服务
    @Autowired
    private FederationService federationService;
    //第三方账号认证 服务
    @Autowired
    private FederatedService federatedService;

    // Body of the bind-verification email. The text after the colon is used when the property is
    // not set. It is passed to TemplateUtil.replaceParams together with the matching key field
    // below, and emailTplParams in sendCode supplies {name} and {code}.
    @Value("${email.template.userFederationWorkweixinSendCode:{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCode;

    // Body of the unbind-verification email. It is filled from the same kind of parameter map as
    // the bind email, but sendCodeUnbindWorkweixin sets the operation entry to the unbind wording.
    @Value("${email.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // Body of the bind-verification SMS. Unlike the email templates it starts with {prefix}, which
    // sendCode fills from smsPrefix. The parameter map also carries operation and username, which
    // this default text does not reference.
    @Value("${sms.template.userFederationWorkweixinSendCode:{prefix}{name}：您正在绑定企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCode;

    // Body of the unbind-verification SMS. It has the same placeholders as the bind SMS and is
    // filled in sendCodeUnbindWorkweixin.
    @Value("${sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin:{prefix}{name}：您正在解绑企业微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin;

    // Template key for the bind email. It equals the property name of the template above and is
    // passed as the second argument of TemplateUtil.replaceParams next to that template text.
    private String emailTemplateCodeUserFederationWorkweixinSendCode = "email.template.userFederationWorkweixinSendCode";

    // Template key for the unbind email, paired with
    // emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin in the same replaceParams
    // call.
    private String emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "email.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    // Template key for the bind SMS, paired with smsTemplateUserFederationWorkweixinSendCode.
    private String smsTemplateCodeUserFederationWorkweixinSendCode = "sms.template.userFederationWorkweixinSendCode";

    // Template key for the unbind SMS, paired with
    // smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin.
    private String smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin = "sms.template.userFederationWorkweixinSendCodeUnbindWorkweixin";

    // Text substituted for {prefix} in SMS templates. Both the @Value default and the field
    // initializer are empty, so with no property set the SMS begins directly with the user's name.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";

    // Receives the audit entries that bindWorkweixin and checkCodeUnbindWorkweixin send.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // First step of binding. It needs no request body and only issues a nonce whose state carries
    // the current userId, step 1 and the initWorkweixin flag. sendCode and checkCode reject any
    // nonce without that flag.
    @ApiOperation(value = "绑定企业微信 - 初始化", notes = "绑定企业微信 - 初始化", nickname = "appPersonalSecurityCenterUserFederationWorkweixinInitWorkweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initWorkweixin")
    public DefaultApiResponse<AppUserFederationWorkweixinInitWorkweixinResponseData> initWorkweixin() {
        //当前步骤
        int step = 1;
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //状态
        Map<String, Object> stateData = new HashMap<>();
        // The userId stored here is compared with the logged-in user in every later bind step, so
        // the nonce cannot be used by another account.
        stateData.put("userId", userId);
        stateData.put("step", step);
        // This flag separates bind nonces from unbind nonces, which carry initUnbindWorkweixin
        // instead. A fresh map here also means errorTimes and any earlier code are dropped, which
        // is how a user gets past the three-error limit.
        stateData.put("initWorkweixin", true);
        //随机数，状态数据
        String newNonce = NonceUtil.generate(stateData);
        //创建响应的数据对象
        AppUserFederationWorkweixinInitWorkweixinResponseData data = new AppUserFederationWorkweixinInitWorkweixinResponseData();
        //随机数，状态数据
        data.setNonce(newNonce);
        //当前步骤
        data.setStep(step);
        // Message is Chinese for "initialised successfully"; the same text goes into the response
        // wrapper with code 0.
        data.setMessage("初始化成功");
        // Passes the toolkit's communicatorSmsSendByUsernameEnabled setting to the client with the
        // nonce.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinInitWorkweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        //返回响应结果
        return response;
    }

    // Second bind step. It validates the nonce from initWorkweixin, applies the error cap and a
    // one-minute resend limit, then sends a code by the chosen channel. The code and its send time
    // are stored in the new nonce's state for checkCode to compare.
    @ApiOperation(value = "绑定企业微信 - 发送验证码", notes = "绑定企业微信 - 发送验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinSendCode")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> sendCode(@RequestBody AppUserFederationWorkweixinSendCodeRequest request) {
        //随机数，状态数据
        String nonce = request.getNonce();
        // A blank nonce or checkType is rejected with 500 before any state is decoded.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //验证方式
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //状态
        Map<String, Object> originStateData = new HashMap<>();
        // verify fills originStateData from the nonce. A false result means the nonce is not
        // accepted, and nothing further runs.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Reading the flag through String.valueOf and then Boolean.valueOf accepts it whether the
        // decoded value is a Boolean or the string "true". A missing key fails the containsKey
        // test first.
        if (!(originStateData.containsKey("initWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // errorTimes is written by checkCode on a wrong or expired code and carried in every later
        // nonce of this flow. Once it reaches 3, sending is refused until the user restarts at
        // initWorkweixin.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }
        //当前步骤
        int step = 1;
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //用户ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        // If the nonce has no userId, String.valueOf yields "null", which does not match a real
        // id, so the call is rejected.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        //获取用户
        User user = userService.getUser(userId);
        // The user is loaded for its name, which fills the {name} placeholder.
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        //获取安全
        Safety safety = safetyService.getUserSafety(userId);
        // Safety supplies the secure phone and secure email used as destinations below.
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        //状态
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);
        //当前时间戳
        long now = System.currentTimeMillis();
        //上次的时间戳
        long codeCreatedAt = -1;
        // codeCreatedAt exists only after a successful send, so the first call keeps -1 and skips
        // the throttle.
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Resend throttle. For example, a last send at 1,000,000 ms and now at 1,030,000 ms gives
        // a difference of 30,000, which is below 60,000, so the call is refused with code 1 and a
        // fresh nonce. At 1,061,000 ms it proceeds. Math.abs also treats a stored time up to a
        // minute ahead of the clock as recent.
        if ((codeCreatedAt > 0) && (Math.abs(now - codeCreatedAt) < 60000)) {
            //随机数，状态数据
            String newNonce = NonceUtil.generate(stateData);
            //创建响应的数据对象
            AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
            //随机数，状态数据
            data.setNonce(newNonce);
            //当前步骤
            data.setStep(step);
            // The message means "send failed, sending too often". The stored code and timestamp
            // are unchanged, so an earlier code stays valid.
            data.setMessage("发送失败，发送太频繁了");
            //创建响应结果
            DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            //返回响应结果
            return response;
        }
        //验证码
        String code = CodeUtil.generate(4);
        // checkType selects the delivery channel. Any value other than "mobile" or "emailAddress"
        // throws checkType.not.support, and no code is stored.
        switch (checkType) {
            case "mobile":
                // do { } while (false) only scopes the branch variables. This branch leaves early
                // through a return when there is no phone.
                do {
                    //安全手机
                    String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                    //未设置安全手机
                    if (StringUtils.isEmpty(securePhone)) {
                        // A failed send records sendCode=false but no codeCreatedAt, so the client
                        // can retry at once after adding a phone.
                        stateData.put("sendCode", false);
                        //随机数，状态数据
                        String newNonce = NonceUtil.generate(stateData);
                        //创建响应的数据对象
                        AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
                        //随机数，状态数据
                        data.setNonce(newNonce);
                        //当前步骤
                        data.setStep(step);
                        // The message means "send failed, no secure phone bound".
                        data.setMessage("发送失败，未绑定安全手机");
                        //创建响应结果
                        DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                        //返回响应结果
                        return response;
                    }
                    //短信模板参数
                    Map<String, String> smsTplParams = new HashMap<>();
                    // The SMS parameters add prefix and username, which the email parameters lack.
                    // operation is supplied even though the default templates do not use it.
                    smsTplParams.put("prefix", smsPrefix);
                    smsTplParams.put("name", user.getName());
                    smsTplParams.put("operation", "绑定企业微信");
                    smsTplParams.put("code", code);
                    smsTplParams.put("username", CurrentUserUtil.currentUsername());
                    //短信内容
                    String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCode, smsTemplateUserFederationWorkweixinSendCode, smsTplParams);
                    //发送短信
                    CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                } while (false);
                break;
            case "emailAddress":
                do {
                    //安全邮箱
                    String secureEmail = safety.getSecureEmail();
                    //未设置安全邮箱
                    if (StringUtils.isEmpty(secureEmail)) {
                        // As in the mobile branch, a missing secure email leaves codeCreatedAt
                        // unset, so the resend throttle does not apply.
                        stateData.put("sendCode", false);
                        //随机数，状态数据
                        String newNonce = NonceUtil.generate(stateData);
                        //创建响应的数据对象
                        AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
                        //随机数，状态数据
                        data.setNonce(newNonce);
                        //当前步骤
                        data.setStep(step);
                        // The message means "send failed, no secure email bound".
                        data.setMessage("发送失败，未绑定安全邮箱");
                        //创建响应结果
                        DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                        //返回响应结果
                        return response;
                    }
                    //邮件模板参数
                    Map<String, String> emailTplParams = new HashMap<>();
                    // The email parameters have no prefix entry, matching the email templates,
                    // which have no {prefix} placeholder.
                    emailTplParams.put("name", user.getName());
                    emailTplParams.put("operation", "绑定企业微信");
                    emailTplParams.put("code", code);
                    //邮件内容
                    String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCode, emailTemplateUserFederationWorkweixinSendCode, emailTplParams);
                    //发送邮件
                    CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                } while (false);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.checkType.not.support");
        }
        // This point is reached only after a message was sent. codeCreatedAt is read from the
        // clock again here, after sending, rather than reusing now, and it feeds both the
        // one-minute throttle and checkCode's five-minute expiry.
        stateData.put("sendCode", true);
        stateData.put("code", code);
        stateData.put("codeCreatedAt", System.currentTimeMillis());
        //随机数，状态数据
        String newNonce = NonceUtil.generate(stateData);
        //创建响应的数据对象
        AppUserFederationWorkweixinSendCodeResponseData data = new AppUserFederationWorkweixinSendCodeResponseData();
        //随机数，状态数据
        data.setNonce(newNonce);
        //当前步骤
        data.setStep(step);
        // The message means "sent successfully"; response code 0 marks success.
        data.setMessage("发送成功");
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinSendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        //返回响应结果
        return response;
    }

    // Third bind step. It compares the submitted code with the one stored by sendCode. A mismatch
    // or an expired code increments errorTimes and sends the client back to step 1. A match
    // obtains remote federation data and sets the checkCode flag that bindWorkweixin requires.
    @ApiOperation(value = "绑定企业微信 - 验证验证码", notes = "绑定企业微信 - 验证验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckCode")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckCodeResponseData> checkCode(@RequestBody AppUserFederationWorkweixinCheckCodeRequest request) {
        //随机数，状态数据
        String nonce = request.getNonce();
        // A blank nonce or blank code is rejected before decoding.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //验证码
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //状态
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // This step is gated on the same initWorkweixin flag as sendCode, not on the sendCode
        // flag.
        if (!(originStateData.containsKey("initWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initWorkweixin"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // The shared cap: after three failed checks this call and sendCode both throw until the
        // flow is restarted.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }
        //当前步骤
        int step = 2;
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //用户ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        //获取用户
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        //状态
        Map<String, Object> stateData = originStateData;
        //错误码
        int responseCode = 0;
        //错误信息
        String message = null;
        //创建响应的数据对象
        AppUserFederationWorkweixinCheckCodeResponseData data = new AppUserFederationWorkweixinCheckCodeResponseData();
        //验证码
        String originCode = String.valueOf(originStateData.get("code"));
        // do { } while (false) lets each failure branch break out to the single response
        // construction at the end.
        do {
            // Wrong code. For example, with errorTimes 2 the counter becomes 3, the message
            // switches to "too many failures, please verify again", and the next sendCode or
            // checkCode with this nonce throws. The stored code stays in state, so below the cap
            // the client may retry with the new nonce.
            if (!code.equalsIgnoreCase(originCode)) {
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                //错误次数增加1
                errorTimes += 1;
                stateData.put("errorTimes", errorTimes);
                //随机数，状态数据
                String newNonce = NonceUtil.generate(stateData);
                //随机数，状态数据
                data.setNonce(newNonce);
                //当前步骤
                data.setStep(step);
                //错误码
                responseCode = 1;
                //错误信息
                message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
                // With a count below 3 the message means "verification failed, wrong code".
                data.setMessage(message);
                break;
            }
            // Expiry is checked only after the code matches. 5 * 60 * 1000 = 300,000 ms, so a code
            // sent at t is rejected when checked after t + 300,000. An expired code also counts
            // toward errorTimes.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            if (System.currentTimeMillis() - originCodeCreatedAt > 5 * 60 * 1000) {
                step = 1;
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCode", false);
                //错误次数增加1
                errorTimes += 1;
                stateData.put("errorTimes", errorTimes);
                //随机数，状态数据
                String newNonce = NonceUtil.generate(stateData);
                //随机数，状态数据
                data.setNonce(newNonce);
                //当前步骤
                data.setStep(step);
                //错误码
                responseCode = 1;
                //错误信息
                message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
                // With a count below 3 the message means "verification failed, code expired".
                data.setMessage(message);
                break;
            }
            //远端联合验证
            Map<String, Object> federated = FederatedUtils.federated("workweixinmobile");
            if (federated == null) {
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.federated.error");
            }
            // Only this success path sets checkCode=true, the sole flag bindWorkweixin accepts.
            // errorTimes is not reset.
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCode", true);
            //远端联合验证随机数
            stateData.put("federatedNonce", federated.get("nonce"));
            //远端联合验证回调地址
            stateData.put("callbackUri", federated.get("callbackUri"));
            //随机数，状态数据
            String newNonce = NonceUtil.generate(stateData);
            //随机数，状态数据
            data.setNonce(newNonce);
            //当前步骤
            data.setStep(step);
            //错误码
            responseCode = 0;
            //错误信息
            message = "验证成功";
            // The message means "verification succeeded".
            data.setMessage(message);
            //远端联合验证的授权的信息
            data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
        } while (false);
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        //返回响应结果
        return response;
    }

    // Final bind step. It exchanges the federatedCode, with the federatedNonce saved in state, for
    // the federated user's id and name. It resolves a clash with another user's binding, then
    // creates or updates this user's workweixin Federation record and returns step 0.
    @ApiOperation(value = "绑定企业微信 - 绑定", notes = "绑定企业微信 - 绑定", nickname = "appPersonalSecurityCenterUserFederationWorkweixinBindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/bindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinBindWorkweixinResponseData> bindWorkweixin(@RequestBody AppUserFederationWorkweixinBindWorkweixinRequest request) {
        //随机数，状态数据
        String nonce = request.getNonce();
        // A blank nonce or federatedCode is rejected before decoding.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //联合登录返回的授权码
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //状态
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Only the checkCode flag is checked here; errorTimes and code expiry were dealt with in
        // checkCode.
        if (!(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //用户ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        // The same userId match as in the earlier steps ties the federated account to the user who
        // verified the code.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        //获取用户
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        //创建响应的数据对象
        AppUserFederationWorkweixinBindWorkweixinResponseData data = new AppUserFederationWorkweixinBindWorkweixinResponseData();
        //参数
        Map<String, Object> parameters  = new HashMap<>();
        // The federatedNonce from checkCode is paired with the code the client received from the
        // federated side.
        parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
        parameters.put("code", federatedCode);
        //远端联合验证回调
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("workweixinmobile", parameters);
        if (federatedCallback == null) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.federatedCallback.error");
        }
        //获取远端联合用户信息
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));
        //联合ID
        String federatedId = federatedUserInfo.getFederatedId();
        //联合账号信息
        String federatedInfo = federatedUserInfo.getName();

        //发送事件日志
        String logContent = "绑定第三方账号,【企业微信】【" + federatedInfo + "】";
        // The audit entry is sent before the clash check, so it is recorded even when binding is
        // then refused. Element 1 of the thread's stack trace is normally this method's own frame.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        //用户编号（唯一）
        String userNo = user.getUid();
        // Clash check: finds any workweixin record that already holds this federatedId. If there
        // is none, binding proceeds.
        do {
            //被绑定联合账号
            Federation federationBinded = federationService.loadByFederatedTypeId("workweixin", federatedId);
            if (federationBinded == null) {
                break;
            }
            // A record that already belongs to this user by either uid or id is not a clash, and
            // is updated in the next block.
            if (userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId())) {
                break;
            }
            // The record points at another user. If that user still exists by id or by uid,
            // binding is refused.
            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            if ((userById != null) || (userByUid != null)) {
                //当前步骤
                data.setStep(1);
                // The message means "bind failed, this workweixin account is already bound to
                // another user". Step 1 is returned and no new nonce is set.
                data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
                //创建响应结果
                DefaultApiResponse<AppUserFederationWorkweixinBindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                //返回响应结果
                return response;
            }
            //删除不存在的联合用户账户
            federationService.delete(federationBinded.getId());
        } while (false);
        // Creates the user's workweixin record if missing, otherwise overwrites it. Binding a
        // different account therefore replaces the federatedId and federatedInfo on the record
        // loaded for this user.
        do {
            //当前用户的联合账号
            Federation federation = federationService.loadByFederatedTypeUser("workweixin", userId, userNo);
            if (federation == null) {
                //创建联合登录
                federation = new Federation();
                federation.setUserId(userId);
                federation.setUserNo(userNo);
                federation.setFederatedType("workweixin");
                federation.setFederatedId(federatedId);
                federation.setFederatedInfo(federatedInfo);
                // A new record gets federatedType "workweixin", the type that
                // loadByFederatedTypeId and loadByFederatedTypeUser search.
                federationService.create(federation);
                break;
            }
            //更新联合登录
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            // The update leaves federatedType as loaded and rewrites the ids and account info.
            federationService.update(federation);
        } while (false);
        //当前步骤
        data.setStep(0);
        // Step 0 marks completion. The response carries no nonce, so a further bind needs
        // initWorkweixin again.
        data.setMessage("绑定成功");
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinBindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        //返回响应结果
        return response;
    }

    // First step of unbinding. It mirrors initWorkweixin but sets initUnbindWorkweixin, so only
    // sendCodeUnbindWorkweixin accepts the nonce and bind-flow nonces cannot drive an unbind.
    @ApiOperation(value = "解绑企业微信 - 初始化", notes = "解绑企业微信 - 初始化", nickname = "appPersonalSecurityCenterUserFederationWorkweixinInitUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.GET, path = "/initUnbindWorkweixin")
    public DefaultApiResponse<AppUserFederationWorkweixinInitUnbindWorkweixinResponseData> initUnbindWorkweixin() {
        //当前步骤
        int step = 1;
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //状态
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // This fresh map also has no errorTimesUnbindWorkweixin, which resets the unbind error
        // count.
        stateData.put("initUnbindWorkweixin", true);
        //随机数，状态数据
        String newNonce = NonceUtil.generate(stateData);
        //创建响应的数据对象
        AppUserFederationWorkweixinInitUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinInitUnbindWorkweixinResponseData();
        //随机数，状态数据
        data.setNonce(newNonce);
        //当前步骤
        data.setStep(step);
        data.setMessage("初始化成功");
        // Passes the same toolkit setting as initWorkweixin.
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinInitUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        //返回响应结果
        return response;
    }

    // Second unbind step. It follows sendCode step for step but keeps its state under separate
    // keys: errorTimesUnbindWorkweixin, codeUnbindWorkweixin, codeUnbindWorkweixinCreatedAt and
    // sendCodeUnbindWorkweixin. A bind flow and an unbind flow therefore cannot read each other's
    // codes or counters.
    @ApiOperation(value = "解绑企业微信 - 发送验证码", notes = "解绑企业微信 - 发送验证码", nickname = "appPersonalSecurityCenterUserFederationWorkweixinSendCodeUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> sendCodeUnbindWorkweixin(@RequestBody AppUserFederationWorkweixinSendCodeUnbindWorkweixinRequest request) {
        //随机数，状态数据
        String nonce = request.getNonce();
        // A blank nonce or checkType is rejected before decoding.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //验证方式
        String checkType = request.getCheckType();
        if (checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //状态
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Only nonces from initUnbindWorkweixin, or later unbind steps that keep the flag, pass
        // this check.
        if (!(originStateData.containsKey("initUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindWorkweixin"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // The unbind error counter, written by checkCodeUnbindWorkweixin. At 3 or more, sending is
        // refused.
        int errorTimes = originStateData.containsKey("errorTimesUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindWorkweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }
        //当前步骤
        int step = 1;
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //用户ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        // The nonce must belong to the logged-in user.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        //获取用户
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        //获取安全
        Safety safety = safetyService.getUserSafety(userId);
        // Safety supplies the unbind code's destinations.
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        //状态
        Map<String, Object> stateData = originStateData;
        stateData.put("userId", userId);
        stateData.put("step", step);
        //当前时间戳
        long now = System.currentTimeMillis();
        //上次的时间戳
        long codeUnbindWorkweixinCreatedAt = -1;
        // The key is present only after a successful unbind send.
        if (originStateData.containsKey("codeUnbindWorkweixinCreatedAt")) {
            codeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
        }
        // The same one-minute throttle as sendCode, using the unbind timestamp. A bind send
        // moments earlier does not block this call.
        if ((codeUnbindWorkweixinCreatedAt > 0) && (Math.abs(now - codeUnbindWorkweixinCreatedAt) < 60000)) {
            //随机数，状态数据
            String newNonce = NonceUtil.generate(stateData);
            //创建响应的数据对象
            AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
            //随机数，状态数据
            data.setNonce(newNonce);
            //当前步骤
            data.setStep(step);
            // The message means "send failed, sending too often"; the previous unbind code stays
            // valid.
            data.setMessage("发送失败，发送太频繁了");
            //创建响应结果
            DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            //返回响应结果
            return response;
        }
        //验证码
        String code = CodeUtil.generate(4);
        // An unsupported checkType throws and stores nothing.
        switch (checkType) {
            case "mobile":
                do {
                    //安全手机
                    String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                    //未设置安全手机
                    if (StringUtils.isEmpty(securePhone)) {
                        // Setting the flag false makes checkCodeUnbindWorkweixin reject this
                        // nonce, even if an earlier send in this flow had succeeded.
                        stateData.put("sendCodeUnbindWorkweixin", false);
                        //随机数，状态数据
                        String newNonce = NonceUtil.generate(stateData);
                        //创建响应的数据对象
                        AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                        //随机数，状态数据
                        data.setNonce(newNonce);
                        //当前步骤
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全手机");
                        //创建响应结果
                        DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                        //返回响应结果
                        return response;
                    }
                    //短信模板参数
                    Map<String, String> smsTplParams = new HashMap<>();
                    // The same parameter set as the bind SMS, except that operation carries the
                    // unbind wording.
                    smsTplParams.put("prefix", smsPrefix);
                    smsTplParams.put("name", user.getName());
                    smsTplParams.put("operation", "解绑企业微信");
                    smsTplParams.put("code", code);
                    smsTplParams.put("username", CurrentUserUtil.currentUsername());
                    //短信内容
                    String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, smsTplParams);
                    //发送短信
                    CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                } while (false);
                break;
            case "emailAddress":
                do {
                    //安全邮箱
                    String secureEmail = safety.getSecureEmail();
                    //未设置安全邮箱
                    if (StringUtils.isEmpty(secureEmail)) {
                        // A missing secure email likewise clears the flag that
                        // checkCodeUnbindWorkweixin needs.
                        stateData.put("sendCodeUnbindWorkweixin", false);
                        //随机数，状态数据
                        String newNonce = NonceUtil.generate(stateData);
                        //创建响应的数据对象
                        AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
                        //随机数，状态数据
                        data.setNonce(newNonce);
                        //当前步骤
                        data.setStep(step);
                        data.setMessage("发送失败，未绑定安全邮箱");
                        //创建响应结果
                        DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                        //返回响应结果
                        return response;
                    }
                    //邮件模板参数
                    Map<String, String> emailTplParams = new HashMap<>();
                    // The email parameters have no prefix entry, matching the email templates.
                    emailTplParams.put("name", user.getName());
                    emailTplParams.put("operation", "解绑企业微信");
                    emailTplParams.put("code", code);
                    //邮件内容
                    String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTemplateUserFederationWorkweixinSendCodeUnbindWorkweixin, emailTplParams);
                    //发送邮件
                    CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                } while (false);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.workweixin.checkType.not.support");
        }
        // The flag is set true only after a message was sent; it is the gate for
        // checkCodeUnbindWorkweixin.
        stateData.put("sendCodeUnbindWorkweixin", true);
        stateData.put("codeUnbindWorkweixin", code);
        // This timestamp feeds both the one-minute resend throttle and the five-minute expiry in
        // checkCodeUnbindWorkweixin.
        stateData.put("codeUnbindWorkweixinCreatedAt", System.currentTimeMillis());
        //随机数，状态数据
        String newNonce = NonceUtil.generate(stateData);
        //创建响应的数据对象
        AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData();
        //随机数，状态数据
        data.setNonce(newNonce);
        //当前步骤
        data.setStep(step);
        // The message means "sent successfully".
        data.setMessage("发送成功");
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinSendCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        //返回响应结果
        return response;
    }

    // Final unbind step: verifies the unbind code and, on a match within five minutes, deletes the
    // user's workweixin Federation record in the same call. It is gated on
    // sendCodeUnbindWorkweixin, whereas checkCode is gated on the init flag.
    @ApiOperation(value = "解绑企业微信 - 验证验证码并解绑", notes = "解绑企业微信 - 验证验证码并解绑", nickname = "appPersonalSecurityCenterUserFederationWorkweixinCheckCodeUnbindWorkweixin")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeUnbindWorkweixin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> checkCodeUnbindWorkweixin(@RequestBody AppUserFederationWorkweixinCheckCodeUnbindWorkweixinRequest request) {
        //发送事件日志
        String logContent = "解绑第三方账号,【企业微信】";
        // The audit entry is sent before any parameter or nonce check, so every request here,
        // including rejected ones, records an unbind entry.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
        //随机数，状态数据
        String nonce = request.getNonce();
        // A blank nonce or code is rejected next.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //验证码
        String code = request.getCode();
        if (code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.parameter.error");
        }
        //状态
        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.nonce.error");
        }
        // Requires the flag set by a successful unbind send; a later failed send clears it.
        if (!(originStateData.containsKey("sendCodeUnbindWorkweixin") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindWorkweixin"))))) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.step.error");
        }
        // After three wrong or expired unbind codes, further checks throw.
        int errorTimes = originStateData.containsKey("errorTimesUnbindWorkweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindWorkweixin"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.code.error");
        }
        //用户ID
        String userId = CurrentUserUtil.currentUserId();
        //用户ID
        String originUserId = String.valueOf(originStateData.get("userId"));
        // The nonce must belong to the logged-in user.
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.workweixin.userId.error");
        }
        //获取用户
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        //当前步骤
        int step = 3;
        //状态
        Map<String, Object> stateData = originStateData;
        //错误码
        int responseCode = 0;
        //错误信息
        String message = null;
        //创建响应的数据对象
        AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData data = new AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData();
        //验证码
        String originCodeUnbindWorkweixin = String.valueOf(originStateData.get("codeUnbindWorkweixin"));
        do {
            // Wrong code: the counter rises and a new nonce is issued that still holds
            // sendCodeUnbindWorkweixin=true, so the client may retry until the third failure. For
            // example, going from 2 to 3 switches the message to "too many failures".
            if (!code.equalsIgnoreCase(originCodeUnbindWorkweixin)) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindWorkweixin", false);
                //错误次数增加1
                errorTimes += 1;
                stateData.put("errorTimesUnbindWorkweixin", errorTimes);
                //随机数，状态数据
                String newNonce = NonceUtil.generate(stateData);
                //随机数，状态数据
                data.setNonce(newNonce);
                //当前步骤
                data.setStep(step);
                //错误码
                responseCode = 1;
                //错误信息
                message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
                // With a count below 3 the message means "verification failed, wrong code".
                data.setMessage(message);
                break;
            }
            long originCodeUnbindWorkweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindWorkweixinCreatedAt")));
            // The same 300,000 ms expiry as checkCode; an expired code also raises the counter.
            if (System.currentTimeMillis() - originCodeUnbindWorkweixinCreatedAt > 5 * 60 * 1000) {
                stateData.put("userId", userId);
                stateData.put("step", step);
                stateData.put("checkCodeUnbindWorkweixin", false);
                //错误次数增加1
                errorTimes += 1;
                stateData.put("errorTimesUnbindWorkweixin", errorTimes);
                //随机数，状态数据
                String newNonce = NonceUtil.generate(stateData);
                //随机数，状态数据
                data.setNonce(newNonce);
                //当前步骤
                data.setStep(step);
                //错误码
                responseCode = 1;
                //错误信息
                message = (errorTimes == 3) ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
                // With a count below 3 the message means "verification failed, code expired".
                data.setMessage(message);
                break;
            }
            //当前步骤
            data.setStep(0);
            //获取联合用户
            Federation federation = federationService.load(user.getId(), user.getUid(), "workweixin");
            if (federation == null) {
                //错误码
                responseCode = 0;
                //错误信息
                message = "解绑成功";
                data.setMessage(message);
                break;
            }
            //删除联合用户账户
            boolean ret = federationService.deleteByFederatedTypeUserId("workweixin", user.getId(), user.getUid(), federation.getFederatedId());
            if (ret) {
                //错误码
                responseCode = 0;
                //错误信息
                message = "解绑成功";
                data.setMessage(message);
                break;
            }
            //错误码
            responseCode = 1;
            //错误信息
            message = "解绑失败";
            data.setMessage(message);
        } while (false);
        //创建响应结果
        DefaultApiResponse<AppUserFederationWorkweixinCheckCodeUnbindWorkweixinResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        //返回响应结果
        return response;
    }

}
