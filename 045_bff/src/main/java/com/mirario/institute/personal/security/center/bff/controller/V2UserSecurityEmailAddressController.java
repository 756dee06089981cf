/*
 * Runs a multi-step change of a user's secure email address as a set of REST endpoints that keep
 * no server-side session. Each call takes a nonce, NonceUtil.verify unpacks its state map, and the
 * handler checks flags left by earlier steps. It then updates the map and returns a freshly
 * generated nonce plus a step number. The usual path is initEmailAddress and checkPassword, then
 * identity proof by sendCode/checkCode, checkQuestion, checkOtpCode or the deprecated reset
 * endpoints, then existsEmailAddress, sendCodeByEmailAddress and finally
 * checkCodeBindEmailAddress, which writes through SafetyService. Codes, their timestamps,
 * per-stage failure counters and any mobile or questions gathered on the way all travel inside
 * that state, and most handlers also require the logged-in user to match the userId recorded in
 * it.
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
import com.mirario.institute.personal.security.center.bff.otp.TOTPUtils;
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
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressExistsEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressResetCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressResetCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressResetSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressSendCodeByEmailAddressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecurityEmailAddressSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecuritySafetyCheckOtpCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.usersecurity.UserSecuritySafetyCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressExistsEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressInitEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressResetCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressResetCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressResetSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecurityEmailAddressSendCodeByEmailAddressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckOtpCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetyCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usersecurity.data.UserSecuritySafetySendCodeResponseData;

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
 * Endpoints are gated by the license switch annotation and mapped under
 * /api/v2/user/security/emailAddress. A broken precondition (blank parameter, bad nonce, wrong
 * step flag, exhausted attempts, user mismatch) is thrown as DefaultErrorException with status 500
 * and a message key. Recoverable outcomes such as a wrong code, sending too often or an address
 * already taken instead return response code 1 with a new nonce, so the client can retry from the
 * same step without starting over.
 */
@LicenseControlSwitch(funcs = {"D-02-02",})
@Api(value = "v2-user-security-email-address", tags = {"v2-user-security-email-address"}, description = "保护接口 - 用户的安全信息 - 安全邮箱")
@RestController
@RequestMapping("/api/v2/user/security/emailAddress")
public class V2UserSecurityEmailAddressController {

  // Used to confirm the user behind the state still exists and to supply the display name placed
  // into SMS and email templates.
  @Autowired
  private UserService userService;

  @Autowired
  private AccountService accountService;

  // Holds the bound secure phone, email, two questions with answers and the OTP secret; read
  // during identity checks, asked about address uniqueness, and written only at the end of
  // checkCodeBindEmailAddress through its save methods.
  @Autowired
  private SafetyService safetyService;

  // Supplies the flow settings read here: whether the verification step is enabled (used by
  // checkPassword) and whether the reset path is allowed (used by the reset endpoints); the whole
  // config is also echoed to the client by init and checkPassword.
  @Autowired
  private SecurityFlowConfigService securityFlowConfigService;

  // Loads the account record by login username, including the stored password, and compares a
  // submitted password against it.
  @Autowired
  private SecurityAccountService securityAccountService;

  // Holds the switches that decide whether a new mobile or email must be unused by other users;
  // when a switch is off the matching exists check is skipped and the address is treated as free.
  @Autowired
  private SecurityBindingValidateConfigService securityBindingValidateConfigService;

