/*
 * Serves the REST endpoints through which a signed-in user binds or unbinds an openweixin (WeChat)
 * federated login, each step guarded by a one-time code sent to the user's secure phone or email.
 * Binding runs initOpenweixin, sendCode, checkCode, then bindOpenweixin; unbinding runs
 * initUnbindOpenweixin, sendCodeUnbindOpenweixin, then checkCodeUnbindOpenweixin. The controller
 * keeps no flow state of its own: each step returns a nonce built by NonceUtil from a state map,
 * and the next step verifies that nonce, reads the map back, checks the flags the earlier step set
 * and that its userId is the caller's, then extends the map into a new nonce. The code, its send
 * time and a failure counter all live in that map, which is how the 60-second resend limit, the
 * 5-minute expiry and the three-failure lockout are enforced.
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
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinBindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinCheckCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userfederation.openweixin.UserFederationOpenweixinSendCodeUnbindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinBindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinInitOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinInitUnbindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.openweixin.data.UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData;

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
 * Hard failures throw DefaultErrorException with status 500 and a message key, while expected
 * refusals such as throttling, an unbound secure contact or a wrong code return a normal response
 * with code 1; code 0 means the step succeeded.
 */
@LicenseControlSwitch(funcs = {"A-02-03"})
@Api(value = "user-federation-openweixin", tags = "user-federation-openweixin", description = "保护接口 - 用户的联合登录信息 - 微信")
@RestController
@RequestMapping(value = "/api/v1/user/federation/openweixin")
public class UserFederationOpenweixinController {
    @Autowired private UserService userService;
    @Autowired private SafetyService safetyService;

    @Autowired private FederationService federationService;

