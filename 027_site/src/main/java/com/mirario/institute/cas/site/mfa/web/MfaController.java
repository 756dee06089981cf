/*
 * Runs the two-step MFA login check over HTTP, with Redis-held state linking the steps. detect
 * checks the submitted credentials, then runs a chain of config-driven rules: whitelists, a
 * blacklist, and a dynamic or static strategy. Each rule either skips MFA or lets the check
 * continue. Each path stores an MfaState and returns its key as "state", with "need" telling the
 * page whether MFA is required. initByType then takes that key, starts the chosen verification
 * type through its remote guard, and writes the guard's gid and the type back into the same state.
 * Settings are read from ConfigUtil on every request.
 */
package com.mirario.institute.cas.site.mfa.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.attest.detect.Detector;
import com.mirario.institute.cas.site.attest.guard.AppPushGuardRemote;
import com.mirario.institute.cas.site.attest.guard.FaceVerifyGuardRemote;
import com.mirario.institute.cas.site.attest.guard.OtpGuardRemote;
import com.mirario.institute.cas.site.attest.guard.QrCodeGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecureEmailGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecurePhoneGuardRemote;
import com.mirario.institute.cas.site.common.util.HttpRequestUtil;
import com.mirario.institute.cas.site.common.util.RSAUtils;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.mfa.state.MfaState;
import com.mirario.institute.cas.site.mfa.state.MfaStateStore;
import com.mirario.institute.cas.site.passwordencoder.CasPasswordEncoder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.FailedLoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.util.HttpRequestUtils;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("mfaController")
public class MfaController {
    private final static Logger log = LoggerFactory.getLogger(MfaController.class);

    @Autowired
    private AccountService accountService;

    @Autowired
    private CasPasswordEncoder casPasswordEncoder;
    
    @Autowired
    private PasswordEncoder passwordEncoder;

    @Autowired
    @Qualifier("usernameLoginIpDetector")
    private Detector usernameLoginIpDetector;

    @Autowired
    @Qualifier("usernameRecentIpDetector")
    private Detector usernameRecentIpDetector;

    @Autowired
    @Qualifier("userTrustIpDetector")
    private Detector userTrustIpDetector;
    
    @Autowired
    @Qualifier("usernameRecentFPIdDetector")
    private Detector usernameRecentFPIdDetector;

    @Autowired
    @Qualifier("userTrustAgentDetector")
    private Detector userTrustAgentDetector;

    @Autowired
    private AppPushGuardRemote appPushGuardRemote;

    @Autowired
    private SecureEmailGuardRemote secureEmailGuardRemote;

    @Autowired
    private SecurePhoneGuardRemote securePhoneGuardRemote;

    @Autowired
    private QrCodeGuardRemote qrCodeGuardRemote;

    @Autowired
    private FaceVerifyGuardRemote faceVerifyGuardRemote;

    @Autowired
    private OtpGuardRemote otpGuardRemote;

    @Autowired
    private MfaStateStore mfaStateStore;

    /**
     * Builds the response for every path that ends without MFA. The state carries only the flag
     * and the still-encrypted credentials, with no username, IP or agent. It lives 20 seconds
     * against 180 for a state that needs MFA. If createState fails, "state" is null while "code"
     * is still 0.
     */
    private JSONObject skipMfa(JSONObject resp, JSONObject data, boolean mfaNeeded, String usernameEncrypt, String passwordEncrypt) {
        MfaState stateData = new MfaState();
        stateData.setMfaNeeded(mfaNeeded);
        stateData.setUsernameEncrypt(usernameEncrypt);
        stateData.setPasswordEncrypt(passwordEncrypt);
        String stateKey = mfaStateStore.createState(stateData, 20L); // 20秒自动过期
        data.put("state", stateKey);
        data.put("need", mfaNeeded);
        resp.put("code", 0);
        resp.put("data", data);
        return resp;
    }

