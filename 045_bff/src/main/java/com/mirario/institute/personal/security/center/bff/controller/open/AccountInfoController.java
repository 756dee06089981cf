/*
 * Runs a three-call public flow that texts a person the names of their accounts after they prove
 * they control a mobile number. initMobile issues a nonce marking the start. sendCodeByMobile
 * checks that marker, texts a 4-digit code, and packs the code, mobile and send time into a fresh
 * nonce. checkCodeSendAccountName reads those values back and checks the code, its age and the
 * mobile, then looks up accounts by certificate number and texts the joined names. No server state
 * is kept between calls: everything, including the failure counter errorTimes, travels in the
 * nonce the client sends back, so the calls must run in that order with the latest nonce.
 */
package com.mirario.institute.personal.security.center.bff.controller.open;

import com.mirario.infras.communication.CommunicateUtil;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.modal.AccountListItem;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.DateUtil;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.accountinfo.AccountInfoCheckCodeSendInfoRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountinfo.AccountInfoSendCodeByMobileRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.accountinfo.data.AccountInfoCheckCodeSendInfoResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountinfo.data.AccountInfoInitSendAccountNameResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountinfo.data.AccountInfoSendCodeByMobileResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {
    //查询学号
    "D-01-03"
})
@Api(value = "open-account-info", tags = "open-account-info", description = "公开接口 - 账号信息")
@RestController
@RequestMapping("/api/v1/open/account/info")
public class AccountInfoController {
    
    // Supplies the account list for a certificate number in the final step.
    @Autowired
    private AccountService accountService;
    
    // Text put in for {prefix} in both SMS templates; empty when the property is unset.
    @Value("${sms.template.prefix:}")
    private String smsPrefix = "";
    // Template for the verification-code message; {prefix} and {code} are filled from the
    // parameters built in sendCodeByMobile.
    @Value("${sms.template.accountInfoSendCodeByMobile:{prefix}：您当前正在查询账号，须验证手机有效，验证码{code}，有效期5分钟，请尽快完成验证。}")
    private String accountInfoSendCodeByMobile;
    // Template for the result message; {accountName} receives the joined, annotated names built in
    // checkCodeSendAccountName.
    @Value("${sms.template.accountInfoSendAccountName:{prefix}：您当前正在查询账号，查询结果为：{accountName}，账号是您在学校中的重要信息，请妥善保管。}")
    private String accountInfoSendAccountName;
    // When true, frozen, written-off and expired accounts are dropped from the result instead of
    // being listed with a note; defaults to false.
    @Value("${sms.accountName.only.normalNotExpiry.enabled:false}")
    private Boolean accountNameOnlyNormalNotExpiryEnabled;
    // Comma-separated states whose accounts may be listed; each entry must match a state string
    // exactly, since the split values are not trimmed.
    @Value("${sms.accountName.show.accountState:NORMAL,FREEZE,WRITTENOFF}")
    private String accountNameShowAccountState;
    
    // Same string as the property key behind accountInfoSendCodeByMobile, passed to TemplateUtil
    // together with that template.
    private String smsTemplateCodeAccountInfoSendCodeByMobile  = "sms." + "template" + "." + "accountInfoSendCodeByMobile";
    // Same string as the property key behind accountInfoSendAccountName, used the same way for the
    // result message.
    private String smsTemplateCodeAccountInfoSendAccountName  = "sms." + "template" + "." + "accountInfoSendAccountName";
    
