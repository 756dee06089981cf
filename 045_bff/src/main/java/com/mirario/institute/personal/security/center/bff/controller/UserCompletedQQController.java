/*
 * Binds a QQ account to the signed-in user in two calls. initQq issues a nonce that holds the user
 * id and an init flag, and returns the CAS server's federation URL for "qq". bindQq checks that
 * the nonce came from initQq for the same user and resolves the federated code into QQ user info.
 * It then logs the binding and refuses if that QQ id already belongs to a different user;
 * otherwise it binds it. The result is step 0 when bound and step 1 with code 1 when the QQ id is
 * taken.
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
import com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.qq.UserCompletedQqBindQqRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.qq.data.UserCompletedQqBindQqResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.usercompleted.qq.data.UserCompletedQqInitQqResponseData;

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

/***
 *
 * 保护接口 - 用户信息完善 - QQ
 *
 */
@LicenseControlSwitch(funcs = "A-03-03")
@Api(value = "user-completed-qq", tags = "user-completed-qq", description = "保护接口 - 用户信息完善 - QQ")
@RestController
@RequestMapping("/api/v1/user/completed/qq")
public class UserCompletedQQController {

    @Autowired
    private UserService userService;
    @Autowired
    private FederationService federationService;
    @Autowired
    private FederatedService federatedService;
    /**
     * The property has no default, so it must be configured for the bean to be created.
     */
    @Value("${cas.server.prefix}")
    private String casServerPrefix;
    @Autowired
    private AuthxLogCallback authxLogCallback;

    /***
     * 绑定QQ - 初始化
     *
     * @return
     */
    @ApiOperation(value = "绑定QQ - 初始化", notes = "绑定QQ - 初始化", nickname = "user-completed-qq-initQq")
    @RequestMapping(method = RequestMethod.GET, path = "/initQq")
    public DefaultApiResponse<UserCompletedQqInitQqResponseData> initQq() {
        int step = 1;
        String userId = CurrentUserUtil.currentUserId();

        // A prefix P gives P/federation/federated/qq, which is returned alongside the nonce.
        String federatedUrl = casServerPrefix + "/federation/federated/" + "qq";

        //生成new nonce
        Map<String, Object> stateData = new HashMap<String, Object>();
        stateData.put("userId", userId);
        stateData.put("step", step);
        // bindQq requires this flag, so a nonce from initPortrait, which sets only
        // userCompletedInitPortrait, is rejected.
        stateData.put("userCompletedInitQq", true);
        String newNonce = NonceUtil.generate(stateData);

        UserCompletedQqInitQqResponseData data = new UserCompletedQqInitQqResponseData();
        data.setNonce(newNonce);
        data.setStep(step);
        data.setMessage("初始化成功");
        data.setFederatedUrl(federatedUrl);
        DefaultApiResponse<UserCompletedQqInitQqResponseData> response = new DefaultApiResponse<UserCompletedQqInitQqResponseData>(0, "初始化成功", data);
        return response;
    }


    /***
     * 绑定QQ - 绑定
     *
     * @param userCompletedQqBindQqRequest
     * @return
     */
    @ApiOperation(value = "绑定QQ - 绑定", notes = "绑定QQ - 绑定", nickname = "user-completed-qq-bindQq")
    @RequestMapping(method = RequestMethod.POST, path = "/bindQq", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8")
    public DefaultApiResponse<UserCompletedQqBindQqResponseData> bindQq(@RequestBody UserCompletedQqBindQqRequest userCompletedQqBindQqRequest) {
        String nonce = userCompletedQqBindQqRequest.getNonce();
        // The nonce and the federated code are both required before any nonce state is read.
        if (nonce == null || nonce.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.qq.bindQq.parameter.error");
        }
        String federatedCode = userCompletedQqBindQqRequest.getFederatedCode();
        if (federatedCode == null || federatedCode.isEmpty()) {
            throw new DefaultErrorException(500, "exception.user.completed.qq.bindQq.parameter.error");
        }
        Map<String, Object> originStateData = new HashMap<String, Object>();
        // verify fills originStateData with the state that initQq passed to NonceUtil.generate.
        boolean success = NonceUtil.verify(nonce, originStateData);
        if (!success) {
            throw new DefaultErrorException(500, "exception.user.completed.qq.bindQq.nonce.error");
        }
        // The same true check as for portraits: Boolean true and the string "true" both pass, and
        // anything else fails.
        if (!originStateData.containsKey("userCompletedInitQq") || !Boolean.valueOf(String.valueOf(originStateData.get("userCompletedInitQq")))) {
            throw new DefaultErrorException(500, "exception.user.completed.qq.bindQq.step.error");
        }

        String userId = CurrentUserUtil.currentUserId();

        // A missing userId turns into "null" and never matches, so a nonce issued to another user
        // cannot be used here.
        String originUserId = String.valueOf(originStateData.get("userId"));
        if (!userId.equals(originUserId)) {
            throw new DefaultErrorException(500, "exception.user.completed.qq.bindQq.userId.error");
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }
        UserCompletedQqBindQqResponseData data = new UserCompletedQqBindQqResponseData();
        // Turns the code from the federation step into the QQ id, display name and logo used
        // below.
        FederatedUserInfo federatedUserInfo = federatedService.federatedUserInfo(federatedCode);
        String federatedId = federatedUserInfo.getFederatedId();
        String federatedInfo = federatedUserInfo.getName();
        String federatedLogo = federatedUserInfo.getLogo();
        // 记录第三方账号绑定日志
        String logContent = "绑定第三方账号" + "," + "【QQ】【" + federatedInfo + "】";
        // Index 1 of the stack trace is normally this method's own frame, since index 0 is
        // getStackTrace.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), Thread.currentThread().getStackTrace()[1], null, null);

        // The user's uid serves as the user number both for the ownership check and for the stored
        // binding.
        String userNo = user.getUid();
        // Looks up any existing binding of this QQ id, keyed by federated type and id.
        Federation federationBinded = federationService.loadByFederatedTypeId("qq", federatedId);
        if (federationBinded != null) {
            // The bind is refused only when both userNo and userId differ. A binding that matches
            // either one counts as this user's and falls through to bind.
            if (!userNo.equals(federationBinded.getUserNo()) && !userId.equals(federationBinded.getUserId())) {
                data.setStep(1);
                data.setMessage("绑定失败，该QQ号已经绑定了其他用户");
                // The failure uses code 1 and step 1, against 0 for success.
                DefaultApiResponse<UserCompletedQqBindQqResponseData> response = new DefaultApiResponse<UserCompletedQqBindQqResponseData>(1, "绑定失败", data);
                return response;
            }
        }

        // Stores the binding with the QQ id, name and logo, and passes null for the last two
        // arguments.
        federationService.bind(userId, userNo, "qq", federatedId, federatedInfo, federatedLogo, null, null);

        data.setStep(0);
        data.setMessage("绑定成功");
        DefaultApiResponse<UserCompletedQqBindQqResponseData> response = new DefaultApiResponse<UserCompletedQqBindQqResponseData>(0, "绑定成功", data);
        return response;
    }


}
