/*
 * Forwards business-system tree queries and a field-uniqueness check to a single remote common
 * Feign client. Each of the five tree methods passes its request through unchanged, logs the raw
 * reply at debug level and converts the whole body into the matching response type with fastjson.
 * None of them checks a status code, so every field in the response comes straight from the remote
 * JSON, error replies included. queryUnique works differently: the client returns a plain String,
 * which is placed into a data object and then wrapped in a response. The only state the methods
 * share is the injected client and the logger.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.common;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.common.CommonRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common.UniqueFiledUniqueResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemApplicationRoleTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemRoleTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common.UniqueFiledUniqueResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonService {

  private static final Logger log = LoggerFactory.getLogger(CommonService.class);

  /**
   * Every method in this class delegates to this client; none holds any state of its own.
   */
  @Autowired
  private CommonRemoteFeignClient commonRemoteFeignClient;

  /**
   * The reply is mapped field for field into the response type, so a field the remote side renames
   * is silently left unset.
   */
  public BusinessSystemTreeResponse businessSystemTree(BusinessSystemTreeRequest businessSystemTreeRequest) {
    JSONObject jsonObject = commonRemoteFeignClient.businessSystemTree(businessSystemTreeRequest);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    return jsonObject.toJavaObject(BusinessSystemTreeResponse.class);
  }

  /**
   * Same pass-through as businessSystemTree, mapped into the role tree response type.
   */
  public BusinessSystemRoleTreeResponse businessSystemRoleTree(BusinessSystemRoleTreeRequest businessSystemRoleTreeRequest) {
    JSONObject jsonObject = commonRemoteFeignClient.businessSystemRoleTree(businessSystemRoleTreeRequest);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    return jsonObject.toJavaObject(BusinessSystemRoleTreeResponse.class);
  }

  /**
   * Same pass-through, here for the combined business-system, application and role tree.
   */
  public BusinessSystemApplicationRoleTreeResponse businessSystemApplicationRoleTree(BusinessSystemApplicationRoleTreeRequest businessSystemApplicationRoleTreeRequest) {
    JSONObject jsonObject = commonRemoteFeignClient.businessSystemApplicationRoleTree(businessSystemApplicationRoleTreeRequest);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    return jsonObject.toJavaObject(BusinessSystemApplicationRoleTreeResponse.class);
  }

  /**
   * Same pass-through; the request type alone selects the application tree variant on the remote
   * side.
   */
  public BusinessSystemApplicationTreeResponse businessSystemApplicationTree(
      BusinessSystemApplicationTreeRequest businessSystemApplicationTreeRequest) {
    JSONObject jsonObject = commonRemoteFeignClient.businessSystemApplicationTree(businessSystemApplicationTreeRequest);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    return jsonObject.toJavaObject(BusinessSystemApplicationTreeResponse.class);
  }

  /**
   * Same pass-through mapping into GcommonBusinessSystemTreeResponse, with no code check.
   */
  public GcommonBusinessSystemTreeResponse gcommonBusinessSystemTree(GcommonBusinessSystemTreeRequest gcommonBusinessSystemTreeRequest) {
    JSONObject jsonObject = commonRemoteFeignClient.gcommonBusinessSystemTree(gcommonBusinessSystemTreeRequest);
    log.debug(jsonObject.toJSONString());
    // TODO 构建boot VO，一般都是rep的fields/properties与标准VO的fields/properties相同，实现自动化java bean mapping
    return jsonObject.toJavaObject(GcommonBusinessSystemTreeResponse.class);
  }

  /**
   * The four arguments are forwarded unchanged and in the same order to the remote query.
   */
  public UniqueFiledUniqueResponse queryUnique(String tableName, String tabelField, String atrributeValue, String id){
    // The reply is a raw String rather than a JSONObject, so no field mapping takes place.
    String unique = commonRemoteFeignClient.queryUnique(tableName, tabelField, atrributeValue, id);
    log.debug(unique);
    UniqueFiledUniqueResponseData uniqueFiledUniqueResponseData = new UniqueFiledUniqueResponseData();
    // The remote string is stored as it is, whatever its value, so callers must interpret it
    // themselves.
    uniqueFiledUniqueResponseData.setUnique(unique);
    UniqueFiledUniqueResponse uniqueFiledUniqueResponse = new UniqueFiledUniqueResponse(uniqueFiledUniqueResponseData);
    return uniqueFiledUniqueResponse;
  }

}
