package com.mirario.institute.personal.security.center.bff.controller.app;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.aiface.api.AIfaceApiUtils;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.ActivationModeConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.ActivationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenFaceVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.activeuser.ActiveUserOpenPreMobileVerifyRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserCheckFaceVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenFaceVerifyResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data.ActiveUserOpenPreMobileVerifyResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@LicenseControlSwitch(funcs="D-01-01")
@Api(value = "open-app-active-user", tags = "open-app-active-user", description = "公开接口 - 激活帐号（APP适用）")
@RestController
@RequestMapping("/api/v1/open/app/activeUser")
public class OpenAppActiveUserController {

  /**
   * The path is joined to the file name by plain concatenation, so a configured value must end
   * with a path separator.
   */
  @Value("${personal-security-bff.tmp.dir:/tmp/}")
  private String tmpDir;

  @Autowired
  private UserService userService;
  @Autowired
  private AccountService accountService;
  @Autowired
  private ActivationModeConfigService activationModeConfigService;

  @ApiOperation(value = "激活帐号 - 2.3.0 人脸验证启用", notes = "激活帐号 - 2.3.0 人脸验证启用", nickname="personal-security-center-app-active-user-openFaceVerify")
    @RequestMapping(method = RequestMethod.POST, path = "/openFaceVerify", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<ActiveUserOpenFaceVerifyResponseData> openFaceVerify(
          @RequestBody ActiveUserOpenFaceVerifyRequest activeUserOpenFaceVerifyRequest
  ) {
    String nonce = activeUserOpenFaceVerifyRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    int step = 2;
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }
    // The flag may come back from the nonce as a Boolean or as text, so it is compared through its
    // string form; a missing key or any value other than "true" is treated as step one not done.
    if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }
    Map<String, Object> stateData = originStateData;
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
    // The nonce is reissued with the unchanged state, so the client carries the same progress
    // forward with a fresh token even though this call only reports whether face verification is
    // on.
    String newNonce = NonceUtil.generate(stateData);
    if(faceVerifyEnabled) {
      ActiveUserOpenFaceVerifyResponseData data = new ActiveUserOpenFaceVerifyResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage("人脸验证已启用");
      data.setEnabled(faceVerifyEnabled);
      DefaultApiResponse<ActiveUserOpenFaceVerifyResponseData> response = new DefaultApiResponse<>(
              0,
              "人脸验证已启用",
              data
      );
      return response;
    } else {
      throw new DefaultErrorException(500, "exception.active.user.face.verify.disabled");
    }
  }

  @ApiOperation(value = "激活帐号 - 2.3.1 人脸验证", notes = "激活帐号 - 2.3.1 人脸验证", nickname="personal-security-center-app-active-user-checkFaceVerify")
  @RequestMapping(method = RequestMethod.POST, path = "/checkFaceVerify", produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
  public DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> checkFaceVerify(
          @RequestPart("nonce") String nonce,
          @RequestPart("photoFile") MultipartFile photoFile
  ) {
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }
    //是否完成第一步
    if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }
    int tempErrorTimes = 0;
    if(originStateData.containsKey("errorTimesCheckFaceVerify")) {
      tempErrorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckFaceVerify"))).intValue();
    }
    final int errorTimes = tempErrorTimes;
    // The failure count travels inside the nonce state, not on the server, so three failed
    // attempts stop this step only for the chain of nonces derived from this one; an older nonce
    // still carries its lower count.
    if(errorTimes >= 3) {
      throw new DefaultErrorException(500, "exception.active.user.checkFaceVerify.error");
    }

    int step = 3;
    // A missing accountId becomes the string "null" through String.valueOf, and getAccount is
    // expected to return null for it, which ends in exception.account.not.exist.
    String accountId = String.valueOf(originStateData.get("accountId"));
    Account account = accountService.getAccount(accountId);
    if (account == null) {
      throw new DefaultErrorException(500, "exception.account.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    stateData.put("step", step);
    ActiveUserCheckFaceVerifyResponseData data = new ActiveUserCheckFaceVerifyResponseData();
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean faceVerifyEnabled = activationModeConfig.getFaceVerifyEnabled();
    if(faceVerifyEnabled){
      String outid = account.getAccountName();
      // keep only the last path element so the upload stays inside tmpDir
      String filename = new File(String.valueOf(photoFile.getOriginalFilename())).getName();
      File f = new File(tmpDir + filename);
      try {
        photoFile.transferTo(f);
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // This runs even when transferTo failed above, because both exceptions are only printed, so
      // the face check may be handed a missing or partial file.
      boolean verify = AIfaceApiUtils.faceverify(f, outid);
      if (verify==true) {
          stateData.put("step", step);
          // On success the other proof routes are explicitly set to false, so the new nonce
          // records face verification as the only method that certified this activation.
          stateData.put("checkCertify",true);
          stateData.put("checkAlipay",false);
          stateData.put("checkIdentityPic",false);
          stateData.put("checkFaceVerify",true);
          stateData.put("checkPreMobileVerify", false);
          stateData.put("checkPreEmailAddressVerify", false);
          
          String newNonce = NonceUtil.generate(stateData);
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage("验证成功");
          DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> response = new DefaultApiResponse<>(
                  0,
                  "验证成功",
                  data
          );
          return response;
      } else {
          // A failed match sends the flow back to step 2 and clears checkCertify and
          // checkFaceVerify, so later steps cannot rely on an earlier success that is still held
          // in the same state map.
          step = 2;
          stateData.put("step", step);
          stateData.put("checkCertify",false);
          stateData.put("checkFaceVerify", false);
          // Each failure re-issues a nonce with the count raised by one, e.g. 0 -> 1 -> 2 -> 3,
          // after which the next call is rejected at the check above before any face comparison.
          stateData.put("errorTimesCheckFaceVerify", errorTimes + 1);
          String newNonce = NonceUtil.generate(stateData);
          data.setNonce(newNonce);
          data.setStep(step);
          data.setMessage("验证失败，异常");
          DefaultApiResponse<ActiveUserCheckFaceVerifyResponseData> response = new DefaultApiResponse<>(
                  1,
                  "验证失败，异常",
                  data
          );
          return response;
      }
    }else{
      throw new DefaultErrorException(500, "exception.active.user.face.verify.disabled");
    }

  }

  @ApiOperation(value = "激活帐号 - 2.4.0 预留手机验证启用", notes = "激活帐号 - 2.4.0 预留手机验证启用", nickname="personal-security-center-app-active-user-openPreMobileVerify")
  @RequestMapping(method = RequestMethod.POST, path = "/openPreMobileVerify", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
  public DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> openMobileVerify(
          @RequestBody ActiveUserOpenPreMobileVerifyRequest activeUserOpenPreMobileVerifyRequest
  ) {
    String nonce = activeUserOpenPreMobileVerifyRequest.getNonce();
    if (nonce == null || nonce.isEmpty()) {
      throw new DefaultErrorException(500, "exception.active.user.parameter.error");
    }
    int step = 2;
    Map<String, Object> originStateData = new HashMap<>();
    if (!NonceUtil.verify(nonce, originStateData)) {
      throw new DefaultErrorException(500, "exception.active.user.nonce.error");
    }
    if (!originStateData.containsKey("checkUserInfo") || !Boolean.valueOf(String.valueOf(originStateData.get("checkUserInfo")))) {
      throw new DefaultErrorException(500, "exception.active.user.step.error");
    }
    String userId = String.valueOf(originStateData.get("userId"));
    User user = userService.getUser(userId);
    if (user == null) {
      throw new DefaultErrorException(500, "exception.user.not.exist");
    }
    Map<String, Object> stateData = originStateData;
    ActivationModeConfig activationModeConfig = activationModeConfigService.load();
    boolean preMobileVerifyEnabled = activationModeConfig.getPreMobileVerifyEnabled();
    int responseCode = 0;
    String message = null;
    if(preMobileVerifyEnabled) {
      message = "预留手机验证已启用";
      if(user.getPhoneNumber() == null || user.getPhoneNumber().isEmpty()) {
        // Code 1 still returns a normal response with a new nonce, so the client learns that this
        // route is unavailable without losing its place in the flow.
        responseCode = 1;
        message = "预留手机不存在";
        preMobileVerifyEnabled = false;
      }
      // This check also runs after the empty-number branch; a null number reaches Pattern.matches,
      // which throws, and isMobile then returns false, so a missing number ends with the "invalid
      // number" message instead of "does not exist".
      if(!isMobile(user.getPhoneNumber())) {
        responseCode = 1;
        message = "预留手机号码无效";
        preMobileVerifyEnabled = false;
      }
      // The state keeps the full phone number and the enabled flag for the later steps, while the
      // response only shows the masked form, and only when the number passed both checks.
      stateData.put("preMobileVerifyEnabled", preMobileVerifyEnabled);
      stateData.put("preMobile", user.getPhoneNumber());
      String newNonce = NonceUtil.generate(stateData);
      ActiveUserOpenPreMobileVerifyResponseData data = new ActiveUserOpenPreMobileVerifyResponseData();
      data.setNonce(newNonce);
      data.setStep(step);
      data.setMessage(message);
      data.setEnabled(preMobileVerifyEnabled);
      if (preMobileVerifyEnabled) {
        data.setPreMobile(encodeMobile(user.getPhoneNumber()));
      }
      data.setUserId(userId);
      DefaultApiResponse<ActiveUserOpenPreMobileVerifyResponseData> response = new DefaultApiResponse<>(
              responseCode,
              message,
              data
      );
      return response;
    } else {
      throw new DefaultErrorException(500, "exception.active.user.preMobile.verify.disabled");
    }
  }

  private boolean isMobile(String mobile) {
    try {
      // Pattern.matches has to match the whole input, so this accepts exactly eleven digits; the
      // trailing $ adds nothing, and a null argument is caught and counted as not a mobile number.
      return Pattern.matches("\\d{11}$", mobile);
    } catch (Exception e) {
      return false;
    }
  }

  private boolean isEmailAddress(String emailAddress) {
    try {
      return Pattern.matches("\\w+\\.?\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?", emailAddress);
    } catch (Exception e) {
      return false;
    }
  }

  private String encodeMobile(String mobile) {
    if(StringUtils.isNotBlank(mobile)) {
      // Keeps the first three and last four digits, e.g. 13812345678 becomes 138****5678; a number
      // of any other length is masked only where a 3-4-4 digit run appears.
      return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    } else {
      return null;
    }
  }

  private String encodeEmailAddress(String emailAddress) {
    if(StringUtils.isNotBlank(emailAddress)) {
      return emailAddress.replaceAll("(.{1}).*(.{1}@.+)", "$1****$2");
    } else {
      return null;
    }
  }
}
