package com.mirario.institute.personal.security.center.bff.controller.open;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.IdentityPicService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserActiveUserRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserActiveUserResponseData;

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

/**
 * Open-account activation controller: the activation endpoint and the helper
 * that decides whether a user's profile is complete.
 */
@LicenseControlSwitch(funcs = {"D-01-01"})
@Api(value = "open-active-user", tags = {"open-active-user"}, description = "公开接口 - 激活帐号")
@RestController
@RequestMapping("/api/v1/open/activeUser")
public class OpenActiveUserController {

  @Autowired
  private UserService userService;
  @Autowired
  private AccountService accountService;
  @Autowired
  private ActivationModeConfigService activationModeConfigService;
  @Autowired
  private FederationService userFederationService;
  @Autowired
  private UserCompleteSettingConfigService userCompleteSettingConfigService;
  @Autowired
  private AuthxLogCallback authxLogCallback;
  @Autowired
  private IdentityPicService identityPicService;
  @Autowired
  private SafetyService safetyService;

  @ApiOperation(value = "激活帐号 - 4 激活用户（密码）", notes = "激活帐号 - 4 激活用户（密码）", nickname = "personal-security-center-active-user-activeUser")
  @RequestMapping(method = RequestMethod.POST, path = "/activeUser", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
  public DefaultApiResponse<ActiveUserActiveUserResponseData> activeUser(@RequestBody ActiveUserActiveUserRequest activeUserActiveUserRequest) {
    int code = 0;
    String msg = null;

    String nonce = activeUserActiveUserRequest.getNonce();

    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    String newPassword = activeUserActiveUserRequest.getNewPassword();

    if (newPassword == null || newPassword.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    String confirmPassword = activeUserActiveUserRequest.getConfirmPassword();

    if (confirmPassword == null || confirmPassword.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    if (!newPassword.equals(confirmPassword)) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    Map<String, Object> originStateData = new HashMap<>();

    // 验证 nonce 是否合法
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }

    // The nonce must prove that an earlier step verified either a code or the security questions.
    // Each flag counts only when its stored value reads as the string "true", so a missing key or
    // any other text fails the check.
    if (!(originStateData.containsKey("checkCode") && Boolean.valueOf(String.valueOf(originStateData.get("checkCode")))) && !(originStateData.containsKey("checkSecureQuestion") && Boolean.valueOf(String.valueOf(originStateData.get("checkSecureQuestion"))))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }

    // An empty or missing list means all accounts recorded as not yet activated in the nonce
    // state. A non-empty list must be a subset of that recorded list. This stops the request from
    // naming accounts outside the verified set.
    List<String> accountIds = activeUserActiveUserRequest.getAccountIds();
    String nonActivationAccountIds = String.valueOf(originStateData.get("nonActivationAccountIds"));
    if (accountIds == null || accountIds.size() < 1) {
      if (StringUtils.isNotBlank(nonActivationAccountIds)) {
        accountIds = Arrays.asList(nonActivationAccountIds.split(","));
      }
    } else if (StringUtils.isBlank(nonActivationAccountIds)
            || !Arrays.asList(nonActivationAccountIds.split(",")).containsAll(accountIds)) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }

    String userId = String.valueOf(originStateData.get("userId"));
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }

    String dataLevel = Level.GENERAL.name();
    String dataName = "激活账号";
    String dataType = OperateType.UPDATE.name();
    String dataUproduct = DataType.USER.name();
    // Index 1 of the current thread's stack is this method's own frame, passed so the log records
    // the calling location.
    StackTraceElement dataCaller = Thread.currentThread().
            getStackTrace()[1];
    // The log is sent before any activation attempt, so it is written even when activation later
    // fails.
    authxLogCallback.sendAuthxLog(dataLevel, dataName, dataType, dataUproduct, dataCaller,
            accountIds, null);

    int step = 3;
    // This is an alias, not a copy. The later puts change originStateData too, and the regenerated
    // nonce carries every original key plus the new step and activeUser flag.
    Map<String, Object> stateData = originStateData;
    String nonceStr = null;
    ActiveUserActiveUserResponseData responseData = new ActiveUserActiveUserResponseData();

    String originMobile = originStateData.containsKey("mobile") ? String.valueOf(originStateData.get("mobile")) : null;
    String originEmailAddress = originStateData.containsKey("emailAddress") ? String.valueOf(originStateData.get("emailAddress")) : null;
    String originQuestion1 = originStateData.containsKey("question1") ? String.valueOf(originStateData.get("question1")) : null;
    String originQuestion1Answer = originStateData.containsKey("question1Answer") ? String.valueOf(originStateData.get("question1Answer")) : null;
    String originQuestion2 = originStateData.containsKey("question2") ? String.valueOf(originStateData.get("question2")) : null;
    String originQuestion2Answer = originStateData.containsKey("question2Answer") ? String.valueOf(originStateData.get("question2Answer")) : null;

    // At least one recovery route must come from the nonce state: a mobile, an email, or both
    // questions with both answers. A single question or a question without its answer does not
    // count.
    boolean hasSecureContact = false;
    if (originMobile != null && !originMobile.isEmpty()) {
      hasSecureContact = true;
    }
    if (originEmailAddress != null && !originEmailAddress.isEmpty()) {
      hasSecureContact = true;
    }
    if (StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion1Answer) && StringUtils.isNotBlank(originQuestion2) && StringUtils.isNotBlank(originQuestion2Answer)) {
      hasSecureContact = true;
    }
    // With no recovery route, the user is sent back to step 4 with a fresh nonce. Code 1 is
    // returned as a normal response rather than thrown, so the client can retry with the new
    // nonce.
    if (!hasSecureContact) {
      step = 4;
      stateData.put("step", step);
      stateData.put("activeUser", false);

      // 生成 nonce
      nonceStr = NonceUtil.generate(stateData);
      responseData.setNonce(nonceStr);

      responseData.setStep(step);
      responseData.setMessage("激活失败，安全手机或安全邮箱或安全问题都为空");
      responseData.setUserId(userId);
      code = 1;
      msg = "激活失败，安全手机或安全邮箱或安全问题都为空";
      DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<>(code, msg, responseData);
      return response;
    }

    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean identityPicEnabled = activationModeConfig.getIdentityPicEnabled();
    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
    boolean preEmailAddressVerifyEnabled = activationModeConfig.getPreEmailAddressVerifyEnabled();

