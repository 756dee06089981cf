/*
 * Runs the REST steps a client walks through to link or unlink the logged-in user's "alipay"
 * federated login behind identity checks. Each flow goes from init to a password check, then
 * either a sent code and its check or a security-question check, then the final bind or unbind.
 * Progress lives in a state map carried by a nonce. Every step verifies the incoming nonce, reads
 * the map, adds flags, counters, codes and send times, and returns a new nonce built from the
 * enlarged map for the next call. Step flags in that map enforce the call order, and its userId
 * entry ties the flow to the user who started it.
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
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.SecurityFlowConfig;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.SecurityFlowConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CodeUtil;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.FederatedUtils;
import com.mirario.institute.personal.security.center.bff.utils.TemplateUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayBindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckPasswordRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckPasswordUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayCheckQuestionUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipaySendCodeRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipaySendCodeUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.appuserfederation.alipay.AppUserFederationAlipayUnbindAlipayRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayBindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckCodeUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckPasswordResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayCheckQuestionUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayInitAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayInitUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipaySendCodeResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipaySendCodeUnbindAlipayResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.appuserfederation.alipay.data.AppUserFederationAlipayUnbindAlipayResponseData;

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
 * Every handler takes the user from CurrentUserUtil rather than from the request body, so the
 * userId stored in a nonce is always compared against the live session. Bind and unbind keep
 * separate flag and counter keys in their state maps, so progress in one flow never opens a step
 * of the other.
 */
@Api(value = "v2-app-user-federation-alipay", tags = "v2-app-user-federation-alipay", description = "保护接口 - 用户的联合登录信息 - 支付宝（APP适用）")
@RestController
@RequestMapping(value = "/api/v2/app/user/federation/alipay")
public class V2AppUserFederationAlipayController {

	// 用户服务
	@Autowired
	private UserService userService;

	// 安全服务
	@Autowired
	private SafetyService safetyService;

	// 用户联合登录服务
	@Autowired
	private FederationService federationService;

	// 联合登录服务
	@Autowired
	private FederatedService federatedService;

	// 安全账号服务
	@Autowired
	private SecurityAccountService securityAccountService;

	// 安全配置流程服务
	@Autowired
	private SecurityFlowConfigService securityFlowConfigService;
	
