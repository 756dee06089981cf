/*
 * Wraps a Feign client for a remote service API and turns its JSON replies into the BFF's own
 * response and entity types. The five basic operations (query, create, update, get, delete) pass
 * requests through and map the whole JSON reply onto a response class without checking any status.
 * The access-delegation methods instead read the reply's code field, treat 0 as success and return
 * null or false otherwise, so callers cannot tell a failed call from a missing reply. Update and
 * delete of a delegation first load the record through getServiceAccessDelegation, so each makes
 * two remote calls.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessDelegationPage;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.ServiceAccessDelegation;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.ServiceRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceUpdateResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CasServiceService {
  
  private static final Logger log = LoggerFactory.getLogger(CasServiceService.class);

  /**
   * Single remote client shared by every method; all reads and writes here go through it and
   * nothing is cached locally.
   */
  @Autowired
  private ServiceRemoteFeignClient serviceRemote;
  
  /**
   * The whole reply, status fields included, is mapped onto the response type, so the caller has
   * to judge success from that object.
   */
  public ServiceQueryResponse query(ServiceQueryRequest serviceQueryRequest) {
    JSONObject jsonObject = serviceRemote.query(serviceQueryRequest);
    log.debug(jsonObject.toJSONString());
    return jsonObject.toJavaObject(ServiceQueryResponse.class);
  }

  public ServiceCreateResponse create(ServiceCreateRequest serviceCreateRequest) {
    JSONObject jsonObject = serviceRemote.create(serviceCreateRequest);
    log.debug(jsonObject.toJSONString());
    return jsonObject.toJavaObject(ServiceCreateResponse.class);
  }
  
  public ServiceUpdateResponse update(ServiceUpdateRequest serviceUpdateRequest) {
    JSONObject jsonObject = serviceRemote.update(serviceUpdateRequest);
    log.debug(jsonObject.toJSONString());
    return jsonObject.toJavaObject(ServiceUpdateResponse.class);
  }

  public ServiceLoadResponse get(String id) {
    JSONObject jsonObject = serviceRemote.get(id);
    log.debug(jsonObject.toJSONString());
    return jsonObject.toJavaObject(ServiceLoadResponse.class);
  }

  public ServiceRemoveResponse delete(String id) {
    JSONObject jsonObject = serviceRemote.delete(id);
    log.debug(jsonObject.toJSONString());
    return jsonObject.toJavaObject(ServiceRemoveResponse.class);
  }
  
  /**
   * 分页查询应用授权列表，按applicationId升序
   * @param pageIndex
   * @param pageSize
   * @param mapBean
   * @return
   */
  public ServiceAccessDelegationPage queryServiceAccessDelegation(int pageIndex, int pageSize, Map<String, Object> mapBean) {
    // A null filter is swapped for an empty map so the request always carries a map rather than
    // null.
    if(mapBean==null) {
      mapBean = new HashMap<String, Object>();
    }
    // Sort order is fixed here and callers cannot change it; the key and direction are sent as
    // plain strings in the orderBy map.
    Map<String, String> orderBy = new HashMap<String, String>();
    orderBy.put("applicationId", "asc");
    
    ServiceAccessDelegationQueryRequest request = new ServiceAccessDelegationQueryRequest();
    request.setPageIndex(pageIndex);
    request.setPageSize(pageSize);
    request.setMapBean(mapBean);
    request.setOrderBy(orderBy);
    
    JSONObject jsonObject = serviceRemote.listServiceAccessDelegation(request);
    // A missing reply and a non-zero code both end in null, so a null page does not mean an empty
    // result.
    if(jsonObject == null) {
      return null;
    }
    log.debug(jsonObject.toJSONString());
    
    int code = jsonObject.getIntValue("code");
    if(code == 0) {
      // Only the data object inside the envelope is mapped; its fields must match
      // ServiceAccessDelegationPage.
      JSONObject data = jsonObject.getJSONObject("data");
      ServiceAccessDelegationPage page = data.toJavaObject(ServiceAccessDelegationPage.class);
      return page;
    }
    return null;
  }
  
  /**
   * 根据id查询应用授权
   * @param id
   * @return
   */
  public ServiceAccessDelegation getServiceAccessDelegation(String id) {
    // Shared lookup used by update and delete below; it returns null both when no reply arrives
    // and when code is non-zero.
    JSONObject jsonObject = serviceRemote.getServiceAccessDelegation(id);
    if(jsonObject == null) {
      return null;
    }
    log.debug(jsonObject.toJSONString());
    
    int code = jsonObject.getIntValue("code");
    if(code == 0) {
      JSONObject data = jsonObject.getJSONObject("data");
      ServiceAccessDelegation entity = data.toJavaObject(ServiceAccessDelegation.class);
      return entity;
    }
    return null;
  }
  
  /**
   * 新增应用授权
   * @param applicationId
   * @param username
   * @param expiredDate - 授权过期时间
   * @param accessUserId
   * @param delegateUserId
   * @return
   */
  public boolean createServiceAccessDelegation(String applicationId, String username, Date expiredDate, String accessUserId, String delegateUserId) {
    // All five fields are copied as given; nothing here checks for nulls or that the expiry date
    // lies in the future.
    ServiceAccessDelegationCreateRequest request = new ServiceAccessDelegationCreateRequest();
    request.setApplicationId(applicationId);
    request.setUsername(username);
    request.setExpiredDate(expiredDate);
    request.setAccessUserId(accessUserId);
    request.setDelegateUserId(delegateUserId);
    
    JSONObject jsonObject = serviceRemote.createServiceAccessDelegation(request);
    if(jsonObject == null)
      return false;
    
    log.debug(jsonObject.toJSONString());
    
    int code = jsonObject.getIntValue("code");
    // Only code 0 counts as success; any other code yields false, with the reply visible only in
    // the debug log.
    if(code == 0)
      return true;
    return false;
  }
  
  /**
   * 修改应用授权的过期时间
   * @param id
   * @param expiredDate - 授权过期时间
   * @return
   */
  public boolean updateServiceAccessDelegation(String id, Date expiredDate) {
    // The current record is read first so the update request can resend its other fields unchanged
    // and only expiredDate takes the new value. If the lookup fails, false is returned and no
    // update is sent.
    ServiceAccessDelegation entity = getServiceAccessDelegation(id);
    if(entity == null)
      return false;
    ServiceAccessDelegationUpdateRequest request = new ServiceAccessDelegationUpdateRequest();
    request.setId(id);
    request.setApplicationId(entity.getApplicationId());
    request.setUsername(entity.getUsername());
    request.setExpiredDate(expiredDate);
    request.setAccessUserId(entity.getAccessUserId());
    request.setDelegateUserId(entity.getDelegateUserId());
    
    // The id goes both in the path argument and in the request body.
    JSONObject jsonObject = serviceRemote.updateServiceAccessDelegation(id, request);
    if(jsonObject == null)
      return false;
    
    log.debug(jsonObject.toJSONString());
    
    int code = jsonObject.getIntValue("code");
    if(code == 0)
      return true;
    return false;
  }
  
  /**
   * 删除应用授权
   * @param id
   * @return
   */
  public boolean deleteServiceAccessDelegation(String id) {
    // An existence check runs before deleting, so an unknown id or a failed lookup returns false
    // without any delete call reaching the remote side.
    ServiceAccessDelegation entity = getServiceAccessDelegation(id);
    if(entity == null)
      return false;
    
    JSONObject jsonObject = serviceRemote.deleteServiceAccessDelegation(id);
    if(jsonObject == null)
      return false;
    
    log.debug(jsonObject.toJSONString());
    
    int code = jsonObject.getIntValue("code");
    if(code == 0)
      return true;
    return false;
  }
}
