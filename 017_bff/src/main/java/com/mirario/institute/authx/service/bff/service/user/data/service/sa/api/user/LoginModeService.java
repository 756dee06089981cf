/*
 * Forwards login-mode operations to a remote client and turns each reply into a typed response
 * object. These operations are listing, enable toggling, create, load, update, delete, reordering
 * and pinning to top. Every method makes one remote call and logs the raw reply at debug level. It
 * then either wraps the returned list, or converts the JSON reply onto a response-data class by
 * property name and wraps that. Only get catches failures; the other methods pass client
 * exceptions straight to their caller, and with no state beyond the injected client the methods
 * can be called in any order.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.user;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.LoginModeModel;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.loginMode.LoginModeRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.ActivationModeUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeSortResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.LoginModeUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.ActivationModeUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.LoginModeCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.LoginModeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.LoginModeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.LoginModeRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.LoginModeSortResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.LoginModeUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginModeService {
    private static final Logger log = LoggerFactory.getLogger(LoginModeService.class);

    /**
     * Injected by Spring; every method delegates to this client, so none of them can run before
     * injection has finished.
     */
    @Autowired
    private LoginModeRemoteFeignClient loginModeRemoteFeignClient;

    // http方式：查询登录方式配置
    public LoginModeQueryResponse getLoginModeList(Map<String, Object> querys) {
        List<Map> list = loginModeRemoteFeignClient.getLoginModeList(querys);
        log.debug(list.toString());
        LoginModeQueryResponseData loginModeQueryResponseData = new LoginModeQueryResponseData();
        // The incoming filter map is stored alongside the results, so the response echoes back the
        // criteria that produced the list.
        loginModeQueryResponseData.setMapBean(querys);
        loginModeQueryResponseData.setMapList(list);
        LoginModeQueryResponse loginModeQueryResponse = new LoginModeQueryResponse(loginModeQueryResponseData);
        return loginModeQueryResponse;
    }

    // http方式：变更是否可用
    public ActivationModeUpdateResponse updateEnable(String id, boolean enable) {
        JSONObject jsonObject = loginModeRemoteFeignClient.updateEnable(id, enable);
        log.debug(jsonObject.toJSONString());
        ActivationModeUpdateResponse activationModeUpdateResponse = new ActivationModeUpdateResponse(
                jsonObject.toJavaObject(ActivationModeUpdateResponseData.class));
        return activationModeUpdateResponse;
    }

    // http方式：新建
    public LoginModeCreateResponse create(LoginModeModel loginModeModel) {
        JSONObject jsonObject = loginModeRemoteFeignClient.create(loginModeModel);
        log.debug(jsonObject.toJSONString());
        // Unlike the other methods, the whole reply is converted straight into
        // LoginModeCreateResponse rather than into a data class that is then wrapped, so the reply
        // must already have the response object's shape.
        return jsonObject.toJavaObject(LoginModeCreateResponse.class);
    }

    // http方式：根据id获取数据
    public LoginModeLoadResponse get(String id) {
        JSONObject jsonObject = new JSONObject();
        // Any exception from the remote call, as well as a null reply, ends in a null return, so
        // callers cannot tell a missing record from a failed call and must null-check the result.
        try {
            jsonObject = loginModeRemoteFeignClient.get(id);
            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        // Reached only with a non-null reply, so logging and conversion here work on a real
        // object.
        log.debug(jsonObject.toJSONString());
        LoginModeLoadResponse loginModeLoadResponse = new LoginModeLoadResponse(
                jsonObject.toJavaObject(LoginModeLoadResponseData.class));
        return loginModeLoadResponse;
    }

    // http方式：修改
    public LoginModeUpdateResponse updateLoginMode(String id, LoginModeModel loginModeModel) {
        JSONObject jsonObject = loginModeRemoteFeignClient.updateLoginMode(id, loginModeModel);
        log.debug(jsonObject.toJSONString());
        LoginModeUpdateResponse loginModeUpdateResponse = new LoginModeUpdateResponse(
                jsonObject.toJavaObject(LoginModeUpdateResponseData.class));
        return loginModeUpdateResponse;
    }

    // http方式：删除
    public LoginModeRemoveResponse deleteByKey(String id) {
        JSONObject jsonObject = loginModeRemoteFeignClient.deleteByKey(id);
        log.debug(jsonObject.toJSONString());
        LoginModeRemoveResponse loginModeRemoveResponse = new LoginModeRemoveResponse(
                jsonObject.toJavaObject(LoginModeRemoveResponseData.class));
        return loginModeRemoveResponse;
    }

    // http方式：移动排序
    public LoginModeSortResponse sort(String prevSort, String id) {
        // Both arguments go to the remote client unchanged; how prevSort positions the record is
        // decided there, and this method only converts the reply.
        JSONObject jsonObject = loginModeRemoteFeignClient.sort(prevSort, id);
        log.debug(jsonObject.toJSONString());
        LoginModeSortResponse loginModeSortResponse = new LoginModeSortResponse(
                jsonObject.toJavaObject(LoginModeSortResponseData.class));
        return loginModeSortResponse;
    }

    // http方式：置顶
    public LoginModeSortResponse sortTopping(String id) {
        JSONObject jsonObject = loginModeRemoteFeignClient.sortTopping(id);
        log.debug(jsonObject.toJSONString());
        // Pinning reuses the sort response type, so callers handle both reorder operations with
        // the same result class.
        LoginModeSortResponse loginModeSortResponse = new LoginModeSortResponse(
                jsonObject.toJavaObject(LoginModeSortResponseData.class));
        return loginModeSortResponse;
    }
}