    // Step 0: starts the flow with nothing to check and returns a nonce whose state the next call
    // requires.
    @ApiOperation(value = "查询账号 - 0 初始化", notes = "查询账号 - 0 初始化", nickname = "personal-security-center-account-info-initSendAccountName")
    @RequestMapping(method = RequestMethod.GET, path = "/initSendAccountName")
    public DefaultApiResponse<AccountInfoInitSendAccountNameResponseData> initMobile() {
        
        int step = 1;
        
        Map<String, Object> stateData = new HashMap<>();
        // initSendAccountName is the marker sendCodeByMobile demands; no errorTimes key is set, so
        // the failure count starts at zero.
        stateData.put("step", step);
        stateData.put("initSendAccountName", true);
        
        // The state map is carried inside the nonce, which the client must send back to
        // sendCodeByMobile.
        String newNonce = NonceUtil.generate(stateData);
        
        AccountInfoInitSendAccountNameResponseData data = new AccountInfoInitSendAccountNameResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        
        DefaultApiResponse<AccountInfoInitSendAccountNameResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        
        return response;
    }
    
    // Step 1: needs the nonce from initMobile and the mobile that will receive both the code and,
    // later, the account names.
    @ApiOperation(value = "查询账号 - 1 发送验证码", notes = "查询账号 - 1 发送验证码", nickname = "personal-security-center-account-info-sendCodeByMobile")
    @RequestMapping(method = RequestMethod.POST, path = "/sendCodeByMobile", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<AccountInfoSendCodeByMobileResponseData> sendCodeByMobile(@RequestBody AccountInfoSendCodeByMobileRequest accountInfoSendCodeByMobileRequest) {
        
        String nonce = accountInfoSendCodeByMobileRequest.getNonce();
        // Both inputs are checked before the nonce is verified, so a missing field fails without
        // the nonce being examined.
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.parameter.error");
        }
        String mobile = accountInfoSendCodeByMobileRequest.getMobile();
        if (StringUtils.isBlank(mobile)) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.parameter.error");
        }
        