	// 绑定支付宝发送验证码邮箱模板
	@Value("${email.template.userFederationAlipaySendCode:{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationAlipaySendCode;

	// 解绑支付宝发送验证码邮箱模板
	@Value("${email.template.userFederationAlipaySendCodeUnbindAlipay:{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String emailTemplateUserFederationAlipaySendCodeUnbindAlipay;
	
	// 绑定支付宝发送验证码短信模板
	@Value("${sms.template.userFederationAlipaySendCode:{prefix}{name}：您正在绑定支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationAlipaySendCode;

	// 解绑支付宝发送验证码短信模板
	@Value("${sms.template.userFederationAlipaySendCodeUnbindAlipay:{prefix}{name}：您正在解绑支付宝，须验证身份，验证码{code}，有效期5分钟，请尽快完成验证。}")
	private String smsTemplateUserFederationAlipaySendCodeUnbindAlipay;

	// 绑定支付宝发送验证码邮箱模板编码
	private String emailTemplateCodeUserFederationAlipaySendCode = "email.template.userFederationAlipaySendCode";

	// 解绑支付宝发送验证码邮箱模板编码
	private String emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "email.template.userFederationAlipaySendCodeUnbindAlipay";

	// 绑定支付宝发送验证码短信模板编码
	private String smsTemplateCodeUserFederationAlipaySendCode = "sms.template.userFederationAlipaySendCode";

	// 解绑支付宝发送验证码短信模板编码
	private String smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay = "sms.template.userFederationAlipaySendCodeUnbindAlipay";
	
	// 短信模板公共前缀
	@Value("${sms.template.prefix:}")
	private String smsPrefix = "";
	
	// authx-log
	@Autowired
	private AuthxLogCallback authxLogCallback;

	/**
	 * 绑定支付宝 - 0 初始化
	 * <p>绑定支付宝 - 0 初始化<p>
	 */
	@ApiOperation(
		value = "绑定支付宝 - 0 初始化",
		notes = "绑定支付宝 - 0 初始化",
		nickname = "appPersonalSecurityCenterUserFederationAlipayInitAlipay"
	)
    @RequestMapping(
        method = RequestMethod.GET,
        path = "/initAlipay"
    )
    public DefaultApiResponse<AppUserFederationAlipayInitAlipayResponseData> initAlipay() {
    	// The step value returned tells the client which stage follows; 1 means the password check
    	// comes next.
    	int step = 1;
    	String userId = CurrentUserUtil.currentUserId();
    	// A brand-new map is used here rather than one recovered from an earlier nonce. No error
    	// counters, codes or send times from a previous attempt are carried into this flow.
    	Map<String, Object> stateData = new HashMap<>();
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	// checkPassword accepts only a nonce whose map holds initAlipay as true, so this flag is
    	// what opens the bind flow.
    	stateData.put("initAlipay", true);
        // NonceUtil.generate turns the whole map into the returned nonce, and later steps recover
        // the map through NonceUtil.verify.
        String newNonce = NonceUtil.generate(stateData);
    	AppUserFederationAlipayInitAlipayResponseData data = new AppUserFederationAlipayInitAlipayResponseData();
    	data.setNonce(newNonce);
    	data.setStep(step);
    	data.setMessage("初始化成功");
		// 返回属性 communicatorSmsSendByUsernameEnabled
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
    	// Code 0 marks success. The handlers below use 1 for a refused attempt that still returns
    	// data for the client, and they throw DefaultErrorException when the request cannot
    	// continue at all.
    	DefaultApiResponse<AppUserFederationAlipayInitAlipayResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

	/**
	 * 绑定支付宝 - 1 验证用户密码
	 * <p>绑定支付宝 - 1 验证用户密码<p>
	 * 如果验证通过，则返回状态码为 0
	 * 如果验证失败，则返回状态码为 1
	 * 如果关闭了安全认证，则跳过安全认证检查
	 */
	@ApiOperation(
		value = "绑定支付宝 - 1 验证用户密码",
		notes = "绑定支付宝 - 1 验证用户密码",
		nickname = "appPersonalSecurityCenterUserFederationAlipayCheckPassword"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkPassword",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayCheckPasswordResponseData> checkPassword(
		@RequestBody AppUserFederationAlipayCheckPasswordRequest request
	) {
    	// A null nonce and an empty one are rejected alike, with the same parameter error as an
    	// empty password, before any state is read.
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	String password = request.getPassword();
    	if(password == null || password.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	// NonceUtil.verify fills this empty map with the state held in the nonce. Every later read
    	// of originStateData depends on that filling.
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// This is the order gate. Only a nonce whose map came from initAlipay carries initAlipay
    	// as true; a retry nonce from this method's failure branch keeps the same map, so it also
    	// passes. The value goes through String.valueOf and Boolean.valueOf, so a Boolean true and
    	// the text "true" are both accepted.
    	if(
			!originStateData.containsKey("initAlipay") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("initAlipay")))
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// Failures of this step are counted inside the nonce. Three wrong passwords take the count
    	// from 0 to 1, 2 and 3, each value returned in a new nonce. A fourth call with the last
    	// nonce is then refused here, because 3 >= 3.
    	int errorTimes = 0;
    	if(originStateData.containsKey("errorTimesCheckPasswordBindAlipay")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordBindAlipay")));
    	}
    	if(errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.check.error");
    	}
    	// On success this step returns 2, the code or question stage. The branches below can lower
    	// it to 1 on a wrong password or raise it to 3 when that stage is skipped.
    	int step = 2;
    	String userId = CurrentUserUtil.currentUserId();
		// The nonce must have been issued to the logged-in user. Any other userId in the state
		// stops the flow here.
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
		// 通过安全账号服务加载账号
    	String username = CurrentUserUtil.currentUsername();
    	// The account is loaded by the logged-in username, because the password check needs the
    	// SecurityAccountModel together with its stored password.
    	SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
    	if(securityAccountModel == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	// stateData is the same map object as originStateData, not a copy. Every put below extends
    	// the state that arrived with the nonce.
    	Map<String, Object> stateData = originStateData;
    	// 校验密码
    	if(!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
    		step = 1;
        	stateData.put("userId", userId);
        	stateData.put("step", step);
        	stateData.put("checkPasswordBindAlipay", false);
        	stateData.put("errorTimesCheckPasswordBindAlipay", errorTimes + 1);
    		String newNonce = NonceUtil.generate(stateData);
        	AppUserFederationAlipayCheckPasswordResponseData data = new AppUserFederationAlipayCheckPasswordResponseData();
        	data.setNonce(newNonce);
        	data.setStep(step);
        	data.setMessage("验证失败，密码错误");
        	DefaultApiResponse<AppUserFederationAlipayCheckPasswordResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;    		
    	}
    	// 如果某一项没有认证就跳过当前项
    	// 验证状态全部跳过，则直接流转到下一步
    	// 获取安全流程配置
    	SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
    	boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
    	// 未开启安全认证时直接流转到第 3 步
    	if(!verificationEnabled) {
    		step = 3;
    	}
    	// 如果配置了安全认证，再做安全认证交验
    	if(verificationEnabled) {
        	Safety safety = safetyService.getUserSafety(userId);
    		// 优先使用用户单独配置的安全手机号码，未配置时使用用户名
			boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
        	boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        	boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
        	if(
        		!mobileBinded &&
        		!emailAddressBinded &&
        		!questionBinded
        	) {
        		// 所有安全认证均没有配置，则直接流转到第 3 步
        		step = 3;
        	}
    	}
    	// On success this step's failure counter goes back to zero, and checkPasswordBindAlipay
    	// opens sendCode, checkCode and checkQuestion.
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	stateData.put("checkPasswordBindAlipay", true);
    	// When stage 2 is skipped, the code-check flag is set here directly. bindAlipay accepts a
    	// passed code check or a passed question check, so the client can move straight to
    	// binding.
    	if(step == 3) {
    		stateData.put("checkCodeBindAlipay", true);
    	}
    	// 认证错误次数清零
    	stateData.put("errorTimesCheckPasswordBindAlipay", 0);
        String newNonce = NonceUtil.generate(stateData);
    	AppUserFederationAlipayCheckPasswordResponseData data = new AppUserFederationAlipayCheckPasswordResponseData();
    	data.setNonce(newNonce);
    	data.setStep(step);
    	data.setMessage("验证成功");
    	data.setSecurityFlowConfig(securityFlowConfig);
    	DefaultApiResponse<AppUserFederationAlipayCheckPasswordResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

	/**
	 * 绑定支付宝 - 2.0 发送验证码
	 * <p>绑定支付宝 - 2.0 发送验证码<p>
	 * 发送验证码：
	 * 1，生成验证码；
	 * 2，把生成好的验证码放到nonce中；
	 * 3，发送短信或者邮箱验证码到对应的手机或者邮箱。
	 */
	@ApiOperation(
		value = "绑定支付宝 - 2.0 发送验证码",
		notes = "绑定支付宝 - 2.0 发送验证码",
		nickname = "appPersonalSecurityCenterUserFederationAlipaySendCode"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/sendCode",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> sendCode(
		@RequestBody AppUserFederationAlipaySendCodeRequest request
	) {
    	// The nonce and checkType are both required. Which checkType values are supported is
    	// settled only by the switch further down.
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	// checkType names the channel: "mobile" or "emailAddress".
    	String checkType = request.getCheckType();
    	if(checkType == null || checkType.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// Sending a code requires a passed password check; the initAlipay flag alone is not
    	// enough.
    	if(
			!originStateData.containsKey("checkPasswordBindAlipay") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// This code-check counter is shared with checkCode and checkQuestion, and it also blocks
    	// sending. Once three checks have failed, no new code is sent with this state.
    	int errorTimes = 0;
    	if(originStateData.containsKey("errorTimesCheckCodeBindAlipay")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindAlipay")));
    	}
    	if(errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
    	}
    	int step = 1;
    	String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
    	// The user record must exist because the user's name fills the message template.
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	// The safety record holds the secure phone and email that the two channels read.
    	Safety safety = safetyService.getUserSafety(userId);
    	if(safety == null) {
    		throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    	}
    	// 开始发送验证码
    	Map<String, Object> stateData = originStateData;
    	// userId and step are written before the rate check, so the too-frequent response below
    	// carries them as well.
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	// 防止恶意频繁短信
    	long now = System.currentTimeMillis();
    	long codeCreatedAt = -1;
    	// 短信发送成功时间
    	if(originStateData.containsKey("codeBindAlipayCreatedAt")) {
    		codeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindAlipayCreatedAt")));
    	}
    	// This limits how often a code can be sent, counted from the last successful send. A code
    	// sent at time t blocks any send until t + 60000 ms. A retry at t + 30000 gets code 1 and
    	// a fresh nonce that still holds the earlier code and send time, so that code stays usable
    	// in checkCode. Math.abs also blocks when the stored time lies ahead of the clock, and the
    	// -1 default lets a flow that never sent a code through.
    	if(codeCreatedAt > 0 && Math.abs(now - codeCreatedAt) < 60000) {
    		// 60秒内不能重复发送短信
    		String newNonce = NonceUtil.generate(stateData);
            AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
    	}
    	// The code is generated before the channel is resolved, but it is stored in the state only
    	// after a send call. A missing phone or email therefore never leaves a new code behind.
    	String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile": {
    			// 优先使用用户单独配置的安全手机号码，未配置时使用用户名
            	String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
        		// An empty target ends the call with code 1 and sendCodeBindAlipay false. The
        		// returned nonce keeps the earlier state, including any code and send time from a
        		// previous send.
        		if(StringUtils.isEmpty(securePhone)) {
                	stateData.put("sendCodeBindAlipay", false);
            		String newNonce = NonceUtil.generate(stateData);
                	AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
                	data.setNonce(newNonce);
                	data.setStep(step);
                	data.setMessage("发送失败，未绑定安全手机");
                	DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
        		// 短信内容模板化
                Map<String, String> smsTplParams = new HashMap<>();
                // 短信模板公共前缀
                smsTplParams.put("prefix", smsPrefix);
                // The default text uses only prefix, name and code. operation and username are
                // supplied for configured templates that reference them.
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "绑定支付宝");
                smsTplParams.put("code", code);
                // 短信模板中可显示用户名
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // TemplateUtil receives the template group, the key held in the template-code
                // field, the configured text injected under that same key, and the parameters. It
                // returns the message body.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCode, smsTemplateUserFederationAlipaySendCode, smsTplParams);
                // The state is updated only after this call returns. An exception from the send
                // would end the request before the code is stored.
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
            	// The email channel uses the secure email only, with no fallback like the mobile
            	// lookup.
            	String secureEmail = safety.getSecureEmail();
        		if(StringUtils.isEmpty(secureEmail)) {
                	stateData.put("sendCodeBindAlipay", false);
            		String newNonce = NonceUtil.generate(stateData);
                	AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
                	data.setNonce(newNonce);
                	data.setStep(step);
                	data.setMessage("发送失败，未绑定安全邮箱");
                	DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
        		// 邮件内容模板化
                Map<String, String> emailTplParams = new HashMap<>();
                // The email text gets no prefix or username parameter; only name, operation and
                // code are supplied.
                emailTplParams.put("name", user.getName());
                emailTplParams.put("operation", "绑定支付宝");
                emailTplParams.put("code", code);
                String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCode, emailTemplateUserFederationAlipaySendCode, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
        	// An unsupported checkType is refused only here, after the rate check and code
        	// generation. Such a request is therefore still subject to the 60-second limit first.
        	default: {
        		throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
        	}
        }
        // The code itself travels inside the nonce, and checkCode compares against this stored
        // value. The send time stored next drives both the resend limit above and the expiry check
        // in checkCode.
        stateData.put("sendCodeBindAlipay", true);
    	stateData.put("codeBindAlipay", code);
    	// 记录发送时间，用于防止频繁发送
    	stateData.put("codeBindAlipayCreatedAt", System.currentTimeMillis());
        // The returned step stays 1 even on success; the client moves on to checkCode with this
        // nonce.
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationAlipaySendCodeResponseData data = new AppUserFederationAlipaySendCodeResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<AppUserFederationAlipaySendCodeResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

	/**
	 * 绑定支付宝 - 2.1 验证验证码
	 * <p>绑定支付宝 - 2.1 验证验证码<p>
	 * 1，把用户输入的验证码与 nonce 中的验证码进行比较；
	 * 2，如果相等则通过，不等返回错误 1。
	 */
	@ApiOperation(
		value = "绑定支付宝 - 2.1 验证验证码",
		notes = "绑定支付宝 - 2.1 验证验证码",
		nickname = "appPersonalSecurityCenterUserFederationAlipayCheckCode"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkCode",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayCheckCodeResponseData> checkCode(
		@RequestBody AppUserFederationAlipayCheckCodeRequest request
	) {
    	// The nonce and code must both be non-empty. The comparison happens only after the step
    	// flag, the counter and the userId have passed.
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	String code = request.getCode();
    	if(code == null || code.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// The gate matches sendCode's gate: a passed password check. The code to compare is then
    	// read from codeBindAlipay in the same state.
    	if(
			!originStateData.containsKey("checkPasswordBindAlipay") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// This counter is shared with sendCode and checkQuestion. Wrong or expired codes raise it
    	// below.
    	int errorTimes = 0;
    	if(originStateData.containsKey("errorTimesCheckCodeBindAlipay")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindAlipay")));
    	}
    	if(errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
    	}
    	// Step 2 is what a successful check returns. Both failure branches change it to 1.
    	int step = 2;
    	String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
    	// The user lookup only has to succeed; the record is not read again in this method.
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	Map<String, Object> stateData = originStateData;
    	int responseCode = 0;
    	String message = null;
        AppUserFederationAlipayCheckCodeResponseData data = new AppUserFederationAlipayCheckCodeResponseData();
    	// The stored code is read back as text through String.valueOf. equalsIgnoreCase then
    	// ignores letter case in the comparison.
    	String originCode = String.valueOf(originStateData.get("codeBindAlipay"));
    	// A wrong code raises the counter by one. For example, a counter of 2 and a wrong code
    	// gives 3: the message switches to the too-many-failures text, and every later sendCode,
    	// checkCode or checkQuestion with this state throws.
    	if(!code.equalsIgnoreCase(originCode)) {
        	step = 1;
        	stateData.put("userId", userId);
        	stateData.put("step", step);
        	stateData.put("checkCodeBindAlipay", false);
    		errorTimes++;
    		stateData.put("errorTimesCheckCodeBindAlipay", errorTimes);
    		String newNonce = NonceUtil.generate(stateData);
        	data.setNonce(newNonce);
        	data.setStep(step);
        	data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
    		responseCode = 1;
    		message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
        } else {
        	// A matching code is still refused once more than 300000 ms, five minutes, have passed
        	// since it was sent. This matches the validity stated in the default templates.
        	long originCodeCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeBindAlipayCreatedAt")));
        	// For example, a code sent at t and checked at t + 300000 passes, but at t + 300001 it
        	// counts as expired and as one more failure toward the limit of three.
        	if(System.currentTimeMillis() - originCodeCreatedAt > 300000) {
        		step = 1;
            	stateData.put("userId", userId);
            	stateData.put("step", step);
            	stateData.put("checkCodeBindAlipay", false);
        		errorTimes++;
        		stateData.put("errorTimesCheckCodeBindAlipay", errorTimes);
        		String newNonce = NonceUtil.generate(stateData);
            	data.setNonce(newNonce);
            	data.setStep(step);
            	data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
        		responseCode = 1;
        		message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
        	} else {
                // FederatedUtils.federated is asked for the "alipaymobile" data. A null result
                // aborts the request before any new nonce is issued.
                Map<String, Object> federated = FederatedUtils.federated("alipaymobile");
                if(federated == null) {
            		throw new DefaultErrorException(500, "exception.user.federation.alipay.federated.error");
                }
            	// Success keeps step 2 and leaves the code-check counter as it is.
            	stateData.put("userId", userId);
            	stateData.put("step", step);
            	stateData.put("checkCodeBindAlipay", true);
            	// federatedNonce and callbackUri are kept in the state for bindAlipay, which sends
            	// federatedNonce back together with the client's auth code.
            	stateData.put("federatedNonce", federated.get("nonce"));
            	stateData.put("callbackUri", federated.get("callbackUri"));
        		String newNonce = NonceUtil.generate(stateData);
            	data.setNonce(newNonce);
            	data.setStep(step);
            	data.setMessage("验证成功");
            	// authzInfo is returned to the client in the response and is not stored in the
            	// state.
            	data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
        		responseCode = 0;
        		message = "验证成功";
        	}
        }
        // responseCode and message are set on every branch above, so the response always reports
        // which branch ran.
        DefaultApiResponse<AppUserFederationAlipayCheckCodeResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * 绑定支付宝 - 2.1 验证安全问题
     * <p>绑定支付宝 - 2.1 验证安全问题<p>
     */
    @ApiOperation(
        value = "绑定支付宝 - 2.1 验证安全问题",
        notes = "绑定支付宝 - 2.1 验证安全问题",
        nickname = "appPersonalSecurityCenterUserFederationAlipayCheckQuestion"
    )
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkQuestion",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayCheckQuestionResponseData> checkQuestion(@RequestBody AppUserFederationAlipayCheckQuestionRequest request) {
        // Here blank input, including whitespace only, is rejected for the nonce, question and
        // answer. This is a stricter test than the isEmpty checks in the code-based steps.
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }
        // As in checkCode, only a passed password check is required; no code needs to have been
        // sent.
        if (
            !originStateData.containsKey("checkPasswordBindAlipay") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordBindAlipay")))
            ) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
        // Wrong answers raise the same errorTimesCheckCodeBindAlipay counter that checkCode uses.
        // Code failures and question failures add up toward the single limit of three.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesCheckCodeBindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeBindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }

        // Step 3 is the success value and moves the client to binding; a wrong answer sets it back
        // to 2.
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationAlipayCheckQuestionResponseData data = new AppUserFederationAlipayCheckQuestionResponseData();

        // The safety record holds both stored question and answer pairs, so it must exist before
        // any comparison.
        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The submitted question text and answer must match one stored pair exactly, and
        // StringUtils.equals is case-sensitive. For example, question 2's text sent with question
        // 1's answer matches neither pair and fails.
        if ((StringUtils.equals(safety.getSecureQuestion1(), question) && StringUtils.equals(safety.getSecureQuestion1Answer(), answer)) || (StringUtils.equals(safety.getSecureQuestion2(), question) && StringUtils.equals(safety.getSecureQuestion2Answer(), answer))) {
            // This fetches the same federation data as checkCode and stores it the same way, so
            // bindAlipay can continue from either branch.
            Map<String, Object> federated = FederatedUtils.federated("alipaymobile");
            if (federated == null) {
                throw new DefaultErrorException(500, "exception.user.federation.alipay.federated.error");
            }

            stateData.put("userId", userId);
            stateData.put("step", step);
            // checkQuestionBindAlipay true is the second flag that bindAlipay accepts in place of
            // checkCodeBindAlipay.
            stateData.put("checkQuestionBindAlipay", true);
            stateData.put("federatedNonce", federated.get("nonce"));
            stateData.put("callbackUri", federated.get("callbackUri"));
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            data.setFederatedAuthzInfo(String.valueOf(federated.get("authzInfo")));
        } else {
            // A wrong answer returns code 1 with a new nonce, so the client can answer again until
            // the shared counter reaches three.
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionBindAlipay", false);
            errorTimes++;
            stateData.put("errorTimesCheckCodeBindAlipay", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");
            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }
        DefaultApiResponse<AppUserFederationAlipayCheckQuestionResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

	/**
	 * 绑定支付宝 - 3 绑定
	 * <p>绑定支付宝 - 3 绑定<p>
	 */
	@ApiOperation(
		value = "绑定支付宝 - 3 绑定",
		notes = "绑定支付宝 - 3 绑定",
		nickname = "appPersonalSecurityCenterUserFederationAlipayBindAlipay"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/bindAlipay",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData> bindAlipay(
		@RequestBody AppUserFederationAlipayBindAlipayRequest request
	) {
		// authx-log
		String logContent = "绑定支付宝";
		// The audit entry is sent first, so it is recorded for every call, including calls the
		// checks below refuse. Index 1 of the stack trace is this method's own frame in the usual
		// layout, where index 0 is getStackTrace itself.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	// The auth code comes from the client and is passed on as auth_code in the callback below.
    	String federatedAuthCode = request.getFederatedAuthCode();
    	if(federatedAuthCode == null || federatedAuthCode.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// Either a passed code check or a passed question check opens this step; the call is
    	// refused only when both flags are missing or false. The password-step shortcut sets
    	// checkCodeBindAlipay, so that path passes here too.
    	if(
			(
				!originStateData.containsKey("checkCodeBindAlipay") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("checkCodeBindAlipay")))
			) &&
             (
                 !originStateData.containsKey("checkQuestionBindAlipay") ||
                     !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionBindAlipay")))
             )
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// The userId check follows the step gate, as in every other step.
    	String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	AppUserFederationAlipayBindAlipayResponseData data = new AppUserFederationAlipayBindAlipayResponseData();
    	Map<String, Object> parameters = new HashMap<>();
    	// The callback gets the federatedNonce stored by checkCode or checkQuestion, plus the
    	// client's auth code.
    	parameters.put("nonce", String.valueOf(originStateData.get("federatedNonce")));
    	parameters.put("auth_code", federatedAuthCode);
		// 发送联合认证的回跳处理
        Map<String, Object> federatedCallback = FederatedUtils.federatedCallback("alipaymobile", parameters);
        // A null callback result stops the request before any binding data is read.
        if(federatedCallback == null) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.federatedCallback.error");
        }
        // The nonce returned by the callback is used to fetch the federated identity. Its id,
        // display name and logo are what the binding stores.
        FederatedUserInfo federatedUserInfo = federatedService.tokenFederatedUserInfo(String.valueOf(federatedCallback.get("nonce")));
		String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
		String federatedLogo = federatedUserInfo.getLogo();
		String userNo = user.getUid();
    	// This looks for an existing alipay binding of the same federated id. The binding counts
    	// as another user's only when both its stored userNo and userId differ from the current
    	// user's; if either one matches, the code goes straight to bind.
    	Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
        if(federationBinded != null && 
        			!userNo.equals(federationBinded.getUserNo()) && 
        			!userId.equals(federationBinded.getUserId())) {
        	// 判断绑定的用户在系统中存不存在
        	User userById = userService.getUser(federationBinded.getUserId());
        	User userByUid = userService.findUserByUid(federationBinded.getUserNo());
            if(userById != null || userByUid != null) {
            	// A refused bind returns step 1 and code 1 with no nonce in the data.
            	data.setStep(1);
            	data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");
            	DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                return response;         		
            }
            // 绑定的用户已经不存在，直接删除不真实的绑定数据，然后再执行绑定
			federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
        }
    	// 开始绑定
        federationService.bind(userId, userNo, "alipay", federatedId, federatedInfo, federatedLogo, null, null);
        // By this point federationService.bind has recorded the link under both userId and uid,
        // with its last two arguments null. Step 0 marks the flow as finished.
        data.setStep(0);
    	data.setMessage("绑定成功");
    	DefaultApiResponse<AppUserFederationAlipayBindAlipayResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;  			
    }

	/**
	 * 解绑支付宝 - 0 初始化
	 * <p>解绑支付宝 - 0 初始化<p>
	 */
	@ApiOperation(
		value = "解绑支付宝 - 0 初始化",
		notes = "解绑支付宝 - 0 初始化",
		nickname = "appPersonalSecurityCenterUserFederationAlipayInitUnbindAlipay"
	)
    @RequestMapping(
        method = RequestMethod.GET,
        path = "/initUnbindAlipay"
    )
    public DefaultApiResponse<AppUserFederationAlipayInitUnbindAlipayResponseData> initUnbindAlipay() {
    	// This mirrors initAlipay for the unbind flow, starting from a fresh map with no counters
    	// or codes.
    	int step = 1;
    	String userId = CurrentUserUtil.currentUserId();
    	Map<String, Object> stateData = new HashMap<>();
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	// initUnbindAlipay is the only flag that checkPasswordUnbindAlipay accepts.
    	stateData.put("initUnbindAlipay", true);
        // The nonce returned here is what the client must send to checkPasswordUnbindAlipay.
        String newNonce = NonceUtil.generate(stateData);
    	AppUserFederationAlipayInitUnbindAlipayResponseData data = new AppUserFederationAlipayInitUnbindAlipayResponseData();
    	data.setNonce(newNonce);
    	data.setStep(step);
    	data.setMessage("初始化成功");
		// 返回属性 communicatorSmsSendByUsernameEnabled
        data.setCommunicatorSmsSendByUsernameEnabled(MobileCommunicatorToolkit.toolkit().communicatorSmsSendByUsernameEnabled());
    	DefaultApiResponse<AppUserFederationAlipayInitUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

	/**
	 * 解绑支付宝 - 1 验证用户密码
	 * <p>解绑支付宝 - 1 验证用户密码<p>
	 * 如果验证通过，则返回状态码为 0
	 * 如果验证失败，则返回状态码为 1
	 * 如果关闭了安全认证，则跳过安全认证检查
	 */
	@ApiOperation(
		value = "解绑支付宝 - 1 验证用户密码",
		notes = "解绑支付宝 - 1 验证用户密码",
		nickname = "appPersonalSecurityCenterUserFederationAlipayCheckPasswordUnbindAlipay"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkPasswordUnbindAlipay",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData> checkPasswordUnbindAlipay(
		@RequestBody AppUserFederationAlipayCheckPasswordUnbindAlipayRequest request
	) {
    	// Input rules match the bind flow's password step: a non-empty nonce and a non-empty
    	// password.
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	String password = request.getPassword();
    	if(password == null || password.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// A nonce from the bind flow lacks initUnbindAlipay, so it cannot enter this step.
    	if(
			!originStateData.containsKey("initUnbindAlipay") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("initUnbindAlipay")))
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// This counter is separate from the bind flow's. Three wrong passwords give 3, and the
    	// next call with that nonce is refused here.
    	int errorTimes = 0;
    	if(originStateData.containsKey("errorTimesCheckPasswordUnbindAlipay")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckPasswordUnbindAlipay")));
    	}
    	if(errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.check.error");
    	}
    	int step = 2;
    	String userId = CurrentUserUtil.currentUserId();
		// The nonce must belong to the logged-in user, exactly as in the bind flow.
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
		// 通过安全账号服务加载账号
    	String username = CurrentUserUtil.currentUsername();
    	// The account is loaded by username because the password check needs the stored password.
    	SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
    	if(securityAccountModel == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	Map<String, Object> stateData = originStateData;
    	// 校验密码
    	if(!securityAccountService.checkPassword(password, securityAccountModel.getPassword(), securityAccountModel)) {
    		// A wrong password returns code 1, step 1 and a new nonce carrying the raised counter
    		// for the next retry.
    		step = 1;
        	stateData.put("userId", userId);
        	stateData.put("step", step);
        	stateData.put("checkPasswordUnbindAlipay", false);
        	stateData.put("errorTimesCheckPasswordUnbindAlipay", errorTimes + 1);
    		String newNonce = NonceUtil.generate(stateData);
        	AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData data = new AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData();
        	data.setNonce(newNonce);
        	data.setStep(step);
        	data.setMessage("验证失败，密码错误");
        	DefaultApiResponse<AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "验证失败，密码错误", data);
            return response;    		
    	}
    	// 如果某一项没有认证就跳过当前项
    	// 验证状态全部跳过，则直接流转到下一步
    	// 获取安全流程配置
    	SecurityFlowConfig securityFlowConfig = securityFlowConfigService.load();
    	// The same flow config governs unbinding, and it is returned to the client on success.
    	boolean verificationEnabled = securityFlowConfig.isVerificationEnabled();
    	// 未开启安全认证时直接流转到第 3 步
    	if(!verificationEnabled) {
    		step = 3;
    	}
    	// 如果配置了安全认证，再做安全认证交验
    	if(verificationEnabled) {
        	// As in the bind flow, step 2 is kept only if a mobile target, a secure email or both
        	// questions exist; otherwise the step becomes 3.
        	Safety safety = safetyService.getUserSafety(userId);
    		// 优先使用用户单独配置的安全手机号码，未配置时使用用户名
			boolean mobileBinded = StringUtils.isNotBlank(MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername()));
        	boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
        	boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
        	if(
        		!mobileBinded &&
        		!emailAddressBinded &&
        		!questionBinded
        	) {
        		// 所有安全认证均没有配置，则直接流转到第 3 步
        		step = 3;
        	}
    	}
    	// On success the failure counter is reset, and checkPasswordUnbindAlipay opens the code
    	// and question steps.
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	stateData.put("checkPasswordUnbindAlipay", true);
    	// The shortcut sets checkCodeUnbindAlipay, which unbindAlipay accepts, so a user without
    	// verification methods goes straight to unbinding.
    	if(step == 3) {
    		stateData.put("checkCodeUnbindAlipay", true);
    	}
    	// 认证错误次数清零
    	stateData.put("errorTimesCheckPasswordUnbindAlipay", 0);
        String newNonce = NonceUtil.generate(stateData);
    	AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData data = new AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData();
    	data.setNonce(newNonce);
    	data.setStep(step);
    	data.setMessage("验证成功");
    	data.setSecurityFlowConfig(securityFlowConfig);
    	DefaultApiResponse<AppUserFederationAlipayCheckPasswordUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "验证成功", data);
        return response;
    }

	/**
	 * 解绑支付宝 - 2.0 发送验证码
	 * <p>解绑支付宝 - 2.0 发送验证码<p>
	 * 发送验证码：
	 * 1，生成验证码；
	 * 2，把生成好的验证码放到nonce中；
	 * 3，发送短信或者邮箱验证码到对应的手机或者邮箱。
	 */
	@ApiOperation(
		value = "解绑支付宝 - 2.0 发送验证码",
		notes = "解绑支付宝 - 2.0 发送验证码",
		nickname = "appPersonalSecurityCenterUserFederationAlipaySendCodeUnbindAlipay"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/sendCodeUnbindAlipay",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> sendCodeUnbindAlipay(
		@RequestBody AppUserFederationAlipaySendCodeUnbindAlipayRequest request
	) {
    	// This step is checked the same way as the bind flow's sendCode, but against the unbind
    	// keys.
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	String checkType = request.getCheckType();
    	if(checkType == null || checkType.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// Only a passed unbind password check opens this step.
    	if(
			!originStateData.containsKey("checkPasswordUnbindAlipay") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// This counter is shared with checkCodeUnbindAlipay and checkQuestionUnbindAlipay. Three
    	// failures stop new sends with this state.
    	int errorTimes = 0;
    	if(originStateData.containsKey("errorTimesCheckCodeUnbindAlipay")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindAlipay")));
    	}
    	if(errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
    	}
    	int step = 1;
    	String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
    	// The user name fills the template, and the safety record supplies the phone or email
    	// below.
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	Safety safety = safetyService.getUserSafety(userId);
    	if(safety == null) {
    		throw new DefaultErrorException(500, "exception.user.safety.not.exist");
    	}
    	// 开始发送验证码
    	Map<String, Object> stateData = originStateData;
    	// userId and step are written early, so the too-frequent response carries them.
    	stateData.put("userId", userId);
    	stateData.put("step", step);
    	// 防止恶意频繁短信
    	long now = System.currentTimeMillis();
    	long codeUnbindAlipayCreatedAt = -1;
    	// 短信发送成功时间
    	if(originStateData.containsKey("codeUnbindAlipayCreatedAt")) {
    		codeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
    	}
    	// This is the same 60000 ms window, counted from codeUnbindAlipayCreatedAt. A send at t
    	// blocks resends until t + 60000. The earlier code and its send time stay in the returned
    	// nonce and remain checkable.
    	if(codeUnbindAlipayCreatedAt > 0 && Math.abs(now - codeUnbindAlipayCreatedAt) < 60000) {
    		// 60秒内不能重复发送短信
    		String newNonce = NonceUtil.generate(stateData);
            AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("发送失败，发送太频繁了");
            DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，发送太频繁了", data);
            return response;
    	}
    	// The code enters the state only after a send call, so the two failure branches below
    	// leave no new code.
    	String code = CodeUtil.generate(4);
        switch (checkType) {
            case "mobile": {
    			// 优先使用用户单独配置的安全手机号码，未配置时使用用户名
            	String securePhone = MobileCommunicatorToolkit.toolkit().communicator(safety.getSecurePhone(), CurrentUserUtil.currentUsername());
        		if(StringUtils.isEmpty(securePhone)) {
                	// An empty mobile target returns code 1 with sendCodeUnbindAlipay false and
                	// the earlier state kept.
                	stateData.put("sendCodeUnbindAlipay", false);
            		String newNonce = NonceUtil.generate(stateData);
                	AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
                	data.setNonce(newNonce);
                	data.setStep(step);
                	data.setMessage("发送失败，未绑定安全手机");
                	DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全手机", data);
                    return response;
                }
        		// 短信内容模板化
                Map<String, String> smsTplParams = new HashMap<>();
                // 短信模板公共前缀
                smsTplParams.put("prefix", smsPrefix);
                // operation reads as unbinding here. prefix, name and code are the parameters the
                // default template uses.
                smsTplParams.put("name", user.getName());
                smsTplParams.put("operation", "解绑支付宝");
                smsTplParams.put("code", code);
                // 短信模板中可显示用户名
                smsTplParams.put("username", CurrentUserUtil.currentUsername());
                // The unbind template key and its configured text are passed with the parameters
                // to build the SMS body.
                String contentMobile = TemplateUtil.replaceParams("sms-template", smsTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, smsTemplateUserFederationAlipaySendCodeUnbindAlipay, smsTplParams);
                CommunicateUtil.sendContentByMobile("验证身份", contentMobile, securePhone);
                break;
            }
            case "emailAddress": {
            	String secureEmail = safety.getSecureEmail();
        		if(StringUtils.isEmpty(secureEmail)) {
                	// A missing secure email returns code 1 with the previous state kept in the
                	// new nonce.
                	stateData.put("sendCodeUnbindAlipay", false);
            		String newNonce = NonceUtil.generate(stateData);
                	AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
                	data.setNonce(newNonce);
                	data.setStep(step);
                	data.setMessage("发送失败，未绑定安全邮箱");
                	DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(1, "发送失败，未绑定安全邮箱", data);
                    return response;
                }
        		// 邮件内容模板化
        		Map<String, String> emailTplParams = new HashMap<>();
        		// The email template gets only name, operation and code.
        		emailTplParams.put("name", user.getName());
        		emailTplParams.put("operation", "解绑支付宝");
        		emailTplParams.put("code", code);
        		String contentEmail = TemplateUtil.replaceParams("email-template", emailTemplateCodeUserFederationAlipaySendCodeUnbindAlipay, emailTemplateUserFederationAlipaySendCodeUnbindAlipay, emailTplParams);
                CommunicateUtil.sendContentByEmailAddress("验证身份", contentEmail, secureEmail);
                break;
            }
        	default: {
        		throw new DefaultErrorException(500, "exception.user.federation.alipay.checkType.not.support");
        	}
        }
        // The stored code and send time drive the comparison and the five-minute expiry in
        // checkCodeUnbindAlipay.
        stateData.put("sendCodeUnbindAlipay", true);
    	stateData.put("codeUnbindAlipay", code);
    	// 记录发送时间，用于防止频繁发送
    	stateData.put("codeUnbindAlipayCreatedAt", System.currentTimeMillis());
        String newNonce = NonceUtil.generate(stateData);
        AppUserFederationAlipaySendCodeUnbindAlipayResponseData data = new AppUserFederationAlipaySendCodeUnbindAlipayResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("发送成功");
        DefaultApiResponse<AppUserFederationAlipaySendCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(0, "发送成功", data);
        return response;
    }

	/**
	 * 解绑支付宝 - 2.1 验证验证码
	 * <p>解绑支付宝 - 2.1 验证验证码<p>
	 * 1，把用户输入的验证码与 nonce 中的验证码进行比较；
	 * 2，如果相等则通过，不等返回错误 1。
	 */
	@ApiOperation(
		value = "解绑支付宝 - 2.1 验证验证码",
		notes = "解绑支付宝 - 2.1 验证验证码",
		nickname = "appPersonalSecurityCenterUserFederationAlipayCheckCodeUnbindAlipay"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/checkCodeUnbindAlipay",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayCheckCodeUnbindAlipayResponseData> checkCodeUnbindAlipay(
		@RequestBody AppUserFederationAlipayCheckCodeUnbindAlipayRequest request
	) {
    	// The nonce and code must both be non-empty before the state is examined.
    	String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	String code = request.getCode();
    	if(code == null || code.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
    	// A passed unbind password check is the only gate.
    	if(
			!originStateData.containsKey("checkPasswordUnbindAlipay") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
    	}
    	// Wrong and expired codes raise this shared counter below; at 3 the counter check refuses
    	// further calls.
    	int errorTimes = 0;
    	if(originStateData.containsKey("errorTimesCheckCodeUnbindAlipay")) {
    		errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindAlipay")));
    	}
    	if(errorTimes >= 3) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
    	}
    	// The userId check happens before the user lookup, as in the other steps.
    	String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	// Unlike the bind flow, every outcome returns step 3, and no federation data is fetched.
    	int step = 3;
    	Map<String, Object> stateData = originStateData;
    	int responseCode = 0;
    	String message = null;
        AppUserFederationAlipayCheckCodeUnbindAlipayResponseData data = new AppUserFederationAlipayCheckCodeUnbindAlipayResponseData();
    	// String.valueOf reads the stored code back as text for the comparison.
    	String originCodeUnbindAlipay = String.valueOf(originStateData.get("codeUnbindAlipay"));
    	// The comparison ignores case. A counter of 2 plus a wrong code gives 3 and the
    	// too-many-failures message.
    	if(!code.equalsIgnoreCase(originCodeUnbindAlipay)) {
        	stateData.put("userId", userId);
        	stateData.put("step", step);
        	stateData.put("checkCodeUnbindAlipay", false);
    		errorTimes++;
    		stateData.put("errorTimesCheckCodeUnbindAlipay", errorTimes);
    		String newNonce = NonceUtil.generate(stateData);
        	data.setNonce(newNonce);
        	data.setStep(step);
        	data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
    		responseCode = 1;
    		message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码错误");
        } else {
        	// A matching code is refused when more than 300000 ms have passed since the send time
        	// stored by sendCodeUnbindAlipay.
        	long originCodeUnbindAlipayCreatedAt = Long.valueOf(String.valueOf(originStateData.get("codeUnbindAlipayCreatedAt")));
        	// For example, a code sent at t and checked at t + 300001 is expired and counted as a
        	// failure.
        	if(System.currentTimeMillis() - originCodeUnbindAlipayCreatedAt > 300000) {
            	stateData.put("userId", userId);
            	stateData.put("step", step);
            	stateData.put("checkCodeUnbindAlipay", false);
        		errorTimes++;
        		stateData.put("errorTimesCheckCodeUnbindAlipay", errorTimes);
        		String newNonce = NonceUtil.generate(stateData);
            	data.setNonce(newNonce);
            	data.setStep(step);
            	data.setMessage(errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
        		responseCode = 1;
        		message = (errorTimes == 3 ? "验证失败次数过多，请重新验证" : "验证失败，验证码过期");
        	} else {
            	// checkCodeUnbindAlipay true is one of the two flags unbindAlipay accepts.
            	stateData.put("userId", userId);
            	stateData.put("step", step);
            	stateData.put("checkCodeUnbindAlipay", true);
            	// Success here resets the unbind code-check counter to zero, whereas the bind
            	// flow's checkCode keeps its counter on success.
            	stateData.put("errorTimesCheckCodeUnbindAlipay", 0);
        		String newNonce = NonceUtil.generate(stateData);
            	data.setNonce(newNonce);
            	data.setStep(step);
            	data.setMessage("验证成功");
        		responseCode = 0;
        		message = "验证成功";
        	}
        }
        // Every branch above sets responseCode and message.
        DefaultApiResponse<AppUserFederationAlipayCheckCodeUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

    /**
     * 解绑支付宝 - 2.1 验证密保问题
     * <p>解绑支付宝 - 2.1 验证密保问题<p>
     */
    @ApiOperation(
            value = "解绑支付宝 - 2.1 验证安全问题",
            notes = "解绑支付宝 - 2.1 验证安全问题",
            nickname = "appPersonalSecurityCenterUserFederationAlipayCheckQuestionUnbindAlipay"
    )
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/checkQuestionUnbindAlipay",
            consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
            produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayCheckQuestionUnbindAlipayResponseData> checkQuestionUnbindAlipay(@RequestBody AppUserFederationAlipayCheckQuestionUnbindAlipayRequest request) {
        // Blank values, including whitespace only, are rejected for the nonce, question and
        // answer.
        String nonce = request.getNonce();
        if (StringUtils.isBlank(nonce)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        String question = request.getQuestion();
        String answer = request.getAnswer();
        if (StringUtils.isBlank(question) || StringUtils.isBlank(answer)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
        }

        // Only a passed unbind password check is required; no code needs to have been sent.
        if (
            !originStateData.containsKey("checkPasswordUnbindAlipay") ||
                !Boolean.valueOf(String.valueOf(originStateData.get("checkPasswordUnbindAlipay")))
            ) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
        }
        // Wrong answers share errorTimesCheckCodeUnbindAlipay with the code check, counting toward
        // the same limit of three.
        int errorTimes = 0;
        if (originStateData.containsKey("errorTimesCheckCodeUnbindAlipay")) {
            errorTimes = Integer.valueOf(String.valueOf(originStateData.get("errorTimesCheckCodeUnbindAlipay")));
        }
        if (errorTimes >= 3) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.code.error");
        }
        // Step 3 is the success value; a wrong answer sets it to 2.
        int step = 3;
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
        }
        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        Map<String, Object> stateData = originStateData;
        int responseCode = 0;
        String message = null;
        AppUserFederationAlipayCheckQuestionUnbindAlipayResponseData data = new AppUserFederationAlipayCheckQuestionUnbindAlipayResponseData();

        Safety safety = safetyService.getUserSafety(userId);
        if (safety == null) {
            throw new DefaultErrorException(500, "exception.user.safety.not.exist");
        }
        // The question and answer must exactly match stored pair 1 or stored pair 2; a question
        // matched with the other pair's answer fails.
        if ((StringUtils.equals(safety.getSecureQuestion1(), question) && StringUtils.equals(safety.getSecureQuestion1Answer(), answer)) || (StringUtils.equals(safety.getSecureQuestion2(), question) && StringUtils.equals(safety.getSecureQuestion2Answer(), answer))) {

            stateData.put("userId", userId);
            stateData.put("step", step);
            // checkQuestionUnbindAlipay true is the second flag unbindAlipay accepts, and no
            // federation data is needed for unbinding.
            stateData.put("checkQuestionUnbindAlipay", true);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证成功");
            responseCode = 0;
            message = "验证成功";
        } else {
            // A wrong answer returns code 1 and a new nonce carrying the raised shared counter.
            step = 2;
            stateData.put("userId", userId);
            stateData.put("step", step);
            stateData.put("checkQuestionUnbindAlipay", false);
            errorTimes++;
            stateData.put("errorTimesCheckCodeUnbindAlipay", errorTimes);
            String newNonce = NonceUtil.generate(stateData);
            data.setNonce(newNonce);
            data.setStep(step);
            data.setMessage("验证失败，当前问题答案不正确");
            responseCode = 1;
            message = "验证失败，当前问题答案不正确";
        }
        DefaultApiResponse<AppUserFederationAlipayCheckQuestionUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

	/**
	 * 解绑支付宝 - 3 解绑
	 * <p>解绑支付宝 - 3 解绑<p>
	 */
	@ApiOperation(
		value = "解绑支付宝 - 3 解绑",
		notes = "解绑支付宝 - 3 解绑",
		nickname = "appPersonalSecurityCenterUserFederationAlipayUnbindAlipay"
	)
    @RequestMapping(
        method = RequestMethod.POST,
        path = "/unbindAlipay",
        consumes = { MediaType.APPLICATION_JSON_UTF8_VALUE },
        produces = { MediaType.APPLICATION_JSON_UTF8_VALUE }
    )
    public DefaultApiResponse<AppUserFederationAlipayUnbindAlipayResponseData> unbindAlipay(
		@RequestBody AppUserFederationAlipayUnbindAlipayRequest request
	) {
		// authx-log
		String logContent = "解除绑定支付宝";
		// The audit entry is sent before any check, so it is recorded even for calls that are then
		// refused.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

		// Only the nonce is read from the request; everything else comes from the state and the
		// session.
		String nonce = request.getNonce();
    	if(nonce == null || nonce.isEmpty()) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.parameter.error");
    	}
    	Map<String, Object> originStateData = new HashMap<>();
    	if(!NonceUtil.verify(nonce, originStateData)) {
    		throw new DefaultErrorException(500, "exception.user.federation.alipay.nonce.error");
    	}
		// A passed code check or a passed question check opens this step, including the shortcut
		// flag set by checkPasswordUnbindAlipay.
		if(
			(
				!originStateData.containsKey("checkCodeUnbindAlipay") ||
				!Boolean.valueOf(String.valueOf(originStateData.get("checkCodeUnbindAlipay")))
			) &&
            (
                !originStateData.containsKey("checkQuestionUnbindAlipay") ||
                    !Boolean.valueOf(String.valueOf(originStateData.get("checkQuestionUnbindAlipay")))
            )
		) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.step.error");
		}
    	String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if(!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.federation.alipay.userId.error");
		}
    	// The user record supplies both id and uid for loading and deleting the binding.
    	User user = userService.getUser(userId);
    	if(user == null) {
    		throw new DefaultErrorException(500, "exception.user.not.exist");
    	}
    	int responseCode = 0;
    	String message = null;
        AppUserFederationAlipayUnbindAlipayResponseData data = new AppUserFederationAlipayUnbindAlipayResponseData();
		// The current binding is loaded by user id, uid and the "alipay" type. If none is found,
		// the call reports a successful unbind with step 0, so repeating it after a success still
		// gives code 0.
		Federation federation = federationService.load(user.getId(), user.getUid(), "alipay");
		if(federation == null) {
	        data.setMessage("解绑成功");
    		data.setStep(0);
    		responseCode = 0;
    		message = "解绑成功";
		} else {
			// The delete is keyed by type, both user identifiers and the stored federated id. Its
			// boolean result alone decides between success (step 0) and failure (step 1 and code
			// 1).
			boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
			if(ret) {
		        data.setMessage("解绑成功");
	    		data.setStep(0);
	    		responseCode = 0;
	    		message = "解绑成功";
			} else {
		        data.setMessage("解绑失败");
	    		data.setStep(1);
	    		responseCode = 1;
	    		message = "解绑失败";
			}
		}
        // No new nonce is returned; unbinding is the final step of this flow.
        DefaultApiResponse<AppUserFederationAlipayUnbindAlipayResponseData> response = new DefaultApiResponse<>(responseCode, message, data);
        return response;
    }

}
