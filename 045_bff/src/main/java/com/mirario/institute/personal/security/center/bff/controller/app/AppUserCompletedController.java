/*
 * Reports, for the signed-in app user, which profile and binding items the setup config asks for
 * and which are already done, and lets the user mark that setup flow as finished. The GET builds
 * one status object per item from the user record, the user's safety record, the federation
 * bindings and the loaded config, then decides whether every forced item is met and seals that
 * result with the user id into a nonce. The PUT must follow the GET: it accepts the nonce only if
 * it decodes to the same user and a true completed flag, then sets the user's completed flag,
 * writes off a guest account and briefly polls the account record. Both return JSON with code 0
 * and a data object.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.entity.Account;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.SecurityAccountModel;
import com.mirario.institute.personal.security.center.bff.modal.UserCompleteSettingConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.DictionaryService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.SecurityAccountService;
import com.mirario.institute.personal.security.center.bff.service.UserCompleteSettingConfigService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.utils.EncodeUtils;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.UserCompletedStatusUpdateRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.DictionaryQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Both endpoints sit under /api/v1/app/user/completed and share one path; GET reads the status and
 * hands out a nonce, PUT takes that nonce back to close the flow.
 */
@LicenseControlSwitch(funcs = "A-03-03")
@Api(value = "app-user-completed", tags = "app-user-completed", description = "保护接口 - 用户完善状态信息（APP适用）")
@RestController
@RequestMapping("/api/v1/app/user/completed")
public class AppUserCompletedController {

	@Autowired
	private UserService userService;
	
	@Autowired
	private SafetyService safetyService;
	
	/**
	 * Source of the per-provider binding ids (openweixin, alipay, dingtalk, workweixin, qq) looked
	 * up by user id and uid.
	 */
	@Autowired
	private FederationService userFederationService;
	
	/**
	 * The settings are fetched with load() on each GET, so a config change shows up on the next
	 * status request.
	 */
	@Autowired
	private UserCompleteSettingConfigService userCompleteSettingConfigService;
	
	@Autowired
	private AccountService accountService;
	
	@Autowired
    private DictionaryService dictionaryService;
	
	/**
	 * Supplies the account-level completed flag, looked up by account name rather than by user id.
	 */
	@Autowired
	private SecurityAccountService securityAccountService;
	
