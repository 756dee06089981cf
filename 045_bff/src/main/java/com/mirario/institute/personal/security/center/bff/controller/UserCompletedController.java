/*
 * Reports, for the signed-in user, which profile and security items are bound and which ones the
 * settings enable or force, and lets the user mark their profile as complete. The GET handler
 * merges the user record, the safety record, the federation bindings and the completion settings
 * into one item per key. It works out whether every forced item is bound and seals that result,
 * with the user id, into a nonce through NonceUtil. The PUT handler accepts only such a nonce,
 * checks its stored state against the caller, sets the completed flag, then briefly polls the
 * security account until it reports completion.
 */
package com.mirario.institute.personal.security.center.bff.controller;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The license switch carries the function code as written. Both handlers share the path
 * "/userCompletedStatus" under this base and differ only by HTTP method.
 */
@LicenseControlSwitch(funcs = {"A-03-03"})
@Api(value = "user-completed",tags = "user-completed",description = "保护接口 - 用户完善状态信息")
@RestController
@RequestMapping("/api/v1/user/completed")
public class UserCompletedController {
	
	// Spring injects the services below by field. The controller keeps no state of its own between
	// requests.
	@Autowired
	private UserService userService;

	@Autowired
	private SafetyService safetyService;

	// This service is queried with both the user id and the user's uid, so the user record must be
	// loaded before it.
	@Autowired
	private FederationService userFederationService;
	
	@Autowired
	private UserCompleteSettingConfigService userCompleteSettingConfigService;
	
	@Autowired
	private AccountService accountService;
	
