/*
 * Forwards application queries and commands to a remote application service through a Feign client
 * and turns each fastjson JSONObject reply into a response VO. query makes two remote calls: it
 * fetches a page of applications, then loads the matching non-deleted roles for all of those
 * application ids in one role request and attaches each application's role names in memory. get,
 * create, update, delete and synRole share one pattern: they read the integer "code" and parse
 * "data" only when it is 0, otherwise wrapping an empty data object. query and judgeSingleBusiness
 * instead map the whole reply body directly. The only shared state is the two injected clients and
 * the logger.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.application;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.application.ApplicationRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.role.RoleRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationJudgeSingleBusinessRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationCreateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application.ApplicationUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationSingleBusinessResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleQueryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationService {

  /**
   * Every method logs the raw remote reply at debug level before converting it.
   */
  private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);

  @Autowired
  private ApplicationRemoteFeignClient applicationRemoteFeignClient;
  /**
   * Used only by query, to look up the roles for a page of applications.
   */
  @Autowired
  private RoleRemoteFeignClient roleRemoteFeignClient;

  /**
   * Returns the remote application page with each item's role names filled in, costing one role
   * call per query rather than one per application.
   */
  public ApplicationQueryResponse query(
      ApplicationQueryRequest applicationQueryRequest) {
    JSONObject jsonObject = applicationRemoteFeignClient.query(applicationQueryRequest);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    ApplicationQueryResponse applicationQueryResponse = jsonObject
        .toJavaObject(ApplicationQueryResponse.class);
    // The role names are set on these same objects, so the changes appear in the returned response
    // without copying.
    List<Application> appItesm = applicationQueryResponse.getData().getItems();
    RoleQueryRequest roleQueryRequest = new RoleQueryRequest();
    roleQueryRequest.setLoadAll(true);
    // The role filters are written into the map returned by getMapBean rather than set as fields
    // on the request.
    Map<String, Object> mapBean = roleQueryRequest.getMapBean();
    // Ids are collected in page order and duplicates are kept; an empty page sends an empty id
    // list.
    ArrayList<String> appIdlist = new ArrayList<String>();
    for (Application item : appItesm) {
      appIdlist.add(item.getApplicationId());
    }
    mapBean.put("applicationIds", appIdlist);
    // The deleted filter is sent as the string "false", not a boolean.
    mapBean.put("deleted", "false");
    JSONObject byApplicationId = roleRemoteFeignClient.selectPageList(roleQueryRequest);
    RoleQueryResponse roleQueryResponse = byApplicationId.toJavaObject(RoleQueryResponse.class);
    List<Role> roleItems = roleQueryResponse.getData().getItems();
    // Each application scans the full role list, so the work is applications times roles. For
    // example, applications A and B with roles r1(A), r2(B), r3(A) give A the names [r1, r3] and B
    // the name [r2], in role-list order.
    for (Application application : appItesm) {
      ArrayList<String> roleName = new ArrayList<String>();
      for (Role roleItem : roleItems) {
        // The application's own id is the receiver of equals, so a role with a null application id
        // simply does not match.
        if (application.getApplicationId().equals(roleItem.getApplicationId())){
          String name = roleItem.getName();
          roleName.add(name);
        }
      }
      // An application with no matching role still gets an empty list, never null.
      application.setRoleName(roleName);
    }
    return applicationQueryResponse;
  }

  /**
   * Pass-through: the whole reply is mapped with no check of its code.
   */
  public ApplicationSingleBusinessResponse judgeSingleBusiness(
          ApplicationJudgeSingleBusinessRequest request) {
    JSONObject jsonObject = applicationRemoteFeignClient.judgeSingleBusiness(request);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    return jsonObject.toJavaObject(ApplicationSingleBusinessResponse.class);
  }

  public ApplicationLoadResponse get(String applicationId) {
    JSONObject jsonObject = applicationRemoteFeignClient.get(applicationId);
    log.debug(jsonObject.toJSONString());

    ApplicationLoadResponseData applicationLoadResponseData = new ApplicationLoadResponseData();
    // A missing "code" key counts as -1, so a malformed reply takes the same path as a failure.
    int code = (jsonObject != null && jsonObject.containsKey("code")) ? jsonObject.getIntValue("code") : -1;
    // Any non-zero code leaves the empty data object in place, so callers get a response instead
    // of an exception; a reply with code 500 yields an empty ApplicationLoadResponseData.
    if (code == 0) {
      applicationLoadResponseData = jsonObject.getJSONObject("data").toJavaObject(ApplicationLoadResponseData.class);
    }
    ApplicationLoadResponse applicationLoadResponse = new ApplicationLoadResponse(applicationLoadResponseData);
    return applicationLoadResponse;
  }

  /**
   * Same code check as get: "data" is parsed only when the code is 0.
   */
  public ApplicationCreateResponse create(ApplicationCreateRequest applicationCreateRequest) {
    JSONObject jsonObject = applicationRemoteFeignClient.create(applicationCreateRequest);
    log.debug(jsonObject.toJSONString());

    ApplicationCreateResponseData applicationCreateResponseData = new ApplicationCreateResponseData();
    int code = (jsonObject != null && jsonObject.containsKey("code")) ? jsonObject.getIntValue("code") : -1;
    if (code == 0) {
      applicationCreateResponseData = jsonObject.getJSONObject("data").toJavaObject(ApplicationCreateResponseData.class);
    }
    ApplicationCreateResponse applicationCreateResponse = new ApplicationCreateResponse(applicationCreateResponseData);
    return applicationCreateResponse;
  }

  /**
   * The id and the request body are forwarded together; the code-0 rule from get applies.
   */
  public ApplicationUpdateResponse update(String applicationId, ApplicationUpdateRequest applicationUpdateRequest) {
    JSONObject jsonObject = applicationRemoteFeignClient.update(applicationId, applicationUpdateRequest);
    log.debug(jsonObject.toJSONString());
    ApplicationUpdateResponseData applicationUpdateResponseData = new ApplicationUpdateResponseData();
    int code = (jsonObject != null && jsonObject.containsKey("code")) ? jsonObject.getIntValue("code") : -1;
    if (code == 0) {
      applicationUpdateResponseData = jsonObject.getJSONObject("data").toJavaObject(ApplicationUpdateResponseData.class);
    }
    ApplicationUpdateResponse applicationUpdateResponse = new ApplicationUpdateResponse(applicationUpdateResponseData);
    return applicationUpdateResponse;
  }

  /**
   * On a non-zero code the caller receives an empty ApplicationRemoveResponseData rather than an
   * error.
   */
  public ApplicationRemoveResponse delete(String applicationId) {
    JSONObject jsonObject = applicationRemoteFeignClient.delete(applicationId);
    log.debug(jsonObject.toJSONString());

    ApplicationRemoveResponseData applicationRemoveResponseData = new ApplicationRemoveResponseData();
    int code = (jsonObject != null && jsonObject.containsKey("code")) ? jsonObject.getIntValue("code") : -1;
    if (code == 0) {
      applicationRemoveResponseData = jsonObject.getJSONObject("data").toJavaObject(ApplicationRemoveResponseData.class);
    }
    ApplicationRemoveResponse applicationRemoveResponse = new ApplicationRemoveResponse(applicationRemoveResponseData);
    return applicationRemoveResponse;
  }

  /**
   * Reuses the update response types, so callers see the same shape as from update; only code 0
   * fills the data.
   */
  public ApplicationUpdateResponse synRole(String applicationId) {
    JSONObject jsonObject = applicationRemoteFeignClient.synRole(applicationId);
    log.debug(jsonObject.toJSONString());
    ApplicationUpdateResponseData applicationUpdateResponseData = new ApplicationUpdateResponseData();
    int code = (jsonObject != null && jsonObject.containsKey("code")) ? jsonObject.getIntValue("code") : -1;
    if (code == 0) {
      applicationUpdateResponseData = jsonObject.getJSONObject("data").toJavaObject(ApplicationUpdateResponseData.class);
    }
    ApplicationUpdateResponse applicationUpdateResponse = new ApplicationUpdateResponse(applicationUpdateResponseData);
    return applicationUpdateResponse;
  }

}
