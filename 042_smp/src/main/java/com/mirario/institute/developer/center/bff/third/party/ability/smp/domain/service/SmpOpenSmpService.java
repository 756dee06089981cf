/*
 * Wraps the SMP admin remote clients. queryApi reads the API list through SmpOpenRemote, and the
 * application calls (register, find, enable, delete, grant, revoke, reset) send a JSON body
 * through SmpCommonRemote. A null reply always becomes an SmpAdminException with code -1. Most
 * methods also require a "data" member and convert it with fastjson into the matching model, while
 * enabled maps the whole reply and grant and revokeGrant require the reply's code to be the string
 * "1". The class holds no state besides the two injected clients, so the methods can be called in
 * any order.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpAdminException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.QueryApplication;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminDeleteApplicationModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminEnabledModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminGrantModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminResetSecretModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpQueryApplicationModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpRegisterModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.remote.SmpCommonRemote;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.remote.SmpOpenRemote;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackAdminDeleteApplicationRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackAdminEnabledRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackAdminGrantRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryApplicationRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminRegisterRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BcakAdminResetSecretRequest;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmpOpenSmpService {
  /**
   * Client for the API catalogue; only queryApi calls it.
   */
  @Autowired
  private SmpOpenRemote smpOpenRemote;

  /**
   * Client for the application endpoints, used by every method except queryApi.
   */
  @Autowired
  private SmpCommonRemote smpCommonRemote;

  public static final String CLIENT_NAME = "smpOpenRemote";

/**
 * Wraps the whole "data" array in one page holding only items and currentItemCount, so no paging
 * happens here; a three-element array gives a count of 3.
 */
