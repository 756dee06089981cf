/*
 * Manages one remote client per service and API version for internal testing through the injected
 * PoaClientsRemoteClient: it creates and deletes the client, adds scopes and resets its secret.
 * Each public method first derives the client id as "test_" + serviceId + "_" + apiVersion, so the
 * same pair always addresses the same remote client. Create confirms its work by reading the
 * client back. Reset checks that the client exists before asking for a new secret. Scopes are
 * added only when a non-empty set is given.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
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
public class DevServiceInternalTestService {

    private static final Logger log = LoggerFactory.getLogger(DevServiceInternalTestService.class);

    public static final String CLIENT_NAME = "DevServiceInternalTestRemoteClient";

    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;


    /**
     * Returns the new secret for the derived client id. If the lookup yields no client, whether
     * from a null reply, a non-zero code or missing "data", it throws with code 404 before any
     * reset is sent.
     */
    public String resetSecret(String serviceId, String apiVersion) {
        String clientId = this.getInternalTestClientId(serviceId, apiVersion);
        ClientDto poaClient = getPoaClientRemote(clientId);
        if(poaClient == null){
            throw new DevServiceException().newInstance(404, "can not find poa client %s", clientId);
        }
        return poaClientResetSecretRemote(clientId);
    }

    /**
     * Returns the client only when the reply exists, its "code" is 0 and it carries "data". Every
     * other case returns null, and the caller decides what a missing client means.
     */
    private ClientDto getPoaClientRemote(String clientId) {
        JSONObject jsonObject = this.poaClientsRemoteClient.get(clientId);
        if(jsonObject == null){
            return null;
        }
        // fastjson's getIntValue returns 0 for an absent or null "code", so such a reply is
        // treated as success here.
        if(jsonObject.getIntValue("code") == 0){
            JSONObject jsonData = jsonObject.getJSONObject("data");
            if(jsonData == null){
                return null;
            }
            return jsonData.toJavaObject(ClientDto.class);
        }else{
            return null;
        }


    }

    /**
     * Asks the remote side for a fresh secret and returns the "clientSecret" field of the reply's
     * data. A null reply or missing data throws with code -1, while a data object without that
     * field gives null.
     */
    private String poaClientResetSecretRemote(String clientId) {


        JSONObject resetResult = poaClientsRemoteClient.refreshSecret(clientId);
        if(null == resetResult){
            log.error("DevServiceInternalTestRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed");
            throw  new DevServiceException().newInstance(-1,"DevServiceInternalTestRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed,clientId:{}",clientId);
        }

        JSONObject resetData = resetResult.getJSONObject("data");
        if(null == resetData){
            log.error("DevServiceInternalTestRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed resetData");
            throw  new DevServiceException().newInstance(-1,"DevServiceInternalTestRemoteClientresetSecret poaClientsRemoteClient.refreshSecret failed resetData,clientId:{}",clientId);
        }

        return resetData.getString("clientSecret");

    }



    /**
     * Creates the client named "Internal-" plus its id: service "svc1" at version "v2" gives id
     * "test_svc1_v2" and name "Internal-test_svc1_v2". The create reply is not used. Success is
     * judged only by the follow-up get returning a non-null reply, and that reply's code is not
     * checked.
     */
    public void createInternalTestPoaClient(String serviceId, String apiVersion) {
        String clientId = getInternalTestClientId(serviceId, apiVersion);
        poaClientCreateRemote(clientId, "Internal-" + clientId);

        JSONObject getResult = poaClientsRemoteClient.get(clientId);

        if(getResult == null){
            log.error("DevServiceInternalTestRemoteClientcreateInternalTestPoaClient {} failed ",clientId );
            throw  new DevServiceException().newInstance(-1, "DevServiceInternalTestRemoteClientcreateInternalTestPoaClient  failed. ");
        }

    }

    /**
     * A null delete reply is only logged. No exception is thrown and nothing is returned.
     */
    public void deleteInternalTestPoaClient(String serviceId,String apiVersion){
        String clientId = this.getInternalTestClientId(serviceId,apiVersion);
        JSONObject delete = poaClientsRemoteClient.delete(clientId);
        if(delete == null ){
            log.error("DevServiceInternalTestRemoteClientdeleteInternalTestPoaClient {} failed ",clientId );
        }
    }



    /**
     * Returns the reply's "data" object, or null when the reply itself is null; the data may also
     * be null when the reply lacks it. The debug line is written whenever the reply is non-null.
     */
    private JSONObject poaClientCreateRemote(String clientId, String clientName) {
        ClientCreateCmd cmd = new ClientCreateCmd(clientId, clientName);
        JSONObject createJson = poaClientsRemoteClient.create(cmd);

        if(null == createJson){
            return null;
        }

        JSONObject createData = createJson.getJSONObject("data");
        if(log.isDebugEnabled()){
            log.debug("DevServiceInternalTestRemoteClient poaClientCreateRemote created:{}", clientId);
        }
        return createData;
    }

    /**
     * Adds the given scope names to the test client. A null or empty set is logged at error level
     * and skipped without any remote call.
     */
    public void savePoaScopes(String serviceId, String apiVersion, Set<String> scopeNames) {
        String clientId = getInternalTestClientId(serviceId, apiVersion);


        if(CollectionUtils.isEmpty(scopeNames)){
            log.error("client {} savePoaScopes scopeNames is empty", clientId);
            return;
        }
        ClientAddScopesCmdPartial clientAddScopesCmdPartial= new ClientAddScopesCmdPartial( scopeNames);
        JSONObject addScopes = poaClientsRemoteClient.addScopes(clientId, clientAddScopesCmdPartial);

        // A reply without "code" gives null, which Codes.SUCCESS.equals rejects, so that reply is
        // treated as a failure and thrown with code -1.
        Integer createCode = addScopes.getInteger("code");

        if(Codes.SUCCESS.equals(createCode)){
            if(log.isDebugEnabled()){
                log.debug("poaClientsRemoteClient.addScopes succeed:{}", JSON.toJSONString(createCode));
            }
            return ;
        }else{
            throw new DevServiceException().newInstance(-1, "poaClientsRemoteClient.addScopes failed:{}");
        }



    }


    /**
     * Plain concatenation, so null parts become the text "null": a null apiVersion with service
     * "svc1" yields "test_svc1_null".
     */
    private String getInternalTestClientId(String serviceId, String apiVersion) {

        return "test_" + serviceId + "_" + apiVersion;

    }
}
