package com.mirario.institute.personal.security.center.bff.controller;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.DataType;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.Level;
import com.mirario.institute.personal.security.center.bff.authx.log.enums.OperateType;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.Federation;
import com.mirario.institute.personal.security.center.bff.entity.Safety;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.nonce.NonceUtil;
import com.mirario.institute.personal.security.center.bff.service.FederationService;
import com.mirario.institute.personal.security.center.bff.service.SafetyService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation.FederatedService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedDingtalkUnbindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedQuestionBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.userinfomonitor.UserInfoMonitorCompletedWorkweixinBindRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedDingtalkUnbindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedQuestionBindResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.userinfomonitor.data.UserInfoMonitorCompletedWorkweixinBindResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each endpoint here is gated by the license switch for the listed function codes, on top of the
 * per-request nonce checks below.
 */
@LicenseControlSwitch(funcs = {"A-03-02","A-03-03"})
@Api(value = "user-infoMonitor", tags = {"user-infoMonitor"}, description = "保护接口 - 用户信息检测")
@RestController
@RequestMapping(value = "/api/v1/user/infoMonitor")
public class UserInfoMonitorController {

    @Autowired
    private UserService userService;

    @Autowired
    private SafetyService safetyService;

    @Autowired
    private FederationService federationService;