public SmpAdminPage queryApi(){
    JSONObject json=smpOpenRemote.queryAllApi();
    if(null==json){
        throw new SmpAdminException().newInstance(-1,"smpOpenRemote.queryApi() request failed");
    }
    // A reply with no "data" array is an error, not an empty list, while an empty array passes and
    // yields a page with count 0.
    JSONArray data = json.getJSONArray("data");
    if(null==data){
        throw new SmpAdminException().newInstance(-1,"smpOpenRemote.queryApi() data is empty");
    }

    // Re-serialises the array and parses it into SmpAdminModel elements, so fastjson maps the
    // fields by name.
    List<SmpAdminModel> smpAdminModels= JSON.parseArray(data.toJSONString(),SmpAdminModel.class);
    SmpAdminPage smpAdminPage=new SmpAdminPage();
    smpAdminPage.setItems(smpAdminModels);
    smpAdminPage.setCurrentItemCount(smpAdminModels.size());
    return  smpAdminPage;
}

  /**
   * 注册
   */
  public SmpRegisterModel applicationRegister(BackSmpAdminRegisterRequest request)
          throws Exception {
    // The whole request bean is serialised, so its property names become the JSON keys sent to the
    // remote side.
    String jsonBody = JSONObject.toJSONString(request);
    JSONObject jsonObject = smpCommonRemote.register(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.applicationRegister() request failed");
    }
    JSONObject data = jsonObject.getJSONObject("data");
    if(null==data){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.applicationRegister() data is empty");
    }
    // Only the "data" object is mapped, and any top-level fields of the reply are dropped.
    SmpRegisterModel message = JSONObject.toJavaObject(data, SmpRegisterModel.class);
    return message;
  }
  /**
   * 查询多个应用
   */
  public SmpQueryApplicationModel queryApplication(BackSmpAdminQueryApplicationRequest request) throws Exception {
    String jsonBody = JSONObject.toJSONString(request);
    JSONObject jsonObject = smpCommonRemote.find(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.queryApplication() request failed");
    }
    JSONArray data = jsonObject.getJSONArray("data");
    if(null==data){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.queryApplication() data is empty");
    }
    // An empty "data" array yields a model whose items list is empty, not an exception.
    List<QueryApplication> smpQueryApplicationModels=JSON.parseArray(data.toJSONString(),QueryApplication.class);
    SmpQueryApplicationModel message=new SmpQueryApplicationModel();
    message.setItems(smpQueryApplicationModels);
    return message;
  }
  /**
   * 停启用
   */
  public SmpAdminEnabledModel enabled(BackAdminEnabledRequest request) throws Exception {
    // Built by hand, so only appkey and the enabled value go out, the latter under the key
    // "switch"; serialising the request bean would use its own property names instead.
    JSONObject jsonRequest=new JSONObject();
    jsonRequest.put("appkey",request.getAppkey());
    jsonRequest.put("switch",request.getEnabled());
    String jsonBody = jsonRequest.toJSONString();
    JSONObject jsonObject = smpCommonRemote.enable(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.enabled() request failed");
    }
    // The whole reply is mapped here, not a "data" member, so no emptiness check applies beyond
    // the null reply.
    SmpAdminEnabledModel message = JSONObject.toJavaObject(jsonObject, SmpAdminEnabledModel.class);
    return message;
  }
  /**
   *删除
   */
  public SmpAdminDeleteApplicationModel delete(BackAdminDeleteApplicationRequest request) throws Exception {
    String jsonBody = JSONObject.toJSONString(request);
    JSONObject jsonObject=smpCommonRemote.delete(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.delete() request failed");
    }
    // As in registration, a reply with no "data" object is turned into an exception, not an empty
    // result.
    JSONObject data = jsonObject.getJSONObject("data");
    if(null==data){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.delete() data is empty");
    }
    SmpAdminDeleteApplicationModel message = JSONObject.toJavaObject(data, SmpAdminDeleteApplicationModel.class);
    return message;
  }

  public SmpAdminGrantModel grant(BackAdminGrantRequest request)throws Exception {
    String jsonBody = JSONObject.toJSONString(request);
    JSONObject jsonObject = smpCommonRemote.grantApi(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.grant() request failed");
    }
    // Success depends on "code" being the string "1". A missing code or any other string such as
    // "0" leads to the exception below, and a code sent as a number makes the String cast throw
    // ClassCastException.
    String msg=(String)jsonObject.get("msg");
    String code=(String)jsonObject.get("code");
    if(null!=code&&code.equals("1")){
        // On success the whole reply, not a "data" member, is mapped into SmpAdminGrantModel.
        SmpAdminGrantModel message=(SmpAdminGrantModel)jsonObject.toJavaObject(SmpAdminGrantModel.class);
        return message;
    }else {
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.grant() failed code erro");
    }
  }

  /**
   * Same steps as grant but against revokeApi, with the same rule that only code "1" counts as
   * success.
   */
  public SmpAdminGrantModel revokeGrant(BackAdminGrantRequest request)throws Exception{
    String jsonBody = JSONObject.toJSONString(request);
    JSONObject jsonObject=smpCommonRemote.revokeApi(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.revokeGrant() request failed");
    }
    String msg=(String)jsonObject.get("msg");
    String code=(String)jsonObject.get("code");
    if(null!=code&&code.equals("1")){
      SmpAdminGrantModel message=(SmpAdminGrantModel)jsonObject.toJavaObject(SmpAdminGrantModel.class);
        return message;
    }else {
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.revokeGrant failed code erro");
    }
  }

  public SmpAdminResetSecretModel resetSecret(BcakAdminResetSecretRequest request)throws Exception{
    String jsonBody = JSONObject.toJSONString(request);
    JSONObject  jsonObject=smpCommonRemote.resetApi(jsonBody);
    if(null==jsonObject){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.resetSecret() request failed");
    }
    // Only the "data" object carries the reset result, and its absence is reported as an error.
    JSONObject data = jsonObject.getJSONObject("data");
    if(null==data){
      throw new SmpAdminException().newInstance(-1,"smpOpenRemote.resetSecret() data is empty");
    }

    SmpAdminResetSecretModel message = JSONObject.toJavaObject(data, SmpAdminResetSecretModel.class);
    return message;
  }


}
