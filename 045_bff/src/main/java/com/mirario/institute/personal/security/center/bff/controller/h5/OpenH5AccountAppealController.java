/*
 * Serves the public H5 account-appeal flows as chains of REST calls. Each step returns an opaque
 * nonce built by NonceUtil.generate from a state map, and the next step recovers that map with
 * NonceUtil.verify and refuses to run unless a flag written by the step before it is true. The
 * chains are: submitting an appeal, querying its progress, handling pending ("retention") appeals,
 * and the link-driven recall and reset flows for password, secure mobile and secure email, which
 * start from an appeal id. The controller keeps no per-user fields; account id, appeal id, appeal
 * type, codes, timestamps and error counters travel in the nonce state. Persistence, auditing and
 * delivery go to the injected services.
 */
package com.mirario.institute.personal.security.center.bff.controller.h5;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.file.FileTypeUtils;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.AccountAppeal;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.AccountAppealSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityBindingValidateConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.rabbitmq.event.AccountAppealAuditStatusChangeEvent;
import com.mirario.institute.personal.security.center.bff.service.AccountAppealService;
import com.mirario.institute.personal.security.center.bff.service.AccountAppealSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.FileService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityBindingValidateConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealProgressCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealProgressRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealRecallRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealResetEmailRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealResetEmailSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealResetMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealResetMobileSendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealResetPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealRetentionCheckUserInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealRetentionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountappeal.AccountAppealUploadMaterialOtherRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealCheckUserInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealProgressCheckUserInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealProgressInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealProgressResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealRecallInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealRecallResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetEmailInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetEmailResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetEmailSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetMobileInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetMobileResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetMobileSendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetPasswordInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResetPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealRetentionCheckUserInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealRetentionInitResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealRetentionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealUploadMaterialOtherResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data.AccountAppealUploadPicResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every handler path below is relative to the base mapping on this class. Each handler rebuilds
 * its context from the nonce it receives rather than from fields, so the instance can serve
 * concurrent users.
 */
@LicenseControlSwitch(funcs = "D-01-01")
@Api(value = "open-h5-account-appeal", tags = {
    "open-h5-account-appeal"
}, description = "公开接口 - 账号申诉（H5适用）")
@RestController
@RequestMapping("/api/v1/open/h5/accountAppeal")
public class OpenH5AccountAppealController {

  // File type passed to FileService by both upload and showIdentityPic. A picture stored under one
  // type is read back under the same type, so the two must stay equal.
  private static final String FILE_TYPE_IDENTITY_PIC = "account-appeal-pic";

  // Allowed filename suffixes, checked against the uploaded file's original name. Spring splits
  // the comma-separated property, or the default, into the array.
  @Value("${personal-security-bff.upload.accountAppeal.file.extensions:jpg,jpeg,png}")
  private String[] extensions;

  // Allowed content types, checked by FileTypeUtils against the uploaded bytes. This is
  // independent of the suffix check, so a file must pass both.
  @Value("${personal-security-bff.upload.accountAppeal.file.types:jpg,png}")
  private String[] specifiedTypes;

  @Autowired
  private FileService fileService;

  @Autowired
  private UserService userService;

  @Autowired
  private AccountService accountService;

  @Autowired
  private SecurityAccountService securityAccountService;

  @Autowired
  private AccountAppealService accountAppealService;

  @Autowired
  private AccountAppealSettingConfigService accountAppealSettingConfigService;

  @Autowired
  private SafetyService safetyService;

  @Autowired
  private SecurityBindingValidateConfigService securityBindingValidateConfigService;

  // Used only by retentionSendMessage, which publishes an audit-status-change event for a pending
  // appeal.
  @Autowired
  private ApplicationEventPublisher applicationEventPublisher;

