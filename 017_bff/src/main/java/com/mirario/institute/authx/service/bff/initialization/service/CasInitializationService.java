/*
 * Turns a CasServiceInitRequest into a ServiceCreateRequest and sends it to the remote CAS service
 * API through a Feign client. Most fields are copied one to one, and a few are fixed constants.
 * The JSON reply is then checked, so that a null body or a nonzero code becomes a BaseException.
 */
package com.mirario.institute.authx.service.bff.initialization.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.exception.BaseException;
import com.mirario.institute.authx.service.bff.initialization.vo.request.CasServiceInitRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.ServiceRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceCreateRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CasInitializationService {

    @Autowired
    private ServiceRemoteFeignClient serviceRemote;

    public void initService(CasServiceInitRequest casServiceInitRequest) {
        String applicationId = casServiceInitRequest.getApplicationId();
        String applicationDomain = casServiceInitRequest.getApplicationDomain();
        String name = casServiceInitRequest.getName();
        String description = casServiceInitRequest.getDescription();
        String informationUrl = casServiceInitRequest.getInformationUrl();
        String logoutUrl = casServiceInitRequest.getLogoutUrl();
        // The friendly name is filled from the request's name field, so both settings on the
        // created service carry the same text.
        String friendlyName = casServiceInitRequest.getName();
        String serviceId = casServiceInitRequest.getServiceId();
        // Boxed flags are copied as received, so a flag left out of the JSON body stays null here.
        Boolean enabled = casServiceInitRequest.getEnabled();
        Boolean ssoEnabled = casServiceInitRequest.getSsoEnabled();
        Boolean idTokenEnabled = casServiceInitRequest.getIdTokenEnabled();
        Boolean jwtAsServiceTicket = casServiceInitRequest.getJwtAsServiceTicket();
        Boolean adaptV4Product = casServiceInitRequest.getAdaptV4Product();

        ServiceCreateRequest serviceCreateRequest = new ServiceCreateRequest();
        serviceCreateRequest.setApplicationId(applicationId);
        serviceCreateRequest.setApplicationDomain(applicationDomain);
        serviceCreateRequest.setName(name);
        serviceCreateRequest.setDescription(description);
        serviceCreateRequest.setInformationUrl(informationUrl);
        serviceCreateRequest.setLogoutUrl(logoutUrl);
        // currently is fixed
        serviceCreateRequest.setResponseType("REDIRECT");
        // Like the response type, the logout type and the evaluation order of 0 are the same for
        // every service created through this path.
        serviceCreateRequest.setLogoutType("FRONT_CHANNEL");
        serviceCreateRequest.setEvaluationOrder(0);
        serviceCreateRequest.setFriendlyName(friendlyName);
        serviceCreateRequest.setServiceId(serviceId);
        serviceCreateRequest.setEnabled(enabled);
        serviceCreateRequest.setSsoEnabled(ssoEnabled);
        serviceCreateRequest.setIdTokenEnabled(idTokenEnabled);
        serviceCreateRequest.setJwtAsServiceTicket(jwtAsServiceTicket);
        serviceCreateRequest.setAdaptV4Product(adaptV4Product);

        JSONObject jsonObject = serviceRemote.create(serviceCreateRequest);
        // A null reply is reported with code -1, since there is no remote code to forward.
        if (jsonObject == null) {
            throw new BaseException(-1, "cas service create error");
        }
        // A reply without a code key counts as success. For example, {"code":0} passes,
        // {"code":403,"message":"denied"} throws BaseException(403, "denied"), and a reply of only
        // {"id":1} also passes.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") != 0) {
            throw new BaseException(jsonObject.getIntValue("code"), jsonObject.getString("message"));
        }
    }

}