    /**
     * Expects the raw form values, which may carry the "__RSA__" prefix. Every early return goes
     * through skipMfa with need=false, and only the end of the account branch can return
     * need=true. The response always lists which MFA types are enabled so the page can offer them.
     */
    @PostMapping(path = "/mfa/detect")
    @ResponseBody
    public JSONObject detect(@RequestParam(name = "username") String usernameEncrypt,
                             @RequestParam(name = "password") String passwordEncrypt, HttpServletRequest request, HttpServletResponse response){
        JSONObject resp = new JSONObject();
        JSONObject data = new JSONObject();
        
        boolean mfaEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaEnabled", false);
        data.put("mfaEnabled", mfaEnabled);
        
        boolean mfaTypeAppPush = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeAppPush", false);
        boolean mfaTypeSecurePhone = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeSecurePhone", false);
        boolean mfaTypeSecureEmail = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeSecureEmail", false);
        boolean mfaTypeQrCode = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeQrCode", false);
        boolean mfaTypeFaceVerify = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeFaceVerify", false);
        boolean mfaTypeOtp = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeOtp", false);
        data.put("mfaTypeAppPush", mfaTypeAppPush);
        data.put("mfaTypeSecurePhone", mfaTypeSecurePhone);
        data.put("mfaTypeSecureEmail", mfaTypeSecureEmail);
        data.put("mfaTypeQrCode", mfaTypeQrCode);
        data.put("mfaTypeFaceVerify", mfaTypeFaceVerify);
        data.put("mfaTypeOtp", mfaTypeOtp);
        
        // 判断是否启用，跳过
        if(!mfaEnabled){
            // With MFA off globally, no decryption, account lookup or password check is done.
            return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
        }

        String username = usernameEncrypt;
        // The username is decrypted only when it carries the prefix; substring(7) drops exactly
        // the seven characters of "__RSA__".
        if (username.startsWith("__RSA__")) {
            username = RSAUtils.privateDecrypt(username.substring(7), RSAUtils.instance().getPrivateKey());
        }

        List<Account> accounts = accountService.loadAccountsByUsername(username);
        if(accounts != null && accounts.size() > 0) {
            // Only the first matched account supplies the password, completion flag and user id,
            // while the whitelist checks below look at every matched account.
            Account account = accounts.get(0);
            
            String password = passwordEncrypt;
            Boolean encryptEnabled = ConfigUtil.instance().getConfigValue("casServer.config.encryptEnabled", false);
            // With encryptEnabled set, the first seven characters are dropped and the rest
            // decrypted even if the prefix is absent, so "__RSA__abc" decrypts "abc".
            if(encryptEnabled || password.startsWith("__RSA__")){
                password = RSAUtils.privateDecrypt(password.substring(7), RSAUtils.instance().getPrivateKey());
            }

            // 判断密码是否不匹配 跳过
            boolean passwordMatches = false;
            try {
                // The CAS encoder is tried only if the standard encoder fails, because ||
                // short-circuits. A FailedLoginException from it leaves passwordMatches false, and
                // a wrong password skips MFA so this step never confirms or denies the password.
                passwordMatches = passwordEncoder.matches(password, account.getPassword());
                passwordMatches = passwordMatches || casPasswordEncoder.matches(password, account);
            } catch (FailedLoginException e) {
                e.printStackTrace();
            }
            if (!passwordMatches) {
                log.warn("MfaController.detect password not matches. skip.");
                return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
            }

            // 判断是否未完成注册激活
            boolean mfaUserNonCompletedSkip = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.userNonCompletedSkip", true);
            // Both settings must be true, and a null completion flag counts as completed, so MFA
            // is skipped only for accounts explicitly marked non-completed.
            boolean userCompletedCheckEnabled = ConfigUtil.instance().getConfigValue("casServer.userCompleted.check.enabled", false);
            if (userCompletedCheckEnabled && mfaUserNonCompletedSkip) {
                boolean userNonCompleted = account.getUserNonCompleted() == null ? false : account.getUserNonCompleted();
                if(userNonCompleted){
                    log.warn("MfaController.detect user not completed. skip.");
                    return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                }
            }


            // 开始根据策略判断是否启用MFA
            ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
            String agent = HttpRequestUtils.getHttpServletRequestUserAgent(request);
            String fpVisitorId = HttpRequestUtil.getHttpServletRequestFPVisitorId(request);
            // Without client info from the holder, the IP checks below receive the literal
            // "unknown.ip".
            String remoteIp = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
            String userAgent = agent;
            String fingerprintId = fpVisitorId;
            String mfaStrategyWhitelist = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyWhitelist", "");//白名单
            String mfaStrategyWhitelistGroup = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyWhitelistGroup", "");//白名单用户组
            // The login.mfa keys take precedence, and the casServer whitelist values are used only
            // when they are absent.
            String loginMfaWhitelist = ConfigUtil.instance().getConfigValue("login.mfa.whitelist", mfaStrategyWhitelist);//白名单
            String loginMfaWhitelistGroup = ConfigUtil.instance().getConfigValue("login.mfa.whitelistGroup", mfaStrategyWhitelistGroup);//白名单用户组
            String mfaStrategyBlacklist = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyBlacklist", "");//黑名单
            boolean mfaStrategyDynamic = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic", false);//启用动态
            boolean mfaStrategyStatic = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyStatic", false);//启用静态

            String mfaIpDetectorType = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.ipDetectorType", "loginIp");
            // The recent-IP window and the general recent window are read separately. The FPIP
            // branch uses the IP window for both its fingerprint and IP lookups, and the values
            // reach the detectors as strings such as "30".
            int mfaRecentIpSilenceInDays = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.recentIpSilenceInDays", 30);

            int mfaRecentSilenceInDays = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.recentSilenceInDays", 30);
            boolean mfaLoginIpDetectorEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.loginIpDetectorEnabled", false);
            boolean mfaUsedIpDetectorEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.usedIpDetectorEnabled", true);
            boolean mfaTrustIpDetectorEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.trustIpDetectorEnabled", true);
            boolean mfaUsedAgentDetectorEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.usedAgentDetectorEnabled", true);
            boolean mfaTrustAgentDetectorEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaStrategyDynamic.trustAgentDetectorEnabled", true);

            //判断用户白名单
            boolean isWhite = false;
            // Matches are exact whole entries of the comma list, so a whitelist of "alice,bob"
            // matches an account named "bob" but not "bo" or " bob".
            if( !isWhite && StringUtils.isNotBlank(loginMfaWhitelist)){
                List<String> whiteAccounts = null;
                try {
                    whiteAccounts = Arrays.asList(loginMfaWhitelist.split(","));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for(Account a : accounts){
                    if(whiteAccounts.contains(a.getUsername())){
                        isWhite = true;
                        break;
                    }
                }
            }
            //判断用户分组白名单
            if(StringUtils.isNotBlank(loginMfaWhitelistGroup)){
                // Any matched account belonging to any listed group whitelists the user. The break
                // leaves only the inner loop, which does not change the result.
                List<String> whiteGroups = null;
                try {
                    whiteGroups = Arrays.asList(loginMfaWhitelistGroup.split(","));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (whiteGroups != null) {
                    for(Account a : accounts){
                        List<String> accountGroups = a.getGroupIds();
                        for (String group: whiteGroups){
                            if (accountGroups.contains(group)) {
                                isWhite = true;
                                break;
                            }
                        }
                    }
                }
            }
            //判断白名单，跳过
            if (isWhite){
                log.warn("MfaController.detect user is white list. skip.");
                return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
            }

            // A non-blank blacklist acts as an allow-list for MFA, and users not on it skip. The
            // list and name are wrapped in commas so only whole entries match: with "alice,bob",
            // ",alice,bob," does not contain ",carol,", so carol skips while bob continues. The
            // check uses the decrypted username as typed, not the account's own name.
            boolean mfaNeeded = true;
            // 判断不是黑名单用户，跳过
            if(!StringUtils.isBlank(mfaStrategyBlacklist)
                    && ("," + mfaStrategyBlacklist + ",").indexOf("," + username + ",") < 0) {
                log.warn("MfaController.detect user is not black list. skip.");
                return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
            }
            // Dynamic mode is an AND of checks: each enabled detector must return true to keep
            // going, and a false or null result skips MFA at once. The later checks are reached
            // only if every earlier one returned true.
            if (mfaStrategyDynamic) {// 动态策略
                // The FPIP type first requires both the fingerprint and recent-IP detectors to
                // return true, using the IP window for both. It then still falls through to the
                // remaining checks.
                if ("FPIP".equals(mfaIpDetectorType)) {
                    mfaNeeded = true;
                    if (mfaNeeded) {
                        Boolean usernameRecentFPIdDetect = usernameRecentFPIdDetector.detect(username, fingerprintId, String.valueOf(mfaRecentIpSilenceInDays));
                        mfaNeeded = usernameRecentFPIdDetect != null && usernameRecentFPIdDetect;
                    }
                    if (mfaNeeded) {
                        Boolean usernameRecentIpDetect = usernameRecentIpDetector.detect(username, remoteIp, String.valueOf(mfaRecentIpSilenceInDays));
                        mfaNeeded = usernameRecentIpDetect != null && usernameRecentIpDetect;
                    }
                    //根据AND判断所有策略
                    if (!mfaNeeded) {
                        log.warn("MfaController.detect FPIP. skip.");
                        return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                    }
                }
                // The trust-agent check keys on the fingerprint id and the account's user id
                // rather than the username.
                if (mfaTrustAgentDetectorEnabled) {
                    Boolean usernameTrustAgentDetect = userTrustAgentDetector.detect(fingerprintId, account.getUserId());
                    if (usernameTrustAgentDetect == null || !usernameTrustAgentDetect) {
                        log.warn("MfaController.detect trust agent. skip.");
                        return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                    }
                }
                // The "fingerprintId" type forces this check even when usedAgentDetectorEnabled is
                // false, and it uses the general recent window, not the IP window.
                if (mfaUsedAgentDetectorEnabled || "fingerprintId".equals(mfaIpDetectorType)) {
                    Boolean usernameRecentFPIdDetect = usernameRecentFPIdDetector.detect(username, fingerprintId, String.valueOf(mfaRecentSilenceInDays));
                    if (usernameRecentFPIdDetect == null || !usernameRecentFPIdDetect) {
                        log.warn("MfaController.detect recent agent. skip.");
                        return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                    }
                }
                if (mfaTrustIpDetectorEnabled) {
                    Boolean usernameTrustIpDetect = userTrustIpDetector.detect(remoteIp, account.getUserId());
                    if (usernameTrustIpDetect == null || !usernameTrustIpDetect) {
                        log.warn("MfaController.detect trust ip. skip.");
                        return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                    }
                }
                // The "recentIp" type forces this check even when its flag is off. With FPIP and
                // the default flags, the recent-IP detector therefore runs twice.
                if (mfaUsedIpDetectorEnabled || "recentIp".equals(mfaIpDetectorType)) {
                    Boolean usernameRecentIpDetect = usernameRecentIpDetector.detect(username, remoteIp, String.valueOf(mfaRecentIpSilenceInDays));
                    if (usernameRecentIpDetect == null || !usernameRecentIpDetect) {
                        log.warn("MfaController.detect recent ip. skip.");
                        return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                    }
                }
                // "loginIp" is the default type, so with no configuration this check runs and
                // passes the user agent as its third argument.
                if (mfaLoginIpDetectorEnabled || "loginIp".equals(mfaIpDetectorType)) {
                    Boolean usernameLoginIpDetect = usernameLoginIpDetector.detect(username, remoteIp, userAgent);
                    if (usernameLoginIpDetect == null || !usernameLoginIpDetect) {
                        log.warn("MfaController.detect login ip. skip.");
                        return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
                    }
                }
            } else if (mfaStrategyStatic) {// 静态策略
                // Static mode asks for MFA for every user who got past the password, completion,
                // whitelist and blacklist checks.
                mfaNeeded = true;
            }
            else{
                // With neither strategy enabled, MFA is skipped even though mfaEnabled is true.
                log.warn("MfaController.detect mfa strategy not support. skip.");
                return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
            }
            
            // Unlike the skip state, this one also records the decrypted username, IP and agent,
            // which initByType reads back to start a verification.
            MfaState stateData = new MfaState();
            stateData.setMfaNeeded(mfaNeeded);
            stateData.setUsernameEncrypt(usernameEncrypt);
            stateData.setPasswordEncrypt(passwordEncrypt);
            stateData.setUsername(username);
            stateData.setRemoteIp(remoteIp);
            stateData.setUserAgent(userAgent);
            log.debug("detect, stateData {}", stateData);
            String stateKey = mfaStateStore.createState(stateData, 180L); // 启用MFA 自动过期时间为 180 秒
            data.put("state", stateKey);
            data.put("need", mfaNeeded);
            resp.put("code", 0);
            resp.put("data", data);
            return resp;
        }else{
            log.warn("MfaController.detect username[{}] not found. skip.", username);
            return skipMfa(resp, data, false, usernameEncrypt, passwordEncrypt);
        }
    }

    /**
     * Must be called with a state key from detect that is still within its 180 seconds. The type
     * picks the guard: apppush, secureemail, securephone, qrcode, faceverify or otp.
     */
    @GetMapping("/mfa/initByType/{type}")
    @ResponseBody
    public JSONObject initByType(@PathVariable(name = "type") String type,
                                 @RequestParam(name = "state") String state, HttpServletRequest request, HttpServletResponse response){
        JSONObject resp = new JSONObject();
        JSONObject data = new JSONObject();
        
        // The account is looked up again from the username stored in the state, not from anything
        // in this request.
        MfaState stateData = mfaStateStore.loadState(state);
        
        String username = stateData.getUsername();
        String remoteIp = stateData.getRemoteIp();
        String userAgent = stateData.getUserAgent();
        // Every guard receives null claims.
        Map<String, Object> claims = null;

        List<Account> accounts = accountService.loadAccountsByUsername(username);
        if(accounts != null && accounts.size() > 0) {
            String attestServerUrl = null;
            String gid = null;
            
            if("apppush".equals(type)) {
                // Each guard's init returns JSON whose "gid" decides success and whose
                // "attestServerUrl" is passed on. Some types add one extra field for the page,
                // such as the masked email or phone, QR code data, or an OTP flag.
                JSONObject jsonData = appPushGuardRemote.init(username, remoteIp, userAgent, state, claims);                
                if (jsonData != null) {
                    attestServerUrl = jsonData.getString("attestServerUrl");
                    gid = jsonData.getString("gid");
                }
            }else if("secureemail".equals(type)){
                JSONObject jsonData = secureEmailGuardRemote.init(username, remoteIp, userAgent, state, claims);
                if (jsonData != null) {
                    attestServerUrl = jsonData.getString("attestServerUrl");
                    gid = jsonData.getString("gid");
                    data.put("secureEmail", jsonData.getString("secureEmail"));
                }
            }else if("securephone".equals(type)){
                JSONObject jsonData = securePhoneGuardRemote.init(username, remoteIp, userAgent, state, claims);
                if (jsonData != null) {
                    attestServerUrl = jsonData.getString("attestServerUrl");
                    gid = jsonData.getString("gid");
                    data.put("securePhone", jsonData.getString("securePhone"));
                }
            }else if("qrcode".equals(type)){
                JSONObject jsonData = qrCodeGuardRemote.init(username, remoteIp, userAgent, state, claims);
                if (jsonData != null) {
                    attestServerUrl = jsonData.getString("attestServerUrl");
                    gid = jsonData.getString("gid");
                    data.put("qrCode", jsonData.getJSONObject("qrCode"));
                }
            }else if("faceverify".equals(type)){
                JSONObject jsonData = faceVerifyGuardRemote.init(username, remoteIp, userAgent, state, claims);
                if (jsonData != null) {
                    attestServerUrl = jsonData.getString("attestServerUrl");
                    gid = jsonData.getString("gid");
                }
            }else if("otp".equals(type)){
                JSONObject jsonData = otpGuardRemote.init(username, remoteIp, userAgent, state, claims);
                if (jsonData != null) {
                    attestServerUrl = jsonData.getString("attestServerUrl");
                    gid = jsonData.getString("gid");
                    // getBooleanValue reports only whether an OTP secret is present, never the
                    // secret value.
                    data.put("otpSecret", jsonData.getBooleanValue("otpSecret"));
                }
            }
            
            // A blank gid covers both an unknown type and a guard that returned null or no gid. In
            // that case the state is left unchanged and "error" is a plain string.
            if(StringUtils.isBlank(gid)){
                resp.put("code", -1);
                resp.put("error", "not support");
            }else{
                // The type and gid are written back under the same key with a fresh 180-second
                // expiry, so later steps can find which verification was started.
                stateData.setType(type);
                stateData.setGid(gid);
                mfaStateStore.renewState(state, stateData, 180L); // 启用 自动过期时间为 180秒
                log.debug("renew stateData {} to redis with stateKey {}", stateData, state);

                data.put("attestServerUrl", attestServerUrl);
                data.put("gid", gid);
                resp.put("code", 0);
                resp.put("data", data);
            }


        }else{
            // This error is an object with a "message" of "fail_0", unlike the plain string used
            // for an unsupported type.
            log.error("MfaController.detect username[{}] not found.", username);
            JSONObject error = new JSONObject();
            error.put("message", "fail_0");
            resp.put("code", -1);
            resp.put("error", error);
        }

        return resp;
    }
}
