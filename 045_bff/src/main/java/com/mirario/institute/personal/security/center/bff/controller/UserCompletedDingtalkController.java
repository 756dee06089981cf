/*
 * Links the signed-in user's account to a DingTalk identity through two requests. initDingtalk
 * seals the current user id and a marker flag into a nonce with NonceUtil, then returns it with
 * the CAS federation address for dingtalk. The bindDingtalk request carries that nonce plus a
 * federated code. bindDingtalk checks that the nonce is valid and was issued by initDingtalk to
 * the same user, then turns the code into a DingTalk identity through FederatedService. It writes
 * an audit entry and stores the link with FederationService unless that identity is already held
 * by another user; the nonce is the only state passed between the two requests.
 */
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
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.dingtalk.UserCompletedDingtalkBindDingtalkRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.dingtalk.data.UserCompletedDingtalkBindDingtalkResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.dingtalk.data.UserCompletedDingtalkInitDingtalkResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 保护接口 - 用户信息完善 - 钉钉
 * </pre>
 *
 */
@LicenseControlSwitch(funcs = "A-03-03")
@Api(value = "user-completed-dingtalk", tags = "user-completed-dingtalk", description = "保护接口 - 用户信息完善 - 钉钉")
@RestController
@RequestMapping("/api/v1/user/completed/dingtalk")
public class UserCompletedDingtalkController {

    @Autowired
    private UserService userService;

    @Autowired
    private FederationService federationService;

    @Autowired
    private FederatedService federatedService;

    /**
     * Base address of the CAS server, taken from the cas.server.prefix property; initDingtalk
     * appends the dingtalk federation path to it.
     */
    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    /**
     * Receives one audit entry for every bind request that gets as far as the DingTalk identity
     * lookup, whether or not the link is then stored.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "绑定钉钉 - 初始化", notes = "绑定钉钉 - 初始化", nickname = "user-completed-dingtalk-initDingtalk")
    @RequestMapping(method = RequestMethod.GET, path = { "/initDingtalk" })
    public DefaultApiResponse<UserCompletedDingtalkInitDingtalkResponseData> initDingtalk() {

        // Step 1 tells the client the flow has started; bindDingtalk answers with 0 on success and
        // 1 on a conflict.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String federatedUrl = casServerPrefix + "/federation/federated/" + "dingtalk";

        // State sealed into the nonce so bindDingtalk can later confirm which user started the
        // flow and that it started here.
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // bindDingtalk refuses any nonce whose state lacks this flag, so a nonce issued by another
        // flow cannot be reused for this binding.
        stateData.put("userCompletedInitDingtalk", true);

        String newNonce = NonceUtil.generate(stateData);

        UserCompletedDingtalkInitDingtalkResponseData data = new UserCompletedDingtalkInitDingtalkResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setFederatedUrl(federatedUrl);

        DefaultApiResponse<UserCompletedDingtalkInitDingtalkResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    @ApiOperation(value = "绑定钉钉 - 绑定", notes = "绑定钉钉 - 绑定", nickname = "user-completed-dingtalk-bindDingtalk")
    @RequestMapping(method = RequestMethod.POST, path = { "/bindDingtalk" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserCompletedDingtalkBindDingtalkResponseData> bindDingtalk(@RequestBody UserCompletedDingtalkBindDingtalkRequest userCompletedDingtalkBindDingtalkRequest) {

        String nonce = userCompletedDingtalkBindDingtalkRequest.getNonce();
        // A missing or empty nonce or federated code is rejected before any verification or lookup
        // is done.
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.dingtalk.bindDingtalk.parameter.error");
        }
        String federatedCode = userCompletedDingtalkBindDingtalkRequest.getFederatedCode();
        if(federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.dingtalk.bindDingtalk.parameter.error");
        }

        // Passed in empty; after verify returns true the code reads the sealed state (userId and
        // the flag) back out of this map.
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.completed.dingtalk.bindDingtalk.nonce.error");
        }
        // The value goes through String.valueOf and Boolean.valueOf, so either a stored Boolean
        // true or the string "true" passes, and anything else, such as "false", fails.
        if(!originStateData.containsKey("userCompletedInitDingtalk") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitDingtalk")))) {
            throw new DefaultErrorException(500, "exception.user.completed.dingtalk.bindDingtalk.step.error");
        }

        // The nonce must belong to the caller: a nonce issued to user "u1" and presented in a
        // session of user "u2" fails here with the userId error.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.completed.dingtalk.bindDingtalk.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        UserCompletedDingtalkBindDingtalkResponseData data = new UserCompletedDingtalkBindDingtalkResponseData();

        // Exchanges the one-time federated code for the DingTalk identity: its id, display name
        // and logo.
        FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();
        StringBuilder content = new StringBuilder().append("绑定第三方账号,")
                .append("【").append("钉钉").append("】")
                .append("【").append(federatedInfo).append("】");
        // Logged before the conflict check, so an attempt that ends in "already bound" is recorded
        // as well; index 1 of the stack trace is normally the frame of this method, since index 0
        // is getStackTrace.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), content.toString(), OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String userNo = user.getUid();
        Federation federationBinded = federationService.loadByFederatedTypeId("dingtalk", federatedId);
        // A conflict needs both the uid and the user id of the existing link to differ from the
        // caller's. If either one matches, as with a link stored under the caller's uid "A100" but
        // another user id, the request goes on and binds. No link at all also goes on to bind.
        if(federationBinded != null && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
            data.setStep(1);
            data.setMessage("绑定失败，该钉钉帐号已经绑定了其他用户");
            // A conflict is returned as a normal response with code 1 and step 1 rather than an
            // exception, and nothing is stored.
            DefaultApiResponse<UserCompletedDingtalkBindDingtalkResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
            return response;
        }

        // The last two arguments carry WeChat-specific data and are left null for DingTalk.
        federationService.bind(userId, userNo, "dingtalk", federatedId, federatedInfo, federatedLogo, null, null);

        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserCompletedDingtalkBindDingtalkResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;
    }

}