    // These flags are read the same way as checkCode: only a stored "true" string enables them.
    boolean checkCertify = originStateData.containsKey("checkCertify") && Boolean.valueOf(String.valueOf(originStateData.get("checkCertify")));
    boolean checkPreMobileVerify = originStateData.containsKey("checkPreMobileVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreMobileVerify")));
    boolean checkPreEmailAddressVerify = originStateData.containsKey("checkPreEmailAddressVerify") && Boolean.valueOf(String.valueOf(originStateData.get("checkPreEmailAddressVerify")));
    boolean checkIdentityPic = originStateData.containsKey("checkIdentityPic") && Boolean.valueOf(String.valueOf(originStateData.get("checkIdentityPic")));

    boolean success = false;
    try {
      // Certification is required on every path. Without it an error is thrown here, and it is not
      // caught by the password-exception handler below.
      if (!checkCertify) {
        throw new DefaultErrorException(500, "exception.active.user.active.error");
      }
      // When no extra verification mode is configured, the account is activated directly. Step 5
      // means activation is final.
      if (!identityPicEnabled && !preMobileVerifyEnabled && !preEmailAddressVerifyEnabled) {
        step = 5;
        success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));
        responseData.setStep(step);
        responseData.setMessage("激活成功");
        responseData.setUserId(userId);
        code = 0;
        msg = "激活成功";
      } else if (checkPreMobileVerify || checkPreEmailAddressVerify) {
        step = 5;
        success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, true, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

        responseData.setStep(step);
        responseData.setMessage("激活成功");
        responseData.setUserId(userId);
        code = 0;
        msg = "激活成功";
      } else if (checkIdentityPic) {
        step = 6;

        success = accountService.activeAccount(accountIds, userId, originMobile, originEmailAddress, originQuestion1, originQuestion1Answer, originQuestion2, originQuestion2Answer, newPassword, false, isCompleted(userId, originMobile, originEmailAddress, originQuestion1, originQuestion2));

        // Photo records are saved only when activeAccount reports success, one for each account in
        // accountIds.
        if (success) {
          // 保存照片信息

          IdentityPic identityPicBO = JSON.parseObject(JSONObject.toJSONString(originStateData.get("identityPic")), IdentityPic.class);
          for (String acicountId : accountIds) {
            // A single IdentityPic instance is reused. Its account id and name are overwritten
            // before each create call.
            identityPicBO.setAccountId(acicountId);
            Account account = accountService.getAccount(acicountId);
            identityPicBO.setAddAccount(account.getAccountName());
            identityPicService.create(identityPicBO);
          }
        }


        responseData.setStep(step);
        responseData.setMessage("提交成功，等待审核");
        responseData.setUserId(userId);
        code = 0;
        msg = "提交成功，等待审核";
      }

      // This is reached when activeAccount returns false. It is also reached when configured modes
      // exist but none of the pre-verify or photo flags is set, since success then stays false.
      // Either way the user returns to step 4 with a regenerated nonce.
      if (!success) {
        step = 4;
        stateData.put("step", step);
        stateData.put("activeUser", false);

        // 生成 nonce
        nonceStr = NonceUtil.generate(stateData);
        responseData.setNonce(nonceStr);

        responseData.setStep(step);
        responseData.setMessage("激活失败");
        responseData.setUserId(userId);
        code = 1;
        msg = "激活失败";
      }
    } catch (PasswordStrategyNotMatchedException | PasswordUpdateFailException e) {
      step = 4;
      stateData.put("step", step);
      stateData.put("activeUser", false);

      // 生成 nonce
      nonceStr = NonceUtil.generate(stateData);
      responseData.setNonce(nonceStr);

      responseData.setStep(step);
      responseData.setMessage("激活失败, 密码不符合密码策略、密码重复或弱密码");
      responseData.setUserId(userId);
      code = 1;
      msg = "激活失败, 密码不符合密码策略、密码重复或弱密码";
    }

    DefaultApiResponse<ActiveUserActiveUserResponseData> response = new DefaultApiResponse<>(code, msg, responseData);
    return response;
  }

  // A profile is complete when every required binding is present, either already stored or supplied during activation.
  private Boolean isCompleted(String userId, String originMobile, String originEmailAddress, String originQuestion1,
          String originQuestion2) {
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    Safety safety = safetyService.getUserSafety(userId);
    if (safety == null) {
      throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    }
    String userNo = user.getUid();
    UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);
    UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();

    boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
    boolean completedOpenWeixinBinded = userFederation.getOpenweixin() != null && !userFederation.getOpenweixin().isEmpty();
    boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
    boolean completedAlipayBinded = userFederation.getAlipay() != null && !userFederation.getAlipay().isEmpty();
    boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
    // A mobile or email counts as bound if it is already stored or is being supplied in this
    // activation. For example, an empty stored phone plus a non-blank originMobile satisfies a
    // required mobile.
    boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone()) || StringUtils.isNotBlank(originMobile);
    boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
    boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail()) || StringUtils.isNotBlank(originEmailAddress);
    boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
    // Questions count only in pairs from the same source. Both stored questions, or both supplied
    // questions, are needed; one of each is not enough. Answers are not checked here.
    boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2())
            || StringUtils.isNotBlank(originQuestion1) && StringUtils.isNotBlank(originQuestion2);
    boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
    boolean completedDingtalkBinded = userFederation.getDingtalk() != null && !userFederation.getDingtalk().isEmpty();
    boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
    boolean completedWorkWeixinBinded = userFederation.getWorkweixin() != null && !userFederation.getWorkweixin().isEmpty();
    boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
    boolean completedQqBinded = userFederation.getQq() != null && !userFederation.getQq().isEmpty();
    boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
    boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());

    // Each requirement passes when it is not enforced or when it is satisfied. With no
    // requirements enforced the result is always true.
    boolean completed = (!mobileForced || mobileBinded) && (!emailAddressForced || emailAddressBinded)
            && (!questionForced || questionBinded) && (!federationOpenWeixinForced || completedOpenWeixinBinded)
            && (!federationAlipayForced || completedAlipayBinded)
            && (!federationDingtalkForced || completedDingtalkBinded)
            && (!federationWorkWeixinForced || completedWorkWeixinBinded)
            && (!federationQqForced || completedQqBinded) && (!portraitForced || portraitBinded);
    return completed;
  }

}
