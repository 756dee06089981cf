/*
 * Links the signed-in user's account to a WeChat identity through two requests. initOpenweixin
 * seals the current user id and a marker flag into a nonce and returns it with the CAS federation
 * address for openweixin. bindOpenweixin takes that nonce and a federated code, checks that the
 * nonce came from initOpenweixin for the same user, and turns the code into a WeChat identity
 * through FederatedService, together with the wxType and openid extras. When that identity is
 * already linked to another user, the request either fails or, with forcedBind set, deletes the
 * old link first. It then writes the link with FederationService; the nonce is the only state
 * passed between the two requests.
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
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.openweixin.UserCompletedOpenweixinBindOpenweixinRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.openweixin.data.UserCompletedOpenweixinBindOpenweixinResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.openweixin.data.UserCompletedOpenweixinInitOpenweixinResponseData;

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
 * 保护接口 - 用户信息完善 - 微信
 * </pre>
 *
 */
@LicenseControlSwitch(funcs = "A-03-03")
@Api(value = "user-completed-openweixin", tags = "user-completed-openweixin", description = "保护接口 - 用户信息完善 - 微信")
@RestController
@RequestMapping("/api/v1/user/completed/openweixin")
public class UserCompletedOpenweixinController {

    @Autowired
    private UserService userService;

    @Autowired
    private FederationService federationService;

    /**
     * Base address of the CAS server from the cas.server.prefix property; the init request appends
     * the openweixin federation path to it.
     */
    @Value("${cas.server.prefix}")
    private String casServerPrefix;

    @Autowired
    private FederatedService federatedService;

    /**
     * Receives one audit entry per bind request that reaches the WeChat identity lookup, including
     * requests that then fail on a conflict.
     */
    @Autowired
    private AuthxLogCallback authxLogCallback;

    @ApiOperation(value = "绑定微信 - 初始化", notes = "绑定微信 - 初始化", nickname = "user-completed-openweixin-initOpenweixin")
    @RequestMapping(method = RequestMethod.GET, path = { "/initOpenweixin" })
    public DefaultApiResponse<UserCompletedOpenweixinInitOpenweixinResponseData> initOpenweixin() {

        // Step 1 marks the start of the flow; the bind request answers with step 0 on success and
        // step 1 when the identity is taken.
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();
        String federatedUrl = casServerPrefix + "/federation/federated/" + "openweixin";

        // Sealed into the nonce so the bind request can confirm who started the flow and that it
        // began at initOpenweixin.
        Map<String, Object> stateData = new HashMap<>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        stateData.put("userCompletedInitOpenweixin", true);

        String newNonce = NonceUtil.generate(stateData);

        UserCompletedOpenweixinInitOpenweixinResponseData data = new UserCompletedOpenweixinInitOpenweixinResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setFederatedUrl(federatedUrl);

        DefaultApiResponse<UserCompletedOpenweixinInitOpenweixinResponseData> response = new DefaultApiResponse<>(0, "初始化成功", data);
        return response;
    }

    @ApiOperation(value = "绑定微信 - 绑定", notes = "绑定微信 - 绑定", nickname = "user-completed-openweixin-bindOpenweixin")
    @RequestMapping(method = RequestMethod.POST, path = { "/bindOpenweixin" }, consumes = { "application/json;charset=UTF-8" }, produces = { "application/json;charset=UTF-8" })
    public DefaultApiResponse<UserCompletedOpenweixinBindOpenweixinResponseData> bindOpenweixin(@RequestBody UserCompletedOpenweixinBindOpenweixinRequest userCompletedOpenweixinBindOpenweixinRequest) {

        String nonce = userCompletedOpenweixinBindOpenweixinRequest.getNonce();
        // An empty or missing nonce or federated code fails at once with the same parameter error,
        // before any lookup.
        if(nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.openweixin.bindOpenweixin.parameter.error");
        }
        String federatedCode = userCompletedOpenweixinBindOpenweixinRequest.getFederatedCode();
        if(federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.openweixin.bindOpenweixin.parameter.error");
        }

        // Starts empty and is read only after verify succeeds, which is where the sealed userId
        // and flag are taken from.
        Map<String, Object> originStateData = new HashMap<>();
        if(!NonceUtil.verify(nonce, originStateData)) {
            throw new DefaultErrorException(500, "exception.user.completed.openweixin.bindOpenweixin.nonce.error");
        }
        // A nonce from any other flow lacks this flag and is refused. The value is compared as
        // text, so a Boolean true and the string "true" both pass.
        if(!originStateData.containsKey("userCompletedInitOpenweixin") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitOpenweixin")))) {
            throw new DefaultErrorException(500, "exception.user.completed.openweixin.bindOpenweixin.step.error");
        }

        // Compares the session user with the user sealed in the nonce; a nonce issued to another
        // account fails here.
        String userId = CurrentUserUtil.currentUserId();
        String originUserId = String.valueOf(originStateData.get("userId"));
        if(!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.completed.openweixin.bindOpenweixin.userId.error");
        }

        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        UserCompletedOpenweixinBindOpenweixinResponseData data = new UserCompletedOpenweixinBindOpenweixinResponseData();

        // Turns the one-time federated code into the WeChat identity: id, display name, logo and
        // an optional map of extra fields.
        FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();
        Map<String, Object> externalInfo = federatedUserInfo.getExternalInfo();
        String wxType = null;
        String openid = null;
        // wxType and openid stay null when the extra map is absent, empty or lacks the key, and
        // are then stored as null by bind.
        if(externalInfo != null && !externalInfo.isEmpty()) {
            if(externalInfo.containsKey("wxType")) {
                wxType = String.valueOf(externalInfo.get("wxType"));
            }
            if(externalInfo.containsKey("openid")) {
                openid = String.valueOf(externalInfo.get("openid"));
            }
        }
        StringBuilder content = new StringBuilder().append("绑定第三方账号,")
                .append("【").append("微信").append("】")
                .append("【").append(federatedInfo).append("】");
        // Sent before the conflict check, so refused attempts are also audited; stack element 1 is
        // normally this method's own frame.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), content.toString(), OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        String userNo = user.getUid();
        // A missing forcedBind counts as false, so an older client that never sends it gets the
        // refusal response instead of a takeover.
        Boolean forcedBind = userCompletedOpenweixinBindOpenweixinRequest.getForcedBind() == null ? false : userCompletedOpenweixinBindOpenweixinRequest.getForcedBind();
        Federation federationBinded = federationService.loadByFederatedTypeId("openweixin", federatedId);
        // A conflict needs both the uid and the user id of the existing link to differ from the
        // caller's. For example, an existing link with uid "A100" held by a caller with uid "A100"
        // is not a conflict, and the flow falls through to bind.
        if(federationBinded != null && !userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
            if(!forcedBind) {
                data.setStep(1);
                data.setMessage("绑定失败，该微信号已经绑定了其他用户");
                DefaultApiResponse<UserCompletedOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<>(1, "绑定失败", data);
                return response;
            }
            else {
                // With forcedBind the other user's link is removed by its own type and id before
                // the new one is written, so the WeChat identity ends up linked to the caller.
                federationService.deleteByFederatedTypeId(federationBinded.getFederatedType(), federationBinded.getFederatedId());
            }
        }

        // Unlike the DingTalk flow, the WeChat extras wxType and openid are stored with the link.
        federationService.bind(userId, userNo, "openweixin", federatedId, federatedInfo, federatedLogo, wxType, openid);

        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserCompletedOpenweixinBindOpenweixinResponseData> response = new DefaultApiResponse<>(0, "绑定成功", data);
        return response;
    }

}