  // Default text of the identity-verification email; its {name} and {code} placeholders match keys
  // of the parameter maps built in sendCode and resetSecureSendCode.
  @Value("${email.template.userSecurityEmailAddressSendCode:{name}：您正在修改安全邮箱，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
  private String emailTemplateUserSecurityEmailAddressSendCode;

  // Default SMS text for identity verification; like the email template but led by {prefix}, which
  // is filled from smsPrefix.
  @Value("${sms.template.userSecurityEmailAddressSendCode:{prefix}{name}：您正在修改安全邮箱，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
  private String smsTemplateUserSecurityEmailAddressSendCode;

  // Default text for the email sent to the new address in sendCodeByEmailAddress, kept apart from
  // the identity-verification email so the two messages can differ.
  @Value("${email.template.userSecurityEmailAddressSendCodeByEmailAddress:{name}：您正在修改安全邮箱，须验证邮箱有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
  private String emailTemplateUserSecurityEmailAddressSendCodeByEmailAddress;

  // Template keys passed to TemplateUtil.replaceParams together with the injected text; each
  // equals the property name of the matching @Value field above.
  private String emailTemplateCodeUserSecurityEmailAddressSendCode = "email.template.userSecurityEmailAddressSendCode";
  private String smsTemplateCodeUserSecurityEmailAddressSendCode = "sms.template.userSecurityEmailAddressSendCode";
  private String emailTemplateCodeUserSecurityEmailAddressSendCodeByEmailAddress = "email.template.userSecurityEmailAddressSendCodeByEmailAddress";

  // Empty unless configured: the property default after the colon is empty and the initializer is
  // empty too.
  @Value("${sms.template.prefix:}")
  private String smsPrefix = "";

  // Decides which flag later steps demand. When false, sendCode, checkCode and checkQuestion
  // require checkPassword=true in the state, and checkPassword may jump straight to step 3. When
  // true, those steps accept a state carrying only the init flag, and the two final binding steps
  // also accept checkPassword=true as proof of identity.
  @Value("${identityAuth.checkPassword.enabled:false}")
  private Boolean identityAuthCheckPasswordEnabled = false;

  // Receives the audit record written at the start of checkCodeBindEmailAddress.
  @Autowired
  private AuthxLogCallback authxLogCallback;

  /**
   * 0. 初始化
   */
  @ApiOperation(value = "修改安全邮箱 - 0 初始化",
          notes = "修改安全邮箱 - 0 初始化",
          nickname = "personal-security-center-user-security-emailAddress-initEmailAddress")
  @RequestMapping(method = RequestMethod.GET, path = "/initEmailAddress")
  public DefaultApiResponse<UserSecurityEmailAddressInitEmailAddressResponseData> initEmailAddress() {
    // Step 1 tells the client the next screen is the password check.
    int step = 1;

    String userId = CurrentUserUtil.currentUserId();

    // Seed state for the whole flow: initEmailAddress is the flag checkPassword looks for (and
    // later steps too when identityAuthCheckPasswordEnabled is on), while userId ties every later
    // nonce to this login.
    Map<String, Object> stateData = new HashMap<>();
    stateData.put("userId", userId);
    stateData.put("step", step);
    stateData.put("initEmailAddress", true);
    // This first nonce carries no counters or codes, so every counter read later starts from its
    // default of 0.
    String newNonce = NonceUtil.generate(stateData);

    // 返回当前的安全认证配置
    SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

    UserSecurityEmailAddressInitEmailAddressResponseData data = new UserSecurityEmailAddressInitEmailAddressResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("初始化成功");

    // Returned alongside the password-step switch and the flow config so the client can choose
    // which verification screens to offer before any of them is called.
    data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
    data.setIdentityAuthCheckPasswordEnabled(identityAuthCheckPasswordEnabled);
    data.setSecurityFlowConfig(securityFlowConfig);

    DefaultApiResponse<UserSecurityEmailAddressInitEmailAddressResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressInitEmailAddressResponseData>(
            0, "初始化成功", data);

    return r;
  }

  /**
   * 1. 校验密码
   */
  @ApiOperation(value = "修改安全邮箱 - 1 验证用户密码",
          notes = "修改安全邮箱 - 1 验证用户密码",
          nickname = "personal-security-center-user-security-emailAddress-checkPassword")
  @RequestMapping(method = RequestMethod.POST, path = "/checkPassword",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> checkPassword(@RequestBody UserSecuritySafetyCheckPasswordRequest userSecurityEmailAddressCheckPasswordRequest) {
    // Blank nonce or password is rejected before the nonce is even verified; isEmpty means a
    // whitespace-only password still goes on to the comparison.
    String nonce = userSecurityEmailAddressCheckPasswordRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String password = userSecurityEmailAddressCheckPasswordRequest.getPassword();
    if (password == null || password.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    // NonceUtil.verify fills this empty map with the state carried by the nonce, and every later
    // read comes from it, so an unverifiable nonce has to stop the request here.
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }
    // State values are read through String.valueOf and Boolean.valueOf, so the flag passes whether
    // it comes back as a Boolean or as the text true; a missing key or any other value fails with
    // the step error.
    if (!originStateData.containsKey("initEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
    // The errorTimes key is shared with sendCode, checkCode and checkQuestion. After three wrong
    // passwords, any call presenting that state throws here, so the user must restart from
    // initEmailAddress to get a clean counter.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.check.error");
    }

    int step = 2;

    String userId = CurrentUserUtil.currentUserId();

    // 要求当前登录的，与state data之中记录的一致
    String originUserId = String.valueOf(originStateData.get("userId"));
    // The login making this call must be the one recorded when the flow began; a nonce issued to
    // another user is refused.
    if (!userId.equals(originUserId)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
    }

    // 账号信息
    String username = CurrentUserUtil.currentUsername();
    // The account is looked up by the login username rather than by userId; no account means the
    // request ends with an exception.
    SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
    if (securityAccountModel == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    // Aliases the verified map, so the new nonce keeps every key from earlier calls (codes,
    // counters, flags) and only the keys written below change.
    Map<String, Object> stateData = originStateData;

    // 校验密码
    if (!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
      // Wrong password keeps the client at step 1 and returns code 1 with a raised counter; for
      // example errorTimes 2 becomes 3, and the next attempt with that nonce throws at the limit
      // check above.
      step = 1;

      stateData.put("userId", userId);
      stateData.put("step", step);
      stateData.put("checkPassword", false);
      stateData.put("errorTimes", errorTimes+1);
      // A new nonce is issued even on failure because the client must present the raised counter
      // on its next attempt.
      String newNonce = NonceUtil.generate(stateData);

      UserSecuritySafetyCheckPasswordResponseData data = new UserSecuritySafetyCheckPasswordResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，密码错误");

      DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> r
              = new DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData>(
              1, "验证失败，密码错误", data);
      return r;
    }

    // 返回当前的安全认证配置
    SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();

    // The shortcut to step 3 is only considered when the password step is not treated as its own
    // identity module; with identityAuthCheckPasswordEnabled on, step stays 2 and a verification
    // method must still be used.
    if (!identityAuthCheckPasswordEnabled) {
      boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
      // With verification disabled in the flow config, nothing else is asked before choosing the
      // new address.
      if (!verificationEnabled) {
        // 直接进入验证步骤
        step = 3;
      }

      if (verificationEnabled) {
        // 若安全认证为开启，则需要至少绑定安全认证中的一项，否则跳过安全认证那一步
        Safety safety = safetyService.getUserSafety(userId);

        // A mobile counts as bound when the communicator resolves a non-blank value from the
        // stored secure phone and the username; an email counts when non-blank; questions count
        // only when both are non-blank.
        boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
        boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());

        // With no mobile, email or complete question pair bound there is nothing to verify with,
        // so the flow skips to step 3 instead of leaving the user stuck at step 2.
        if (!mobileBinded && !emailAddressBinded && !questionBinded) {
          // 直接进入验证步骤
          step = 3;
        }
      }
    }

    stateData.put("userId", userId);
    stateData.put("step", step);
    stateData.put("checkPassword", true);
    // Setting checkCode=true makes a skipped verification look completed, which is exactly the
    // flag sendCodeByEmailAddress and checkCodeBindEmailAddress test for.
    if (step == 3) {
      // 校验通过
      stateData.put("checkCode", true);
    }

    // 重置错误次数
    stateData.put("errorTimes", 0);

    // The success nonce carries checkPassword=true and a counter of 0; sendCode, checkCode and
    // checkQuestion demand that flag when identityAuthCheckPasswordEnabled is off.
    String newNonce = NonceUtil.generate(stateData);

    UserSecuritySafetyCheckPasswordResponseData data = new UserSecuritySafetyCheckPasswordResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("验证成功");
    data.setSecurityFlowConfig(securityFlowConfig);

    DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData> r
            = new DefaultApiResponse<UserSecuritySafetyCheckPasswordResponseData>(
            0, "验证成功", data);

    return r;
  }

  /**
   * 2.0 发送验证码（安全手机、安全邮箱）
   */
  @ApiOperation(value = "修改安全邮箱 - 2.0 发送验证码",
          notes = "修改安全邮箱 - 2.0 发送验证码",
          nickname = "personal-security-center-user-security-emailAddress-sendCode")
  @RequestMapping(method = RequestMethod.POST, path = "/sendCode",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecuritySafetySendCodeResponseData> sendCode(@RequestBody UserSecurityEmailAddressSendCodeRequest userSecurityEmailAddressSendCodeRequest) {
    String nonce = userSecurityEmailAddressSendCodeRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    // checkType picks the channel, mobile or emailAddress; any other non-empty value passes this
    // check and is rejected later in the switch, after the throttle and user checks.
    String checkType = userSecurityEmailAddressSendCodeRequest.getCheckType();
    if (checkType == null || checkType.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    // With identityAuthCheckPasswordEnabled on, the init flag alone is enough; with it off, a
    // successful password check must have happened first.
    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if (!originStateData.containsKey("initEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }

    } else {
      // 只有验证密码后方可发送验证码
      if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
    // The same errorTimes counter that checkCode raises is checked here, so three failed code
    // checks also stop new codes from being sent with that state.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
    }

    int step = 2;

    String userId = CurrentUserUtil.currentUserId();

    // 要求当前登录的，与state data之中记录的一致
    String originUserId = String.valueOf(originStateData.get("userId"));
    if (!userId.equals(originUserId)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
    }

    // User supplies the name put into the message; Safety supplies the bound phone or email the
    // code is delivered to.
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    Safety safety = safetyService.getUserSafety(userId);
    if (safety == null) {
      throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    }

    // userId and step are written before the throttle so that even a refused send returns a nonce
    // in step-2 state.
    Map<String, Object> stateData = originStateData;
    stateData.put("userId", userId);
    stateData.put("step", step);

    // 发送太过频繁
    long now = System.currentTimeMillis();
    long codeCreatedAt = -1L;
    if (originStateData.containsKey("codeCreatedAt")) {
      codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
    }
    // Resend throttle, where -1 means no code yet. Example: codeCreatedAt T and now T + 30000
    // gives 30000 < 60000, so the send is refused with code 1 and a fresh nonce; at T + 61000 it
    // goes through. Math.abs also refuses a stored time up to 60 seconds ahead of now.
    if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < (60 * 1000)) {
      String newNonce = NonceUtil.generate(stateData);

      UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，发送太频繁了");

      DefaultApiResponse<UserSecuritySafetySendCodeResponseData> r
              = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(
              1, "发送失败，发送太频繁了", data);
      return r;

    }

    // The code is created before the channel is checked but is stored in the state only after a
    // message has actually been sent.
    String code = CodeUtil.generate(4);

    switch (checkType) {
      case "mobile":
        // The destination is whatever the communicator resolves from the stored secure phone and
        // the current username; an empty result is treated as no usable phone.
        String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
        if (StringUtils.isEmpty(securePhone)) {
          // sendCode=false is recorded and a new nonce returned, leaving any earlier code and its
          // timestamp in the state untouched, so an older code can still be checked.
          stateData.put("sendCode", false);
          String newNonce = NonceUtil.generate(stateData);

          UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
          data.setNonce(newNonce);
          data.setStep(step);

          data.setMessage("发送失败，未绑定安全手机");

          DefaultApiResponse<UserSecuritySafetySendCodeResponseData> r
                  = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(
                  1, "发送失败，未绑定安全手机", data);
          return r;
        }

        // The default SMS template uses prefix, name and code; operation and username have no
        // placeholder in the default text and only matter for a configured template that refers to
        // them.
        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "修改安全邮箱");
        smsTplParams.put("code", code);
        smsTplParams.put("username", CurrentUserUtil.currentUsername());

        String contentMobile = TemplateUtil.replaceParams("sms-template",
                smsTemplateCodeUserSecurityEmailAddressSendCode,
                smsTemplateUserSecurityEmailAddressSendCode,
                smsTplParams);

        // State is updated only after this call returns; if sending throws, the client keeps its
        // previous nonce and state.
        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);

        break;
      case "emailAddress":
        // Unlike the mobile branch, the stored secure email is used as it is, without going
        // through the communicator.
        String secureEmail = safety.getSecureEmail();
        if (StringUtils.isEmpty(secureEmail)) {
          stateData.put("sendCode", false);
          String newNonce = NonceUtil.generate(stateData);

          UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
          data.setNonce(newNonce);
          data.setStep(step);

          data.setMessage("发送失败，未绑定安全邮箱");

          DefaultApiResponse<UserSecuritySafetySendCodeResponseData> r
                  = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(
                  1, "发送失败，未绑定安全邮箱", data);
          return r;
        }

        Map<String, String> emailTplParams = new HashMap<>();
        emailTplParams.put("name", user.getName());
        emailTplParams.put("operation", "修改安全邮箱");
        emailTplParams.put("code", code);

        String contentEmail = TemplateUtil.replaceParams("email-template",
                emailTemplateCodeUserSecurityEmailAddressSendCode,
                emailTemplateUserSecurityEmailAddressSendCode,
                emailTplParams);

        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);

        break;
      default:
        // An unsupported channel ends the request with nothing sent and no new nonce.
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.checkType.not.support");
    }

    // The code and its creation time are what checkCode compares against; codeCreatedAt also
    // drives the 60-second throttle on the next send, on this path and in resetSecureSendCode.
    stateData.put("sendCode", true);
    stateData.put("code", code);
    stateData.put("codeCreatedAt", System.currentTimeMillis());

    String newNonce = NonceUtil.generate(stateData);

    UserSecuritySafetySendCodeResponseData data = new UserSecuritySafetySendCodeResponseData();
    data.setNonce(newNonce);
    data.setStep(step);

    data.setMessage("发送成功");

    DefaultApiResponse<UserSecuritySafetySendCodeResponseData> r
            = new DefaultApiResponse<UserSecuritySafetySendCodeResponseData>(
            0, "发送成功", data);

    return r;
  }

  /**
   * 2.1 校验验证码
   */
  @ApiOperation(value = "修改安全邮箱 - 2.1 验证验证码",
          notes = "修改安全邮箱 - 2.1 验证验证码",
          nickname = "personal-security-center-user-security-emailAddress-checkCode")
  @RequestMapping(method = RequestMethod.POST, path = "/checkCode",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData> checkCode(@RequestBody UserSecurityEmailAddressCheckCodeRequest userSecurityEmailAddressCheckCodeRequest) {
    String nonce = userSecurityEmailAddressCheckCodeRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String code = userSecurityEmailAddressCheckCodeRequest.getCode();
    if (code == null || code.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    // Same gating as sendCode: the init flag when identityAuthCheckPasswordEnabled is on,
    // otherwise a prior successful password check.
    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if (!originStateData.containsKey("initEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }

    } else {
      // 只有验证密码后方可校验验证码
      if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
    // Wrong and expired codes both add to this counter; three of them block the state, and a
    // successful check sets it back to 0.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
    }

    // Step 3 is reached only on success; both failure branches fall back to step 2 so the client
    // can ask for a new code.
    int step = 3;

    String userId = CurrentUserUtil.currentUserId();

    // 要求当前登录的，与state data之中记录的一致
    String originUserId = String.valueOf(originStateData.get("userId"));
    if (!userId.equals(originUserId)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
    }

    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    Map<String, Object> stateData = originStateData;

    int responseCode = 0;
    String message = null;

    UserSecuritySafetyCheckCodeResponseData data = new UserSecuritySafetyCheckCodeResponseData();

    // 校验验证码
    String originCode = String.valueOf(originStateData.get("code"));
    // The submitted code is compared ignoring case with the one stored by the last successful
    // send. Example: errorTimes 0 becomes 1 and the message reports 2 chances left; from 2 it
    // becomes 3 and the message switches to the too-many-failures text.
    if (!code.equalsIgnoreCase(originCode)) {
      // 验证失败

      step = 2;

      stateData.put("userId", userId);
      stateData.put("step", step);
      stateData.put("checkCode", false);
      errorTimes++;
      stateData.put("errorTimes", errorTimes);

      String newNonce = NonceUtil.generate(stateData);

      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");

      responseCode = 1;
      message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";

    } else {
      // 校验验证码已过期
      long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
      // A code lives 300 seconds from codeCreatedAt: sent at T and entered at T + 300001 ms it is
      // refused even when correct, and the failure still counts towards the three-attempt limit.
      if (System.currentTimeMillis() - originCodeCreatedAt > (300 * 1000)) {
        // 验证失败，验证码已过期

        step = 2;

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkCode", false);
        errorTimes++;
        stateData.put("errorTimes", errorTimes);

        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");

        responseCode = 1;
        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";

      } else {
        // 校验验证码通过
        stateData.put("userId", userId);
        stateData.put("step", step);
        // checkCode=true is one of the proofs sendCodeByEmailAddress and checkCodeBindEmailAddress
        // accept; the stored code itself is left in the state.
        stateData.put("checkCode", true);

        // 重置错误次数
        stateData.put("errorTimes", 0);

        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("验证成功");

        responseCode = 0;
        message = "验证成功";
      }

    }


    // Code and message come from whichever branch ran: 0 with the success text, or 1 with the
    // failure text built above.
    DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData> r
            = new DefaultApiResponse<UserSecuritySafetyCheckCodeResponseData>(
            responseCode, message, data);

    return r;
  }

  /**
   * 2.2.0 校验安全问题
   */
  @ApiOperation(value = "修改安全邮箱 - 2.2.0 验证安全问题",
          notes = "修改安全邮箱 - 2.2.0 验证安全问题",
          nickname = "personal-security-center-user-security-emailAddress-checkQuestion")
  @RequestMapping(method = RequestMethod.POST, path = "/checkQuestion",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData> checkQuestion(@RequestBody UserSecurityEmailAddressCheckQuestionRequest request) {
  	// isBlank here also rejects whitespace-only values, which the isEmpty checks of the earlier
  	// handlers let through.
  	String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }
    
    String question = request.getQuestion();
    String answer = request.getAnswer();
    if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }
    
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }
    
    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if (!originStateData.containsKey("initEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
      
    } else {
      // 只有验证密码后方可校验安全问题
      if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }
    
    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
    // The counter is the same errorTimes used by checkCode, so wrong answers and wrong codes add
    // up towards one limit of three.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.check.error");
    }
    
    int step = 3;
    
    String userId = CurrentUserUtil.currentUserId();
    
    // 要求当前登录的，与state data之中记录的一致
    String originUserId = String.valueOf(originStateData.get("userId"));
    if (!userId.equals(originUserId)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
    }
    
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    
    Map<String, Object> stateData = originStateData;
    
    int responseCode = 0;
    String message = null;
    
    UserSecuritySafetyCheckQuestionResponseData data = new UserSecuritySafetyCheckQuestionResponseData();

    // The stored questions and answers come from the user's Safety record; a missing record ends
    // the request.
    Safety safety = safetyService.getUserSafety(userId);
    if (safety == null) {
      throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    }
    
    // 问题答案校验
    boolean checkResult = (safety.getSecureQuestion1().equals(question) && safety.getSecureQuestion1Answer().equals(answer))
        || (safety.getSecureQuestion2().equals(question) && safety.getSecureQuestion2Answer().equals(answer));
    
    // The submitted question must equal one of the two stored questions and the answer must equal
    // that same question's answer, with exact case and spacing; pairing question 2's text with
    // question 1's answer fails.
    if (checkResult) {
      // 通过校验
      stateData.put("userId", userId);
      stateData.put("step", step);
      // checkQuestion=true is accepted by the binding steps as an alternative to checkCode or
      // checkOtpCode.
      stateData.put("checkQuestion", true);
      // 重置错误次数
      stateData.put("errorTimes", 0);
      
      String newNonce = NonceUtil.generate(stateData);
      
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证成功");
      data.setUserId(userId);

      responseCode = 0;
      message = "验证成功";
      
    } else {
      // 验证失败

      step = 2;

      // Failure returns to step 2 with the counter raised; unlike checkCode the message shows no
      // remaining count, but the third failure still blocks the state.
      stateData.put("userId", userId);
      stateData.put("step", step);
      stateData.put("checkQuestion", false);
      errorTimes++;
      stateData.put("errorTimes", errorTimes);
      
      String newNonce = NonceUtil.generate(stateData);
      
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，当前问题答案不正确");
      data.setUserId(userId);

      responseCode = 1;
      message = "验证失败，当前问题答案不正确";
    }
    
    DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData> r
            = new DefaultApiResponse<UserSecuritySafetyCheckQuestionResponseData>(
            responseCode, message, data);
    
    return r;
  }
  
  /**
   * 2.3.0 验证 OTP 令牌
   */
  @ApiOperation(value = "修改OTP令牌 - 2.3.0 验证OTP令牌",
          notes = "修改OTP令牌 - 2.3.0 验证OTP令牌",
          nickname = "personal-security-center-user-security-otpSecret-checkOtpCode")
  @RequestMapping(method = RequestMethod.POST, path = "/checkOtpCode",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData> checkOtpCode(@RequestBody UserSecuritySafetyCheckOtpCodeRequest request) {
  	// Error keys in this handler use the otpSecret prefix instead of emailAddress.
  	String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.user.security.otpSecret.parameter.error");
    }
    
    String code = request.getCode();
    if (code == null || code.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.otpSecret.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.otpSecret.nonce.error");
    }
    
    // With identityAuthCheckPasswordEnabled on, the state must carry initMobile=true; with it off,
    // checkPassword=true as in the other proof steps.
    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if (!originStateData.containsKey("initMobile") || !Boolean.valueOf(String.valueOf(originStateData.get("initMobile")))) {
        throw new DefaultErrorException(500, "exception.user.security.otpSecret.step.error");
      }
      
    } else {
      // 只有验证密码后方可验证OTP令牌
      if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
        throw new DefaultErrorException(500, "exception.user.security.otpSecret.step.error");
      }
    }
    
    // 限制，错误3次则失败
    int errorTimes = originStateData.containsKey("errorTimesByCheckOtpCode") ? 
        Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCheckOtpCode"))) : 0;
    // OTP failures use their own key, errorTimesByCheckOtpCode, so they do not use up the attempts
    // of the code or question checks, and vice versa.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.otpSecret.code.error");
    }
    
    int step = 3;
    
    String userId = CurrentUserUtil.currentUserId();
    String originUserId = String.valueOf(originStateData.get("userId"));
    if (!userId.equals(originUserId)) {
      throw new DefaultErrorException(500, "exception.user.security.otpSecret.userId.error");
    }
    
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    
    Map<String, Object> stateData = originStateData;
    
    int responseCode = 0;
    String message = null;
    
    UserSecuritySafetyCheckOtpCodeResponseData data = new UserSecuritySafetyCheckOtpCodeResponseData();
    
    Safety safety = safetyService.getUserSafety(userId);
    if (safety == null) {
      throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    }
    
    // 获取验证码进行比较
    String otpSecret = safety.getOtpSecret();
    // The expected value is computed at request time from the user's stored OTP secret by
    // TOTPUtils and compared with the submitted code ignoring case.
    String totpByEmailAddress = TOTPUtils.generate(otpSecret);
    
    if (!code.equalsIgnoreCase(totpByEmailAddress)) {
    	// 验证失败

      step = 2;

      stateData.put("userId", userId);
      stateData.put("step", step);
      stateData.put("checkOtpCode", false);
      // Example: counter 1 becomes 2 and the message reports 1 chance left; at 3 the message
      // changes and the next call with that state throws.
      errorTimes += 1;
      stateData.put("errorTimesByCheckOtpCode", errorTimes);
      
      String newNonce = NonceUtil.generate(stateData);
      
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");

      responseCode = 1;
      message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
      
    } else {
      // 验证成功
      
      stateData.put("userId", userId);
      stateData.put("step", step);
      // checkOtpCode=true is the third proof flag the binding steps accept, and success sets this
      // handler's own counter back to 0.
      stateData.put("checkOtpCode", true);
      // 重置错误次数
      stateData.put("errorTimesByCheckOtpCode", 0);
      
      String newNonce = NonceUtil.generate(stateData);
      
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证成功");

      responseCode = 0;
      message = "验证成功";
    }
    
    DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData> r
            = new DefaultApiResponse<UserSecuritySafetyCheckOtpCodeResponseData>(
            responseCode, message, data);
    
    return r;
  }

  /**
   * 重置验证流程中 发送验证码
   */
  @Deprecated
  @ApiOperation(value = "修改安全邮箱 - 2.2.0 重置认证 发送验证码（安全手机、安全邮箱）",
          notes = "修改安全邮箱 - 2.3.0 重置认证 发送验证码（安全手机、安全邮箱）")
  @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/sendCode",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> resetSecureSendCode(@RequestBody UserSecurityEmailAddressResetSendCodeRequest request) {
    // Deprecated reset path: the code goes to a mobile or email taken from the request instead of
    // the stored binding, and a mobile verified this way is later saved together with the new
    // email in checkCodeBindEmailAddress.
    String nonce = request.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String checkType = request.getCheckType();
    if (StringUtils.isBlank(checkType)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String mobile = request.getMobile();
    String emailAddress = request.getEmailAddress();
    // At least one of the two addresses must be non-blank; which one is actually used is decided
    // by checkType in the switch below.
    if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if (!originStateData.containsKey("initEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    } else {
      // 只有验证密码后方可发送验证码
      if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
    // The reset path counts failures under errorTimesByCode, separate from the errorTimes counter
    // of the normal path.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
    }

    // 验证是否开启重置认证
    SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
    // All reset endpoints stop here unless the flow config enables reset.
    Boolean resetEnabled = securityFlowConfig.getResetEnabled();
    if (!resetEnabled) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.resetEnabled.verify.disabled");
    }

    int step = 3;

    // 从state data之中获取用户id
    String userId = String.valueOf(originStateData.get("userId"));
    // The user is resolved from the userId stored in the state and must still exist.
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    Map<String, Object> stateData = originStateData;
    // Only step is changed before the throttle, so a refused send keeps every other key of the
    // earlier state.
    stateData.put("step", step);

    // 安全绑定校验
    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

    // 发送太过频繁
    long now = System.currentTimeMillis();
    long codeCreatedAt = -1L;
    if (originStateData.containsKey("codeCreatedAt")) {
      codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
    }
    // The codeCreatedAt key is shared with sendCode, so a code sent on either path within the last
    // 60 seconds blocks a send on the other.
    if (codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < (60 * 1000)) {
      String newNonce = NonceUtil.generate(stateData);

      UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，发送太频繁了");
      data.setUserId(userId);

      DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> r
              = new DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData>(
              1, "发送失败，发送太频繁了", data);
      return r;
    }

    // As in sendCode, the code is only stored in the state after a message has gone out.
    String code = CodeUtil.generate(4);

    switch (checkType) {
      case "mobile":
        boolean exists = false;
        // When mobile uniqueness checking is on, a number reported by existsMobile for this user
        // refuses the send with code 1; when off, exists stays false and the code is sent.
        if (securityBindingValidateConfig.getValidateMobileExistEnabled()) {
          exists = safetyService.existsMobile(userId, mobile);
        }

        if (exists) {
          stateData.put("sendCode", false);
          String newNonce = NonceUtil.generate(stateData);

          UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage("发送失败，您的手机已被其他人绑定！");
          data.setUserId(userId);

          DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> r
                  = new DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData>(
                  1, "发送失败，您的手机已被其他人绑定！", data);

          return r;
        }

        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("name", user.getName());
        smsTplParams.put("operation", "修改安全邮箱");
        smsTplParams.put("code", code);

        String contentMobile = TemplateUtil.replaceParams("sms-template",
                smsTemplateCodeUserSecurityEmailAddressSendCode,
                smsTemplateUserSecurityEmailAddressSendCode,
                smsTplParams);

        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);

        // Records the channel and the exact address that received the code; resetSecureCheckCode
        // requires the submitted mobile to match it, and checkCodeBindEmailAddress saves this
        // mobile.
        stateData.put("sendCodeByMobile", true);
        stateData.put("mobile", mobile);

        break;
      case "emailAddress":
        // exists was declared in the mobile case; switch cases share one block scope, so it is
        // assigned afresh here instead of being redeclared.
        exists = false;
        if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
          exists = safetyService.existsEmailAddress(userId, emailAddress);
        }

        if (exists) {
          stateData.put("sendCode", false);
          String newNonce = NonceUtil.generate(stateData);

          UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage("发送失败，您的邮箱已被其他人绑定！");
          data.setUserId(userId);

          DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> r
                  = new DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData>(
                  1, "发送失败，您的邮箱已被其他人绑定！", data);

          return r;
        }

        Map<String, String> emailTplParams = new HashMap<>();
        emailTplParams.put("name", user.getName());
        emailTplParams.put("operation", "修改安全邮箱");
        emailTplParams.put("code", code);

        String contentEmailAddress = TemplateUtil.replaceParams("email-template",
                emailTemplateCodeUserSecurityEmailAddressSendCode,
                emailTemplateUserSecurityEmailAddressSendCode,
                emailTplParams);

        CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmailAddress, emailAddress);

        // The emailAddress key written here is the same key sendCodeByEmailAddress later
        // overwrites with the new address to bind.
        stateData.put("sendCodeByEmailAddress", true);
        stateData.put("emailAddress", emailAddress);

        break;
      default:
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.checkType.not.support");
    }

