/*
 * Builds a masked summary of which external login accounts a user has bound, one slot per
 * federated type. getUserFederation reads bindings from the user-data service by userId first,
 * then from the CAS service by userNo, and the CAS bindings only fill slots that are still blank.
 * Each shown value is federatedInfo, or federatedId when that is null, passed through encodeInfo.
 * The two query methods unwrap their services' differing reply envelopes: one keyed on code, the
 * other on acknowleged.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.UserFederation;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.user.Federation;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.federation.FederationRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.federation.UserSaFederationRemoteFeignClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FederationService {

  private static final Logger log = LoggerFactory.getLogger(FederationService.class);
  
  public final static String FEDERATED_TYPE_ALIPAY = "alipay";
  public final static String FEDERATED_TYPE_QQ = "qq";
  public final static String FEDERATED_TYPE_OPENWEIXIN = "openweixin";
  public final static String FEDERATED_TYPE_WORKWEIXIN = "workweixin";
  public final static String FEDERATED_TYPE_DINGTALK = "dingtalk";
  
  @Autowired
  private FederationRemoteFeignClient federationRemote;
  
  @Autowired
  private UserSaFederationRemoteFeignClient userSaFederationRemote;
  
  // 掩码处理：长于7位时保留前3后4位，否则保留首尾各1位
  private String encodeInfo(String info) {
    // Because .* is greedy, the groups take the outer characters: "abcdefghij" (10 chars) becomes
    // "abc****ghij" and "abcde" becomes "a*e". A one-character value has no match and is returned
    // unchanged; blank input gives null.
    if(StringUtils.isNotBlank(info)) {
      if(info.length() > 7)
        return info.replaceAll("(.{3}).*(.{4})", "$1****$2");
      else
        return info.replaceAll("(.{1}).*(.{1})", "$1*$2");
    }
    return null;
  }
  
  public UserFederation getUserFederation(String userId, String userNo) {
    UserFederation userFederation = new UserFederation();
    
    // A null result, meaning no reply arrived, is treated like having no bindings so the CAS
    // lookup below still runs.
    List<Federation> federations = queryUserSa(userId, null);
    if(federations == null)
      federations = new ArrayList<Federation>();
    for (Federation federation : federations) {
      String federatedId = federation.getFederatedId();
      String federatedInfo = federation.getFederatedInfo();
      if(federatedInfo==null)
        federatedInfo = federatedId;
      String encodedFederatedInfo = this.encodeInfo(federatedInfo);
      // Unknown types are skipped; if a user has two bindings of one type here, the later one in
      // the list overwrites the earlier.
      if(FEDERATED_TYPE_ALIPAY.equals(federation.getFederatedType())) {
        userFederation.setAlipay(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_QQ.equals(federation.getFederatedType())) {
        userFederation.setQq(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_OPENWEIXIN.equals(federation.getFederatedType())) {
        userFederation.setOpenweixin(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_WORKWEIXIN.equals(federation.getFederatedType())) {
        userFederation.setWorkweixin(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_DINGTALK.equals(federation.getFederatedType())) {
        userFederation.setDingtalk(encodedFederatedInfo);
      }
    }

    // 用户数据服务中未绑定的类型，再以CAS服务中的绑定补充
    List<com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation> federationsCasSa = queryCasSa(userNo, null);
    // queryCasSa returns an empty list on its failure paths, so this loop has no null guard.
    for (com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation federation : federationsCasSa) {
      String federatedId = federation.getFederatedId();
      String federatedInfo = federation.getFederatedInfo();
      if(federatedInfo==null)
        federatedInfo = federatedId;
      String encodedFederatedInfo = this.encodeInfo(federatedInfo);
      if(FEDERATED_TYPE_ALIPAY.equals(federation.getFederatedType())) {
        // A slot counts as free when blank, so a user-data binding whose masked value came out
        // null can still be filled from CAS.
        if(StringUtils.isBlank(userFederation.getAlipay()))
          userFederation.setAlipay(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_QQ.equals(federation.getFederatedType())) {
        if(StringUtils.isBlank(userFederation.getQq()))
          userFederation.setQq(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_OPENWEIXIN.equals(federation.getFederatedType())) {
        if(StringUtils.isBlank(userFederation.getOpenweixin()))
          userFederation.setOpenweixin(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_WORKWEIXIN.equals(federation.getFederatedType())) {
        if(StringUtils.isBlank(userFederation.getWorkweixin()))
          userFederation.setWorkweixin(encodedFederatedInfo);
      }else if(FEDERATED_TYPE_DINGTALK.equals(federation.getFederatedType())) {
        if(StringUtils.isBlank(userFederation.getDingtalk()))
          userFederation.setDingtalk(encodedFederatedInfo);
      }
    }
    
    return userFederation;
  }
  
  /**
   * Returns null only when no reply arrives; a non-zero or missing code gives an empty list.
   */
  public List<Federation> queryUserSa(String userId, String federatedType) {
    JSONObject jsonObject = userSaFederationRemote.query(userId, federatedType);
    if(jsonObject == null) {
      return null;
    }
    log.debug(jsonObject.toJSONString());
    
    // A missing code becomes -1 instead of getIntValue's default of 0, so a reply without a code
    // is not taken as success.
    int code = jsonObject.containsKey("code")?jsonObject.getIntValue("code"):-1;
    if(code == 0) {
      JSONObject data = jsonObject.getJSONObject("data");
      List<Federation> items = data.getJSONArray("items").toJavaList(Federation.class);
      return items;
    }
    return new ArrayList<Federation>();
  }
  
  public List<com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation> queryCasSa(String userNo, String federatedType) {
    // Every exception, remote errors included, is caught and printed, and the method falls through
    // to an empty list; getUserFederation then shows only the user-data bindings.
    try {
      JSONObject jsonObject = federationRemote.query(userNo, federatedType);
      if(jsonObject == null) {
        return new ArrayList<com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation>();
      }
      log.debug(jsonObject.toJSONString());
      
      boolean acknowleged = jsonObject.getBooleanValue("acknowleged");
      if(acknowleged) {
        JSONObject data = jsonObject.getJSONObject("data");
        // An acknowledged reply without an items array also falls through to the empty list.
        if(data.getJSONArray("items")!=null){
          List<com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation> items = data.getJSONArray("items").toJavaList(com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation.class);
          return items;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new ArrayList<com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Federation>();

  }
}