  // Fallback SMS text for the secure-mobile code; placeholders in braces are filled from the
  // parameter map built in resetMobilSendCode. The same text also serves as the property default.
  @Value("${sms.template.accountApplySendCode:{prefix}{name}：您正在修改安全手机，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
  private String smsTemplateAccountApplySendCode;
  // Fallback email text for the secure-email code, filled from the parameter map built in
  // resetEmailSendCode; unlike the SMS version it takes no prefix.
  @Value("${email.template.accountApplySendCode:{name}：您正在修改安全邮箱，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
  private String emailTemplateAccountApplySendCode;

  // Template keys passed to TemplateUtil.replaceParams alongside the fallback texts above; they
  // spell the same strings as the property keys.
  private String smsTemplateCodeAccountApplySendCode = "sms.template.accountApplySendCode";
  private String emailTemplateCodeAccountApplySendCode = "email.template.accountApplySendCode";

  // Optional SMS prefix, empty by default; sent as the "prefix" template parameter, so an empty
  // value leaves the SMS starting with the user's name.
  @Value("${sms.template.prefix:}")
  private String smsPrefix = "";

  // When true, an appeal that the automatic audit approves gets back a nonce that opens the
  // matching reset step directly, instead of waiting for a link sent to the user's contacts.
  @Value("${accountAppeal.auditAuto.skip.SendContent.enabled:false}")
  private Boolean skipSendContentEnabled = false;

  /**
   * 账号申诉 - 0 初始化
   */
  @ApiOperation(value = "账号申诉 - 0 初始化", notes = "账号申诉 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/init")
  public DefaultApiResponse<AccountAppealInitResponseData> init() {
    // Step 1 opens the appeal flow. The accountAppealInit flag is what checkUserInfo demands, so a
    // nonce from any other flow's init is rejected there.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);
    stateData.put("accountAppealInit", true);
    String nonce = NonceUtil.generate(stateData);
    // The settings go back to the client so it knows which materials accountAppeal will require;
    // the same flags are reloaded and enforced server-side in that step.
    AccountAppealSettingConfig accountAppealSettingConfig = accountAppealSettingConfigService.load();
    AccountAppealInitResponseData data = new AccountAppealInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    data.setAccountAppealSettingConfig(accountAppealSettingConfig);
    DefaultApiResponse<AccountAppealInitResponseData> response =
        new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 账号申诉 - 1 基础信息验证
   */
  @ApiOperation(value = "账号申诉 - 1 基础信息验证", notes = "账号申诉 - 1 基础信息验证")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/checkUserInfo", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealCheckUserInfoResponseData> checkUserInfo(
      @RequestBody AccountAppealCheckUserInfoRequest request) {
    // Parameters are checked before the nonce, so a malformed request fails with a parameter error
    // even when its nonce is also bad.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String accountName = request.getAccountName();
    String name = request.getName();
    String identityNo = request.getIdentityNo();
    if (StringUtils.isBlank(accountName) || StringUtils.isBlank(name) || StringUtils.isBlank(identityNo)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    // The appeal type is stored in the nonce only after verification succeeds. accountAppeal reads
    // it from there, so the client cannot switch types between steps.
    String accountAppealType = request.getAccountAppealType();
    if (StringUtils.isBlank(accountAppealType)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    // verify fills originStateData with the map that was given to generate; a nonce that fails
    // verification ends the request with a nonce error.
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    // The flag is read through String.valueOf and Boolean.valueOf, so it passes whether the stored
    // value is a Boolean true or the string "true". A missing key or any other value counts as a
    // wrong step.
    if (!originStateData.containsKey("accountAppealInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("accountAppealInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    int step = 2;

    // stateData is the same map object, not a copy, so every nonce issued below still carries
    // accountAppealInit and the client can retry this step without calling init again.
    Map<String, Object> stateData = originStateData;

    // An unknown account name returns step 1 with a fresh nonce rather than throwing, letting the
    // user correct the name and resubmit.
    SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
    if (securityAccountModel == null) {
      step = 1;
      stateData.put("step", step);
      stateData.put("checkUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，用户不存在");
      DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "验证失败，用户不存在", data);
      return response;
    }
    boolean checkedName = false;
    boolean checkedIdentityNo = false;

    // Name and identity number must both match after trimming surrounding whitespace; the
    // comparison is otherwise exact and case-sensitive. For example, " Li Lei" matches "Li Lei"
    // but "li lei" does not.
    if (securityAccountModel.getName().trim().equals(name.trim())) {
      checkedName = true;
    }
    if (securityAccountModel.getCertificateNumber().trim().equals(identityNo.trim())) {
      checkedIdentityNo = true;
    }
    boolean checked = checkedName && checkedIdentityNo;
    // A record without an id is reported the same way as a missing account, so the response does
    // not reveal which condition failed.
    String accountId = securityAccountModel.getId();
    if (accountId == null) {
      step = 1;
      stateData.put("step", step);
      stateData.put("checkUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，用户不存在");
      DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "验证失败，用户不存在", data);
      return response;
    }
    // Any mismatch of name or identity number gives one combined message, so the response never
    // tells which of the two fields was wrong.
    if (!checked) {
      step = 1;
      stateData.put("step", step);
      stateData.put("checkUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("信息不匹配，请仔细校对");
      DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "信息不匹配，请仔细校对", data);
      return response;
    }

    // Blocks a new appeal while the account already has an undeleted appeal in audit status 1 or
    // 2. The statuses go to the service as one comma-separated string. No nonce is placed in this
    // response.
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("deleted", 0);
    mapBean.put("accountId", accountId);
    mapBean.put("auditStatus", "1,2");
    List<AccountAppeal> list = accountAppealService.list(mapBean);
    if (list != null && list.size() > 0) {
      step = 1;
      stateData.put("step", step);
      stateData.put("checkUserInfo", false);

      AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
      data.setStep(step);
      data.setMessage("用户有滞留的申诉申请");
      DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response = new DefaultApiResponse<>(
              -1, "用户有滞留的申诉申请", data);
      return response;
    }

    AccountAppealSettingConfig accountAppealSettingConfig = accountAppealSettingConfigService.load();

    // A daily cap applies only when the setting is a positive number; null or 0 disables it.
    // Today's undeleted appeals in statuses 1 to 5 are counted between 00:00:00 and 23:59:59 of
    // the server's local date. With a cap of 3, a third appeal is allowed while 2 exist, and the
    // fourth attempt is refused.
    Integer typeDayFrequency = accountAppealSettingConfig.getTypeDayFrequency();
    if (typeDayFrequency != null && typeDayFrequency > 0) {
      mapBean = new HashMap<>();
      mapBean.put("accountId", accountId);
      mapBean.put("deleted", 0);
      mapBean.put("auditStatus", "1,2,3,4,5");
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
      mapBean.put("startTime", LocalDate.now().atTime(0, 0, 0).format(formatter));
      mapBean.put("endTime", LocalDate.now().atTime(23, 59, 59).format(formatter));
      list = accountAppealService.list(mapBean);
      if (list != null && list.size() >= typeDayFrequency) {
        step = 1;
        stateData.put("step", step);
        stateData.put("checkUserInfo", false);
        String message = "每天申诉不能超过" + typeDayFrequency + "次，请慎重填写申诉材料改日重新申诉";

        AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
        data.setStep(step);
        data.setMessage(message);
        DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response = new DefaultApiResponse<>(
                -1, message, data);
        return response;
      }
    }

    // An unfreeze appeal is accepted only when the account state is exactly "FREEZE"; other appeal
    // types skip this check.
    if ("accountUnFreeze".equals(accountAppealType) && !"FREEZE".equals(securityAccountModel.getState())) {
      step = 1;
      stateData.put("step", step);
      stateData.put("checkUserInfo", false);

      AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
      data.setStep(step);
      data.setMessage("当前账号未冻结，无法提交申诉");
      DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response = new DefaultApiResponse<>(
              -1, "当前账号未冻结，无法提交申诉", data);
      return response;
    }

    // The safety record supplies the secure phone and email shown, masked, in the success
    // response. An account without one fails with an exception instead of a step-1 reply.
    Safety safety = safetyService.getUserSafety(securityAccountModel.getUserId());
    if (safety == null) {
      throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    }

    // step is still 2 on this path. The nonce now carries checkUserInfo=true plus accountId and
    // the appeal type, and accountAppeal reads these instead of request fields.
    stateData.put("step", step);
    stateData.put("checkUserInfo", true);
    stateData.put("accountId", accountId);
    stateData.put("accountAppealType", accountAppealType);
    String newNonce = NonceUtil.generate(stateData);

    AccountAppealCheckUserInfoResponseData data = new AccountAppealCheckUserInfoResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("验证成功");
    // Only masked forms of the current secure contacts are returned, enough for the user to
    // recognise them.
    data.setSecurePhone(EncodeUtils.encodeMobile(safety.getSecurePhone()));
    data.setSecureEmail(EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
    DefaultApiResponse<AccountAppealCheckUserInfoResponseData> response =
            new DefaultApiResponse<>(0, "验证成功", data);
    return response;
  }

  /**
   * 账号申诉 - 2 账号申诉
   * accountAppealType 码值：
   *    passwordReset    密码重置
   *    secureMobileUnavailable    安全手机号联系人更换或电话不可用
   *    secureEmailUnavailable   安全邮箱联系内容更换或邮箱不可用
   *    accountUnFreeze    账号解冻
   */
  @ApiOperation(value = "账号申诉 - 2 账号申诉", notes = "账号申诉 - 2 账号申诉")
  @RequestMapping(method = {
          RequestMethod.POST}, consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealResponseData> accountAppeal(
      @RequestBody AccountAppealRequest request) {
    // Submits the appeal. Every input besides the nonce comes from the request body, while the
    // account and appeal type come from the verified state.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    // Only the success path of checkUserInfo writes checkUserInfo=true; its failure paths write
    // false, so a nonce from a failed check cannot reach this step.
    if (!originStateData.containsKey("checkUserInfo")
            || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    String mobile = request.getMobile();
    String email = request.getEmail();
    String passwordHistory = request.getPasswordHistory();
    String secureMobileHistory = request.getSecureMobileHistory();
    String secureEmailHistory = request.getSecureEmailHistory();
    Date lastLoginDate = request.getLastLoginDate();
    String lastLoginEntryPoint = request.getLastLoginEntryPoint();
    String reason = request.getReason();

    // The configuration flags decide which optional materials are mandatory below; password
    // history and reason are required for every listed type regardless.
    AccountAppealSettingConfig accountAppealSettingConfig = accountAppealSettingConfigService.load();
    Boolean materialMobileEnabled = accountAppealSettingConfig.getMaterialMobileEnabled();
    Boolean materialEmailEnabled = accountAppealSettingConfig.getMaterialEmailEnabled();
    Boolean materialOtherEnabled = accountAppealSettingConfig.getMaterialOtherEnabled();
    Boolean materialEntryPointEnabled = accountAppealSettingConfig.getMaterialEntryPointEnabled();

    // The type is read from the nonce state. A type outside the four listed codes matches none of
    // the branches below and gets no material check.
    String accountAppealType = String.valueOf(originStateData.get("accountAppealType"));

    // Password reset requires password history, last login date and reason. Mobile, email and
    // last-login entry point are added only when their material flags are on.
    if ("passwordReset".equals(accountAppealType)) {
      if (
              (materialMobileEnabled && StringUtils.isBlank(mobile))
                      || (materialEmailEnabled && StringUtils.isBlank(email))
                      || StringUtils.isBlank(passwordHistory)
                      || lastLoginDate == null
                      || (materialEntryPointEnabled && StringUtils.isBlank(lastLoginEntryPoint))
                      || StringUtils.isBlank(reason)
      ) {
        throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
      }
    } else if ("secureMobileUnavailable".equals(accountAppealType)) {
      if (
              (materialMobileEnabled && StringUtils.isBlank(mobile))
                      || (materialEmailEnabled && StringUtils.isBlank(email))
                      || StringUtils.isBlank(passwordHistory)
                      || StringUtils.isBlank(secureMobileHistory)
                      || lastLoginDate == null
                      || (materialEntryPointEnabled && StringUtils.isBlank(lastLoginEntryPoint))
                      || StringUtils.isBlank(reason)
      ) {
        throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
      }
    } else if ("secureEmailUnavailable".equals(accountAppealType)) {
      if (
              (materialMobileEnabled && StringUtils.isBlank(mobile))
                      || (materialEmailEnabled && StringUtils.isBlank(email))
                      || StringUtils.isBlank(passwordHistory)
                      || StringUtils.isBlank(secureEmailHistory)
                      || lastLoginDate == null
                      || (materialEntryPointEnabled && StringUtils.isBlank(lastLoginEntryPoint))
                      || StringUtils.isBlank(reason)
      ) {
        throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
      }
    } else if ("accountUnFreeze".equals(accountAppealType)) {
      if (
              (materialMobileEnabled && StringUtils.isBlank(mobile))
                      || (materialEmailEnabled && StringUtils.isBlank(email))
                      || StringUtils.isBlank(passwordHistory)
                      || StringUtils.isBlank(reason)
      ) {
        throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
      }
    }
    // The account must still exist when the appeal is submitted, since it may have been removed
    // after the identity check.
    String accountId = String.valueOf(originStateData.get("accountId"));
    Account account = accountService.getAccount(accountId);
    if (account == null) {
      throw new DefaultErrorException(500, "exception.account.not.exist");
    }
    int step = 3;
    int responseCode = 0;
    String message = null;
    AccountAppealResponseData data = new AccountAppealResponseData();
    try {
      AccountAppeal accountAppeal = new AccountAppeal();
      // Properties whose names match are copied from the request, then accountId and type are
      // overwritten from the nonce state. Any such fields sent in the body therefore have no
      // effect.
      BeanUtils.copyProperties(request, accountAppeal);
      accountAppeal.setAccountId(accountId);
      accountAppeal.setAccountAppealType(accountAppealType);
      // The service returns the stored appeal with its audit outcome already set (auditAuto,
      // auditStatus, auditReason, userId). The branches below build the user-facing state text
      // from those fields.
      AccountAppeal entity = accountAppealService.create(accountAppeal);
      if (entity == null) {
        step = 3;
        data.setStep(step);
        data.setMessage("申诉失败");
        responseCode = 1;
        message = "申诉失败";
      } else {
        String accountAppealState = "";
        String accountAppealResult = "";
        // Appeals not audited automatically wait for an administrator; the text tells the user a
        // message allowing recall will follow.
        if (!entity.getAuditAuto()) {
          accountAppealState = "等待审核中";
          accountAppealResult = "您的申诉申请已经提交，稍后您会接收到一条信息可以撤回申诉，管理员审核后会发送结果到您的联系方式中，请您注意查收！";
        } else if ("2".equals(entity.getAuditStatus())) {
          if(skipSendContentEnabled) {
            Map<String, Object> stateData = new HashMap<String, Object>();
            stateData.put("step", step);
            if("passwordReset".equals(entity.getAccountAppealType())){
              stateData.put("resetPasswordInit", true);
            }else if("secureMobileUnavailable".equals(entity.getAccountAppealType())){
              stateData.put("resetMobilInit", true);
            }else if("secureEmailUnavailable".equals(entity.getAccountAppealType())){
              stateData.put("resetEmailInit", true);
            }
            stateData.put("accountAppealId", entity.getId());
            // This nonce holds no reset flag when the type is unfreeze, so it opens none of the
            // reset steps.
            String newNonce = NonceUtil.generate(stateData);
            data.setSkipSendContentEnabled(skipSendContentEnabled);
            data.setNonce(newNonce);
          }

          accountAppealState = "申诉成功";
          accountAppealResult = "恭喜您，申诉成功，稍后我们会发送一条信息到您的联系方式中，请点击信息中的链接完成信息重置！";
        } else if ("1".equals(entity.getAuditStatus()) || "6".equals(entity.getAuditStatus())) {
          if (materialOtherEnabled) {
            Map<String, Object> stateData = new HashMap<String, Object>();
            stateData.put("step", step);
            stateData.put("needUploadMaterialOther", true);
            stateData.put("accountAppealId", entity.getId());
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setNeedUploadMaterialOther(true);
          }
          accountAppealState = "人工审核中";
          accountAppealResult = "很抱歉，因为您填写的信息有误，现在申诉转入人工审核，审核结果会发送到您的联系方式中，请您耐心等待！";
        } else if ("accountUnFreeze".equals(entity.getAccountAppealType()) && "5".equals(entity.getAuditStatus())) {
          accountAppealState = "账号申诉成功";
          accountAppealResult = "您发起的账号申诉流程已审核通过。";
        }
        // These fields are filled for every stored appeal, whichever branch ran; auditReason and
        // userId come straight from the entity.
        step = 3;
        data.setStep(step);
        data.setMessage("申诉成功");
        data.setAccountAppealState(accountAppealState);
        data.setAccountAppealResult(accountAppealResult);
        data.setAccountAppealAuditReason(entity.getAuditReason());
        data.setUserId(entity.getUserId());
        // Code 1 is returned here as well as on failure, so callers tell the outcomes apart by
        // message and data fields.
        responseCode = 1;
        message = "申诉成功";
      }

    } catch (Exception e) {
      step = 3;
      data.setStep(step);
      data.setMessage("申诉失败");
      responseCode = 1;
      message = "申诉失败";
    }
    DefaultApiResponse<AccountAppealResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);
    return response;
  }

  /**
   * 账号申诉 - 3 上传材料
   */
  @ApiOperation(value = "账号申诉 - 3 上传材料", notes = "账号申诉 - 3 上传材料")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/uploadMaterialOther", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealUploadMaterialOtherResponseData> uploadMaterialOther(
          @RequestBody AccountAppealUploadMaterialOtherRequest request) {
    // Adds free-form supplementary material to an appeal that went to manual review. Both nonce
    // and text must be present.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String other = request.getOther();
    if (StringUtils.isBlank(other)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    // Only the manual-review branch of accountAppeal writes needUploadMaterialOther, and only
    // while other materials are enabled in settings.
    if (!originStateData.containsKey("needUploadMaterialOther")
            || !Boolean.valueOf(String.valueOf(originStateData.get("needUploadMaterialOther")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }

    // The appeal id comes from the nonce, not the request, so a client can only supplement the
    // appeal created for its own chain.
    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    int step = 4;
    int responseCode = 0;
    String message = null;
    AccountAppealUploadMaterialOtherResponseData data = new AccountAppealUploadMaterialOtherResponseData();
    try {
      // The update object carries only the material text and, for status "6", a new status "1".
      // This moves an invalid appeal back to the state progress reports as manual review for
      // auto-audited appeals.
      AccountAppeal accountAppealUpdate = new AccountAppeal();
      if(StringUtils.equals(accountAppeal.getAuditStatus(), "6")) {
        accountAppealUpdate.setAuditStatus("1");
      }
      accountAppealUpdate.setOther(other);
      accountAppealService.update(accountAppealId, accountAppealUpdate);

      // The success reply carries no nonce, so material can be supplied once per chain; a further
      // upload needs the nonce from a failed attempt.
      data.setStep(step);
      data.setMessage("账号申诉上传材料成功");
      responseCode = 0;
      message = "账号申诉上传材料成功";
    } catch (Exception e) {
      step = 3;
      stateData.put("step", step);
      String newNonce = NonceUtil.generate(stateData);

      data.setNonce(newNonce);
      data.setMessage("账号申诉上传材料失败");
      responseCode = 1;
      message = "账号申诉上传材料失败";
    }

    DefaultApiResponse<AccountAppealUploadMaterialOtherResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }

  /**
   * 账号申诉进度查询 - 0 初始化
   */
  @ApiOperation(value = "账号申诉进度查询 - 0 初始化", notes = "账号申诉进度查询 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/progress/init")
  public DefaultApiResponse<AccountAppealProgressInitResponseData> progressInit() {
    // Starts the progress query; the progressInit flag is required by progressCheckUserInfo and
    // keeps this chain separate from the appeal and retention chains.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);
    stateData.put("progressInit", true);
    String nonce = NonceUtil.generate(stateData);
    AccountAppealProgressInitResponseData data = new AccountAppealProgressInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    DefaultApiResponse<AccountAppealProgressInitResponseData> response =
            new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 账号申诉进度查询 - 1 基础信息验证
   */
  @ApiOperation(value = "账号申诉进度查询 - 1 基础信息验证", notes = "账号申诉进度查询 - 1 基础信息验证")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/progress/checkUserInfo", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealProgressCheckUserInfoResponseData> progressCheckUserInfo(
          @RequestBody AccountAppealProgressCheckUserInfoRequest request) {
    // Same identity check as the appeal flow, without the pending-appeal, daily-cap, freeze and
    // safety checks. On success the nonce stores only accountId for progress.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String accountName = request.getAccountName();
    String name = request.getName();
    String identityNo = request.getIdentityNo();
    if (StringUtils.isBlank(accountName) || StringUtils.isBlank(name) || StringUtils.isBlank(identityNo)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("progressInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("progressInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    int step = 2;

    Map<String, Object> stateData = originStateData;

    SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
    if (securityAccountModel == null) {
      step = 1;
      stateData.put("step", step);
      stateData.put("progressCheckUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealProgressCheckUserInfoResponseData data = new AccountAppealProgressCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，用户不存在");
      DefaultApiResponse<AccountAppealProgressCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "验证失败，用户不存在", data);
      return response;
    }
    boolean checkedName = false;
    boolean checkedIdentityNo = false;

    // Trimmed, exact comparison as in checkUserInfo; both fields must match before the account id
    // is trusted for the next step.
    if (securityAccountModel.getName().trim().equals(name.trim())) {
      checkedName = true;
    }
    if (securityAccountModel.getCertificateNumber().trim().equals(identityNo.trim())) {
      checkedIdentityNo = true;
    }
    boolean checked = checkedName && checkedIdentityNo;
    String accountId = securityAccountModel.getId();
    if (accountId == null) {
      step = 1;
      stateData.put("step", step);
      stateData.put("progressCheckUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealProgressCheckUserInfoResponseData data = new AccountAppealProgressCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，用户不存在");
      DefaultApiResponse<AccountAppealProgressCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "验证失败，用户不存在", data);
      return response;
    }
    if (!checked) {
      step = 1;
      stateData.put("step", step);
      stateData.put("progressCheckUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealProgressCheckUserInfoResponseData data = new AccountAppealProgressCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("信息不匹配，请仔细校对");
      DefaultApiResponse<AccountAppealProgressCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "信息不匹配，请仔细校对", data);
      return response;
    }

    // step stays 2; progress will read the account id from this state rather than from its own
    // request.
    stateData.put("step", step);
    stateData.put("progressCheckUserInfo", true);
    stateData.put("accountId", accountId);
    String newNonce = NonceUtil.generate(stateData);

    AccountAppealProgressCheckUserInfoResponseData data = new AccountAppealProgressCheckUserInfoResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("验证成功");
    DefaultApiResponse<AccountAppealProgressCheckUserInfoResponseData> response =
            new DefaultApiResponse<>(0, "验证成功", data);
    return response;
  }

  /**
   * 账号申诉进度查询 - 2 查询审批进度
   */
  @ApiOperation(value = "账号申诉进度查询 - 2 查询审批进度", notes = "账号申诉进度查询 - 2 查询审批进度")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/progress", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealProgressResponseData> progress(
          @RequestBody AccountAppealProgressRequest request) {
    // Reports the status of one appeal of the account verified in progressCheckUserInfo.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    // Requires the success flag from progressCheckUserInfo; its failure paths store false and are
    // rejected here.
    if (!originStateData.containsKey("progressCheckUserInfo")
            || !Boolean.valueOf(String.valueOf(originStateData.get("progressCheckUserInfo")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }

    String accountId = String.valueOf(originStateData.get("accountId"));
    Account account = accountService.getAccount(accountId);
    if (account == null) {
      throw new DefaultErrorException(500, "exception.account.not.exist");
    }
    int step = 3;
    int responseCode = 0;
    String message = null;
    AccountAppealProgressResponseData data = new AccountAppealProgressResponseData();
    try {
      // All appeals of the account are listed without status or deleted filters, and the first
      // element is reported. Which appeal that is depends on the order the service returns.
      Map<String, Object> mapBean = new HashMap<>();
      mapBean.put("accountId", accountId);
      List<AccountAppeal> list = accountAppealService.list(mapBean);
      // No appeal is reported with code 1 and a message, not as an exception.
      if (list == null || list.size() == 0) {
        step = 3;
        data.setStep(step);
        data.setMessage("没有账号申诉申请");
        responseCode = 1;
        message = "没有账号申诉申请";
      } else {
        AccountAppeal entity = list.get(0);
        String accountAppealState = "";
        String accountAppealResult = "";
        // Must stay ahead of the plain status "1" test: an auto-audited appeal still at "1" was
        // sent to manual review, while a non-auto one at "1" is waiting for its first audit.
        if (entity.getAuditAuto() && "1".equals(entity.getAuditStatus())) {
          accountAppealState = "人工审核中";
          accountAppealResult = "很抱歉，因为您填写的信息有误，现在申诉转入人工审核，审核结果会发送到您的联系方式中，请您耐心等待！";
        } else if ("1".equals(entity.getAuditStatus())) {
          accountAppealState = "等待审核中";
          accountAppealResult = "您的申诉申请已经提交，撤回申诉信息已发送到您的联系方式中，管理员审核后会发送结果到您的联系方式中，请您注意查收！";
        } else if ("2".equals(entity.getAuditStatus())) {
          accountAppealState = "审核通过";
          accountAppealResult = "恭喜您，申诉成功，信息已发送到您的联系方式中，请点击信息中的链接完成信息重置！";
        } else if ("3".equals(entity.getAuditStatus())) {
          accountAppealState = "审核未通过";
          accountAppealResult = "很抱歉，因为您填写的信息有误，审核未通过。";
        } else if ("4".equals(entity.getAuditStatus())) {
          accountAppealState = "审核已撤回";
          accountAppealResult = "您的申诉申请已撤回";
        } else if ("5".equals(entity.getAuditStatus())) {
          accountAppealState = "申诉完成";
          accountAppealResult = "您的申诉申请流程已结束";
        } else if ("6".equals(entity.getAuditStatus())) {
          accountAppealState = "申诉无效";
          accountAppealResult = "您的申诉信息验证未通过，其他申诉材料未上传，本次申诉无效";
        }
        // A status outside "1"–"6" gives empty state and result strings but still counts as a
        // successful query.
        step = 3;
        data.setStep(step);
        data.setMessage("申诉结果查询成功");
        data.setAccountAppealState(accountAppealState);
        data.setAccountAppealResult(accountAppealResult);
        responseCode = 0;
        message = "申诉结果查询成功";
      }
    } catch (Exception e) {
      step = 3;
      data.setStep(step);
      data.setMessage("申诉结果查询失败");
      responseCode = 1;
      message = "申诉结果查询失败";
    }

    DefaultApiResponse<AccountAppealProgressResponseData> response =
            new DefaultApiResponse<>(responseCode, message, data);

    return response;
  }

  // Streams a stored appeal picture to the response. Optional w and h request parameters give the
  // size handed to FileService, and each counts as 0 when missing or empty.
  @ApiOperation(value = "账号申诉 - 显示图片", notes = "激活帐号 - 显示图片")
  @RequestMapping(method = RequestMethod.GET, path = "/showPic")
  public void showIdentityPic(@RequestParam(value = "accountAppealPicUrl") String accountAppealPicUrl,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    try {
      String fileType = FILE_TYPE_IDENTITY_PIC;
      String w = request.getParameter("w");
      String h = request.getParameter("h");
      // A blank picture URL returns at once, leaving an empty response body.
      if (StringUtils.isBlank(accountAppealPicUrl)) {
        return;
      }

      int width = 0;
      int height = 0;
      // Integer.valueOf throws NumberFormatException for a non-numeric w or h; only IOException is
      // caught in this method.
      if (w != null && !"".equals(w)) {
        width = Integer.valueOf(w);
      }
      if (h != null && !"".equals(h)) {
        height = Integer.valueOf(h);
      }
      // The image is written directly to the servlet output stream, and the file type must equal
      // the one used in upload for the same stored file to be found.
      fileService.write(accountAppealPicUrl, fileType, width, height, response.getOutputStream());
    } catch (IOException e) {
      // An IOException while writing is only printed; the client receives whatever was written
      // before it occurred.
      e.printStackTrace();
    }
  }

  /**
   * 账号申诉 - 上传帐号申诉图片
   */
  @ApiOperation(value = "账号申诉 - 上传图片", notes = "激活帐号 - 上传图片")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/uploadPic", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealUploadPicResponseData> upload(
      @RequestPart("file") MultipartFile file) {
    // 文件后缀验证
    try {
      // Two checks run in order: the suffix of the original filename against extensions, then the
      // content read from the stream against specifiedTypes. Failing either throws a
      // DefaultErrorException.
      boolean isFileExtension = FileTypeUtils.isFileExtension(file.getOriginalFilename(), extensions);
      if (!isFileExtension) {
        throw new DefaultErrorException(500, "exception.file.upload.extension.error");
      }
      // 文件类型验证
      boolean isFileType = FileTypeUtils.isFileType(file.getInputStream(), specifiedTypes);
      if (!isFileType) {
        throw new DefaultErrorException(500, "exception.file.upload.type.error");
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Starts empty so that, if FileService.upload throws, the reply still succeeds but carries an
    // empty URL.
    String accountAppealPicUrl = "";
    try {
      String fileType = FILE_TYPE_IDENTITY_PIC;
      // The returned URL is what clients later pass to showPic and include in the appeal request.
      accountAppealPicUrl = fileService.upload(fileType, file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    AccountAppealUploadPicResponseData data = new AccountAppealUploadPicResponseData();
    data.setAccountApplyPicUrl(accountAppealPicUrl);
    DefaultApiResponse<AccountAppealUploadPicResponseData> response = new DefaultApiResponse<>(data);
    return response;
  }

  /**
   * 账号申诉撤回 - 0 初始化
   */
  @ApiOperation(value = "账号申诉撤回 - 0 初始化", notes = "账号申诉撤回 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/recall/init/{accountAppealId}")
  public DefaultApiResponse<AccountAppealRecallInitResponseData> recallInit(
          @PathVariable(name = "accountAppealId") String accountAppealId) {
    // Opens the recall link for one appeal. The appeal must exist, be in status "1", and the
    // current time, taken through DateUtil, must not be after its link expiry time.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);

    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    // Any failed condition gives the same "链接失效" reply without a nonce, so a recall link cannot be
    // reused once the appeal leaves status "1" or expires.
    if(accountAppeal == null || !"1".equals(accountAppeal.getAuditStatus())
            || DateUtil.getDateByStr(DateUtil.getLongDateStr()).after(accountAppeal.getLinkExpiryTime())
    ) {
      stateData.put("recallInit", false);

      AccountAppealRecallInitResponseData data = new AccountAppealRecallInitResponseData();
      data.setStep(step);
      data.setMessage("链接失效");
      DefaultApiResponse<AccountAppealRecallInitResponseData> response =
              new DefaultApiResponse<>(-1, "初始化失败", data);
      return response;
    }

    // The nonce binds the recall step to this appeal id. Account name and type are returned so the
    // user can confirm which appeal is being withdrawn.
    stateData.put("recallInit", true);
    stateData.put("accountAppealId", accountAppealId);
    String nonce = NonceUtil.generate(stateData);
    AccountAppealRecallInitResponseData data = new AccountAppealRecallInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    data.setAccountName(accountAppeal.getAccountName());
    data.setAccountAppealType(accountAppeal.getAccountAppealType());
    DefaultApiResponse<AccountAppealRecallInitResponseData> response =
            new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 账号申诉撤回 - 1 撤回
   */
  @ApiOperation(value = "账号申诉撤回 - 1 撤回", notes = "账号申诉撤回 - 1 撤回")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/recall", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealRecallResponseData> recall(
          @RequestBody AccountAppealRecallRequest request) {
    // Withdraws the appeal bound into the nonce by recallInit; the request body supplies nothing
    // else.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("recallInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("recallInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }

    // The appeal is reloaded here, but its status is not checked again; the service decides
    // whether the recall can proceed.
    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    int step = 2;
    int responseCode = 0;
    String message = null;
    AccountAppealRecallResponseData data = new AccountAppealRecallResponseData();
    try {
      // The service's Boolean result picks the step: true reports step 2, false reports step 1.
      // Both use response code 1, so the message distinguishes them.
      Boolean result = accountAppealService.recall(accountAppealId);
      if(result) {
        step = 2;
        data.setStep(step);
        data.setMessage("账号申诉撤回成功");
        responseCode = 1;
        message = "账号申诉撤回成功";
      }else{
        step = 1;
        data.setStep(step);
        data.setMessage("账号申诉撤回失败");
        responseCode = 1;
        message = "账号申诉撤回失败";
      }

    } catch (Exception e) {
      step = 1;
      data.setStep(step);
      data.setMessage("账号申诉撤回异常");
      responseCode = 1;
      message = "账号申诉撤回异常";
    }

    DefaultApiResponse<AccountAppealRecallResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }

  /**
   * 账号申诉重置密码 - 0 初始化
   */
  @ApiOperation(value = "账号申诉重置密码 - 0 初始化", notes = "账号申诉重置密码 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/resetPassword/init/{accountAppealId}")
  public DefaultApiResponse<AccountAppealResetPasswordInitResponseData> resetPasswordInit(
          @PathVariable(name = "accountAppealId") String accountAppealId) {
    // Opens the password-reset link. It needs an appeal in status "2", which progress reports as
    // approved, whose link has not expired.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);

    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if(accountAppeal == null || !"2".equals(accountAppeal.getAuditStatus())
            || DateUtil.getDateByStr(DateUtil.getLongDateStr()).after(accountAppeal.getLinkExpiryTime())
    ) {
      stateData.put("resetPasswordInit", false);

      AccountAppealResetPasswordInitResponseData data = new AccountAppealResetPasswordInitResponseData();
      data.setStep(step);
      data.setMessage("链接失效");
      DefaultApiResponse<AccountAppealResetPasswordInitResponseData> response =
              new DefaultApiResponse<>(-1, "初始化失败", data);
      return response;
    }

    // Same flag name as the one accountAppeal writes when skipSendContentEnabled is on, so both
    // entry routes open resetPassword.
    stateData.put("resetPasswordInit", true);
    stateData.put("accountAppealId", accountAppealId);
    String nonce = NonceUtil.generate(stateData);
    AccountAppealResetPasswordInitResponseData data = new AccountAppealResetPasswordInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    // The user id is returned so the client can show or apply the user's password rules before
    // submitting.
    data.setUserId(accountAppeal.getUserId());
    DefaultApiResponse<AccountAppealResetPasswordInitResponseData> response =
            new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 账号申诉重置密码 - 1 重置密码
   */
  @ApiOperation(value = "账号申诉重置密码 - 1 重置密码", notes = "账号申诉重置密码 - 1 重置密码")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/resetPassword", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealResetPasswordResponseData> resetPassword(
          @RequestBody AccountAppealResetPasswordRequest request) {
    // Sets a new password for the account behind an approved appeal.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    // Both password fields must be non-blank. Only newPassword is passed to the service below;
    // confirmPassword is checked for presence only.
    String newPassword = request.getNewPassword();
    if (StringUtils.isBlank(newPassword)) {
      throw new DefaultErrorException(500,
              "exception.user.security.password.parameter.error");
    }
    String confirmPassword = request.getConfirmPassword();
    if (StringUtils.isBlank(confirmPassword)) {
      throw new DefaultErrorException(500,
              "exception.user.security.password.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("resetPasswordInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("resetPasswordInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }

    // The appeal id comes from the verified state; a missing appeal throws rather than returning a
    // step.
    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    int step = 2;
    int responseCode = 0;
    String message = null;
    AccountAppealResetPasswordResponseData data = new AccountAppealResetPasswordResponseData();
    try {
      // A true result reports step 2 and a false one step 1, both with code 1. Neither success nor
      // failure returns a nonce, so ending the chain needs no extra step.
      Boolean result = accountAppealService.resetPassword(accountAppealId, newPassword);
      if(result) {
        step = 2;
        data.setStep(step);
        data.setMessage("账号申诉重置密码成功");
        responseCode = 1;
        message = "账号申诉重置密码成功";
      }else{
        step = 1;
        data.setStep(step);
        data.setMessage("账号申诉重置密码失败");
        responseCode = 1;
        message = "账号申诉重置密码失败";
      }

    } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
      step = 2;
      stateData.put("step", step);
      String newNonce = NonceUtil.generate(stateData);
      data.setNonce(newNonce);
      data.setMessage("账号申诉重置密码失败, 密码不符合密码策略、密码重复或弱密码");
      responseCode = 1;
      message = "账号申诉重置密码失败, 密码不符合密码策略、密码重复或弱密码";
    }

    DefaultApiResponse<AccountAppealResetPasswordResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }

  /**
   * 账号申诉重置安全手机 - 0 初始化
   */
  @ApiOperation(value = "账号申诉重置安全手机 - 0 初始化", notes = "账号申诉重置安全手机 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/resetMobil/init/{accountAppealId}")
  public DefaultApiResponse<AccountAppealResetMobileInitResponseData> resetMobilInit(
          @PathVariable(name = "accountAppealId") String accountAppealId) {
    // Opens the secure-mobile reset link with the same status "2" and expiry rules as
    // resetPasswordInit.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);

    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if(accountAppeal == null || !"2".equals(accountAppeal.getAuditStatus())
            || DateUtil.getDateByStr(DateUtil.getLongDateStr()).after(accountAppeal.getLinkExpiryTime())
    ) {
      stateData.put("resetMobilInit", false);

      AccountAppealResetMobileInitResponseData data = new AccountAppealResetMobileInitResponseData();
      data.setStep(step);
      data.setMessage("链接失效");
      DefaultApiResponse<AccountAppealResetMobileInitResponseData> response =
              new DefaultApiResponse<>(-1, "初始化失败", data);
      return response;
    }

    // The key is spelled "resetMobilInit" here, in accountAppeal's skip branch and in
    // resetMobilSendCode; all three must match for either entry route to work.
    stateData.put("resetMobilInit", true);
    stateData.put("accountAppealId", accountAppealId);
    String nonce = NonceUtil.generate(stateData);
    AccountAppealResetMobileInitResponseData data = new AccountAppealResetMobileInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    DefaultApiResponse<AccountAppealResetMobileInitResponseData> response =
            new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 账号申诉重置安全手机 - 1 发送验证码
   */
  @ApiOperation(value = "账号申诉重置安全手机 - 1 发送验证码", notes = "账号申诉重置安全手机 - 1 发送验证码")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/resetMobil/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealResetMobileSendCodeResponseData> resetMobilSendCode(
          @RequestBody AccountAppealResetMobileSendCodeRequest request) {
    // Sends a 4-character code to the new mobile and records it in the nonce state for resetMobil
    // to check.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String mobile = request.getMobile();
    if (StringUtils.isBlank(mobile)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("resetMobilInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("resetMobilInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    // The failure counter is written by resetMobil and carried forward in the state. Once it
    // reaches 3 the same chain can no longer request new codes either, and the user needs a fresh
    // link.
    int errorTimes = originStateData.containsKey("resetMobilErrorTimes")
        ? Integer.valueOf(String.valueOf(originStateData.get("resetMobilErrorTimes")))
        : 0;
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.account.appeal.code.error");
    }

    int step = 2;
    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }

    // The state map is reused, so appeal id, counter and any earlier code and timestamp carry into
    // every nonce issued below.
    Map<String, Object> stateData = originStateData;
    stateData.put("step", step);

    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

    // Resend cooldown of 60000 ms. With no earlier send the timestamp is -1 and sending is
    // allowed. A retry 45000 ms after a send is refused, and its new nonce keeps the earlier code,
    // which stays valid.
    long now = System.currentTimeMillis();
    long codeByMobileCreatedAt = -1;
    if (originStateData.containsKey("codeByMobileCreatedAt")) {
      codeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
    }

    // Math.abs also refuses a stored timestamp up to 60 s in the future, for example after the
    // server clock moves back.
    if (codeByMobileCreatedAt > 0 && Math.abs(now - codeByMobileCreatedAt) < 60000) {
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealResetMobileSendCodeResponseData data = new AccountAppealResetMobileSendCodeResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，发送太频繁了");
      DefaultApiResponse<AccountAppealResetMobileSendCodeResponseData> response = new DefaultApiResponse<>(
              1, "发送失败，发送太频繁了", data);
      return response;
    }

    // The binding check only runs when the validation config enables it; otherwise any number may
    // receive a code.
    boolean exists = false;
    if(securityBindingValidateConfig.getValidateMobileExistEnabled()) {
      exists = safetyService.existsMobile(accountAppeal.getUserId(), mobile);
    }
    // A number reported as bound is refused with a fresh nonce carrying the same state, so the
    // user can enter another number.
    if (exists) {
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealResetMobileSendCodeResponseData data = new AccountAppealResetMobileSendCodeResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，您的手机已被其他人绑定！");
      DefaultApiResponse<AccountAppealResetMobileSendCodeResponseData> response = new DefaultApiResponse<>(
              1, "发送失败，您的手机已被其他人绑定！", data);
      return response;
    }

    // The user's name fills the template's name placeholder before sending.
    User user = userService.getUser(accountAppeal.getUserId());
    // 发送手机验证码
    String codeByMobile = CodeUtil.generate(4);

    Map<String, String> smsTplParams = new HashMap<String, String>();
    smsTplParams.put("prefix", smsPrefix);
    smsTplParams.put("name", user.getName());
    smsTplParams.put("operation", "账号申诉重置安全手机");
    smsTplParams.put("code", codeByMobile);

    // The first argument names the template category; TemplateUtil receives the key, the fallback
    // text and the parameters, and returns the finished message.
    String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeAccountApplySendCode, smsTemplateAccountApplySendCode, smsTplParams);
    CommunicateUtil.sendContentByMobile("验证手机", contentMobile, mobile);

    // The code and target number are stored in the nonce state, so resetMobil can check that the
    // number it binds is the one that received the code.
    stateData.put("resetMobilSendCode", true);
    stateData.put("mobile", mobile);
    stateData.put("codeByMobile", codeByMobile);
    // The timestamp is taken after sending and drives both the 60 s cooldown and the 300000 ms
    // validity window in resetMobil.
    stateData.put("codeByMobileCreatedAt", System.currentTimeMillis());
    String newNonce = NonceUtil.generate(stateData);

    AccountAppealResetMobileSendCodeResponseData data = new AccountAppealResetMobileSendCodeResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("发送成功");
    DefaultApiResponse<AccountAppealResetMobileSendCodeResponseData> response =
            new DefaultApiResponse<>(0, "发送成功", data);
    return response;
  }

  /**
   * 账号申诉重置安全手机 - 2 验证验证码并重置安全手机
   */
  @ApiOperation(value = "账号申诉重置安全手机 - 2 验证验证码并重置安全手机", notes = "账号申诉重置安全手机 - 2 验证验证码并重置安全手机")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/resetMobil", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealResetMobileResponseData> resetMobil(
          @RequestBody AccountAppealResetMobileRequest request) {
    // Checks the code and binds the mobile. Code, number and nonce must all be present before the
    // nonce is verified.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String code = request.getCode();
    if (StringUtils.isBlank(code)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String mobile = request.getMobile();
    if (StringUtils.isBlank(mobile)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    // Requires the flag set only by a successful resetMobilSendCode, so a nonce from a refused
    // send (too frequent, already bound) cannot skip to this step.
    if (!originStateData.containsKey("resetMobilSendCode")
            || !Boolean.valueOf(String.valueOf(originStateData.get("resetMobilSendCode")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    // Three failures in total are allowed across all three kinds of error below. The third returns
    // the "too many failures" text, and its nonce is then rejected at this check.
    int errorTimes = originStateData.containsKey("resetMobilErrorTimes")
        ? Integer.valueOf(String.valueOf(originStateData.get("resetMobilErrorTimes")))
        : 0;
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.account.appeal.code.error");
    }

    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    int step = 3;
    int responseCode = 0;
    String message = null;
    AccountAppealResetMobileResponseData data = new AccountAppealResetMobileResponseData();

    // The comparison ignores case. The checks run in order, code first, then age, then number, and
    // the first failure ends the request.
    String originCodeByMobile = String.valueOf(originStateData.get("codeByMobile"));
    if (!code.equalsIgnoreCase(originCodeByMobile)) {
      stateData.put("step", step);
      errorTimes = errorTimes + 1;
      stateData.put("resetMobilErrorTimes", errorTimes);
      String newNonce = NonceUtil.generate(stateData);
      data.setNonce(newNonce);
      data.setStep(step);
      // Worked example: first wrong code makes errorTimes 1, "剩余 2 次机会"; the second gives 1 left;
      // the third gives the "too many" text instead of a count.
      data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
      responseCode = 1;
      message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
    } else {
      // A correct code older than 300000 ms (5 minutes) since it was sent still counts as a
      // failure and uses one attempt.
      long originCodeByMobileCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
      if (System.currentTimeMillis() - originCodeByMobileCreatedAt > 300000) {
        stateData.put("step", step);
        errorTimes = errorTimes + 1;
        stateData.put("resetMobilErrorTimes", errorTimes);
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
        responseCode = 1;
        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
      } else {
        // The number must equal, exactly, the one the code was sent to; a different number, even
        // with a correct code, uses an attempt.
        String originMobile = String.valueOf(originStateData.get("mobile"));
        if (!mobile.equals(originMobile)) {
          stateData.put("step", step);
          errorTimes = errorTimes + 1;
          stateData.put("resetMobilErrorTimes", errorTimes);
          String newNonce = NonceUtil.generate(stateData);
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致");
          responseCode = 1;
          message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全手机与接收验证码的手机不一致";
        } else {
          // On success the service binds the number, and step 0 with no nonce ends the chain.
          accountAppealService.resetMobil(accountAppealId, mobile);
          data.setStep(0);
          data.setMessage("重置安全手机成功");
          responseCode = 0;
          message = "重置安全手机成功";
        }
      }
    }
    DefaultApiResponse<AccountAppealResetMobileResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }

  /**
   * 账号申诉重置安全邮箱 - 0 初始化
   */
  @ApiOperation(value = "账号申诉重置安全邮箱 - 0 初始化", notes = "账号申诉重置安全邮箱 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/resetEmail/init/{accountAppealId}")
  public DefaultApiResponse<AccountAppealResetEmailInitResponseData> resetEmailInit(
          @PathVariable(name = "accountAppealId") String accountAppealId) {
    // Opens the secure-email reset link with the same status "2" and expiry rules as the other
    // reset inits.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);

    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if(accountAppeal == null || !"2".equals(accountAppeal.getAuditStatus())
            || DateUtil.getDateByStr(DateUtil.getLongDateStr()).after(accountAppeal.getLinkExpiryTime())
    ) {
      stateData.put("resetEmailInit", false);

      AccountAppealResetEmailInitResponseData data = new AccountAppealResetEmailInitResponseData();
      data.setStep(step);
      data.setMessage("链接失效");
      DefaultApiResponse<AccountAppealResetEmailInitResponseData> response =
              new DefaultApiResponse<>(-1, "初始化失败", data);
      return response;
    }

    // Same flag name as the one accountAppeal writes for secureEmailUnavailable when
    // skipSendContentEnabled is on.
    stateData.put("resetEmailInit", true);
    stateData.put("accountAppealId", accountAppealId);
    String nonce = NonceUtil.generate(stateData);
    AccountAppealResetEmailInitResponseData data = new AccountAppealResetEmailInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    DefaultApiResponse<AccountAppealResetEmailInitResponseData> response =
            new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 账号申诉重置安全邮箱 - 1 发送验证码
   */
  @ApiOperation(value = "账号申诉重置安全邮箱 - 1 发送验证码", notes = "账号申诉重置安全邮箱 - 1 发送验证码")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/resetEmail/sendCode", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealResetEmailSendCodeResponseData> resetEmailSendCode(
          @RequestBody AccountAppealResetEmailSendCodeRequest request) {
    // Email counterpart of resetMobilSendCode: same failure-counter limit, 60 s cooldown, optional
    // binding check and 4-character code, kept under email-specific state keys.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String email = request.getEmail();
    if (StringUtils.isBlank(email)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("resetEmailInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("resetEmailInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    // resetEmailErrorTimes is separate from the mobile counter, so failures in one flow do not use
    // up attempts in the other.
    int errorTimes = originStateData.containsKey("resetEmailErrorTimes")
        ? Integer.valueOf(String.valueOf(originStateData.get("resetEmailErrorTimes")))
        : 0;
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.account.appeal.code.error");
    }

    int step = 2;
    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }

    Map<String, Object> stateData = originStateData;
    stateData.put("step", step);

    SecurityBindingValidateConfig securityBindingValidateConfig = securityBindingValidateConfigService.load();

    long now = System.currentTimeMillis();
    long codeByEmailCreatedAt = -1;
    if (originStateData.containsKey("codeByEmailCreatedAt")) {
      codeByEmailCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByEmailCreatedAt")));
    }

    // Same 60000 ms cooldown rule; a first send, with timestamp -1, always passes this test.
    if (codeByEmailCreatedAt > 0 && Math.abs(now - codeByEmailCreatedAt) < 60000) {
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealResetEmailSendCodeResponseData data = new AccountAppealResetEmailSendCodeResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，发送太频繁了");
      DefaultApiResponse<AccountAppealResetEmailSendCodeResponseData> response = new DefaultApiResponse<>(
              1, "发送失败，发送太频繁了", data);
      return response;
    }

    // The binding check runs only when the validation config enables it for email addresses.
    boolean exists = false;
    if(securityBindingValidateConfig .getValidateEmailAddressExistEnabled()) {
      exists = safetyService.existsEmailAddress(accountAppeal.getUserId(), email);
    }
    if (exists) {
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealResetEmailSendCodeResponseData data = new AccountAppealResetEmailSendCodeResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("发送失败，您的邮箱已被其他人绑定！");
      DefaultApiResponse<AccountAppealResetEmailSendCodeResponseData> response = new DefaultApiResponse<>(
              1, "发送失败，您的邮箱已被其他人绑定！", data);
      return response;
    }

    User user = userService.getUser(accountAppeal.getUserId());
    // 发送邮箱验证码
    String codeByEmail = CodeUtil.generate(4);

    // The email parameters have no prefix entry, unlike the SMS ones.
    Map<String, String> emailTplParams = new HashMap<String, String>();
    emailTplParams.put("name", user.getName());
    emailTplParams.put("operation", "账号申诉重置安全邮箱");
    emailTplParams.put("code", codeByEmail);

    // Rendered under the email template category with its own key and fallback text.
    String contentEmailAddress =  TemplateUtil.replaceParams("email-template", emailTemplateCodeAccountApplySendCode, emailTemplateAccountApplySendCode, emailTplParams);
    CommunicateUtil.sendContentByEmailAddress("验证邮箱", contentEmailAddress, email);

    // The code, address and send time go into the state read by resetEmail, and
    // resetEmailSendCode=true unlocks that step.
    stateData.put("resetEmailSendCode", true);
    stateData.put("email", email);
    stateData.put("codeByEmail", codeByEmail);
    stateData.put("codeByEmailCreatedAt", System.currentTimeMillis());
    String newNonce = NonceUtil.generate(stateData);

    AccountAppealResetEmailSendCodeResponseData data = new AccountAppealResetEmailSendCodeResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setMessage("发送成功");
    DefaultApiResponse<AccountAppealResetEmailSendCodeResponseData> response =
            new DefaultApiResponse<>(0, "发送成功", data);
    return response;
  }

  /**
   * 账号申诉重置安全邮箱 - 2 验证验证码并重置安全邮箱
   */
  @ApiOperation(value = "账号申诉重置安全邮箱 - 2 验证验证码并重置安全邮箱", notes = "账号申诉重置安全邮箱 - 2 验证验证码并重置安全邮箱")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/resetEmail", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealResetEmailResponseData> resetEmail(
          @RequestBody AccountAppealResetEmailRequest request) {
    // Email counterpart of resetMobil with the same order of checks, limits and messages, using
    // the email state keys.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String code = request.getCode();
    if (StringUtils.isBlank(code)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String email = request.getEmail();
    if (StringUtils.isBlank(email)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    // Only a successful resetEmailSendCode writes this flag; refused sends return nonces without
    // it.
    if (!originStateData.containsKey("resetEmailSendCode")
            || !Boolean.valueOf(String.valueOf(originStateData.get("resetEmailSendCode")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    int errorTimes = originStateData.containsKey("resetEmailErrorTimes")
        ? Integer.valueOf(String.valueOf(originStateData.get("resetEmailErrorTimes")))
        : 0;
    if (errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.account.appeal.code.error");
    }

    String accountAppealId = String.valueOf(originStateData.get("accountAppealId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    if (accountAppeal == null) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    int step = 3;
    int responseCode = 0;
    String message = null;
    AccountAppealResetEmailResponseData data = new AccountAppealResetEmailResponseData();

    // Case-insensitive code check; a mismatch uses one of the three attempts.
    String originCodeByEmail = String.valueOf(originStateData.get("codeByEmail"));
    if (!code.equalsIgnoreCase(originCodeByEmail)) {
      stateData.put("step", step);
      errorTimes = errorTimes + 1;
      stateData.put("resetEmailErrorTimes", errorTimes);
      String newNonce = NonceUtil.generate(stateData);
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
      responseCode = 1;
      message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会";
    } else {
      long originCodeByEmailCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByEmailCreatedAt")));
      // Codes older than 300000 ms are refused even when correct, and the failure is counted.
      if (System.currentTimeMillis() - originCodeByEmailCreatedAt > 300000) {
        stateData.put("step", step);
        errorTimes = errorTimes + 1;
        stateData.put("resetEmailErrorTimes", errorTimes);
        String newNonce = NonceUtil.generate(stateData);
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
        responseCode = 1;
        message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会";
      } else {
        // The address must equal, exactly, the one the code was sent to.
        String originEmail = String.valueOf(originStateData.get("email"));
        if (!email.equals(originEmail)) {
          stateData.put("step", step);
          errorTimes = errorTimes + 1;
          stateData.put("resetEmailErrorTimes", errorTimes);
          String newNonce = NonceUtil.generate(stateData);
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致");
          responseCode = 1;
          message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "绑定失败，安全邮箱与接收验证码的邮箱不一致";
        } else {
          // Success binds the address and ends the chain with step 0 and no nonce.
          accountAppealService.resetEmail(accountAppealId, email);
          data.setStep(0);
          data.setMessage("重置安全邮箱成功");
          responseCode = 0;
          message = "重置安全邮箱成功";
        }
      }
    }
    DefaultApiResponse<AccountAppealResetEmailResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }

  /**
   * 滞留申诉处理 - 0 初始化
   */
  @ApiOperation(value = "滞留申诉处理 - 0 初始化", notes = "滞留申诉处理 - 0 初始化")
  @RequestMapping(method = RequestMethod.GET, path = "/retention/init")
  public DefaultApiResponse<AccountAppealRetentionInitResponseData> retentionInit() {
    // Starts the retention chain for users with pending appeals; retentionCheckUserInfo requires
    // the retentionInit flag.
    int step = 1;
    Map<String, Object> stateData = new HashMap<String, Object>();
    stateData.put("step", step);
    stateData.put("retentionInit", true);
    String nonce = NonceUtil.generate(stateData);
    AccountAppealRetentionInitResponseData data = new AccountAppealRetentionInitResponseData();
    data.setNonce(nonce);
    data.setStep(step);
    data.setMessage("初始化成功");
    DefaultApiResponse<AccountAppealRetentionInitResponseData> response =
            new DefaultApiResponse<>(0, "初始化成功", data);
    return response;
  }

  /**
   * 滞留申诉处理 - 1 基础信息验证
   */
  @ApiOperation(value = "滞留申诉处理 - 1 基础信息验证", notes = "滞留申诉处理 - 1 基础信息验证")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/retention/checkUserInfo", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealRetentionCheckUserInfoResponseData> retentionCheckUserInfo(
          @RequestBody AccountAppealRetentionCheckUserInfoRequest request) {
    // Same identity check as the other chains. On success it lists the account's appeals in status
    // 1 or 2, masked, so the user can pick one to recall or re-send links for.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    String accountName = request.getAccountName();
    String name = request.getName();
    String identityNo = request.getIdentityNo();
    if (StringUtils.isBlank(accountName) || StringUtils.isBlank(name) || StringUtils.isBlank(identityNo)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("retentionInit")
            || !Boolean.valueOf(String.valueOf(originStateData.get("retentionInit")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }
    int step = 2;

    Map<String, Object> stateData = originStateData;

    SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(accountName);
    if (securityAccountModel == null) {
      step = 1;
      stateData.put("step", step);
      stateData.put("retentionCheckUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealRetentionCheckUserInfoResponseData data = new AccountAppealRetentionCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，用户不存在");
      DefaultApiResponse<AccountAppealRetentionCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "验证失败，用户不存在", data);
      return response;
    }
    boolean checkedName = false;
    boolean checkedIdentityNo = false;

    // Trimmed, case-sensitive comparison, identical to the other identity checks.
    if (securityAccountModel.getName().trim().equals(name.trim())) {
      checkedName = true;
    }
    if (securityAccountModel.getCertificateNumber().trim().equals(identityNo.trim())) {
      checkedIdentityNo = true;
    }
    boolean checked = checkedName && checkedIdentityNo;
    String accountId = securityAccountModel.getId();
    if (accountId == null) {
      step = 1;
      stateData.put("step", step);
      stateData.put("retentionCheckUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealRetentionCheckUserInfoResponseData data = new AccountAppealRetentionCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("验证失败，用户不存在");
      DefaultApiResponse<AccountAppealRetentionCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "验证失败，用户不存在", data);
      return response;
    }
    if (!checked) {
      step = 1;
      stateData.put("step", step);
      stateData.put("retentionCheckUserInfo", false);
      String newNonce = NonceUtil.generate(stateData);

      AccountAppealRetentionCheckUserInfoResponseData data = new AccountAppealRetentionCheckUserInfoResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("信息不匹配，请仔细校对");
      DefaultApiResponse<AccountAppealRetentionCheckUserInfoResponseData> response =
              new DefaultApiResponse<>(-1, "信息不匹配，请仔细校对", data);
      return response;
    }

    // The accountId stored here is what retentionRecall and retentionSendMessage use to confirm an
    // appeal id from the path belongs to this account.
    stateData.put("step", step);
    stateData.put("retentionCheckUserInfo", true);
    stateData.put("accountId", accountId);
    String newNonce = NonceUtil.generate(stateData);
    // The listing filters only by account and status 1 or 2, with no deleted filter, unlike the
    // pending check in checkUserInfo.
    Map<String, Object> mapBean = new HashMap<>();
    mapBean.put("accountId", accountId);
    mapBean.put("auditStatus", "1,2");
    List<AccountAppeal> accountAppealList = accountAppealService.list(mapBean);
    // Masking changes the listed objects in place before they are returned; blank fields are left
    // as they are.
    for (AccountAppeal accountAppeal : accountAppealList) {
      if (StringUtils.isNotBlank(accountAppeal.getMobile())) {
        accountAppeal.setMobile(EncodeUtils.encodeMobile(accountAppeal.getMobile()));
      }
      if (StringUtils.isNotBlank(accountAppeal.getEmail())) {
        accountAppeal.setEmail(EncodeUtils.encodeMobile(accountAppeal.getEmail()));
      }
      if (StringUtils.isNotBlank(accountAppeal.getPasswordHistory())) {
        accountAppeal.setPasswordHistory(EncodeUtils.encodeAllStr(accountAppeal.getPasswordHistory()));
      }
      if (StringUtils.isNotBlank(accountAppeal.getSecureMobileHistory())) {
        accountAppeal.setSecureMobileHistory(EncodeUtils.encodeAllStr(accountAppeal.getSecureMobileHistory()));
      }
      if (StringUtils.isNotBlank(accountAppeal.getSecureEmailHistory())) {
        accountAppeal.setSecureEmailHistory(EncodeUtils.encodeAllStr(accountAppeal.getSecureEmailHistory()));
      }
      if (StringUtils.isNotBlank(accountAppeal.getLastLoginEntryPoint())) {
        accountAppeal.setLastLoginEntryPoint(EncodeUtils.encodeAllStr(accountAppeal.getLastLoginEntryPoint()));
      }
    }
    AccountAppealRetentionCheckUserInfoResponseData data = new AccountAppealRetentionCheckUserInfoResponseData();
    data.setNonce(newNonce);
    data.setStep(step);
    data.setAccountAppealList(accountAppealList);
    data.setMessage("验证成功");
    DefaultApiResponse<AccountAppealRetentionCheckUserInfoResponseData> response =
            new DefaultApiResponse<>(0, "验证成功", data);
    return response;
  }

  /**
   * 滞留申诉处理 - 2 撤销申诉
   */
  @ApiOperation(value = "滞留申诉处理 - 2 撤销申诉", notes = "滞留申诉处理 - 2 撤销申诉")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/retention/recall/{accountAppealId}", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealRetentionResponseData> retentionRecall(
          @PathVariable(name = "accountAppealId") String accountAppealId, @RequestBody AccountAppealRetentionRequest request) {
    // Withdraws one pending appeal chosen by path id, after confirming it belongs to the account
    // verified in this chain.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("retentionCheckUserInfo")
            || !Boolean.valueOf(String.valueOf(originStateData.get("retentionCheckUserInfo")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }

    String accountId = String.valueOf(originStateData.get("accountId"));
    AccountAppeal accountAppeal = accountAppealService.get(accountAppealId);
    // Ownership check: an appeal of another account is reported as not existing, so a verified
    // nonce cannot act on an id outside its own account.
    if (accountAppeal == null || !accountId.equals(accountAppeal.getAccountId())) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    int step = 2;
    int responseCode = 0;
    String message = null;
    AccountAppealRetentionResponseData data = new AccountAppealRetentionResponseData();
    try {
      // Only status "1" is recalled. For any other status nothing happens and the reply keeps code
      // 0, a null message and an empty step.
      if("1".equals(accountAppeal.getAuditStatus())) {
        Boolean result = accountAppealService.recall(accountAppealId);
        // As in recall, true reports step 2 and false step 1, both with code 1.
        if (result) {
          step = 2;
          data.setStep(step);
          data.setMessage("撤销申诉成功");
          responseCode = 1;
          message = "撤销申诉成功";
        } else {
          step = 1;
          data.setStep(step);
          data.setMessage("撤销申诉失败");
          responseCode = 1;
          message = "撤销申诉失败";
        }
      }

    } catch (Exception e) {
      step = 1;
      data.setStep(step);
      data.setMessage("撤销申诉异常");
      responseCode = 1;
      message = "撤销申诉异常";
    }

    DefaultApiResponse<AccountAppealRetentionResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }

  /**
   * 滞留申诉处理 - 2 发送处理链接
   */
  @ApiOperation(value = "滞留申诉处理 - 2 发送处理链接", notes = "滞留申诉处理 - 2 发送处理链接")
  @RequestMapping(method = {
          RequestMethod.POST}, path = "/retention/sendMessage/{accountAppealId}", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<AccountAppealRetentionResponseData> retentionSendMessage(
          @PathVariable(name = "accountAppealId") String accountAppealId, @RequestBody AccountAppealRetentionRequest request) {
    // Re-triggers the handling-link notification for a pending appeal owned by the verified
    // account.
    String nonce = request.getNonce();
    if (StringUtils.isBlank(nonce)) {
      throw new DefaultErrorException(500, "exception.account.appeal.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<String, Object>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.account.appeal.nonce.error");
    }
    if (!originStateData.containsKey("retentionCheckUserInfo")
            || !Boolean.valueOf(String.valueOf(originStateData.get("retentionCheckUserInfo")))) {
      throw new DefaultErrorException(500, "exception.account.appeal.step.error");
    }

    String accountId = String.valueOf(originStateData.get("accountId"));
    // getNoMask loads the appeal without masking, so the published event carries the real contact
    // data instead of the masked values that get returns.
    AccountAppeal accountAppeal = accountAppealService.getNoMask(accountAppealId);
    if (accountAppeal == null || !accountId.equals(accountAppeal.getAccountId())) {
      throw new DefaultErrorException(500, "exception.accountAppeal.not.exist");
    }
    int step = 2;
    int responseCode = 0;
    String message = null;
    AccountAppealRetentionResponseData data = new AccountAppealRetentionResponseData();
    try {
      // Only statuses "1" and "2" publish the event; others return code 0, a null message and an
      // empty step, as in retentionRecall.
      if("1".equals(accountAppeal.getAuditStatus()) || "2".equals(accountAppeal.getAuditStatus())) {
        // Publishing the event is what this endpoint reports as sending the handling link; any
        // exception thrown out of publishEvent is caught below and reported as a send error with
        // step 1.
        applicationEventPublisher.publishEvent(new AccountAppealAuditStatusChangeEvent(accountAppeal));
        step = 2;
        data.setStep(step);
        data.setMessage("发送处理链接成功");
        responseCode = 1;
        message = "发送处理链接成功";
      }
    } catch (Exception e) {
      step = 1;
      data.setStep(step);
      data.setMessage("发送处理链接异常");
      responseCode = 1;
      message = "发送处理链接异常";
    }

    DefaultApiResponse<AccountAppealRetentionResponseData> response = new DefaultApiResponse<>(
            responseCode, message, data);

    return response;
  }
}
