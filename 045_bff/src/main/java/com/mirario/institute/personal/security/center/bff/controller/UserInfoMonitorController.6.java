package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedAlipayUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedOpenweixinUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedAlipayUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedOpenweixinUnbindResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {"A-03-02", "A-03-03"})
@Api(value = "user-infoMonitor", tags = "user-infoMonitor", description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping("/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

	@Autowired
	private UserService userService;

	@Autowired
	private FederationService federationService;

	@Autowired
	private FederatedService federatedService;

	@Autowired
	private AuthxLogCallback authxLogCallback;

	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 绑定", notes = "3.1 - 1 信息完善 - 微信 绑定")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/bindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> bindOpenweixin(@RequestBody UserInfoMonitorCompletedOpenweixinBindRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		Map<String, Object> originStateData = new HashMap<>();
		// The nonce carries the state from earlier steps: verify fills originStateData from it,
		// and a nonce that fails verification is rejected before any user or binding lookup.
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			// Each flag is read through String.valueOf and Boolean.valueOf, so a Boolean true and
			// the string "true" both pass. Any other value, or a missing key, stops the request
			// here.
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		// Step 4 is what a successful call reports. The conflict branch below drops it to 3.
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		// This is the same map that came out of the nonce, not a copy. Every put below therefore
		// changes the state that gets packed into the next nonce.
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		UserInfoMonitorCompletedOpenweixinBindResponseData data = new UserInfoMonitorCompletedOpenweixinBindResponseData();
		
		// federatedCode is exchanged for the external account's id, display name and logo. The id
		// is the key used for conflict detection below.
		FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName() ;
		String federatedLogo = federatedUserInfo.getLogo();
		Map<String, Object> externalInfo = federatedUserInfo.getExternalInfo();
		
		String wxType = null;
		String openid = null;
		// wxType and openid are only taken when externalInfo has those keys. Otherwise they stay
		// null.
		if (externalInfo != null && !externalInfo.isEmpty()) {
			if (externalInfo.containsKey("wxType")) {
				wxType = String.valueOf(externalInfo.get("wxType"));
			}
			if (externalInfo.containsKey("openid")) {
				openid = String.valueOf(externalInfo.get("openid"));
			}
		}
		
		String logContent = "绑定第三方账号," + "【微信】" + "【" + federatedInfo + "】";
		// getStackTrace()[1] is the frame of this handler method, so the log records where the
		// bind was attempted.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
				Thread.currentThread().getStackTrace()[1], null, null);

		String userNo = user.getUid();
		// A missing forcedBind counts as false, so a conflict is reported to the client unless it
		// explicitly asks for a forced bind.
		Boolean forcedBind = (request.getForcedBind() == null) ? false : request.getForcedBind();
		Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
		// This counts as a conflict only when the existing binding matches the current user by
		// neither userNo nor userId. A match on either one is treated as the user's own binding
		// and falls through to the upsert.
		if (federationBinded != null &&
			!userNo.equals(federationBinded.getUserNo()) &&
			!userId.equals(federationBinded.getUserId()))
		{
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			// 如果已经完全没有用户
			if (userById == null && userByUid == null) {
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			} else {
				if (!forcedBind) {
					// The response goes back with step 3 and a fresh nonce, so the client can
					// repeat the call with forcedBind set without redoing the safety certificates.
					step = 3;
					stateData.put("step", step);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定失败，该微信号已经绑定了其他用户");
					
					DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response =
							new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(1, "绑定失败，该微信号已经绑定了其他用户",  data);
					return response;
				}
				// 强制绑定
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			}
		}
		
		// Each user keeps one openweixin record. An existing record has its federatedId and name
		// replaced in place instead of a second record being added.
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, userNo);
		if (federation == null) {
			federation = new Federation();
			federation.setUserId(userId);
			federation.setUserNo(userNo);
			federation.setFederatedType("openweixin");
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);
			federationService.create(federation);
		} else {
			federation.setFederatedId(federatedId);
			federation.setFederatedInfo(federatedInfo);
			federationService.update(federation);
		}
		// The success nonce still carries both safety flags, so later steps in the flow accept it.
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");
		
		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinBindResponseData>(0, "绑定成功",  data);
		return response;
	}

	@ApiOperation(value = "3.1 - 1 信息完善 - 微信 解绑", notes = "3.1 - 1 信息完善 - 微信 解绑")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/unbindOpenweixin", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> unbindOpenweixin(@RequestBody UserInfoMonitorCompletedOpenweixinUnbindRequest request) {
		/* 记录日志 */
		String logContent = "解绑第三方账号," + "【微信】";
		// This log entry is written before the nonce is checked, so it is recorded even for calls
		// that are rejected below.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
				DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
				
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		UserInfoMonitorCompletedOpenweixinUnbindResponseData data = new UserInfoMonitorCompletedOpenweixinUnbindResponseData();

		// The binding is looked up by both userId and uid. A user with nothing bound gets the same
		// success answer as a real unbind.
		Federation federation = federationService.loadByFederatedTypeUser("openweixin", userId, user.getUid());
		if (federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			// The delete is keyed by type, user id, uid and the bound federatedId. A false result
			// is reported as failure with code 1 rather than thrown.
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
		
		// userId is added to the state so the next nonce is tied to this user. Step stays 4
		// whether the unbind succeeded or failed.
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		// This sets the final message for every branch. It repeats what the branch above already
		// set.
		data.setMessage(message);
		
		DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedOpenweixinUnbindResponseData>(responseCode, message, data);
		return response;
	}
	
	@ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 绑定", notes = "3.1 - 2 信息完善 - 支付宝 绑定")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/bindAlipay", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> bindAlipay(@RequestBody UserInfoMonitorCompletedAlipayBindRequest request) {
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		String federatedCode = request.getFederatedCode();
		if (federatedCode == null || federatedCode.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
		
		// This follows the same nonce and certificate gate as the WeChat bind, and the state map
		// is again reused for the next nonce.
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		UserInfoMonitorCompletedAlipayBindResponseData data = new UserInfoMonitorCompletedAlipayBindResponseData();
		
		FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
		String federatedId = federatedUserInfo.getFederatedId();
		String federatedInfo = federatedUserInfo.getName() ;
		String federatedLogo = federatedUserInfo.getLogo();
		
		String logContent = "绑定第三方账号," + "【支付宝】" + "【" + federatedInfo + "】";
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(),
				Thread.currentThread().getStackTrace()[1], null, null);

		String userNo = user.getUid();
		Boolean forcedBind = (request.getForcedBind() == null) ? false : request.getForcedBind();
		// The conflict rule is the same as for WeChat: the existing binding must match neither
		// userNo nor userId. Orphaned bindings are deleted, and live ones need forcedBind.
		Federation federationBinded = federationService.loadByFederatedTypeId("alipay", federatedId);
		if (federationBinded != null &&
			!userNo.equals(federationBinded.getUserNo()) &&
			!userId.equals(federationBinded.getUserId()))
		{
			User userById = userService.getUser(federationBinded.getUserId());
			User userByUid = userService.findUserByUid(federationBinded.getUserNo());
			// 如果已经完全没有用户
			if (userById == null && userByUid == null) {
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			} else {
				if (!forcedBind) {
					// Step 3 with a new nonce lets the client retry with forcedBind without
					// repeating the earlier steps.
					step = 3;
					stateData.put("step", step);
					String newNonce = NonceUtil.generate(stateData);
					data.setNonce(newNonce);
					data.setStep(step);
					data.setMessage("绑定失败，该支付宝帐号已经绑定了其他用户");
					
					DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response =
							new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(1, "绑定失败，该支付宝帐号已经绑定了其他用户",  data);
					return response;
				}
				// 强制绑定
				federationService.deleteByFederatedTypeId(
						federationBinded.getFederatedType(), federationBinded.getFederatedId());
			}
		}
		
		// Alipay goes through federationService.bind, which also receives the logo, instead of the
		// explicit create or update used for WeChat.
		federationService.bind(userId, userNo, "alipay", 
				federatedId, federatedInfo, federatedLogo, null, null);
		
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("绑定成功");
		
		DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedAlipayBindResponseData>(0, "绑定成功",  data);
		return response;
	}

	@ApiOperation(value = "3.1 - 2 信息完善 - 支付宝 解绑", notes = "3.1 - 2 信息完善 - 支付宝 解绑")
	@RequestMapping(method = RequestMethod.POST,  path = "/completed/unbindAlipay", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	public DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> unbindAlipay(@RequestBody UserInfoMonitorCompletedAlipayUnbindRequest request) {
		/* 记录日志 */
		String logContent = "解绑第三方账号," + "【支付宝】";
		// The log entry is sent before any validation, so rejected unbind calls are logged too.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(),
				DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);
		
		String nonce = request.getNonce();
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
		}
				
		Map<String, Object> originStateData = new HashMap<>();
		boolean nonceVerified = NonceUtil.verify(nonce, originStateData);
		if (!nonceVerified) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
		}
		
		// 基本安全认证与身份安全认证完成验证
		if (!originStateData.containsKey("safetyCertificateBasic") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		if (!originStateData.containsKey("safetyCertificateIdentity") ||
			!Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity")))) {
			throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
		}
		
		int step = 4;
		
		String userId = CurrentUserUtil.currentUserId();
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		Map<String, Object> stateData = originStateData;
		stateData.put("step", step);
		
		int responseCode = 0;
		String message = null;
		UserInfoMonitorCompletedAlipayUnbindResponseData data = new UserInfoMonitorCompletedAlipayUnbindResponseData();

		// A missing alipay binding is answered as a successful unbind, so repeating the call gives
		// the same result.
		Federation federation = federationService.loadByFederatedTypeUser("alipay", userId, user.getUid());
		if (federation == null) {
			data.setMessage("解绑成功");
			responseCode = 0;
			message = "解绑成功";
		} else {
			boolean ret = federationService.deleteByFederatedTypeUserId("alipay", user.getId(), user.getUid(), federation.getFederatedId());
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
		
		// The current userId is written into the state before the new nonce is generated. Failure
		// still reports step 4 with code 1.
		stateData.put("userId", userId);
		stateData.put("step", step);
		String newNonce = NonceUtil.generate(stateData);
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage(message);
		
		DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData> response =
				new DefaultApiResponse<UserInfoMonitorCompletedAlipayUnbindResponseData>(responseCode, message, data);
		return response;
	}
	
}
