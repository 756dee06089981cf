/*
 * Wraps a remote service API. It offers paged listing of services, paged listing of access
 * delegations seen from either the access user or the delegate user, and get, create, update and
 * delete of a single delegation. Each call builds a request, invokes the Feign client and logs the
 * JSON reply at debug level. A code of 0 counts as success and returns the mapped data or true; a
 * missing reply or any other code gives null or false. Update and delete first load the delegation
 * through getServiceAccessDelegation and check the given user against it before sending the
 * change.
 */
package com.mirario.institute.personal.security.center.bff.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.modal.ServiceAccessDelegationPage;
import com.mirario.institute.personal.security.center.bff.modal.ServicePage;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.ServiceRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.entity.ServiceAccessDelegation;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request.ServiceQueryRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CasSaServiceService {

    private static final Logger log = LoggerFactory.getLogger(CasSaServiceService.class);

    @Autowired
    private ServiceRemoteFeignClient serviceRemoteFeignClient;

    /**
     * The caller's map is changed in place: deleted=false is written into it, overriding any
     * deleted value the caller set, so only non-deleted services are requested. No sort keys are
     * sent, because orderBy stays empty.
     */
    public ServicePage queryService(int pageIndex, int pageSize, Map<String, Object> mapBean) {

        // A null filter map is replaced here so that the put below has a target.
        if (mapBean == null) {
            mapBean = new HashMap<String, Object>();
        }

        mapBean.put("deleted", false);

        Map<String, String> orderBy = new HashMap<String, String>();

        ServiceQueryRequest request = new ServiceQueryRequest();

        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setMapBean(mapBean);
        request.setOrderBy(orderBy);

        JSONObject jsonObject = serviceRemoteFeignClient.list(request);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());


        // getIntValue returns 0 when code is absent, so a reply without a code field also takes
        // the success branch.
        int code = jsonObject.getIntValue("code");

        if (code == 0) {

            JSONObject data = jsonObject.getJSONObject("data");

            ServicePage page = data.toJavaObject(ServicePage.class);

            return page;
        }

        return null;
    }

    /**
     * @param userId 用户主键
     */
    public ServicePage queryService(String userId, int pageIndex, int pageSize, Map<String, Object> mapBean) {

        if (mapBean == null) {
            mapBean = new HashMap<String, Object>();
        }

        return queryService(pageIndex, pageSize, mapBean);
    }

    /**
     * Lists delegations filtered on the given accessUserId, sorted by applicationId ascending. The
     * id is written into the caller's map, overwriting any accessUserId already there; a null id
     * is put as it is.
     */
    public ServiceAccessDelegationPage queryServiceAccessDelegationByAccess(String accessUserId, int pageIndex, int pageSize, Map<String, Object> mapBean) {

        if (mapBean == null) {
            mapBean = new HashMap<String, Object>();
        }

        mapBean.put("accessUserId", accessUserId);

        Map<String, String> orderBy = new HashMap<String, String>();
        orderBy.put("applicationId", "asc");

        ServiceAccessDelegationQueryRequest request = new ServiceAccessDelegationQueryRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setMapBean(mapBean);
        request.setOrderBy(orderBy);

        JSONObject jsonObject = serviceRemoteFeignClient.listServiceAccessDelegation(request);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.getIntValue("code");

        if (code == 0) {

            JSONObject data = jsonObject.getJSONObject("data");

            ServiceAccessDelegationPage page = data.toJavaObject(ServiceAccessDelegationPage.class);

            return page;
        }

        return null;
    }

    /**
     * Works like the access-side query but filters on delegateUserId. It keeps the same ascending
     * applicationId order, writes the filter into the caller's map in the same way, and follows
     * the same null-on-failure rule.
     */
    public ServiceAccessDelegationPage queryServiceAccessDelegationByDelegate(String delegateUserId, int pageIndex, int pageSize, Map<String, Object> mapBean) {

        if (mapBean == null) {
            mapBean = new HashMap<String, Object>();
        }

        mapBean.put("delegateUserId", delegateUserId);

        Map<String, String> orderBy = new HashMap<String, String>();
        orderBy.put("applicationId", "asc");

        ServiceAccessDelegationQueryRequest request = new ServiceAccessDelegationQueryRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setMapBean(mapBean);
        request.setOrderBy(orderBy);

        JSONObject jsonObject = serviceRemoteFeignClient.listServiceAccessDelegation(request);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.getIntValue("code");

        if (code == 0) {

            JSONObject data = jsonObject.getJSONObject("data");

            ServiceAccessDelegationPage page = data.toJavaObject(ServiceAccessDelegationPage.class);

            return page;
        }

        return null;
    }

    /**
     * Returns the delegation found under data when code is 0, and null otherwise. Update and
     * delete rely on this null to stop before sending anything.
     */
    public ServiceAccessDelegation getServiceAccessDelegation(String id) {

        JSONObject jsonObject = serviceRemoteFeignClient.getServiceAccessDelegation(id);

        if (jsonObject == null) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.getIntValue("code");

        if (code == 0) {

            JSONObject data = jsonObject.getJSONObject("data");

            ServiceAccessDelegation entity = data.toJavaObject(ServiceAccessDelegation.class);

            return entity;
        }

        return null;
    }

    /**
     * Returns true only when a reply arrives with code 0. The created delegation itself is not
     * returned, so a caller that needs its id must query for it afterwards.
     */
    public boolean createServiceAccessDelegation(String applicationId, String username, Date expiredDate, String accessUserId, String delegateUserId) {

        ServiceAccessDelegationCreateRequest request = new ServiceAccessDelegationCreateRequest();

        request.setApplicationId(applicationId);
        request.setUsername(username);
        request.setExpiredDate(expiredDate);
        request.setAccessUserId(accessUserId);
        request.setDelegateUserId(delegateUserId);

        JSONObject jsonObject = serviceRemoteFeignClient.createServiceAccessDelegation(request);

        if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.getIntValue("code");

        if (code == 0) {
            return true;
        }

        return false;
    }

    /**
     * Only the delegate recorded on the stored delegation may change it, and only its expiry date.
     * applicationId, username and both user ids are copied from the stored entity, so this request
     * cannot alter them. The method costs two remote calls: a read, then the update.
     */
    public boolean updateServiceAccessDelegation(String id, Date expiredDate, String delegateUserId) {

        ServiceAccessDelegation entity = getServiceAccessDelegation(id);

        if (entity == null) {
            return false;
        }

        // A null delegateUserId argument simply fails this match and returns false. A stored
        // delegation without a delegateUserId throws NullPointerException at this point.
        if (!entity.getDelegateUserId().equals(delegateUserId)) {
            return false;
        }

        ServiceAccessDelegationUpdateRequest request = new ServiceAccessDelegationUpdateRequest();

        request.setId(id);
        request.setApplicationId(entity.getApplicationId());
        request.setUsername(entity.getUsername());
        request.setExpiredDate(expiredDate);
        request.setAccessUserId(entity.getAccessUserId());
        request.setDelegateUserId(entity.getDelegateUserId());

        // The id is sent both as the path argument and inside the request body.
        JSONObject jsonObject = serviceRemoteFeignClient.updateServiceAccessDelegation(id, request);

        if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.getIntValue("code");

        if (code == 0) {
            return true;
        }

        return false;
    }

    /**
     * Either party to the delegation, the delegate user or the access user, may delete it. Any
     * other id gets false without a remote delete call.
     */
    public boolean deleteServiceAccessDelegation(String id, String delegateOrAccessUserId) {

        ServiceAccessDelegation entity = getServiceAccessDelegation(id);

        if (entity == null) {
            return false;
        }

        // Example: with delegateUserId u1 and accessUserId u2, passing u2 fails the first test but
        // passes the second, so the delete goes ahead. Passing u3 fails both tests and returns
        // false.
        if (!entity.getDelegateUserId().equals(delegateOrAccessUserId) &&
                !entity.getAccessUserId().equals(delegateOrAccessUserId)) {
            return false;
        }

        JSONObject jsonObject = serviceRemoteFeignClient.deleteServiceAccessDelegation(id);

        if (jsonObject == null) {
            return false;
        }

        log.debug(jsonObject.toJSONString());

        int code = jsonObject.getIntValue("code");

        if (code == 0) {
            return true;
        }

        return false;
    }
}
