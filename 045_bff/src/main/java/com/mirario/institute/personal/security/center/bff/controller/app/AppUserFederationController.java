/*
 * Reports which third-party login accounts are linked to the current app user, together with the
 * federation mode configuration. federation resolves the user and rejects an unknown one. It then
 * loads the config and the user's federation record by id and uid, and turns each of the five
 * provider fields into a linked flag plus an identifier.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederationModeConfig;
import com.mirario.institute.personal.security.center.bff.modal.UserFederation;
import com.mirario.institute.personal.security.center.bff.service.FederationModeConfigService;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.response.userfederation.data.UserFederationResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户的联合登录信息（APP使用）
 *
 */
@Api(value = "app-user-federation", tags = "app-user-federation", description = "保护接口 - 用户的联合登录信息（APP适用）")
@RestController
@RequestMapping(path = "/api/v1/app/user/federation")
public class AppUserFederationController {

	/**
	 * Supplies the uid needed for the federation lookup and confirms that the user exists.
	 */
	@Autowired
	private UserService userService;

	@Autowired
	private FederationService userFederationService;

	@Autowired
	private FederationModeConfigService federationModeConfigService;

	/**
	 * 获取当前用户的联合登录信息
	 */
	@ApiOperation(value = "获取当前用户的联合登录信息", notes = "获取当前用户的联合登录信息", nickname = "appPersonalSecurityCenterUserFederation")
	@RequestMapping(method = RequestMethod.GET)
	public DefaultApiResponse<UserFederationResponseData> federation() {
		String userId = CurrentUserUtil.currentUserId();
		
		// A missing user stops the request here, so the federation service is never queried with
		// an unknown id.
		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		String userUid = user.getUid();

		// The config is loaded on every call and returned whether or not a federation record
		// exists.
		FederationModeConfig federationModeConfig = federationModeConfigService.load();
		UserFederation userFederation = userFederationService.getUserFederation(userId, userUid);
		UserFederationResponseData data = null;
		// No record means nothing is linked: all five flags are false and no identifier fields are
		// set.
		if (userFederation == null) {
			data = UserFederationResponseData.builder()
					.alipayBinded(false)
					.qqBinded(false)
					.openweixinBinded(false)
					.workweixinBinded(false)
					.dingtalkBinded(false)
					.federationModeConfig(federationModeConfig)
					.build();
		} else {
			// A provider counts as linked only when its value is non-blank. For example, a QQ
			// value of "  " gives qqBinded false and, through encode, a null qq.
			data = UserFederationResponseData.builder()
					.alipayBinded(StringUtils.isNotBlank(userFederation.getAlipay()))
					.qqBinded(StringUtils.isNotBlank(userFederation.getQq()))
					.openweixinBinded(StringUtils.isNotBlank(userFederation.getOpenweixin()))
					.workweixinBinded(StringUtils.isNotBlank(userFederation.getWorkweixin()))
					.dingtalkBinded(StringUtils.isNotBlank(userFederation.getDingtalk()))
					.alipay(encode(userFederation.getAlipay()))
					.qq(encode(userFederation.getQq()))
					.openweixin(encode(userFederation.getOpenweixin()))
					.workweixin(encode(userFederation.getWorkweixin()))
					.dingtalk(encode(userFederation.getDingtalk()))
					.federationModeConfig(federationModeConfig)
					.build();
		}

		DefaultApiResponse<UserFederationResponseData> response = new DefaultApiResponse<>(data);
		return response;
	}

	/**
	 * Returns the text unchanged when it has any non-whitespace character, and null for null,
	 * empty or whitespace-only input, so each identifier agrees with its flag.
	 */
	private String encode(String text) {
		if (StringUtils.isNotBlank(text)) {
			return text;
		}
		return null;
	}
}
