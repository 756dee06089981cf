/*
 * Looks up a third-party account and maps it to FederatedUserInfo by two routes: a federatedCode
 * goes through the CAS-server client, and a nonce goes through the token-server client. Both
 * replies funnel into toFederatedUserInfo, the one place where a reply is checked and converted,
 * so any change to validation applies to both routes.
 */
package com.mirario.institute.personal.security.center.bff.service.cas.server.site.federation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.modal.FederatedUserInfo;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.site.federation.FederatedRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.token.server.federation.TokenFederatedRemoteFeignClient;

/**
 * 第三方账号信息：网页端经 CAS 服务端（federatedCode），APP 端经 token-server（nonce）
 */
@Service
public class FederatedService {

    private static final Logger log = LoggerFactory.getLogger(FederatedService.class);

    @Autowired
    private FederatedRemoteFeignClient federatedRemote;

    @Autowired
    private TokenFederatedRemoteFeignClient tokenFederatedRemote;

    public FederatedUserInfo federatedUserInfo(String federatedCode) {
        return toFederatedUserInfo(federatedRemote.federatedUserInfo(federatedCode));
    }

    public FederatedUserInfo tokenFederatedUserInfo(String nonce) {
        return toFederatedUserInfo(tokenFederatedRemote.federatedUserInfo(nonce));
    }

    /**
     * @throws DefaultErrorException 授权码无效（取不到第三方账号）
     */
    private FederatedUserInfo toFederatedUserInfo(JSONObject jsonObject) {
        // A null reply, or one without a federatedId string, is treated as an invalid code and
        // becomes a 500 DefaultErrorException rather than a partly filled object.
        if (jsonObject == null || jsonObject.getString("federatedId") == null) {
            throw new DefaultErrorException(500, "exception.federated.user.info.error");
        }
        // Logged at debug only after the check passes, so rejected replies are not logged here.
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(FederatedUserInfo.class);
    }

}
