/*
 * Exposes the password strategy to app clients under the open path. tips returns the strategy text
 * from PasswordStrategyService, and verify checks a password for a given user id through
 * UserService. verify does not throw when a check fails; it folds the outcome into a response
 * code, a message and a valid flag.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.exception.PasswordValidFailException;
import com.mirario.institute.personal.security.center.bff.service.PasswordStrategyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.vo.request.passwordstrategy.PasswordStrategyVerificationRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.passwordstrategy.data.PasswordStrategyTipsResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.passwordstrategy.data.PasswordStrategyVerificationResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 密码策略（APP使用）
 *
 */
@LicenseControlSwitch(funcs={"D"})
@Api(value = "open-app-password-strategy", tags = "open-app-password-strategy", description = "公开接口 - 密码策略（APP适用）")
@RestController
@RequestMapping(path = "/api/v1/open/app/passwordStrategy")
public class OpenAppPasswordStrategyController {

	@Autowired
	private PasswordStrategyService passwordStrategyService;

	@Autowired
	private UserService userService;

	/**
	 * 获取密码策略提示信息
	 */
	@ApiOperation(value = "密码策略 - 提示信息", notes = "密码策略 - 提示信息", nickname = "personal-security-center-app-password-strategy-tips")
	@RequestMapping(method = RequestMethod.GET, path = "/tips")
	public DefaultApiResponse<PasswordStrategyTipsResponseData> tips() {
		// The tips reply always uses code 0 with a null message, and the text travels only in the
		// data.
		String tips = passwordStrategyService.getPasswordStrategyTips();

		int responseCode = 0;
		String message = null;

		PasswordStrategyTipsResponseData data = new PasswordStrategyTipsResponseData();
		data.setTips(tips);

		DefaultApiResponse<PasswordStrategyTipsResponseData> response = new DefaultApiResponse<>(responseCode, message, data);

		return response;
	}

	/**
	 * 密码策略验证
	 */
	@ApiOperation(value = "密码策略 - 验证", notes = "密码策略 - 验证", nickname = "personal-security-center-app-password-strategy-verify")
	@RequestMapping(method = RequestMethod.POST, path = "/verify")
	public DefaultApiResponse<PasswordStrategyVerificationResponseData> verify(@RequestBody PasswordStrategyVerificationRequest passwordStrategyVerificationRequest) {
		String userId = passwordStrategyVerificationRequest.getUserId();
		String password = passwordStrategyVerificationRequest.getPassword();

		// Stays false unless validation runs and returns true, so a blank user id or any caught
		// exception yields valid false.
		boolean valid = false;

		int responseCode = 0;
		String message = null;

		// With a blank or null userId no check is made, and the reply is code 0, a null message
		// and valid false.
		if (StringUtils.isNotBlank(userId)) {
			boolean validUserPassword = false;
			try {
				validUserPassword = userService.validUserPassword(userId, password);
				if (validUserPassword) {
					responseCode = 0;
					message = "密码符合密码策略";
				} else {
					responseCode = 1;
					message = "密码校验异常";
				}
			} catch (PasswordValidFailException e) {
				// A strategy violation returns code 1 with the exception's own message, so the
				// client sees the specific reason.
				responseCode = 1;
				message = e.getMessage();
			} catch (Exception e) {
				// Any other failure is printed and reported with the same generic message used
				// when validation returns false.
				e.printStackTrace();

				responseCode = 1;
				message = "密码校验异常";
			}
			// After a caught exception validUserPassword is still false, because the assignment
			// inside the try did not complete.
			valid = validUserPassword;
		}

		PasswordStrategyVerificationResponseData data = new PasswordStrategyVerificationResponseData();
		data.setValid(valid);
		data.setMessage(message);

		// The message is sent both in the envelope and in the data object.
		DefaultApiResponse<PasswordStrategyVerificationResponseData> response = new DefaultApiResponse<>(responseCode, message, data);

		return response;
	}
}
