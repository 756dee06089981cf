/*
 * Runs a two-step flow in which an app user sets two security questions. initQuestion issues a
 * nonce holding the caller's id, step 1 and an init flag. bindQuestion takes that nonce back with
 * both questions and answers, checks them, verifies the nonce and what it carries, confirms the
 * user exists, and saves through SafetyService. The nonce is the only state carried between the
 * two calls, so initQuestion must come first and its nonce must be sent back.
 */
package com.mirario.institute.personal.security.center.bff.controller.app;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.securityquestion.UserCompletedQuestionBindQuestionRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securityquestion.data.UserCompletedQuestionBindQuestionResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.securityquestion.data.UserCompletedQuestionInitQuestionResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 安全问题（APP使用）
 *
 */
@LicenseControlSwitch(funcs={"A-03-03"})
@Api(value = "app-user-completed-securityQuestion", tags = "app-user-completed-securityQuestion", description = "护接口 - 用户信息完善 - 安全问题（APP适用）")
@RestController
@RequestMapping(path = "/api/v1/app/user/completed/securityQuestion")
public class AppUserCompletedSecurityQuestionController {

	// Used only to confirm that the current user still exists before saving.
	@Autowired
	private UserService userService;

	// Stores the two question and answer pairs for a user.
	@Autowired
	private SafetyService safetyService;

	// Sends the audit entry written at the start of bindQuestion.
	@Autowired
	private AuthxLogCallback authxLogCallback;
	/**
	 * 设置安全问题 - 初始化
	 */
	@ApiOperation(value = "设置安全问题 - 初始化", notes = "设置安全问题 - 初始化", nickname = "user-completed-securityQuestion-initQuestion")
	@RequestMapping(method = RequestMethod.GET, path = "/initQuestion")
	public DefaultApiResponse<UserCompletedQuestionInitQuestionResponseData> initQuestion() {
		// Step 1 is both put into the nonce and returned to the client, and bindQuestion reports
		// step 0 when it is done.
		int step = 1;
		
		String userId = CurrentUserUtil.currentUserId();
		
		// bindQuestion reads these entries back after verifying the nonce: the flag proves this
		// init step ran, and userId ties the nonce to this caller.
		Map<String, Object> stateData = new HashMap<>();
		stateData.put("userId", userId);
		stateData.put("step", step);
		stateData.put("userCompletedInitQuestion", true);
		String newNonce = NonceUtil.generate(stateData);

		UserCompletedQuestionInitQuestionResponseData data = new UserCompletedQuestionInitQuestionResponseData();
		data.setNonce(newNonce);
		data.setStep(step);
		data.setMessage("初始化成功");
		
		DefaultApiResponse<UserCompletedQuestionInitQuestionResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);

		return response;
	}

	/**
	 * 设置安全问题 - 设置安全问题
	 */
	@ApiOperation(value = "设置安全问题 - 设置安全问题", notes = "设置安全问题 - 设置安全问题", nickname = "user-completed-securityQuestion-bindQuestion")
	@RequestMapping(method = RequestMethod.POST, path = "/bindQuestion", consumes = MediaType.APPLICATION_JSON_UTF8_VALUE, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public DefaultApiResponse<UserCompletedQuestionBindQuestionResponseData> bindQuestion(@RequestBody UserCompletedQuestionBindQuestionRequest request) {
		// Only the question texts go into the log, never the answers. Logging comes before any
		// validation, so rejected requests are recorded too.
		String logContent = "绑定安全问题,【" + request.getQuestion1() + "】、【" + request.getQuestion2() + "】";
		// Stack frame 1 of the current thread is normally this method, which gives the log entry
		// its call site.
		authxLogCallback.sendAuthxLog(
				Level.GENERAL.name(),
				logContent,
				OperateType.UPDATE.name(),
				DataType.USER.name(),
				Thread.currentThread().getStackTrace()[1],
				null,
				null
		);
		String nonce = request.getNonce();
		// An absent nonce means initQuestion was skipped, so the request is rejected before the
		// fields are checked.
		if (nonce == null || nonce.isEmpty()) {
			throw new DefaultErrorException(500, "exception.user.completed.question.bindQuestion.parameter.error");
		}
		
		String question1 = request.getQuestion1();
		String question1Answer = request.getQuestion1Answer();
		String question2 = request.getQuestion2();
		String question2Answer = request.getQuestion2Answer();
		// All four values must be non-empty. StringUtils.isEmpty treats null and "" alike, but a
		// value made only of spaces passes.
		if (StringUtils.isEmpty(question1) || StringUtils.isEmpty(question1Answer) || 
			StringUtils.isEmpty(question2) || StringUtils.isEmpty(question2Answer) ) {
			throw new DefaultErrorException(500, "exception.user.completed.question.bindQuestion.parameter.error");
		}

		// Starts empty. The step and user checks below depend on verify filling it with the state
		// stored by NonceUtil.generate.
		Map<String, Object> originStateData = new HashMap<>();
		if (!NonceUtil.verify(nonce, originStateData)) {
			throw new DefaultErrorException(500, "exception.user.completed.question.bindQuestion.nonce.error");
		}
		
		// The flag is read through its string form, so Boolean true or "true" passes, while a
		// missing key, false or any other value is rejected with the step error.
		if ((!originStateData.containsKey("userCompletedInitQuestion")) || (!Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitQuestion"))) ) ) {
			throw new DefaultErrorException(500, "exception.user.completed.question.bindQuestion.step.error");
		}
		
		// Comparing against the id stored at init stops a nonce issued to one user from being used
		// by another.
		String userId = CurrentUserUtil.currentUserId();
		String originUserId = String.valueOf(originStateData.get("userId"));
		if (!userId.equals(originUserId)) {
			throw new DefaultErrorException(500, "exception.user.completed.question.bindQuestion.userId.error");
		}

		User user = userService.getUser(userId);
		if (user == null) {
			throw new DefaultErrorException(500, "exception.user.not.exist");
		}

		UserCompletedQuestionBindQuestionResponseData data = new UserCompletedQuestionBindQuestionResponseData();
		
		// Saving happens only after every check above has passed, and step 0 in the reply marks
		// the flow as finished.
		safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);
		
		data.setStep(0);
		data.setMessage("设置成功");
		
		DefaultApiResponse<UserCompletedQuestionBindQuestionResponseData> response = new DefaultApiResponse<>(0, "设置成功", data);
		
		return response;
	}

}