    // Writes the same code key as sendCode, so whichever path sent last decides the code that
    // checkCode and resetSecureCheckCode compare against; the counter of this path goes back to 0.
    stateData.put("sendCode", true);
    stateData.put("code", code);
    stateData.put("codeCreatedAt", System.currentTimeMillis());

    // 重置错误次数
    stateData.put("errorTimesByCode", 0);

    String newNonce = NonceUtil.generate(stateData);

    UserSecurityEmailAddressResetSendCodeResponseData data = new UserSecurityEmailAddressResetSendCodeResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("发送成功");
    data.setUserId(userId);

    DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressResetSendCodeResponseData>(
            0, "发送成功", data);

    return r;
  }

  /**
   * 重置验证流程中 验证验证码
   */
  @Deprecated
  @ApiOperation(value = "修改安全邮箱 - 2.2.1 重置认证 验证验证码（安全手机、安全邮箱）",
          notes = "修改安全邮箱 - 2.3.1 重置认证 验证验证码（安全手机、安全邮箱）")
  @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/checkCode",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecurityEmailAddressResetCheckCodeResponseData> resetSecureCheckCode(@RequestBody UserSecurityEmailAddressResetCheckCodeRequest request) {
    String nonce = request.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String mobile = request.getMobile();
    String emailAddress = request.getEmailAddress();
    if (StringUtils.isBlank(mobile) && StringUtils.isBlank(emailAddress)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String code = request.getCode();
    if (code == null || code.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    // The only flow flag required is sendCode=true, set by a successful send on either sendCode or
    // resetSecureSendCode.
    if (!originStateData.containsKey("sendCode") || !Boolean.valueOf(String.valueOf(originStateData.get("sendCode")))) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimesByCode") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByCode"))) : 0;
    // errorTimesByCode is set back to 0 by a successful resetSecureSendCode and by success here.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
    }

    // 从state data之中获取用户id
    String userId = String.valueOf(originStateData.get("userId"));
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    // Failures keep step 3; success advances the flow to step 4.
    int step = 3;
    Map<String, Object> stateData = originStateData;

    int responseCode = 0;
    String message = null;

    UserSecurityEmailAddressResetCheckCodeResponseData data = new UserSecurityEmailAddressResetCheckCodeResponseData();

    // 校验验证码
    String originCode = String.valueOf(originStateData.get("code"));
    // Example: a wrong code moves errorTimesByCode from 0 to 1 and reports 2 chances left; the
    // third failure shows the too-many-failures text.
    if (!code.equalsIgnoreCase(originCode)) {
      // 验证失败

      stateData.put("step", step);
      stateData.put("checkCode", false);
      errorTimes += 1;
      stateData.put("errorTimesByCode", errorTimes);

      String newNonce = NonceUtil.generate(stateData);

      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
      data.setUserId(userId);

      responseCode = 1;
      message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
    } else {
      // Same 300-second lifetime as checkCode, measured from codeCreatedAt.
      long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeCreatedAt")));
      if (System.currentTimeMillis() - originCodeCreatedAt > (300 * 1000)) {
        // 验证失败，验证码已过期

        stateData.put("step", step);
        stateData.put("checkCode", false);
        errorTimes += 1;
        stateData.put("errorTimesByCode", errorTimes);

        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
        data.setUserId(userId);

        responseCode = 1;
        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
      } else {
        boolean checkCodeSuc = false;

        // 校验接收验证码的手机或邮箱是否一致
        boolean sendCodeByMobile = originStateData.containsKey("sendCodeByMobile") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByMobile")));
        boolean sendCodeByEmailAddress = originStateData.containsKey("sendCodeByEmailAddress") && Boolean.valueOf(String.valueOf(originStateData.get("sendCodeByEmailAddress")));

        // The channel recorded at send time decides which request field must match, with mobile
        // taking precedence if both flags are set. Example: a code sent to one mobile but
        // submitted with a different mobile fails even though the code is right.
        if (sendCodeByMobile) {
          String originMobile = String.valueOf(originStateData.get("mobile"));
          if (!mobile.equals(originMobile)) {
            // 验证失败

            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes += 1;
            stateData.put("errorTimesByCode", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全手机与接收验证码的手机不一致！剩余 " + (3 - errorTimes) + " 次机会";
          } else {
            checkCodeSuc = true;
          }
        } else if (sendCodeByEmailAddress) {
          String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
          // Email comparison is exact and case-sensitive, against the address stored when the code
          // was sent.
          if (!emailAddress.equals(originEmailAddress)) {
            // 验证失败

            stateData.put("step", step);
            stateData.put("checkCode", false);
            errorTimes += 1;
            stateData.put("errorTimesByCode", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会");
            data.setUserId(userId);

            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，安全邮箱与接收验证码的邮箱不一致！剩余 " + (3 - errorTimes) + " 次机会";
          } else {
            checkCodeSuc = true;
          }
        }

        // checkCodeSuc is true only when the code is right, not expired and the address matches;
        // success sets checkCode=true, which the binding steps accept.
        if (checkCodeSuc) {
          // 校验验证码通过

          step = 4;

          stateData.put("step", step);
          stateData.put("checkCode", true);

          // 重置错误次数
          stateData.put("errorTimesByCode", 0);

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


    DefaultApiResponse<UserSecurityEmailAddressResetCheckCodeResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressResetCheckCodeResponseData>(
            responseCode, message, data);

    return r;
  }

  /**
   * 重置验证流程中 设置安全问题
   */
  @Deprecated
  @ApiOperation(value = "修改安全邮箱 - 2.4.0 重置认证 设置安全问题",
          notes = "修改安全邮箱 - 2.4.0 重置认证 设置安全问题")
  @RequestMapping(method = RequestMethod.POST, path = "/reset/secure/checkQuestion",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecurityEmailAddressResetCheckQuestionResponseData> resetSecureCheckQuestion(@RequestBody UserSecurityEmailAddressResetCheckQuestionRequest request) {
  	// Stores new questions rather than checking existing ones: the four values go into the state
  	// and are saved by checkCodeBindEmailAddress only if all four are still non-blank there.
  	String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String question1 = request.getQuestion1();
    String question1Answer = request.getQuestion1Answer();
    String question2 = request.getQuestion2();
    String question2Answer = request.getQuestion2Answer();
    // All four fields must be non-blank; a partial set is refused before the nonce is read.
    if (StringUtils.isBlank(question1) ||
            StringUtils.isBlank(question1Answer) ||
            StringUtils.isBlank(question2) ||
            StringUtils.isBlank(question2Answer)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if (!originStateData.containsKey("initEmailAddress") || !Boolean.valueOf(String.valueOf(originStateData.get("initEmailAddress")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    } else {
      // 必须先调用校验密码
      if (!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword")))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }

    // 验证是否开启重置认证
    SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
    Boolean resetEnabled = securityFlowConfig.getResetEnabled();
    if (!resetEnabled) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.resetEnabled.verify.disabled");
    }

    int step = 3;

    // 从state data之中获取用户id
    String userId = String.valueOf(originStateData.get("userId"));

    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    Map<String, Object> stateData = originStateData;

    // checkQuestion=true lets the binding steps proceed with the newly entered questions as the
    // proof of identity.
    stateData.put("step", step);
    stateData.put("question1", question1);
    stateData.put("question1Answer", question1Answer);
    stateData.put("question2", question2);
    stateData.put("question2Answer", question2Answer);
    stateData.put("checkQuestion", true);

    String newNonce = NonceUtil.generate(stateData);

    UserSecurityEmailAddressResetCheckQuestionResponseData data = new UserSecurityEmailAddressResetCheckQuestionResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("设置成功");
    data.setUserId(userId);

    DefaultApiResponse<UserSecurityEmailAddressResetCheckQuestionResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressResetCheckQuestionResponseData>(
            0, "设置成功", data);

    return r;
  }

  /**
   * 3.0 判断邮箱是否已被使用（新邮箱）
   */
  @ApiOperation(value = "修改安全邮箱 - 3.0 判断邮箱是否已被使用（新邮箱）",
          notes = "修改安全邮箱 - 3.0 判断邮箱是否已被使用（新邮箱）",
          nickname = "personal-security-center-user-security-emailAddress-existsEmailAddress")
  @RequestMapping(method = RequestMethod.POST, path = "/existsEmailAddress",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecurityEmailAddressExistsEmailAddressResponseData> existsEmailAddress(@RequestBody UserSecurityEmailAddressExistsEmailAddressRequest userSecurityMobileExistsEmailAddressRequest) {
    // Lets the client test a candidate address before asking for a code; it needs a valid nonce
    // and a matching user but no step flag.
    String nonce = userSecurityMobileExistsEmailAddressRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String emailAddress = userSecurityMobileExistsEmailAddressRequest.getEmailAddress();
    if (emailAddress == null || emailAddress.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    int step = 3;

    String userId = CurrentUserUtil.currentUserId();

    // 要求当前登录的，与state data之中记录的一致
    String originUserId = String.valueOf(originStateData.get("userId"));
    // As elsewhere, a nonce issued to another login is refused.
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

    boolean exists = false;

    // 安全绑定校验
    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();
    // With email uniqueness validation off, exists stays false whatever the address.
    if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
      exists = safetyService.existsEmailAddress(userId, emailAddress);
    }

    // The nonce is reissued at step 3 with all earlier state kept, so the client continues with
    // this new nonce.
    String newNonce = NonceUtil.generate(stateData);

    UserSecurityEmailAddressExistsEmailAddressResponseData data = new UserSecurityEmailAddressExistsEmailAddressResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setExists(exists);


    // Uses the data-only constructor, so no explicit code or message is set on this response.
    DefaultApiResponse<UserSecurityEmailAddressExistsEmailAddressResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressExistsEmailAddressResponseData>(data);

    return r;
  }

  /**
   * 3.1 发送验证码（新邮箱）
   */
  @ApiOperation(value = "修改安全邮箱 - 3.1 发送验证码（新邮箱）",
          notes = "修改安全邮箱 - 3.1 发送验证码（新邮箱）",
          nickname = "personal-security-center-user-security-emailAddress-sendCodeByEmailAddress")
  @RequestMapping(method = RequestMethod.POST, path = "/sendCodeByEmailAddress",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> sendCodeByEmailAddress(@RequestBody UserSecurityEmailAddressSendCodeByEmailAddressRequest userSecurityEmailAddressSendCodeByEmailAddressRequest) {
    String nonce = userSecurityEmailAddressSendCodeByEmailAddressRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String emailAddress = userSecurityEmailAddressSendCodeByEmailAddressRequest.getEmailAddress();
    if (emailAddress == null || emailAddress.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    // At least one proof flag must be true: checkCode, checkQuestion or checkOtpCode, plus
    // checkPassword when identityAuthCheckPasswordEnabled is on. Example: a state with only
    // checkQuestion=true passes in both modes; one with only checkPassword=true passes only when
    // the switch is on.
    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if ((!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword"))))
              && (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
              && (!originStateData.containsKey("checkQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion"))))
              && (!originStateData.containsKey("checkOtpCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode"))))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    } else {
      // 有这几种其一方可验证通过
      if ((!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
              && (!originStateData.containsKey("checkQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion"))))
              && (!originStateData.containsKey("checkOtpCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode"))))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimesByEmailAddress") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimesByEmailAddress"))) : 0;
    // errorTimesByEmailAddress is raised by failures in checkCodeBindEmailAddress; after three,
    // further sends with that state throw.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
    }

    int step = 3;

    String userId = CurrentUserUtil.currentUserId();

    // 要求当前登录的，与state data之中记录的一致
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

    // 安全绑定校验
    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

    // 发送太过频繁
    long now = System.currentTimeMillis();
    long codeByEmailAddressCreatedAt = -1L;
    if (originStateData.containsKey("codeByEmailAddressCreatedAt")) {
      codeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByEmailAddressCreatedAt")));
    }
    // The throttle uses codeByEmailAddressCreatedAt, a key separate from the identity code's
    // timestamp, so a recent identity code does not block this send; the 60-second rule is the
    // same.
    if (codeByEmailAddressCreatedAt > 0 && Math.abs(now - codeByEmailAddressCreatedAt) < (60 * 1000)) {
      String newNonce = NonceUtil.generate(stateData);

      UserSecurityEmailAddressSendCodeByEmailAddressResponseData data = new UserSecurityEmailAddressSendCodeByEmailAddressResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，发送太频繁了");

      DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> r
              = new DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData>(
              1, "发送失败，发送太频繁了", data);
      return r;
    }

    boolean exists = false;
    // The uniqueness check runs after the throttle; an address taken by another user returns code
    // 1 and nothing is sent.
    if (securityBindingValidateConfig.getValidateEmailAddressExistEnabled()) {
      exists = safetyService.existsEmailAddress(userId, emailAddress);
    }

    if (exists) {
      String newNonce = NonceUtil.generate(stateData);

      UserSecurityEmailAddressSendCodeByEmailAddressResponseData data = new UserSecurityEmailAddressSendCodeByEmailAddressResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，您的邮箱已被其他人绑定！");

      DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> r
              = new DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData>(
              1, "发送失败，您的邮箱已被其他人绑定！", data);
      return r;
    }

    // Stored under codeByEmailAddress so it does not replace the identity-verification code kept
    // under code.
    String codeByEmailAddress = CodeUtil.generate(4);

    Map<String, String> smsTplParams = new HashMap<>();
    smsTplParams.put("name", user.getName());
    smsTplParams.put("operation", "修改安全邮箱");
    smsTplParams.put("code", codeByEmailAddress);

    String contentEmailAddress = TemplateUtil.replaceParams("email-template",
            emailTemplateCodeUserSecurityEmailAddressSendCodeByEmailAddress,
            emailTemplateUserSecurityEmailAddressSendCodeByEmailAddress,
            smsTplParams);

    // The code goes to the address from the request, which is then stored so the binding step can
    // demand the very same address.
    CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, emailAddress);

    // sendCodeByEmailAddress=true here is the same flag resetSecureSendCode sets; the binding step
    // does not read it, only the stored address and code.
    stateData.put("sendCodeByEmailAddress", true);
    stateData.put("emailAddress", emailAddress);
    stateData.put("codeByEmailAddress", codeByEmailAddress);
    stateData.put("codeByEmailAddressCreatedAt", System.currentTimeMillis());

    String newNonce = NonceUtil.generate(stateData);

    UserSecurityEmailAddressSendCodeByEmailAddressResponseData data = new UserSecurityEmailAddressSendCodeByEmailAddressResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("发送成功");

    DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressSendCodeByEmailAddressResponseData>(
            0, "发送成功", data);

    return r;
  }

  /**
   * 3.2 验证验证码并绑定邮箱
   */
  @ApiOperation(value = "修改安全邮箱 - 3.2 验证验证码并绑定安全邮箱（新邮箱）",
          notes = "修改安全邮箱 - 3.2 验证验证码并绑定安全邮箱（新邮箱）",
          nickname = "personal-security-center-user-security-emailAddress-checkCodeBindEmailAddress")
  @RequestMapping(method = RequestMethod.POST, path = "/checkCodeBindEmailAddress",
          consumes = MediaType.APPLICATION_JSON_UTF8_VALUE,
          produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
  public DefaultApiResponse<UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData> checkCodeBindEmailAddress(@RequestBody UserSecurityEmailAddressCheckCodeBindEmailAddressRequest userSecurityEmailAddressCheckCodeBindEmailAddressRequest) {
  	// The audit record is sent before any validation, so calls rejected below are logged as well;
  	// the address in the text is taken straight from the request.
  	String logContent = "设置安全邮箱为【" + userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getEmailAddress() + "】";
    // getStackTrace()[1] is the frame of this method, passed as the call site of the log entry.
    authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

    String nonce = userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String code = userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getCode();
    if (code == null || code.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    String emailAddress = userSecurityEmailAddressCheckCodeBindEmailAddressRequest.getEmailAddress();
    if (emailAddress == null || emailAddress.isEmpty()) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.nonce.error");
    }

    // Same proof check as sendCodeByEmailAddress: at least one of checkCode, checkQuestion or
    // checkOtpCode, or checkPassword when the switch is on.
    if (identityAuthCheckPasswordEnabled) {
      // 需要校验密码模块
      if ((!originStateData.containsKey("checkPassword") || !Boolean.valueOf(String.valueOf(originStateData.get("checkPassword"))))
              && (!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
              && (!originStateData.containsKey("checkQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion"))))
              && (!originStateData.containsKey("checkOtpCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode"))))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    } else {
      // 有这几种其一方可验证通过
      if ((!originStateData.containsKey("checkCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkCode"))))
              && (!originStateData.containsKey("checkQuestion") || !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestion"))))
              && (!originStateData.containsKey("checkOtpCode") || !Boolean.valueOf(String.valueOf(originStateData.get("checkOtpCode"))))) {
        throw new DefaultErrorException(500, "exception.user.security.emailAddress.step.error");
      }
    }

    // 限制，错误3次则重新开始
    int errorTimes = originStateData.containsKey("errorTimesByEmailAddress") ? 
        Integer.valueOf(String.valueOf(originStateData.get("errorTimesByEmailAddress"))) : 0;
    // Wrong codes, expired codes and address mismatches all count here; after three, any call with
    // that state throws.
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.code.error");
    }
    
    String userId = CurrentUserUtil.currentUserId();
    
    // 要求当前登录的，与state data之中记录的一致
    String originUserId = String.valueOf(originStateData.get("userId"));
    if (!userId.equals(originUserId)) {
      throw new DefaultErrorException(500, "exception.user.security.emailAddress.userId.error");
    }
    
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    
    // Step stays 3 on every failure; success reports step 0 and sets no new nonce, which ends the
    // flow.
    int step = 3;
    Map<String, Object> stateData = originStateData;
    
    int responseCode = 0;
    String message = null;
    
    UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData data = new UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData();
    
    // 绑定邮箱
    {
      // 校验验证码
      String originCodeByEmailAddress = String.valueOf(originStateData.get("codeByEmailAddress"));
      // Compared ignoring case with codeByEmailAddress, the code mailed to the new address, not
      // the identity code.
      if (!code.equalsIgnoreCase(originCodeByEmailAddress)) {
        // 绑定验证失败

        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("checkCodeBindEmailAddress", false);
        errorTimes++;
        stateData.put("errorTimesByEmailAddress", errorTimes);

        String newNonce = NonceUtil.generate(stateData);

        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
        
        responseCode = 1;
        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
        
      } else {
        long originCodeByEmailAddressCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByEmailAddressCreatedAt")));
        // Same 300-second lifetime, measured from codeByEmailAddressCreatedAt.
        if (System.currentTimeMillis() - originCodeByEmailAddressCreatedAt > (300 * 1000)) {
          // 绑定验证失败，验证码已过期

          stateData.put("userId", userId);
          stateData.put("step", step);
          stateData.put("checkCodeBindEmailAddress", false);
          errorTimes++;
          stateData.put("errorTimesByEmailAddress", errorTimes);

          String newNonce = NonceUtil.generate(stateData);

          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
          
          responseCode = 1;
          message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
          
        } else {
          // 校验接收验证码的邮箱是否一致
          String originEmailAddress = String.valueOf(originStateData.get("emailAddress"));
          // The submitted address must equal the one the code was mailed to, exactly and
          // case-sensitively, so a code received at one address cannot bind another; this message
          // shows no remaining count until the third failure.
          if (!emailAddress.equals(originEmailAddress)) {
            // 绑定验证失败

            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkCodeBindEmailAddress", false);
            errorTimes++;
            stateData.put("errorTimesByEmailAddress", errorTimes);

            String newNonce = NonceUtil.generate(stateData);

            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致");
            
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致";
          } else {
            // 绑定验证通过

            // 保存个人被绑定的安全手机、安全邮箱、安全问题
            {
            	// 绑定邮箱
            	safetyService.saveEmailAddress(userId, emailAddress);
        	
            	// 绑定手机，如果有
            	String originMobile = originStateData.containsKey("mobile") ? String.valueOf(originStateData.get("mobile")) : null;
            	// A mobile left in the state by resetSecureSendCode is bound too; on the normal
            	// path the key is absent, the value is null and isNotBlank skips the save.
            	if (StringUtils.isNotBlank(originMobile)) {
            		safetyService.saveMobile(userId, originMobile);
            	}
            	
            	// 绑定问题，如果有
            	String originQuestion1 = originStateData.containsKey("question1") ? String.valueOf(originStateData.get("question1")) : null;
            	String originQuestion1Answer = originStateData.containsKey("question1Answer") ? String.valueOf(originStateData.get("question1Answer")) : null;
            	String originQuestion2 = originStateData.containsKey("question2") ? String.valueOf(originStateData.get("question2")) : null;
            	String originQuestion2Answer = originStateData.containsKey("question2Answer") ? String.valueOf(originStateData.get("question2Answer")) : null;
            	
            	// Questions from resetSecureCheckQuestion are saved only when all four values are
            	// non-blank; otherwise the stored questions are left as they were.
            	if (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer) && StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer)) {
            		safetyService.saveQuestion(userId, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer);
            	}
            }
            
            {
              // Step 0 marks completion; the response has no nonce, so the client has to start
              // again from initEmailAddress for another change.
              data.setStep(0);
              data.setMessage("绑定成功");
              
              responseCode = 0;
              message = "绑定成功";
            }
          }
        }
      }

    }

    DefaultApiResponse<UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData> r
            = new DefaultApiResponse<UserSecurityEmailAddressCheckCodeBindEmailAddressResponseData>(
            responseCode, message, data);

    return r;
  }
}