	/**
	 * Builds the status payload; each item object carries required, forced and completed, and most
	 * also carry info, which is null when the item is not done.
	 */
	@ApiOperation(
			value = "用户信息完善状态 - 0 获取状态",
			notes = "用户信息完善状态 - 0 获取状态",
			nickname = "personal-security-center-app-user-completed-userCompletedStatus"
	)
	@RequestMapping(
			method = {RequestMethod.GET},
			path = {"/userCompletedStatus"},
			produces = {MediaType.APPLICATION_JSON_UTF8_VALUE}
	)
	public JSONObject userCompletedStatus() {

			// A missing user stops the request with HTTP 500 and the message key below before any
			// other lookup runs.
			String userId = CurrentUserUtil.currentUserId();
			User user = userService.getUser(userId);
			if (user == null) {
				throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
			}
			
			Safety safety = safetyService.getUserSafety(userId);
			
			String userNo = user.getUid();
			// The federation lookup needs both the internal id and the user's uid.
			UserFederation userFederation = userFederationService.getUserFederation(userId, userNo);
			
			UserCompleteSettingConfig userCompleteSettingConfig = userCompleteSettingConfigService.load();
			
			JSONObject resp = new JSONObject();
			JSONObject data = new JSONObject();
			
			
			// 微信
			boolean federationOpenWeixinRequired = userCompleteSettingConfig.getOpenweixinEnabled();
			// For each federated login, "required" comes from the config's Enabled getter and
			// "forced" from its Required getter; only "forced" feeds the overall result further
			// down.
			boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
			JSONObject completedStatusOpenWeixin = new JSONObject();
			completedStatusOpenWeixin.put("required", federationOpenWeixinRequired);
			completedStatusOpenWeixin.put("forced", federationOpenWeixinForced);
			String federationOpenWeixin = userFederation.getOpenweixin();
			// A binding counts when its id is non-null and non-empty, so "" means unbound while a
			// whitespace-only id still counts as bound.
			boolean completedOpenWeixinBinded = federationOpenWeixin != null && !federationOpenWeixin.isEmpty();
			if(completedOpenWeixinBinded) {
				completedStatusOpenWeixin.put("completed", true);
				completedStatusOpenWeixin.put("info", federationOpenWeixin); // 这里不需要脱敏
			}else {
				completedStatusOpenWeixin.put("completed", false);
				completedStatusOpenWeixin.put("info", null);
			}
			data.put("openweixin", completedStatusOpenWeixin);
			
			
			// 支付宝
			boolean federationAlipayRequired = userCompleteSettingConfig.getAlipayEnabled();
			boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
			JSONObject completedStatusAlipay = new JSONObject();
			completedStatusAlipay.put("required", federationAlipayRequired);
			completedStatusAlipay.put("forced", federationAlipayForced);
			// Same rule as the first provider: a non-empty alipay id means bound and is returned
			// as info unmasked.
			String federationAlipay = userFederation.getAlipay();
			boolean completedAlipayBinded = federationAlipay != null && !federationAlipay.isEmpty();
			if(completedAlipayBinded) {
				completedStatusAlipay.put("completed", true);
				completedStatusAlipay.put("info", federationAlipay); // 这里不需要脱敏
			}else {
				completedStatusAlipay.put("completed", false);
				completedStatusAlipay.put("info", null);
			}
			data.put("alipay", completedStatusAlipay);
			
			
			// 安全绑定 - 密保手机
			boolean mobileRequired = userCompleteSettingConfig.getSecureMobileEnabled();
			boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
			// isNotBlank treats null, "" and "   " alike as not bound.
			boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone());
			JSONObject completedStatusSecurityMobile = new JSONObject();
			completedStatusSecurityMobile.put("required", mobileRequired);
			completedStatusSecurityMobile.put("forced", mobileForced);
			if(mobileBinded) {
				completedStatusSecurityMobile.put("completed", true);
				// The phone is passed through EncodeUtils.encodeMobile before going out as info.
				completedStatusSecurityMobile.put("info", EncodeUtils.encodeMobile(safety.getSecurePhone())); // 这里需要脱敏
			}else {
				completedStatusSecurityMobile.put("completed", false);
				completedStatusSecurityMobile.put("info", null);
			}
			data.put("securityMobile", completedStatusSecurityMobile);
			
			
			// securityEmailAddress
			boolean emailAddressRequired = userCompleteSettingConfig.getSecureEmailAddressEnabled();
			boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
			boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
			JSONObject completedStatusSecurityEmailAddress = new JSONObject();
			completedStatusSecurityEmailAddress.put("required", emailAddressRequired);
			completedStatusSecurityEmailAddress.put("forced", emailAddressForced);
			if(emailAddressBinded) {
				completedStatusSecurityEmailAddress.put("completed", true);
				// The email is passed through EncodeUtils.encodeEmailAddress before going out as
				// info.
				completedStatusSecurityEmailAddress.put("info", EncodeUtils.encodeEmailAddress(safety.getSecureEmail())); // 这里需要脱敏
			}else {
				completedStatusSecurityEmailAddress.put("completed", false);
				completedStatusSecurityEmailAddress.put("info", null);

			}
			data.put("securityEmailAddress", completedStatusSecurityEmailAddress);
			
			
			// securityQuestion
			boolean questionRequired = userCompleteSettingConfig.getSecureQuestionEnabled();
			boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
			// Both questions must be non-blank to count; the answers are not checked here.
			boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1()) && StringUtils.isNotBlank(safety.getSecureQuestion2());
			JSONObject completedStatusSecurityQuestion = new JSONObject();
			completedStatusSecurityQuestion.put("required", questionRequired);
			completedStatusSecurityQuestion.put("forced", questionForced);
			if(questionBinded) {
				completedStatusSecurityQuestion.put("completed", true);
				// Info here is a map of both questions with their answers, keyed question1,
				// question1Answer, question2, question2Answer.
				Map<String, String> questionMap = new HashMap<>();
				questionMap.put("question1", safety.getSecureQuestion1());
				questionMap.put("question1Answer", safety.getSecureQuestion1Answer());
				questionMap.put("question2", safety.getSecureQuestion2());
				questionMap.put("question2Answer", safety.getSecureQuestion2Answer());
				completedStatusSecurityQuestion.put("info", questionMap); // 这里不需要脱敏
			}else {
				completedStatusSecurityQuestion.put("completed", false);
				completedStatusSecurityQuestion.put("info", null);
			}
			
			//获得密保问题列表
			List<String> questionList = new ArrayList<>();
			// The selectable questions come from the dictionary service, filtered by the type id
			// set on the next line; the list is fetched whether or not the user has set questions.
			Map<String, Object> querys = new HashMap<>();
	        querys.put("dictionaryTypeId", "11");
	        DictionaryQueryResponse dictionaryList = dictionaryService.getDictionaryList(querys);
	        List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
	        // A null or empty mapList leaves questionList empty, so the client gets [] rather than
	        // null; an entry without "name" adds a null element via MapUtils.getString.
	        if ((mapList != null) && (mapList.size() > 0)) {
	        	for (Map map : mapList) {
	        		questionList.add(MapUtils.getString(map, "name"));
	            }
	    	}
	        completedStatusSecurityQuestion.put("questionList", questionList);
			
			// questionList is added in both branches above, so securityQuestion always carries it
			// alongside info.
			data.put("securityQuestion", completedStatusSecurityQuestion);
			
			
			// 钉钉
			boolean federationDingtalkRequired = userCompleteSettingConfig.getDingtalkEnabled();
			boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
			JSONObject completedStatusDingtalk = new JSONObject();
			completedStatusDingtalk.put("required", federationDingtalkRequired);
			completedStatusDingtalk.put("forced", federationDingtalkForced);
			// Dingtalk follows the same non-empty id rule as the other providers.
			String federationDingtalk = userFederation.getDingtalk();
			boolean completedDingtalkBinded = federationDingtalk != null && !federationDingtalk.isEmpty();
			if(completedDingtalkBinded) {
				completedStatusDingtalk.put("completed", true);
				completedStatusDingtalk.put("info", federationDingtalk); // 这里不需要脱敏
			}else {
				completedStatusDingtalk.put("completed", false);
				completedStatusDingtalk.put("info", null);
			}
			data.put("dingtalk", completedStatusDingtalk);
			
			
			// 企业微信
			boolean federationWorkWeixinRequired = userCompleteSettingConfig.getWorkweixinEnabled();
			boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
			JSONObject completedStatusWorkWeixin = new JSONObject();
			completedStatusWorkWeixin.put("required", federationWorkWeixinRequired);
			completedStatusWorkWeixin.put("forced", federationWorkWeixinForced);
			// Work-weixin binding follows the same non-empty id rule.
			String federationWorkWeixin = userFederation.getWorkweixin();
			boolean completedWorkWeixinBinded = federationWorkWeixin != null && !federationWorkWeixin.isEmpty();
			if(completedWorkWeixinBinded) {
				completedStatusWorkWeixin.put("completed", true);
				completedStatusWorkWeixin.put("info", federationWorkWeixin); // 这里不需要脱敏
			}else {
				completedStatusWorkWeixin.put("completed", false);
				completedStatusWorkWeixin.put("info", null);
			}
			data.put("workweixin", completedStatusWorkWeixin);
			
			
			// QQ 
			boolean federationQqRequired = userCompleteSettingConfig.getQqEnabled();
			boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
			JSONObject completedStatusQq = new JSONObject();
			completedStatusQq.put("required", federationQqRequired);
			completedStatusQq.put("forced", federationQqForced);
			// QQ binding follows the same non-empty id rule.
			String federationQq = userFederation.getQq();
			boolean completedQqBinded = federationQq != null && !federationQq.isEmpty();
			if(completedQqBinded) {
				completedStatusQq.put("completed", true);
				completedStatusQq.put("info", federationQq); // 这里不需要脱敏
			}else {
				completedStatusQq.put("completed", false);
				completedStatusQq.put("info", null);
			}
			data.put("qq", completedStatusQq);
			
			
			// 用户头像
			boolean portraitRequired = userCompleteSettingConfig.getPortraitEnabled();
			boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
			// The portrait counts as done when the user's image URL is non-blank; the URL itself
			// is returned as info.
			boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
			JSONObject completedStatusPortraite = new JSONObject();
			completedStatusPortraite.put("required", portraitRequired);
			completedStatusPortraite.put("forced", portraitForced);
			if(portraitBinded) {
				completedStatusPortraite.put("completed", true);
				completedStatusPortraite.put("info", user.getImageUrl()); // 这里不需要脱敏
			}else {
				completedStatusPortraite.put("completed", false);
				completedStatusPortraite.put("info", null);
			}
			data.put("portrait", completedStatusPortraite);
			
			
			// 实名信息
			boolean realnameRequired = userCompleteSettingConfig.getRealNameEnabled();
			boolean realnameForced = userCompleteSettingConfig.getRealNameRequired();
			// The five "ways" flags are copied straight from config for the client to choose
			// verification methods; none of them affects completed.
			boolean realNamePasswordEnabled = userCompleteSettingConfig.getRealNamePasswordEnabled();
			boolean realNameCertificateNumberEnabled = userCompleteSettingConfig.getRealNameCertificateNumberEnabled();
			boolean realNameIdentityPicEnabled = userCompleteSettingConfig.getRealNameIdentityPicEnabled();
			boolean realNamePreMobileEnabled = userCompleteSettingConfig.getRealNamePreMobileEnabled();
			boolean realNameFaceverifyEnabled = userCompleteSettingConfig.getRealNameFaceverifyEnabled();
			JSONObject completedStatusRealname = new JSONObject();
			completedStatusRealname.put("required", realnameRequired);
			completedStatusRealname.put("forced", realnameForced);
			
			JSONObject completedStatusRealnameWays = new JSONObject();
			completedStatusRealnameWays.put("passwordEnabled", realNamePasswordEnabled);
			completedStatusRealnameWays.put("certificateNumberEnabled", realNameCertificateNumberEnabled);
			completedStatusRealnameWays.put("identityPicEnabled", realNameIdentityPicEnabled);
			completedStatusRealnameWays.put("preMobileEnabled", realNamePreMobileEnabled);
			completedStatusRealnameWays.put("faceverifyEnabled", realNameFaceverifyEnabled);
			completedStatusRealname.put("ways", completedStatusRealnameWays);
			
			// A case-sensitive search anywhere in the name: "Guest_1024" gives false, "guest_1024"
			// or "Alice" gives true. The realname object has no info key.
			boolean realnameBinded = user.getName().indexOf("Guest_") == -1 ? true : false; // 这里判断，人的名称时如果带有 Guest_ 字符串，说明是没有做实名的
			completedStatusRealname.put("completed", realnameBinded);
			data.put("realname", completedStatusRealname);
			
			
			// 排序
			String sort = userCompleteSettingConfig.getSort();
			// A blank sort setting leaves the array null, so data.sort is null; "mobile,qq" splits
			// into ["mobile","qq"] with no trimming, so "mobile, qq" yields " qq".
			String[] arraySort = null;
			if(StringUtils.isNotBlank(sort)) {
				arraySort = sort.split(",");
			}
			data.put("sort", arraySort);
			
			// 总体是否完成
			Map<String, Object> stateData = new HashMap<>();
			// stateData is never returned directly; it only goes into the nonce, so it is what the
			// PUT later checks.
			stateData.put("userId", userId);
			// Each item passes when it is not forced or is bound; e.g. mobileForced true with no
			// secure phone makes this false even if every other item is done. The Enabled-derived
			// "required" flags play no part.
			boolean completed = (!mobileForced || mobileBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!emailAddressForced || emailAddressBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!questionForced || questionBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!federationOpenWeixinForced || completedOpenWeixinBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!federationAlipayForced || completedAlipayBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!federationDingtalkForced || completedDingtalkBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!federationWorkWeixinForced || completedWorkWeixinBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!federationQqForced || completedQqBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!portraitForced || portraitBinded) // 安全绑定 = 1.不是必须，2.绑定了
					&& (!realnameForced || realnameBinded); // 安全绑定 = 1.不是必须，2.绑定了
			stateData.put("completed", completed);
			// 需要从用户账号信息（Account）获得completed是否完成，确定流程是否完成
			String username = CurrentUserUtil.currentUsername();
			// A missing account model also ends in HTTP 500 with the not-exist key.
			SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
	    	if(securityAccountModel == null) {
	    		throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
			}
	    	// 如果用户配置项修改了，原来是某些步骤是完成的，现在不完成了，则会出现鉴权结果无法通过的问题，这里管用 用户完整流程的最终配置结果，而不是上面【总体是否完成】的结果。
			// 管用 用户完整流程的最终配置结果，如果用户重复完成流程，配置项没有变化的话，这里没有影响。如果配置项有变化的话，开始流程和上次流程不一定是完成状态
			data.put("completed", securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted()); 
			
			// 在data中添加nonce，完成下一步时，需要做校验
			String newNonce = NonceUtil.generate(stateData);
			// The nonce seals the computed completed value, not data.completed from the account;
			// so with a forced unbound item the PUT is refused even if data.completed shows true.
			data.put("nonce", newNonce);
			resp.put("code", 0);
			resp.put("data", data);
			return resp;
	}
	
	/**
	 * Closes the flow; the nonce checks run first, before any lookup of the user, so a rejected
	 * nonce changes nothing.
	 */
	@ApiOperation(
		value = "用户信息完善状态 - 1 更新状态",
		notes = "用户信息完善状态 - 1 更新状态",
		nickname = "personal-security-center-app-user-completed-userCompletedStatusUpdate"
	)
	@RequestMapping(
			method = {RequestMethod.PUT},
			path = {"/userCompletedStatus"},
			consumes = {MediaType.APPLICATION_JSON_UTF8_VALUE},
			produces = {MediaType.APPLICATION_JSON_UTF8_VALUE}
	)
	public JSONObject userCompletedStatusUpdate(@RequestBody UserCompletedStatusUpdateRequest userCompletedStatusUpdateRequest) {
	
		String nonce = userCompletedStatusUpdateRequest.getNonce();
		// A null or empty nonce is rejected with the parameter-error key before verification is
		// attempted.
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.status.parameter.error");
		}
		// The map starts empty, so the checks below can only pass if NonceUtil.verify fills it
		// with the state sealed by generate.
		Map<String, Object> originStateData = new HashMap<>();
		if(! NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.status.nonce.error");
		}
		if(!originStateData.containsKey("completed")) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.status.step.error");
		}
		// The value is stringified then parsed: Boolean true gives "true" and passes, a missing or
		// null value gives "null" and Boolean.valueOf("null") is false.
		if(!Boolean.valueOf(String.valueOf(originStateData.get("completed")))) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.status.step.error");
		}
		
		String userId = CurrentUserUtil.currentUserId();
		// The nonce must belong to the caller; String.valueOf turns a missing userId into "null",
		// which will not match a real id.
		if(userId == null || !userId.equals(String.valueOf(originStateData.get("userId")))) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.completed.status.nonce.error");
		}
		// The user must still exist at update time, even though the nonce already matched the id.
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
		}
		
		String accountId = CurrentUserUtil.currentUserAccountId();
		// A null account is simply skipped; only a found account is checked for the guest marker.
		Account account = accountService.getAccount(accountId);
		if(account != null) {
			// Any account name containing lowercase "guest_" is written off before the user's
			// completed flag is set.
			if(account.getAccountName().indexOf("guest_") >= 0) { // guest_ 属于访客账号，注销掉
				accountService.writtenOffAccount(accountId);
			}
		}

		JSONObject resp = new JSONObject();
		JSONObject data = new JSONObject();
		
		// 改变用户的状态
		boolean updateCompleted = userService.updateCompleted(userId, true);
		
		// Up to three checks with waits of 100, 200 and 300 ms, so a never-synced account costs
		// 600 ms in total before the reply.
		int times = 1;
		int limittimes = 3;
		// 需要从用户账号信息（Account）获得completed是否完成，确定流程是否完成
		// 默认等待3次，总共等待600ms
		for(long millis = 100; updateCompleted && times <= limittimes ; millis += 100, times ++) {
			
			// The username is re-read and the account reloaded on each pass to see whether the
			// completed flag has reached it.
			String username = CurrentUserUtil.currentUsername();
			SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
	    	if(securityAccountModel == null) {
	    		throw new DefaultErrorException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "exception.user.not.exist");
			}
			// A null completed on the account counts as not done, so polling continues.
			Boolean completed = securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted();
			if(completed) {
				break;
			}
			
			// The wait comes after the check, so an early break skips it; the loop then advances
			// millis by 100.
			sleep(millis);
		}
		
		// 返回更新结果，轮询中账号状态是否已经同步不影响返回值
		data.put("success", updateCompleted);
		// success mirrors updateCompleted only; whether polling saw the flag change does not alter
		// the reply.
		resp.put("code", 0);
		resp.put("data", data);
		return resp;

	}
	
	/**
	 * Wraps Thread.sleep so the polling loop need not handle the checked exception.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// On interrupt the stack trace is printed and the method returns early, so polling
			// just moves to its next pass.
			e.printStackTrace();
		}
	}

}