    // Default email text for the bind code; it fills {name} and {code} and tells the user the code
    // is valid for 5 minutes, which matches the 300000 ms expiry check in checkCode. The property
    // can replace it.
    @Value("${email.template.userFederationOpenweixinSendCode:{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationOpenweixinSendCode;
    // Default email text for the unbind code; the 5 minutes it states match the expiry check in
    // checkCodeUnbindOpenweixin.
    @Value("${email.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;
    // The SMS defaults add a leading {prefix}, filled from smsPrefix, before the same name and
    // code text.
    @Value("${sms.template.userFederationOpenweixinSendCode:{prefix}{name}：您正在绑定微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationOpenweixinSendCode;
    @Value("${sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin:{prefix}{name}：您正在解绑微信，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin;
    // These four strings repeat the property names of the templates above and are passed to
    // TemplateUtil.replaceParams as the template code alongside the injected default text.
    private String emailTemplateCodeUserFederationOpenweixinSendCode = "email.template.userFederationOpenweixinSendCode";
    private String emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "email.template.userFederationOpenweixinSendCodeUnbindOpenweixin";
    private String smsTemplateCodeUserFederationOpenweixinSendCode = "sms.template.userFederationOpenweixinSendCode";
    private String smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin = "sms.template.userFederationOpenweixinSendCodeUnbindOpenweixin";
    // Resolves to an empty string when the property is absent, so SMS texts then begin directly
    // with the user's name; the field initializer is overwritten by injection.
    @Value("${sms.template.prefix:}") private String smsPrefix = "";
    // Receives the audit entries written when a WeChat account is bound and when an unbind is
    // requested.
    @Autowired private AuthxLogCallback authxLogCallback;
    // Has no default, so the property must be configured for the bean to be created; checkCode
    // builds the federation URL returned to the client from it.
    @Value("${cas.server.prefix}") private String casServerPrefix;
    // Turns the federatedCode sent by the client into the WeChat identity (id and name) in
    // bindOpenweixin.
    @Autowired private FederatedService federatedService;

    // Starts the bind flow with no input: it seeds the state with the caller's id, step 1 and the
    // initOpenweixin flag that sendCode and checkCode require, and returns it as a nonce. The
    // response also reports the toolkit's communicatorSmsSendByUsernameEnabled setting.
    @ApiOperation(value = "绑定微信 - 初始化", notes = "绑定微信 - 初始化", nickname = "personalSecurityCenterUserFederationOpenweixinInitOpenweixin")
    @RequestMapping(method = {RequestMethod.GET}, path = {"/initOpenweixin"})
    public DefaultApiResponse<UserFederationOpenweixinInitOpenweixinResponseData> initOpenweixin() {

        int step=1;

        String userId = CurrentUserUtil.currentUserId();

        Map<String,Object> stateData = new HashMap<String, Object>();
        stateData.put("userId",userId);
        stateData.put("step",step);
        stateData.put("initOpenweixin", true);
        // The controller keeps no copy of this map; the returned nonce is how this state reaches
        // the next call.
        String newNonce = NonceUtil.generate(stateData);

        UserFederationOpenweixinInitOpenweixinResponseData data = new UserFederationOpenweixinInitOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        DefaultApiResponse<UserFederationOpenweixinInitOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinInitOpenweixinResponseData>(0, "初始化成功", data);
        return response;
    }

    // Sends a bind verification code by the channel named in checkType ("mobile" or
    // "emailAddress") after checking that the nonce came from initOpenweixin for this same user
    // and that its failure counter is below 3. On success the new nonce carries the code and its
    // send time for checkCode; a repeat within 60 seconds or an unbound secure contact returns
    // code 1 with a fresh nonce but sends nothing.
    @ApiOperation(value = "绑定微信 - 发送验证码", notes = "绑定微信 - 发送验证码", nickname = "personalSecurityCenterUserFederationOpenweixinSendCode")
    @RequestMapping(method = {RequestMethod.POST}, path = {"/sendCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> sendCode(@RequestBody UserFederationOpenweixinSendCodeRequest userFederationOpenweixinSendCodeRequest) {

        String nonce = userFederationOpenweixinSendCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String checkType = userFederationOpenweixinSendCodeRequest.getCheckType();
        if(checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        // verify both checks the nonce and fills originStateData with the state stored in it;
        // every later read of the map depends on that, so it has to run before any key is
        // inspected.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        // The empty then-branch is the pass case: only a state with initOpenweixin true gets
        // through, and an absent key or a false value throws the step error.
        if (originStateData.containsKey("initOpenweixin")
                && Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin")))) {
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }
        // errorTimes travels in the state and is raised by checkCode on a wrong or expired code;
        // once it reaches 3, nonces carrying it can no longer request a code and the user has to
        // call initOpenweixin again for a fresh state. Example: a state holding errorTimes 3
        // throws code.error here.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {

            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        int step=1;

        String userId = CurrentUserUtil.currentUserId();
        // Ties the nonce to the account that started the flow: a nonce obtained by one user and
        // replayed by another fails this comparison.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        // The user's name fills the {name} placeholder in both message templates.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The Safety record holds the secure phone and email; without it no code can be sent, so
        // the request fails before the throttle check.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        // stateData is the same map object as originStateData, not a copy, so every put below also
        // changes what later reads of originStateData return, and everything the verified nonce
        // carried, including an older code and errorTimes, is kept in the next nonce.
        Map<String,Object> stateData = originStateData;
        stateData.put("userId",userId);
        stateData.put("step",step);
        long now = System.currentTimeMillis();
        // -1 stands for no code sent yet, which the > 0 test below treats as not throttled.
        long codeCreatedAt = -1;
        if (originStateData.containsKey("codeCreatedAt")) {
            codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
        }
        // Resend throttle measured from the last successful send. Example: codeCreatedAt T and now
        // T+45000 gives 45000 < 60000, so code 1 is returned with a new nonce and the stored code
        // and time stay as they were; at T+60000 the difference is no longer below 60000 and a new
        // code is sent. Math.abs also treats a send time up to a minute ahead of now as recent.
        if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 1000 * 60) {
            //验证已经发送验证密码，且发送未到1分钟
            String newNonce = NonceUtil.generate(stateData);

            UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData>(1, "发送失败，发送太频繁了", data);
            return response;
        }

        // Four characters long by CodeUtil's argument; it is put into the state only after a
        // switch branch has sent it, so the early returns and the default case leave any
        // previously stored code in place.
        String code = CodeUtil.generate(4);
        switch(checkType) {
            case "mobile":
                // The toolkit decides the SMS destination from the stored secure phone and the
                // current username; an empty result is treated as no secure phone bound.
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // sendCode false records that this attempt sent nothing; code and
                    // codeCreatedAt from an earlier send stay in the shared map and reach the new
                    // nonce.
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
                // The default SMS text uses prefix, name and code; operation and username are
                // supplied as well for a configured template that refers to them.
                Map<String, String> smsTplParams = new HashMap<String,String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCode, smsTemplateUserFederationOpenweixinSendCode, smsTplParams);
                // The message goes to securePhone, the toolkit's result, rather than straight to
                // the phone stored in Safety.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCode", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
                // Email parameters leave out prefix and username, which only the SMS path
                // supplies.
                Map<String, String> emailTplParams = new HashMap<String,String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCode, emailTemplateUserFederationOpenweixinSendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                // Any other checkType, including a differently cased one such as "Mobile", is
                // rejected, since a switch on a String compares with equals.
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.checkType.not.support");
        }

        // Reached only after a message was handed to CommunicateUtil. codeCreatedAt is taken after
        // the send and is what both the 60-second throttle and checkCode's 5-minute expiry count
        // from; errorTimes is left as it was, so sending a new code does not reset earlier
        // failures.
        stateData.put("sendCode", true);
        stateData.put("code",code);
        stateData.put("codeCreatedAt",System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        UserFederationOpenweixinSendCodeResponseData data = new UserFederationOpenweixinSendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeResponseData>(0, "发送成功", data);
        return response;
    }

    // Compares the submitted code with the one stored by sendCode. A wrong or expired code raises
    // errorTimes by one and returns code 1 at step 1 with a new nonce; a match within 5 minutes
    // returns code 0, step 2, a nonce with checkCode true and the federation URL under
    // casServerPrefix.
    @ApiOperation(value = "绑定微信 - 验证验证码", notes = "绑定微信 - 验证验证码", nickname = "personalSecurityCenterUserFederationOpenweixinCheckCode")
    @RequestMapping(method = {RequestMethod.POST}, path = {"/checkCode"}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserFederationOpenweixinCheckCodeResponseData> checkCode(@RequestBody UserFederationOpenweixinCheckCodeRequest userFederationOpenweixinCheckCodeRequest) {

        String nonce = userFederationOpenweixinCheckCodeRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String code = userFederationOpenweixinCheckCodeRequest.getCode();
        if(code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        // Like sendCode, this accepts any bind-flow nonce whose state carries initOpenweixin true;
        // the sendCode flag is not tested here.
        if (originStateData.containsKey("initOpenweixin")
                && Boolean.valueOf(String.valueOf(originStateData.get("initOpenweixin")))) {
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // Rejects a state that already holds three failures; the third failure below is still
        // answered normally with the too-many-failures message, and only the next call with that
        // nonce throws.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {

            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        int step=1;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        UserFederationOpenweixinCheckCodeResponseData data = new UserFederationOpenweixinCheckCodeResponseData();
        String originCode = String.valueOf(originStateData.get("code"));
        // equalsIgnoreCase means a code that differs only in letter case is accepted.
        if(!code.equalsIgnoreCase(originCode)) {
            step=1;

            stateData.put("userId",userId);
            stateData.put("step",step);
            stateData.put("checkCode", false);
            // The counter is stored under errorTimes, the same key sendCode checks, so three wrong
            // entries stop both resending and checking with nonces derived from this one. Example:
            // errorTimes 2 in the nonce becomes 3 here, the message switches to the
            // too-many-failures text, and the returned nonce is refused by the check above on its
            // next use.
            errorTimes ++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            // Read only after the code matched, that is after a successful send stored the code
            // together with codeCreatedAt.
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
            // Expiry is 5 minutes, 300000 ms, after the send. Example: sent at T and checked at
            // T+300001 gives 300001 > 300000, so even the correct code counts as a failure and
            // raises errorTimes; at exactly T+300000 it is still accepted.
            if (System.currentTimeMillis() - originCodeCreatedAt > 1000 * 60 * 5) {
                step=1;

                stateData.put("userId",userId);
                stateData.put("step",step);
                stateData.put("checkCode", false);
                errorTimes ++;
                stateData.put("errorTimes", errorTimes);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
            } else {
                // With a prefix P the URL is P/federation/federated/openweixin; it is returned
                // only on this success path.
                String federatedUrl = casServerPrefix + "/federation/federated/" + "openweixin";
                step=2;

                stateData.put("userId",userId);
                stateData.put("step",step);
                // checkCode true is the flag bindOpenweixin requires; the earlier keys, including
                // code and errorTimes, stay in the map and are carried in this nonce too.
                stateData.put("checkCode", true);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("验证成功");
                responseCode = 0;
                message = "验证成功";
                data.setFederatedUrl(federatedUrl);
            }
        }

        DefaultApiResponse<UserFederationOpenweixinCheckCodeResponseData> response = new DefaultApiResponse<UserFederationOpenweixinCheckCodeResponseData>(responseCode, message, data);
        return response;
    }

    // Final bind step: takes the nonce from a successful checkCode and a federatedCode, resolves
    // the code through federatedService to a WeChat id and name, writes an audit entry, then makes
    // sure that WeChat id belongs to the current user. A record held by another existing user
    // blocks the bind with code 1, a record whose holder no longer exists by id or by uid is
    // deleted first, and the current user's openweixin record is then created or updated. No new
    // nonce is returned.
    @ApiOperation(value = "绑定微信 - 绑定", notes = "绑定微信 - 绑定", nickname = "personalSecurityCenterUserFederationOpenweixinBindOpenweixin")
    @RequestMapping(method = {RequestMethod.POST}, path = {"/bindOpenweixin"}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData> bindOpenweixin(@RequestBody UserFederationOpenweixinBindOpenweixinRequest userFederationOpenweixinBindOpenweixinRequest) {

        String nonce = userFederationOpenweixinBindOpenweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String federatedCode = userFederationOpenweixinBindOpenweixinRequest.getFederatedCode();
        if(federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        // Only checkCode's success path sets checkCode true, so passing here means a code was
        // verified; errorTimes is not consulted in this step.
        if (originStateData.containsKey("checkCode")
                && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) {
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        // The user's uid becomes userNo on the federation record and is compared with the current
        // holder's userNo below.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        UserFederationOpenweixinBindOpenweixinResponseData data = new UserFederationOpenweixinBindOpenweixinResponseData();

        // federatedId is the key used for the ownership check below; the name is stored as
        // federatedInfo and appears in the audit text.
        FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();

        // The audit entry is written before the ownership check, so a bind refused below is logged
        // as well.
        String logContent = "绑定第三方账号,【微信】【" + federatedInfo + "】";
        // Index 0 of getStackTrace() is normally the getStackTrace frame itself, so index 1 is
        // this method's frame, passed as the source location of the log entry.
        int minStackLevelIndex = 1;
        this.authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent,
                OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[minStackLevelIndex], null, null);

        String userNo = user.getUid();
        // Finds whoever already holds this WeChat id, regardless of the current user.
        Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
        // The record counts as someone else's only when its userNo differs from this user's uid
        // and its userId differs from this user's id; a match on either one falls through to the
        // create-or-update below.
        if (federationBinded != null && !userNo.equals(federationBinded.getUserNo())
                                     && !userId.equals(federationBinded.getUserId())
        ) {
            // The holder is looked up both by id and by uid, and if either still exists the WeChat
            // id is taken. Example: the record's userId points to a user that no longer exists but
            // its userNo matches a live uid, so findUserByUid is non-null and the bind is refused.
            User userById = userService.getUser(federationBinded.getUserId());
            User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            if (userById != null || userByUid != null) {
                data.setStep(1);
                data.setMessage("绑定失败，该微信号已经绑定了其他用户");
                DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData> response =
                    new DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData>(1, "绑定失败", data);
                return response;
            } else {
                // Neither lookup found the holder, so the orphaned record is removed, freeing the
                // WeChat id for this user.
                federationService.delete(federationBinded.getId());
            }
        }
        // Looks up this user's own openweixin record by id and uid; when one exists it is
        // rewritten with the new WeChat id instead of a second record being created.
        Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, userNo);
        if (federation == null) {
            federation = new Federation();
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedType("openweixin");
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            // federatedType is set only on new records; an updated record already has it, since it
            // was found by that type.
            federationService.create(federation);
        } else {
            federation.setUserId(userId);
            federation.setUserNo(userNo);
            federation.setFederatedId(federatedId);
            federation.setFederatedInfo(federatedInfo);
            federationService.update(federation);
        }

        // Step 0 marks the flow as finished.
        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinBindOpenweixinResponseData>(0, "绑定成功", data);
        return response;
    }

    // Starts the unbind flow like initOpenweixin but marks the state with initUnbindOpenweixin
    // instead, so a bind-flow nonce cannot be used to send an unbind code, nor an unbind nonce a
    // bind code.
    @ApiOperation(value = "解绑微信 - 初始化", notes = "解绑微信 - 初始化", nickname = "personalSecurityCenterUserFederationOpenweixinInitUnbindOpenweixin")
    @RequestMapping(method = {RequestMethod.GET}, path = {"/initUnbindOpenweixin"})
    public DefaultApiResponse<UserFederationOpenweixinInitUnbindOpenweixinResponseData> initUnbindOpenweixin() {

        int step=1;

        String userId = CurrentUserUtil.currentUserId();

        Map<String,Object> stateData = new HashMap<String, Object>();
        stateData.put("userId",userId);
        stateData.put("step",step);
        stateData.put("initUnbindOpenweixin", true);
        String newNonce = NonceUtil.generate(stateData);

        UserFederationOpenweixinInitUnbindOpenweixinResponseData data = new UserFederationOpenweixinInitUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
        DefaultApiResponse<UserFederationOpenweixinInitUnbindOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinInitUnbindOpenweixinResponseData>(0, "初始化成功", data);
        return response;
    }

    // Works like sendCode, except every state key carries the UnbindOpenweixin suffix
    // (errorTimesUnbindOpenweixin, codeUnbindOpenweixin, codeUnbindOpenweixinCreatedAt,
    // sendCodeUnbindOpenweixin) and the texts name unbinding. The throttle, contact checks and
    // channel switch behave the same way.
    @ApiOperation(value = "解绑微信 - 发送验证码", notes = "解绑微信 - 发送验证码", nickname = "personalSecurityCenterUserFederationOpenweixinSendCodeUnbindOpenweixin")
    @RequestMapping(method = {RequestMethod.POST}, path = {"/sendCodeUnbindOpenweixin"}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> sendCodeUnbindOpenweixin(@RequestBody UserFederationOpenweixinSendCodeUnbindOpenweixinRequest userFederationOpenweixinSendCodeUnbindOpenweixinRequest) {

        String nonce = userFederationOpenweixinSendCodeUnbindOpenweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        String checkType = userFederationOpenweixinSendCodeUnbindOpenweixinRequest.getCheckType();
        if(checkType == null || checkType.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        if (originStateData.containsKey("initUnbindOpenweixin")
                && Boolean.valueOf(String.valueOf(originStateData.get("initUnbindOpenweixin")))) {
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // The unbind counter lives under its own key; checkCodeUnbindOpenweixin raises it, and at
        // 3 no further code can be requested with this state.
        int errorTimes = originStateData.containsKey("errorTimesUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindOpenweixin"))) : 0;
        if (errorTimes >= 3) {

            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        int step=1;

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }

        Map<String,Object> stateData = originStateData;
        stateData.put("userId",userId);
        stateData.put("step",step);
        long now = System.currentTimeMillis();
        long codeUnbindOpenweixinCreatedAt = -1;
        if (originStateData.containsKey("codeUnbindOpenweixinCreatedAt")) {
            codeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
        }
        // The same 60000 ms resend limit as the bind flow, measured from
        // codeUnbindOpenweixinCreatedAt; -1 means no code has been sent yet.
        if (codeUnbindOpenweixinCreatedAt > 0 && Math.abs(now - codeUnbindOpenweixinCreatedAt) < 1000 * 60) {
            //验证已经发送验证密码，且发送未到1分钟
            String newNonce = NonceUtil.generate(stateData);

            UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(1, "发送失败，发送太频繁了",data);
            return response;
        }

        String code = CodeUtil.generate(4);
        switch(checkType) {
            case "mobile":
                String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
                if (StringUtils.isEmpty(securePhone)) {
                    // Setting the flag to false here also blocks checkCodeUnbindOpenweixin for the
                    // returned nonce, even if an earlier send had succeeded.
                    stateData.put("sendCodeUnbindOpenweixin", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全手机");
                    DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(1, "发送失败，未绑定安全手机",data);
                    return response;
                }
                Map<String, String> smsTplParams = new HashMap<String,String>();
                smsTplParams.put("prefix", smsPrefix);
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑微信");
                smsTplParams.put("code", code);
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            case "emailAddress":
                String secureEmail = safety.getSecureEmail();
                if (StringUtils.isEmpty(secureEmail)) {
                    stateData.put("sendCodeUnbindOpenweixin", false);
                    String newNonce = NonceUtil.generate(stateData);

                    UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage("发送失败，未绑定安全邮箱");
                    DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(1, "发送失败，未绑定安全邮箱",data);
                    return response;
                }
                Map<String, String> emailTplParams = new HashMap<String,String>();
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "解绑微信");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTemplateUserFederationOpenweixinSendCodeUnbindOpenweixin, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            default:
                throw new DefaultErrorException(500, "exception.user.federation.openweixin.checkType.not.support");
        }

        // sendCodeUnbindOpenweixin true is what checkCodeUnbindOpenweixin requires, so in this
        // flow the final step can only follow a delivered code.
        stateData.put("sendCodeUnbindOpenweixin", true);
        stateData.put("codeUnbindOpenweixin",code);
        stateData.put("codeUnbindOpenweixinCreatedAt",System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);

        UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData> response = new DefaultApiResponse<UserFederationOpenweixinSendCodeUnbindOpenweixinResponseData>(0, "发送成功",data);
        return response;
    }

    // Checks the unbind code and, on a match within 5 minutes, removes the current user's
    // openweixin record. A wrong or expired code raises errorTimesUnbindOpenweixin and returns
    // code 1 at step 3 with a new nonce; success returns step 0 and no nonce. An absent record is
    // reported as a successful unbind, and a false result from the delete becomes code 1.
    @ApiOperation(value = "解绑微信 - 验证验证码并解绑", notes = "解绑微信 - 验证验证码并解绑", nickname = "personalSecurityCenterUserFederationOpenweixinCheckCodeUnbindOpenweixin")
    @RequestMapping(method = {RequestMethod.POST}, path = {"/checkCodeUnbindOpenweixin"}, consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
    public DefaultApiResponse<UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> checkCodeUnbindOpenweixin(@RequestBody UserFederationOpenweixinCheckCodeUnbindOpenweixinRequest userSecurityMobileCheckCodeUnbindOpenweixinRequest) {

        // The audit entry is sent before the nonce or code is checked, so every call to this
        // endpoint is logged, whatever its outcome.
        String logContent = "解绑第三方账号,【微信】";
        int minStackLevelIndex = 1;
        this.authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent,
                OperateType.UPDATE.name(), DataType.USER.name(),
                Thread.currentThread().getStackTrace()[minStackLevelIndex], null, null);

        String nonce = userSecurityMobileCheckCodeUnbindOpenweixinRequest.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }
        String code = userSecurityMobileCheckCodeUnbindOpenweixinRequest.getCode();
        if(code == null || code.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.parameter.error");
        }

        Map<String,Object> originStateData = new HashMap<String,Object>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.nonce.error");
        }
        // Passes only when the last send recorded in the state delivered a code; a later attempt
        // with no secure contact sets the flag back to false.
        if (originStateData.containsKey("sendCodeUnbindOpenweixin")
                && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeUnbindOpenweixin")))) {
        } else {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.step.error");
        }

        // Same three-failure lockout as the bind flow, on the unbind counter.
        int errorTimes = originStateData.containsKey("errorTimesUnbindOpenweixin") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesUnbindOpenweixin"))) : 0;
        if (errorTimes >= 3) {

            throw new DefaultErrorException(500, "exception.user.federation.openweixin.code.error");
        }

        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.openweixin.userId.error");
        }

        // The user's id and uid select the federation record to remove.
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Step 3 is what the failure responses report; it becomes 0 on success.
        int step=3;
        Map<String,Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;

        UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData data = new UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData();
        String originCodeUnbindOpenweixin = String.valueOf(originStateData.get("codeUnbindOpenweixin"));
        // Case-insensitive comparison against the code stored by sendCodeUnbindOpenweixin.
        if(!code.equalsIgnoreCase(originCodeUnbindOpenweixin)) {
            stateData.put("userId",userId);
            stateData.put("step",step);
            stateData.put("checkCodeUnbindOpenweixin", false);
            // Example: errorTimesUnbindOpenweixin 1 becomes 2 and the wrong-code message is shown;
            // at 3 the too-many-failures message is shown and the returned nonce is refused by the
            // lockout check on its next use.
            errorTimes ++;
            stateData.put("errorTimesUnbindOpenweixin", errorTimes);
            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误";
        } else {
            long originCodeUnbindOpenweixinCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindOpenweixinCreatedAt")));
            // The same 300000 ms expiry as checkCode, counted from codeUnbindOpenweixinCreatedAt;
            // a correct but late code still counts as a failure.
            if (System.currentTimeMillis() - originCodeUnbindOpenweixinCreatedAt > 1000 * 60 * 5) {
                stateData.put("userId",userId);
                stateData.put("step",step);
                stateData.put("checkCodeUnbindOpenweixin", false);
                errorTimes ++;
                stateData.put("errorTimesUnbindOpenweixin", errorTimes);
                String newNonce = NonceUtil.generate(stateData);

                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期";
        } else {
                // On success no nonce is set in the response, so the flow ends here with only step
                // and message.
                step = 0;

                data.setStep(step);
                // A null result means nothing is bound for this user, which is still answered as a
                // successful unbind.
                Federation federation = federationService.load(user.getId(), user.getUid(), "openweixin");
                if (federation == null) {
                    data.setMessage("解绑成功");
                    responseCode = 0;
                    message = "解绑成功";
                } else {
                        // Deletes by type, user id, uid and the recorded federatedId; the boolean
                        // it returns decides between code 0 and code 1.
                        boolean ret = federationService.deleteByFederatedTypeUserId("openweixin", user.getId(), user.getUid(), federation.getFederatedId());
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
            }
        }

        DefaultApiResponse<UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData> response =
            new DefaultApiResponse<UserFederationOpenweixinCheckCodeUnbindOpenweixinResponseData>(responseCode, message,data);
        return response;
    }
}
