/*
 * Wraps the remote client's admin calls that register an application, list it by appkey, switch it
 * on or off, delete it and reset its secret. Each method builds a JSON string body and sends it
 * through the one injected SmpCommonRemote. The body is an appkey field, plus a switch field for
 * enabling, or the caller's own object for registration. The reply is mapped with fastjson. A null
 * reply raises SmpAdminException with code -1, and most methods also require a data member,
 * failing the same way when it is absent. enabled differs: it maps the whole reply rather than its
 * data member.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpAdminException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.QueryApplication;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminDeleteApplicationModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminEnabledModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminResetSecretModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpQueryApplicationModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpRegisterModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.remote.SmpCommonRemote;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AbilitySmpService {
    private static final Logger log = LoggerFactory.getLogger(AbilitySmpService.class);

    /**
     * 能力接入远程服务Client
     */
    @Autowired
    private SmpCommonRemote smpCommonRemote;

    public static final String CLIENT_NAME = "smpCommonRemote";
    /**
     * 注册应用
     *
     * @return
     */
    public SmpRegisterModel applicationRegister(JSONObject jsonBody) throws Exception {
        // The caller's object is forwarded unchanged as a string; no field is added or checked
        // here.
        String json = jsonBody.toJSONString();
        JSONObject message = smpCommonRemote.register(json);
        if (null == message) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.applicationRegister() request failed");
        }
        // Only the data member of the reply becomes the model, so top-level fields beside data are
        // dropped.
        JSONObject data = message.getJSONObject("data");
        if (null == data) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.applicationRegister() data is empty");
        }
        // Fields are matched by name, so data keys with no matching property in the model are
        // ignored.
        SmpRegisterModel result = JSONObject.toJavaObject(data, SmpRegisterModel.class);

        return result;
    }

    /**
     * 根据appckey查询应用接口信息
     *
     * @return
     */
    public SmpQueryApplicationModel queryApplication(String appkey) throws Exception {
        // The body holds just the appkey, for example appkey abc gives {"appkey":"abc"}.
        JSONObject json = new JSONObject();
        json.put("appkey", appkey);
        String Json = json.toJSONString();
        JSONObject message = smpCommonRemote.find(Json);
        if (null == message) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.queryApplication() request failed");
        }
        // Here data must be an array; an empty array is not an error and yields a model whose item
        // list is empty.
        JSONArray data = message.getJSONArray("data");
        if (null == data) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.queryApplication() data is empty");
        }
        // The array is serialised back to text and reparsed so that each element becomes one
        // QueryApplication.
        List<QueryApplication> smpQueryApplicationModels = JSON.parseArray(data.toJSONString(),QueryApplication.class);

        SmpQueryApplicationModel result = new SmpQueryApplicationModel();
        result.setItems(smpQueryApplicationModels);

        return result;
    }

    /**
     * 根据appkey 启用或禁用应用
     *
     * @return
     */
    public SmpAdminEnabledModel enabled(String appkey,String enable) throws Exception {
        JSONObject json = new JSONObject();
        json.put("appkey", appkey);
        // The enable value is sent as given under the key switch, so its accepted values are
        // decided by the remote side.
        json.put("switch", enable);
        String Json = json.toJSONString();
        JSONObject message = smpCommonRemote.enable(Json);
        if (null == message) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.enabled() request failed");
        }
        // The whole reply is mapped here, so the model reads its fields from the top level of the
        // response rather than from data.
        SmpAdminEnabledModel result  = JSONObject.toJavaObject(message,SmpAdminEnabledModel.class);
        return result;
    }

    /**
     * 根据appkey 删除应用
     *
     * @return
     */
    public SmpAdminDeleteApplicationModel delete(String appkey) throws Exception {
        JSONObject json = new JSONObject();
        json.put("appkey", appkey);
        String Json = json.toJSONString();
        // Same single-field appkey body as the query, sent to the client's delete call.
        JSONObject message = smpCommonRemote.delete(Json);
        if (null == message) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.delete() request failed");
        }
        JSONObject data = message.getJSONObject("data");
        if (null == data) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.delete() data is empty");
        }
        // Only the data member is mapped, as in registration.
        SmpAdminDeleteApplicationModel result  = JSONObject.toJavaObject(data,SmpAdminDeleteApplicationModel.class);
        return result;
    }

    /**
     * 根据重置密钥
     *
     * @return
     */
    public SmpAdminResetSecretModel resetSecret(String appkey) throws Exception {
        JSONObject json = new JSONObject();
        json.put("appkey", appkey);
        String Json = json.toJSONString();
        // The secret reset is sent through the client's resetApi call with the appkey body.
        JSONObject message = smpCommonRemote.resetApi(Json);
        if (null == message) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.resetSecret() request failed");
        }
        JSONObject data = message.getJSONObject("data");
        if (null == data) {
            throw new SmpAdminException().newInstance(-1, "smpCommonRemote.resetSecret() data is empty");
        }
        // The model carries whatever the data member returns for the reset.
        SmpAdminResetSecretModel result  = JSONObject.toJavaObject(data,SmpAdminResetSecretModel.class);
        return result;
    }

}
