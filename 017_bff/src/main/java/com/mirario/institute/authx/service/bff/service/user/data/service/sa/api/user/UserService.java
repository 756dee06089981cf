/*
 * Relays user queries and password updates to a remote user client and shapes the replies into
 * response objects for callers. The list and paged queries build a UserQueryResponseData from the
 * filter map plus the returned rows, and the paged variant also copies counts out of the reply.
 * Load and password updates convert the JSON reply onto a data class and wrap it. findByKey and
 * totalCount return null in some failure cases, while the other methods let client exceptions
 * propagate.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.user;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.user.user.UserRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.UserLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.UserQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.UserUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.UserLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.UserQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.user.UserUpdateResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {
    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    @Autowired
    private UserRemoteFeignClient userRemoteFeignClient;

    // http方式：根据条件分页查询数据
    public UserQueryResponse getUserPage(Map<String, Object> querys,
            Integer pageIndex,
            Integer pageSize) {
        JSONObject jsonObject = userRemoteFeignClient.getUserPage(querys, pageIndex, pageSize);
        log.debug(jsonObject.toJSONString());
        UserQueryResponseData userQueryResponseData = new UserQueryResponseData();
        userQueryResponseData.setMapBean(querys);
        // Counts come from the reply's keys pre, totalPages and totalCount; for a reply
        // {pre:10,totalPages:3,totalCount:25} the data gets currentItemCount 10, pageCount 3 and
        // recordCount 25.
        userQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        userQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        // Page index and size are echoed from the arguments, not read from the reply.
        userQueryResponseData.setPageIndex(pageIndex);
        userQueryResponseData.setPageSize(pageSize);
        // intValue is called directly, so the reply must contain totalCount, whereas missing pre
        // or totalPages just leave those fields null.
        userQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount").intValue());
        // The items array must be present, and each of its elements becomes a plain Map row in the
        // result list.
        userQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));
        UserQueryResponse userQueryResponse = new UserQueryResponse(userQueryResponseData);
        return userQueryResponse;
    }

    // http方式：根据条件查询数据
    public UserQueryResponse getUserList(Map<String, Object> querys) {
        List<Map> list = userRemoteFeignClient.getUserList(querys);
        log.debug(list.toString());
        UserQueryResponseData userQueryResponseData = new UserQueryResponseData();
        userQueryResponseData.setMapBean(querys);
        userQueryResponseData.setMapList(list);
        UserQueryResponse userQueryResponse = new UserQueryResponse(userQueryResponseData);
        return userQueryResponse;
    }

    // http方式：变更密码
    public UserUpdateResponse updatePassword(String id, Map map) {
        JSONObject jsonObject = userRemoteFeignClient.updatePassword(id, map);
        log.debug(jsonObject.toJSONString());
        UserUpdateResponse userUpdateResponse = new UserUpdateResponse(
                jsonObject.toJavaObject(UserUpdateResponseData.class));
        return userUpdateResponse;
    }

    // http方式：根据id获取数据
    public UserLoadResponse findByKey(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            // A thrown exception or a null reply both yield null, so a null result covers both an
            // absent user and a failed call.
            jsonObject = userRemoteFeignClient.findByKey(id);
            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        
        log.debug(jsonObject.toJSONString());
        UserLoadResponse userLoadResponse = new UserLoadResponse(
                jsonObject.toJavaObject(UserLoadResponseData.class));

        return userLoadResponse;
    }

    // http方式：批量变更密码
    public UserUpdateResponse updateBatchPassword(Map map) {
        // Shares UserUpdateResponse with the single-user password change, so both calls give
        // callers the same result type.
        JSONObject jsonObject = userRemoteFeignClient.updateBatchPassword(map);
        log.debug(jsonObject.toJSONString());
        UserUpdateResponse userUpdateResponse = new UserUpdateResponse(
                jsonObject.toJavaObject(UserUpdateResponseData.class));
        return userUpdateResponse;
    }

    // http方式：根据条件查询数据条数
    public Integer totalCount(Map<String, Object> querys) {
        JSONObject jsonObject = userRemoteFeignClient.totalCount(querys);
        Integer totalCount = null;
        // A null reply returns null; otherwise the value is the reply's totalCount, which is also
        // null when that key is absent.
        if (jsonObject != null) {
            log.debug(jsonObject.toJSONString());
            totalCount = jsonObject.getInteger("totalCount");
            return totalCount;
        } else {
            return null;
        }
    }
}