	@Autowired
	private DictionaryService dictionaryService;
	
	
	@Autowired
	private SecurityAccountService securityAccountService;

	
	// Builds one JSON item per key, each with "required", "forced", "completed" and "info", plus a
	// top-level "completed" flag and a "nonce" for the later PUT.
	@ApiOperation(value = "用户信息完善状态 - 0 获取状态", notes = "用户信息完善状态 - 0 获取状态", nickname = "personal-security-center-user-completed-userCompletedStatus")
	@RequestMapping(method = RequestMethod.GET, path = "/userCompletedStatus", produces = "application/json;charset=UTF-8")
	public JSONObject userCompletedStatus() {
		
		// The user id comes from the current request's user context. A missing user record stops
		// the request before any other lookup runs.
		String userId = CurrentUserUtil.currentUserId();
		User user = this.userService.getUser(userId);
		if(user==null) {
			//用户不存在啊
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		// The safety record supplies the secure phone, email and question fields read further
		// down.
		Safety safety = this.safetyService.getUserSafety(userId);
		
		String userNo = user.getUid();
		UserFederation userFederation = this.userFederationService.getUserFederation(userId, userNo);

		// Settings are loaded on every call, so a settings change shows up on the next status
		// request.
		UserCompleteSettingConfig userCompleteSettingConfig = this.userCompleteSettingConfigService.load();
		
		JSONObject resp = new JSONObject();
		JSONObject data = new JSONObject();
		
		// 微信
		boolean federationOpenWeixinRequired = userCompleteSettingConfig.getOpenweixinEnabled();
		// The "required" key carries the config's Enabled getter and the "forced" key carries its
		// Required getter. Every item below follows the same mapping, and only the forced values
		// feed the nonce state.
		boolean federationOpenWeixinForced = userCompleteSettingConfig.getOpenweixinRequired();
		JSONObject completedStatusOpenWeixin = new JSONObject();
		completedStatusOpenWeixin.put("required", federationOpenWeixinRequired);
		completedStatusOpenWeixin.put("forced", federationOpenWeixinForced);
		String federationOpenWeixin = userFederation.getOpenweixin();
		// For federation bindings, bound means non-null and non-empty, so a value of " " counts as
		// bound here. Phone, email, questions and portrait use StringUtils.isNotBlank, which would
		// treat " " as unbound.
		boolean completedOpenWeixinBinded = federationOpenWeixin!=null&&!federationOpenWeixin.isEmpty();
		if (completedOpenWeixinBinded) {
			completedStatusOpenWeixin.put("completed", true);
			completedStatusOpenWeixin.put("info", federationOpenWeixin);
		} else {
			completedStatusOpenWeixin.put("completed", false);
			// The "info" key is still put when unbound, with a null value, so each item has the
			// same key set.
			completedStatusOpenWeixin.put("info", null);
		}
		data.put("openweixin", completedStatusOpenWeixin);
		
		// 支付宝
		boolean federationAlipayRequired = userCompleteSettingConfig.getAlipayEnabled();
		boolean federationAlipayForced = userCompleteSettingConfig.getAlipayRequired();
		JSONObject completedStatusAlipay = new JSONObject();
		completedStatusAlipay.put("required", federationAlipayRequired);
		completedStatusAlipay.put("forced", federationAlipayForced);
		String federationAlipay = userFederation.getAlipay();
		boolean completedAlipayBinded = federationAlipay!=null&&!federationAlipay.isEmpty();
		if (completedAlipayBinded) {
			completedStatusAlipay.put("completed", true);
			completedStatusAlipay.put("info", federationAlipay);
		} else {
			completedStatusAlipay.put("completed", false);
			completedStatusAlipay.put("info", null);
		}
		data.put("alipay", completedStatusAlipay);
		
		//密保手机
		boolean mobileRequired = userCompleteSettingConfig.getSecureMobileEnabled();
		boolean mobileForced = userCompleteSettingConfig.getSecureMobileRequired();
		// The phone number is returned only through EncodeUtils.encodeMobile, never as the raw
		// value. The email below is handled the same way with encodeEmailAddress.
		boolean mobileBinded = StringUtils.isNotBlank(safety.getSecurePhone());
		JSONObject completedStatusSecurityMobile = new JSONObject();
		completedStatusSecurityMobile.put("required", mobileRequired);
		completedStatusSecurityMobile.put("forced", mobileForced);
		if (mobileBinded) {
			completedStatusSecurityMobile.put("completed", true);
			completedStatusSecurityMobile.put("info", EncodeUtils.encodeMobile(safety.getSecurePhone()));
		} else {
			completedStatusSecurityMobile.put("completed", false);
			completedStatusSecurityMobile.put("info", null);
		}
		data.put("securityMobile", completedStatusSecurityMobile);

		// 密保邮箱
		boolean emailAddressRequired = userCompleteSettingConfig.getSecureEmailAddressEnabled();
		boolean emailAddressForced = userCompleteSettingConfig.getSecureEmailAddressRequired();
		boolean emailAddressBinded = StringUtils.isNotBlank(safety.getSecureEmail());
		JSONObject completedStatusSecurityEmailAddress = new JSONObject();
		completedStatusSecurityEmailAddress.put("required", emailAddressRequired);
		completedStatusSecurityEmailAddress.put("forced", emailAddressForced);
		if (emailAddressBinded) {
			completedStatusSecurityEmailAddress.put("completed", true);
			completedStatusSecurityEmailAddress.put("info", EncodeUtils.encodeEmailAddress(safety.getSecureEmail()));
		} else {
			completedStatusSecurityEmailAddress.put("completed", false);
			completedStatusSecurityEmailAddress.put("info", null);
		}
		data.put("securityEmailAddress", completedStatusSecurityEmailAddress);

		// 密保问题
		boolean questionRequired = userCompleteSettingConfig.getSecureQuestionEnabled();
		boolean questionForced = userCompleteSettingConfig.getSecureQuestionRequired();
		// Both question texts must be non-blank for the item to count as bound, and the answers
		// are not checked. One blank question makes the whole item unbound.
		boolean questionBinded = StringUtils.isNotBlank(safety.getSecureQuestion1())&&StringUtils.isNotBlank(safety.getSecureQuestion2());
		JSONObject completedStatusSecurityQuestion = new JSONObject();
		completedStatusSecurityQuestion.put("required", questionRequired);
		completedStatusSecurityQuestion.put("forced", questionForced);
		if (questionBinded) {
			completedStatusSecurityQuestion.put("completed", true);
			//完善时可重新选择
			Map<String, String> questionMap = new HashMap<>();
			// The stored questions and their answers are returned together as the item's info map.
			questionMap.put("question1", safety.getSecureQuestion1());
			questionMap.put("question1Answer", safety.getSecureQuestion1Answer());
			questionMap.put("question2", safety.getSecureQuestion2());
			questionMap.put("question2Answer", safety.getSecureQuestion2Answer());
			completedStatusSecurityQuestion.put("info", questionMap);
		} else {
			completedStatusSecurityQuestion.put("completed", false);
			completedStatusSecurityQuestion.put("info", null);
		}
		
		//密保问题集合
		List<String> questionList = new ArrayList<>();
		// The selectable questions come from dictionary entries queried with dictionaryTypeId
		// "11".
		Map<String, Object> querys = new HashMap<>();
		querys.put("dictionaryTypeId", "11");
		DictionaryQueryResponse dictionaryList = this.dictionaryService.getDictionaryList(querys);
		// The cast assumes the response data is a DictionaryQueryResponseData. Any other type
		// fails here with a ClassCastException.
		List<Map> mapList = ((DictionaryQueryResponseData) dictionaryList.getData()).getMapList();
		// A null or empty list leaves questionList empty. MapUtils.getString adds null for an
		// entry that has no "name".
		if(mapList!=null&&mapList.size()>0) {
			for(Map map : mapList) {
				questionList.add(MapUtils.getString(map, "name"));	
			}
		}
		// The question list is attached whether or not the questions are already bound.
		completedStatusSecurityQuestion.put("questionList", questionList);
		
		data.put("securityQuestion", completedStatusSecurityQuestion);
		
		//钉钉
		boolean federationDingtalkRequired = userCompleteSettingConfig.getDingtalkEnabled();
		boolean federationDingtalkForced = userCompleteSettingConfig.getDingtalkRequired();
		JSONObject completedStatusDingtalk = new JSONObject();
		completedStatusDingtalk.put("required", federationDingtalkRequired);
		completedStatusDingtalk.put("forced", federationDingtalkForced);
		String federationDingtalk = userFederation.getDingtalk();
		boolean completedDingtalkBinded = federationDingtalk!=null&&!federationDingtalk.isEmpty();
		if (completedDingtalkBinded) {
			completedStatusDingtalk.put("completed", true);
			completedStatusDingtalk.put("info", federationDingtalk);
		} else {
			completedStatusDingtalk.put("completed", false);
			completedStatusDingtalk.put("info", null);
		}
		data.put("dingtalk", completedStatusDingtalk);
		
		//企业微信
		boolean federationWorkWeixinRequired = userCompleteSettingConfig.getWorkweixinEnabled();
		boolean federationWorkWeixinForced = userCompleteSettingConfig.getWorkweixinRequired();
		JSONObject completedStatusWorkWeixin = new JSONObject();
		completedStatusWorkWeixin.put("required", federationWorkWeixinRequired);
		completedStatusWorkWeixin.put("forced", federationWorkWeixinForced);
		String federationWorkWeixin = userFederation.getWorkweixin();
		boolean completedWorkWeixinBinded = federationWorkWeixin!=null&&!federationWorkWeixin.isEmpty();
		if (completedWorkWeixinBinded) {
			completedStatusWorkWeixin.put("completed", true);
			completedStatusWorkWeixin.put("info", federationWorkWeixin);
		} else {
			completedStatusWorkWeixin.put("completed", false);
			completedStatusWorkWeixin.put("info", null);
		}
		data.put("workweixin", completedStatusWorkWeixin);
		
		//QQ
		boolean federationQqRequired = userCompleteSettingConfig.getQqEnabled();
		boolean federationQqForced = userCompleteSettingConfig.getQqRequired();
		JSONObject completedStatusQq = new JSONObject();
		completedStatusQq.put("required", federationQqRequired);
		completedStatusQq.put("forced", federationQqForced);
		String federationQq = userFederation.getQq();
		boolean completedQqBinded = federationQq!=null&&!federationQq.isEmpty();
		if (completedQqBinded) {
			completedStatusQq.put("completed", true);
			completedStatusQq.put("info", federationQq);
		} else {
			completedStatusQq.put("completed", false);
			completedStatusQq.put("info", null);
		}
		data.put("qq", completedStatusQq);
		
		
		//头像
		boolean portraitRequired = userCompleteSettingConfig.getPortraitEnabled();
		boolean portraitForced = userCompleteSettingConfig.getPortraitRequired();
		// The portrait counts as bound when the user's image URL is non-blank, and that URL is
		// returned unchanged as info.
		boolean portraitBinded = StringUtils.isNotBlank(user.getImageUrl());
		JSONObject completedStatusPortraite = new JSONObject();
		completedStatusPortraite.put("required", portraitRequired);
		completedStatusPortraite.put("forced", portraitForced);
		if (portraitBinded) {
			completedStatusPortraite.put("completed", true);
			completedStatusPortraite.put("info", user.getImageUrl());
		} else {
			completedStatusPortraite.put("completed", false);
			completedStatusPortraite.put("info", null);
		}
		data.put("portrait", completedStatusPortraite);
		
		//修改时数据校验
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		// The state is true unless some forced item is unbound, and enabled-only items never
		// count. For example, if the mobile is forced and the secure phone is blank, it is false.
		// If nothing is forced, it is true even when nothing is bound.
		stateData.put("completed", !((mobileForced && !mobileBinded) || (emailAddressForced && !emailAddressBinded) || (questionForced && !questionBinded) || (federationOpenWeixinForced && !completedOpenWeixinBinded) || (federationAlipayForced && !completedAlipayBinded)|| (federationDingtalkForced && !completedDingtalkBinded)|| (federationWorkWeixinForced && !completedWorkWeixinBinded)|| (federationQqForced && !completedQqBinded) || (portraitForced && !portraitBinded)));
		
		// 查询用户状态，决定是否需要进行步骤判断
		String username = CurrentUserUtil.currentUsername();
		// The account is looked up by username rather than by user id, and a null result fails the
		// request.
		SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
		if(securityAccountModel==null) {
			//用户为空
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		// This top-level flag is the stored completion state, with null read as false. It is
		// separate from the computed value inside the nonce.
		data.put("completed", securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted());
		
		// The nonce must be generated after stateData is filled in, because the PUT handler trusts
		// only what it can recover from it.
		String newNonce = NonceUtil.generate(stateData);
		data.put("nonce", newNonce);		
		resp.put("code", 0);
		resp.put("data", data);
		return resp;
	}

	
	// Marks the caller's profile as complete, but only with a nonce whose sealed state says every
	// forced item was bound for this same user.
	@ApiOperation(value = "用户信息完善状态 - 1 更新状态", notes = "用户信息完善状态 - 1 更新状态", nickname = "personal-security-center-user-completed-userCompletedStatusUpdate")
	@RequestMapping(method = RequestMethod.PUT, path = "/userCompletedStatus", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
	public JSONObject userCompletedStatusUpdate(@RequestBody UserCompletedStatusUpdateRequest userCompletedStatusUpdateRequest) {
		
		String nonce = userCompletedStatusUpdateRequest.getNonce();
		// Without a nonce, the request fails before any state is read.
		if(nonce==null||nonce.isEmpty()) {
			//nonce参数为空，无法校验是否完善
			throw new DefaultErrorException(500, "exception.user.completed.status.parameter.error");
		}
		
		// 验证nonce
		Map<String, Object> originStateData = new HashMap<>();
		// verify is handed an empty map, and the checks below read "completed" and "userId" from
		// it afterwards.
		if(!NonceUtil.verify(nonce, originStateData)) {
			//nonce不匹配完善账户信息
			throw new DefaultErrorException(500, "exception.user.completed.status.nonce.error");
		}
		
		//是否完善
		if(!originStateData.containsKey("completed")||!Boolean.valueOf(String.valueOf(originStateData.get("completed")))) {
			//尚未完善，无权限调用此方法
			throw new DefaultErrorException(500, "exception.user.completed.status.step.error");
		}
		
		String userId = CurrentUserUtil.currentUserId();
		Object originUserId = originStateData.get("userId");
		// This rejects a nonce issued for another user, comparing the text of the stored id with
		// the current id.
		if(originUserId==null||!StringUtils.equals(String.valueOf(originUserId), userId)) {
			//nonce不属于当前用户
			throw new DefaultErrorException(500, "exception.user.completed.status.nonce.error");
		}
		User user = this.userService.getUser(userId);
		if(user==null) {
			//用户不存在啊
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}
		
		String accountId = CurrentUserUtil.currentUserAccountId();
		Account account = accountService.getAccount(accountId);
		// An account whose name contains "guest_" anywhere is written off. This runs before the
		// completed flag is set and whatever that update returns, and a null account is skipped.
		if(account!=null&&account.getAccountName().indexOf("guest_")>=0) { //当作访客账户处理
			//标记为删除
			this.accountService.writtenOffAccount(accountId);
		}
		
		JSONObject resp = new JSONObject();
		JSONObject data = new JSONObject();
		// The response reports success based only on this update's result, not on the polling
		// below.
		boolean updateCompleted = this.userService.updateCompleted(userId, true);
		
		// 查询用户状态，以便快速等待更新数据
		if(updateCompleted) {
			// The waits grow 100, 200 and 300 ms. The loop makes at most three lookups and sleeps
			// at most 600 ms in total, then leaves when millis reaches 400. A null account during
			// polling raises an error even though the update already succeeded.
			long millis = 100;
			while(millis<=300) {
				String username = CurrentUserUtil.currentUsername();
				SecurityAccountModel securityAccountModel = securityAccountService.loadAccountInfoByAccountName(username);
				if(securityAccountModel==null) {
					//用户为空
					throw new DefaultErrorException(500, "exception.user.not.exist");
				}
				Boolean completed = securityAccountModel.getCompleted() == null ? false : securityAccountModel.getCompleted();
				if(completed) {
					//已完成，跳出循环
					break;
				}

				//未完成，继续等待
				sleep(millis);
				millis = millis + 100;
			}
		}
		
		
		data.put("success", updateCompleted);
		resp.put("code", 0);
		resp.put("data", data);
		return resp;
	}
	
	// An interruption ends the current wait early and prints its stack trace, and the polling loop
	// then carries on with its next check.
	private void sleep(long millis) {
		try {
		    Thread.sleep(millis);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