        Map<String, Object> originStateData = new HashMap<>();
        // verify is handed an empty map, and the code below reads the nonce's state from that map;
        // a false result rejects the request.
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.nonce.error");
        }
        
        // Only a nonce whose state holds initSendAccountName as true may trigger a send; the value
        // is compared as text, so a stored "true" string also passes.
        if (!originStateData.containsKey("initSendAccountName") || !Boolean.valueOf(String.valueOf(originStateData.get("initSendAccountName")))) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.step.error");
        }
        
        // A nonce returned after three failed checks carries errorTimes 3 and cannot be used to
        // resend; the client has to start again from initMobile, whose nonce has no count.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.code.error");
        }
        
        int step = 2;
        // The verified state is reused, so keys from earlier steps, including errorTimes, carry
        // into the new nonce.
        Map<String, Object> stateData = originStateData;
        stateData.put("step", step);
        
        // 4 位验证码
        String codeByMobile = CodeUtil.generate(4);

        // Placeholder values for the template; the default text uses prefix and code.
        Map<String, String> smsTplParams = new HashMap<>();
        smsTplParams.put("prefix", smsPrefix);
        smsTplParams.put("operation", "发送验证码");
        smsTplParams.put("code", codeByMobile);
        String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeAccountInfoSendCodeByMobile, accountInfoSendCodeByMobile, smsTplParams);
        // The SMS is sent before the new nonce is built, so a send that throws leaves the client
        // with no new nonce.
        CommunicateUtil.sendContentByMobile("验证身份", contentMobile, mobile);
        
        // These are the keys checkCodeSendAccountName compares against: the code, the mobile it
        // went to, and the send time in epoch milliseconds for the five-minute limit.
        stateData.put("sendCodeByMobile", true);
        stateData.put("mobile", mobile);
        stateData.put("codeByMobile", codeByMobile);
        stateData.put("codeByMobileCreatedAt", System.currentTimeMillis());
        
        String newNonce = NonceUtil.generate(stateData);
        
        AccountInfoSendCodeByMobileResponseData data = new AccountInfoSendCodeByMobileResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        
        DefaultApiResponse<AccountInfoSendCodeByMobileResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        
        return response;
    }
    
    // Step 2: checks the code and mobile against the nonce from sendCodeByMobile and, on success,
    // texts the account names for the certificate number.
    @ApiOperation(value = "查询账号 - 2 验证验证码并发送学号短信", notes = "查询账号 - 2 验证验证码并发送账号短信", nickname = "personal-security-center-account-info-checkCodeSendAccountName")
    @RequestMapping(method = RequestMethod.POST, path = "/checkCodeSendAccountName", consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE}, produces = {MediaType.APPLICATION_JSON_UTF8_VALUE})
    public DefaultApiResponse<AccountInfoCheckCodeSendInfoResponseData> checkCodeSendAccountName(@RequestBody AccountInfoCheckCodeSendInfoRequest accountInfoCheckCodeSendInfoRequest) {
        
        // All five inputs must be non-blank before the nonce is verified.
        String nonce = accountInfoCheckCodeSendInfoRequest.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.parameter.error");
        }
        
        String certificateNumber = accountInfoCheckCodeSendInfoRequest.getUserCertificateNumber();
        if (StringUtils.isBlank(certificateNumber)) {
            throw new DefaultErrorException(500, "exception.account.info.getByCertificateNumber.parameter.error");
        }
        
        String userName = accountInfoCheckCodeSendInfoRequest.getUserName();
        if (StringUtils.isBlank(userName)) {
            throw new DefaultErrorException(500, "exception.account.info.getByCertificateNumber.parameter.error");
        }
        
        String mobile = accountInfoCheckCodeSendInfoRequest.getMobile();
        if (StringUtils.isBlank(mobile)) {
            throw new DefaultErrorException(500, "exception.account.info.getByCertificateNumber.parameter.error");
        }
        
        String code = accountInfoCheckCodeSendInfoRequest.getCode();
        if (StringUtils.isBlank(code)) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        boolean verifyResult = NonceUtil.verify(nonce, originStateData);
        if (!verifyResult) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.nonce.error");
        }
        
        // Checked before the code, so after three failures even the right code is refused with
        // this nonce.
        int errorTimes = originStateData.containsKey("errorTimes") ? Integer.valueOf(String.valueOf(originStateData.get("errorTimes"))) : 0;
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.account.info.mobile.checkCode.error");
        }
        
        int step = 3;
        Map<String, Object> stateData = originStateData;
        
        // Failures are reported with response code 1 and a new nonce rather than an exception, so
        // the client can retry carrying the updated count.
        int responseCode = 0;
        String message = null;
        
        AccountInfoCheckCodeSendInfoResponseData data = new AccountInfoCheckCodeSendInfoResponseData();
        
        // The comparison ignores case. Each failed branch below adds one to errorTimes and returns
        // a nonce with it. Starting from 0, a wrong code gives 1, and the message shows 3 - 1 = 2
        // chances left. The third failure gives 3 and the too-many message, after which the count
        // check above blocks that nonce.
        String originCode = String.valueOf(originStateData.get("codeByMobile"));
        if (!code.equalsIgnoreCase(originCode)) {
            stateData.put("step", step);
            stateData.put("checkCodeSendAccountName", false);
            errorTimes++;
            stateData.put("errorTimes", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会"));
            responseCode = 1;
            message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码错误！剩余 " + (3 - errorTimes) + " 次机会");
            
        } else {
            long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeByMobileCreatedAt")));
            // 300000 ms is five minutes: a code sent at t is still accepted at t + 300000 and
            // expired at t + 300001. An expired code counts as a failure like a wrong one.
            if (System.currentTimeMillis() - originCodeCreatedAt > 300000L) { // 5分钟
                stateData.put("step", step);
                stateData.put("checkCodeSendAccountName", false);
                errorTimes++;
                stateData.put("errorTimes", errorTimes);
                String newNonce = NonceUtil.generate(stateData);
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会"));
                responseCode = 1;
                message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : ("验证失败，验证码过期！剩余 " + (3 - errorTimes) + " 次机会");
            } else {
            
                String originMobile = String.valueOf(originStateData.get("mobile"));
                // The names go to the mobile given now, so it must equal the one the code was sent
                // to; a mismatch also uses up one attempt.
                if (!mobile.equals(originMobile)) {
                    stateData.put("step", step);
                    stateData.put("checkCodeSendAccountName", false);
                    errorTimes++;
                    stateData.put("errorTimes", errorTimes);
                    String newNonce = NonceUtil.generate(stateData);
                    data.setNonce(newNonce);
                    data.setStep(step);
                    data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "发送失败，接收账号短信与接收验证码短信手机号不一致！");
                    responseCode = 1;
                    message = errorTimes == 3 ? "验证失败次数过多，请重新验证" : "发送失败，接收账号短信与接收验证码短信手机号不一致";
                    
                } else {

                    // Finding no accounts for the certificate number raises an exception, not a
                    // counted failure, and the nonce is not renewed.
                    List<AccountListItem> accountList = accountService.getAccountList(certificateNumber);
                    if (accountList.size() < 1) {
                        throw new DefaultErrorException(500, "exception.account.not.exist");
                    }
                    // Builds a 、-joined list in which each name may carry a bracketed note; for
                    // example, a normal account A and a frozen, expired account B give A、B(冻结、失效).
                    StringBuffer accountName = new StringBuffer();
                    for (AccountListItem account : accountList) {
                        List<String> showAccountState = Arrays.asList(accountNameShowAccountState.split(","));
                        if (!showAccountState.contains(account.getState())) {
                            continue;
                        }
                        // With the filter switch on, an account passes only if it is neither
                        // FREEZE nor WRITTENOFF and not expired, so no note can follow its name.
                        // Expiry counts only when the date lies before the date DateUtil rebuilds
                        // from today's short string.
                        if (accountNameOnlyNormalNotExpiryEnabled && ("FREEZE".equals(account.getState()) || "WRITTENOFF".equals(account.getState()) || (account.getAccountExpiryDate() != null && account.getAccountExpiryDate().before(DateUtil.getDateByStr(DateUtil.getShortDateStr(new Date())))))) {
                            continue;
                        }
                        // The separator goes in only once a name is already present.
                        if (StringUtils.isNotBlank(accountName)) {
                            accountName.append("、");
                        }
                        accountName.append(account.getAccountName());
                        
                        // The freeze and write-off notes exclude each other; an expiry note is
                        // added to either or stands alone.
                        StringBuffer suffixInfo = new StringBuffer();
                        if ("FREEZE".equals(account.getState())) {
                            suffixInfo.append("冻结");
                        } else if ("WRITTENOFF".equals(account.getState())) {
                            suffixInfo.append("注销");
                        }
                        if (account.getAccountExpiryDate() != null && account.getAccountExpiryDate().before(DateUtil.getDateByStr(DateUtil.getShortDateStr(new Date())))) {
                            if (StringUtils.isNotBlank(suffixInfo)) {
                                suffixInfo.append("、");
                            }
                            suffixInfo.append("失效");
                        }
                        
                        if (StringUtils.isNotBlank(suffixInfo)) {
                            accountName.append("(" + suffixInfo + ")");
                        }
                    }
                    
                    // Also fails when accounts exist but every one was filtered out by state or by
                    // the switch.
                    if (accountName.length() < 1) {
                        throw new DefaultErrorException(500, "exception.account.not.exist");
                    }

                    Map<String, String> smsTplParams = new HashMap<>();
                    smsTplParams.put("prefix", smsPrefix);
                    smsTplParams.put("operation", "发送账号");
                    smsTplParams.put("accountName", String.valueOf(accountName));
                    // The result is sent to the checked mobile; no nonce is put in the response on
                    // success.
                    String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeAccountInfoSendAccountName, accountInfoSendAccountName, smsTplParams);
                    CommunicateUtil.sendContentByMobile("查询账号", contentMobile, mobile);

                    data.setStep(step);
                    data.setMessage("发送成功");
                    
                    responseCode = 0;
                    message = "发送成功";
                }

            }
        }
        
        // responseCode and message come from whichever branch ran; exceptions above skip this line
        // and carry their own error keys.
        DefaultApiResponse<AccountInfoCheckCodeSendInfoResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        
        return response;
    }
    
}