    @Autowired
    private FederatedService federatedService;

    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(
            value = "3.1 - 5 信息完善 - 安全问题 设置安全问题",
            notes = "3.1 - 5 信息完善 - 安全问题 设置安全问题"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/bindQuestion",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> bindQuestion(@RequestBody UserInfoMonitorCompletedQuestionBindRequest request) {
        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        //请求参数
        String question1 = request.getQuestion1();
        String question1Answer = request.getQuestion1Answer();
        String question2 = request.getQuestion2();
        String question2Answer = request.getQuestion2Answer();
        if (StringUtils.isEmpty(question1) || StringUtils.isEmpty(question1Answer)
                || StringUtils.isEmpty(question2) || StringUtils.isEmpty(question2Answer)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        // The verify call fills this empty map with the state stored in the nonce. The map is only
        // usable when verify returns true.
        Map<String, Object> originStateData = new HashMap<>();
        // A nonce that fails verification stops the request before any state, user or binding is
        // read.
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //当前登录用户
        String userId = CurrentUserUtil.currentUserId();
        //快照中的用户
        String originUserId = String.valueOf(originStateData.get("userId"));
        //比较 若不一致则报错
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        //判断用户是否被删除
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        //判断安全问题后日志
        String logContent = "绑定安全问题,【"+request.getQuestion1()+"】、【"+request.getQuestion2()+"】";
        //查询当前用户安全信息
        Safety userSafety = this.safetyService.getUserSafety(userId);
        //判断修改前问题不为空
        if(StringUtils.isNotBlank(userSafety.getSecureQuestion1()) && StringUtils.isNotBlank(userSafety.getSecureQuestion2())){
            logContent = "修改安全问题,旧【" + userSafety.getSecureQuestion1() + "】、【" + userSafety.getSecureQuestion2() + "】," +"新【" + request.getQuestion1() + "】、【" + request.getQuestion2() + "】";
        }
        //日志授权记录
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // Step 4 is the value written into the new nonce and the response once this action
        // succeeds.
        int step = 4;
        // This is the same map that came out of the nonce, not a copy. The certificate flags
        // therefore carry over into the nonce issued below.
        Map<String, Object> stateData = originStateData;
        UserInfoMonitorCompletedQuestionBindResponseData data = new UserInfoMonitorCompletedQuestionBindResponseData();

        //绑定
        safetyService.saveQuestion(userId, question1, question1Answer, question2, question2Answer);

        stateData.put("userId", userId);
        stateData.put("step", step);
        // A fresh nonce is issued from the updated state, so the client must use it for the next
        // step.
        String newNonce = NonceUtil.generate(stateData);
        //返回
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("设置成功");
        // Response code 0 means success, and 1 is used for business failures such as an occupied
        // account.
        DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedQuestionBindResponseData>(0, "设置成功", data);
        return response;
    }

    @ApiOperation(
            value = "3.1 - 6 信息完善 - 钉钉 绑定",
            notes = "3.1 - 6 信息完善 - 钉钉 绑定"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/bindDingtalk",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> bindDingtalk(@RequestBody UserInfoMonitorCompletedDingtalkBindRequest request) {
        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //当前登录用户
        String userId = CurrentUserUtil.currentUserId();
        //快照中的用户
        String originUserId = String.valueOf(originStateData.get("userId"));
        //比较 若不一致则报错
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        //判断用户是否被删除
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;
        UserInfoMonitorCompletedDingtalkBindResponseData data = new UserInfoMonitorCompletedDingtalkBindResponseData();
        {
            {
                // The one-time code from DingTalk is exchanged for the external account's id, name
                // and logo before any binding decision is made.
                FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
                String federatedId = federatedUserInfo.getFederatedId();
                String federatedInfo = federatedUserInfo.getName();
                String federatedLogo = federatedUserInfo.getLogo();

                //判断精确的日志记录
                String logContent = "绑定第三方账号,【钉钉】【"+federatedInfo+"】";
                // This log is sent before the occupancy check, so a bind that is refused below is
                // still logged with the account name.
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

                {
                    String federatedType = "dingtalk";

                    String userNo = user.getUid();
                    //判断是否绑定，且是否绑定了其它账号
                    Federation federationBinded = federationService.loadByFederatedTypeId(federatedType, federatedId);
                    //未绑定，或已绑定本人
                    if (federationBinded == null || (userNo.equals(federationBinded.getUserNo()) || userId.equals(federationBinded.getUserId()))) {

                    }
                    // 不是同一个用户，占用
                    else {
                        // The occupying owner is looked up both by id and by uid. The owner counts
                        // as existing if either lookup finds a user.
                        User userById = userService.getUser(federationBinded.getUserId());
                        User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                        // When neither lookup finds the owner, the binding is treated as stale and
                        // deleted. The code then falls through to bind the account to the current
                        // user.
                        if(userById == null && userByUid == null){
                            federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                        }else{
                            // On conflict, the nonce is regenerated from the state as received,
                            // without updating step or userId. The response reports step 1 and
                            // code 1.
                            String newNonce = NonceUtil.generate(stateData);
                            //返回
                            data.setNonce(newNonce);
                            data.setStep(1);
                            data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
                            DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData>(1, "绑定失败，该钉钉帐号已经绑定了其他用户", data);
                            return response;
                        }
                    }
                    //绑定
                    federationService.bind(userId, userNo, federatedType, federatedId, federatedInfo, federatedLogo, null, null);
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                String newNonce = NonceUtil.generate(stateData);
                //返回
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("绑定成功");
                DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedDingtalkBindResponseData>(0, "绑定成功", data);
                return response;
            }
        }
    }

    @ApiOperation(
            value = "3.1 - 6 信息完善 - 钉钉 解绑",
            notes = "3.1 - 6 信息完善 - 钉钉 解绑"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/unbindDingtalk",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> unbindDingtalk(@RequestBody UserInfoMonitorCompletedDingtalkUnbindRequest request) {
        //判断精确的日志记录
        String logContent = "解绑第三方账号,【钉钉】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        int step = 4;
        // Unbind does not compare the login id with the snapshot's userId. It acts on whoever is
        // logged in.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");

        }

        Map<String, Object> stateData = originStateData;
        // The step is put here and again before the nonce is generated. Both writes use the same
        // value.
        stateData.put("step", step);

        int responseCode = 0;
        String message = null;
        UserInfoMonitorCompletedDingtalkUnbindResponseData data = new UserInfoMonitorCompletedDingtalkUnbindResponseData();
        {
            String federatedType = "dingtalk";
            //确认是本人
            Federation federation = federationService.loadByFederatedTypeUser(federatedType, userId, user.getUid());
            // When no binding exists, the request is reported as success, so repeating an unbind
            // is harmless.
            if(federation == null){
                data.setMessage("解绑成功");
                responseCode = 0;
                message = "解绑成功";
            }else{
                //解绑
                boolean ret = federationService.deleteByFederatedTypeUserId(federatedType, user.getId(), user.getUid(), federation.getFederatedId());
                if(ret){
                    data.setMessage("解绑成功");
                    responseCode = 0;
                    message = "解绑成功";
                }else{
                    data.setMessage("解绑失败");
                    responseCode = 1;
                    message = "解绑失败";
                }
            }
        }

        // The new nonce carries the current login id and step 4 whether the unbind succeeded or
        // failed.
        stateData.put("userId", userId);
        stateData.put("step", step);
        String newNonce = NonceUtil.generate(stateData);
        //返回
        data.setNonce(newNonce);
        data.setStep(step);
        // This overwrites the message set inside the branch with the same text, which keeps data
        // and response in agreement.
        data.setMessage(message);
        DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedDingtalkUnbindResponseData>(responseCode, message, data);
        return response;
    }

    @ApiOperation(
            value = "3.1 - 7 信息完善 - 企业微信 绑定",
            notes = "3.1 - 7 信息完善 - 企业微信 绑定"
    )
    @RequestMapping(
            method = {RequestMethod.POST},
            path = "/completed/bindWorkweixin",
            consumes = {"application/json;charset=UTF-8"},
            produces = {"application/json;charset=UTF-8"}
    )
    public DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> bindWorkweixin(@RequestBody UserInfoMonitorCompletedWorkweixinBindRequest request) {
        //快照信息
        String nonce = request.getNonce();
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }
        String federatedCode = request.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.parameter.error");
        }

