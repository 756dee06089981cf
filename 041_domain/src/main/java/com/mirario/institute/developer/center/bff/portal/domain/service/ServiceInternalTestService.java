/*
 * Creates, deletes, resets the secret of, and adds scopes to a per-version test client on the poa
 * clients remote service. Every public method first builds the same client id from serviceId and
 * apiVersion, so they all act on one remote client per service version. Remote replies come back
 * as fastjson objects whose "code" and "data" fields are read here. A reply that is null, has a
 * non-zero code or has no "data" is turned into a null result, a logged error or a
 * PortalServiceException, depending on the method. The remote service keeps all client state, and
 * this class keeps none.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceException;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientCreateCmd;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;

import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceInternalTestService {
    private static final Logger log = LoggerFactory.getLogger(ServiceInternalTestService.class);
    public static final String  CLIENT_NAME = "PortalServiceInternalTestRemoteClient";

    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;

    /**
     * Looks the client up before resetting, so a client that was never created gives a 404 error
     * instead of a failed refresh call.
     */
    public String resetSecret(String serviceId, String apiVersion) {
        String clientId = getInternalTestClientId(serviceId, apiVersion);

        ClientDto poaClient = getPoaClientRemote(clientId);
        // A null here covers three cases from getPoaClientRemote: no reply, a non-zero code, or a
        // reply with no data.
        if (poaClient == null) {
            throw new PortalServiceException().newInstance(404, "can not find poa client %s", clientId);
        }

        return poaClientResetSecretRemote(clientId);
    }

    // 1c. 调用 poa getClient 接口 - by client id
    private ClientDto getPoaClientRemote(String clientId) {
        // Gives null for no reply, for any code other than 0, and for a missing "data" object, so
        // callers cannot tell these apart.
        JSONObject jsonObject = poaClientsRemoteClient.get(clientId);
        if (jsonObject == null) {
            return null;
        }

        // 1d. 处理 poa 接口返回数据
        if (jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            if (jsonData == null) {
                return null;
            }

            return jsonData.toJavaObject(ClientDto.class);
        }
        return null;
    }

    // 1c. 调用 poa resetClientSecret 接口
    private String poaClientResetSecretRemote(String clientId) {

        // A null reply or a reply with no "data" throws with code -1. Otherwise the method returns
        // data.clientSecret, which is null if that field is absent.
        JSONObject resetResult = poaClientsRemoteClient.refreshSecret(clientId);
        if (null == resetResult) {
            log.error(CLIENT_NAME + "resetSecret poaClientsRemoteClient.refreshSecret failed");
            throw new PortalServiceException().newInstance(-1, CLIENT_NAME + "resetSecret poaClientsRemoteClient.refreshSecret failed,clientId:{}",clientId);
        }

        JSONObject resetData = resetResult.getJSONObject("data");
        if (null == resetData) {
            log.error(CLIENT_NAME + "resetSecret poaClientsRemoteClient.refreshSecret failed resetData");
            throw new PortalServiceException().newInstance(-1, CLIENT_NAME + "resetSecret poaClientsRemoteClient.refreshSecret failed resetData,clientId:{}",clientId);
        }

        return resetData.getString("clientSecret");
    }

    /**
     * Sends the create call, then reads the client back to confirm it exists. The client name is
     * "Internal-" plus the client id, for example "Internal-test_orders_v1".
     */
    public void createInternalTestPoaClient(String serviceId, String apiVersion) {
        String clientId = getInternalTestClientId(serviceId, apiVersion);

        // 1c. 调用 poa createClient 接口
        poaClientCreateRemote(clientId, "Internal-" + clientId);

        // 1d. 处理 poa 接口返回数据
        JSONObject getResult = poaClientsRemoteClient.get(clientId);

        // Only a null reply from the read-back counts as a failure here, and its "code" field is
        // not checked.
        if (getResult == null) {
            log.error(CLIENT_NAME + "createInternalTestPoaClient {} failed ", clientId);
            throw new PortalServiceException().newInstance(-1, CLIENT_NAME + "createInternalTestPoaClient  failed. ");
        }
    }

    /**
     * A null reply from delete is only logged and does not throw, so a caller carries on as if the
     * client were removed.
     */
    public void deleteInternalTestPoaClient(String serviceId, String apiVersion) {
        String clientId = getInternalTestClientId(serviceId, apiVersion);

        JSONObject delete = poaClientsRemoteClient.delete(clientId);

        if (delete == null) {
            log.error(CLIENT_NAME + "deleteInternalTestPoaClient {} failed ", clientId);
        }
    }

    // 1c. 调用 poa createClient 接口
    private JSONObject poaClientCreateRemote(String clientId, String clientName) {
        // Returns null when the create call gives no reply, and otherwise the reply's "data"
        // object, which may itself be null.
        ClientCreateCmd cmd = new ClientCreateCmd(clientId, clientName);
        JSONObject createJson = poaClientsRemoteClient.create(cmd);
        if (null == createJson) {
            return null;
        }

        JSONObject createData = createJson.getJSONObject("data");
        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + " poaClientCreateRemote created:{}", clientId);
        }

        return createData;
    }

    public void savePoaScopes(String serviceId, String apiVersion, Set<String> scopeNames) {
        String clientId = getInternalTestClientId(serviceId, apiVersion);

        // A null or empty set is logged and the method returns without any remote call, so nothing
        // is added and nothing is thrown.
        if (CollectionUtils.isEmpty(scopeNames)) {
            log.error("client {} savePoaScopes scopeNames is empty", clientId);
            return;
        }

        ClientAddScopesCmdPartial clientAddScopesCmdPartial = new ClientAddScopesCmdPartial(scopeNames);

        JSONObject addScopes = poaClientsRemoteClient.addScopes(clientId, clientAddScopesCmdPartial);
        Integer createCode = addScopes.getInteger("code");
        // Calling equals on the constant means a missing (null) code takes the else branch and
        // throws instead of failing on unboxing.
        if (Codes.SUCCESS.equals(createCode)) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.addScopes succeed:{}", JSON.toJSONString(createCode));
            }
        }else {
            throw new PortalServiceException().newInstance(-1, "poaClientsRemoteClient.addScopes failed:{}");
        }
    }

    /**
     * Builds the id by plain concatenation: serviceId "orders" and apiVersion "v1" give
     * "test_orders_v1". A null argument becomes the text "null" in the id.
     */
    private String getInternalTestClientId(String serviceId, String apiVersion) {
        String clientId = "test_" + serviceId + "_" + apiVersion;
        return clientId;
    }
}