        Map<String, Object> originStateData = new HashMap<>();
        if (!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.nonce.error");
        }

        //初级安全认证
        if(!(originStateData.containsKey("safetyCertificateBasic") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateBasic"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //高级安全认证
        if(!(originStateData.containsKey("safetyCertificateIdentity") && Boolean.valueOf(String.valueOf(originStateData.get("safetyCertificateIdentity"))))) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.step.error");
        }

        //当前登录用户
        String userId = CurrentUserUtil.currentUserId();
        //快照中的用户
        String originUserId = String.valueOf(originStateData.get("userId"));
        //比较 若不一致则报错
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.infoMonitor.userId.error");
        }

        //判断用户是否被删除
        User user = userService.getUser(userId);
        if(user == null){
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        int step = 4;
        Map<String, Object> stateData = originStateData;
        UserInfoMonitorCompletedWorkweixinBindResponseData data = new UserInfoMonitorCompletedWorkweixinBindResponseData();
        {
            {

                // The Work WeChat code is exchanged for the external account's details, in the
                // same way as the DingTalk flow.
                FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
                String federatedId = federatedUserInfo.getFederatedId();
                String federatedInfo = federatedUserInfo.getName();
                String federatedLogo = federatedUserInfo.getLogo();

                //判断精确的日志记录
                String logContent = "绑定第三方账号,【企业微信】【"+federatedInfo+"】";
                // As with DingTalk, the log precedes the occupancy check and is sent even when the
                // bind is refused.
                authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

                {
                    String federatedType = "workweixin";

                    String userNo = user.getUid();
                    //判断是否绑定，且是否绑定了其它账号
                    Federation federationBinded = federationService.loadByFederatedTypeId(federatedType, federatedId);
                    //不是同一个用户，占用
                    if (federationBinded != null && !federationBinded.getUserNo().equals(userNo)) {
                        User userById = userService.getUser(federationBinded.getUserId());
                        User userByUid = userService.findUserByUid(federationBinded.getUserNo());
                        // A binding whose owner can be found neither by id nor by uid is deleted,
                        // after which the current user binds the account.
                        if(userById == null && userByUid == null){
                            federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
                        }else{
                            // The refusal path returns step 1 and code 1 with a nonce built from
                            // the unchanged state, matching the DingTalk flow.
                            String newNonce = NonceUtil.generate(stateData);
                            //返回
                            data.setNonce(newNonce);
                            data.setStep(1);
                            data.setMessage("绑定失败，该企业微信帐号已经绑定了其他用户");
                            DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData>(1, "绑定失败，该企业微信帐号已经绑定了其他用户", data);
                            return response;
                        }
                    }
                    //绑定
                    federationService.bind(userId, userNo, federatedType, federatedId, federatedInfo, federatedLogo, null, null);
                }

                stateData.put("userId", userId);
                stateData.put("step", step);
                String newNonce = NonceUtil.generate(stateData);
                //返回
                data.setNonce(newNonce);
                data.setStep(step);
                data.setMessage("绑定成功");
                DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData> response = new DefaultApiResponse<UserInfoMonitorCompletedWorkweixinBindResponseData>(0, "绑定成功", data);
                return response;
            }
        }
    }

}
