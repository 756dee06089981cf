/*
 * Fetches roles from a remote role client and turns the "roles" array inside the reply's "data"
 * object into a list of AuthRole. A missing reply or missing data object raises
 * DevApplicationException with code -1.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevApplicationException;
import com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity.AuthRole;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.ApiAdminRoleRemoteClient;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class AuthRoleService {


    @Autowired
    private ApiAdminRoleRemoteClient authRoleClient;

    public static final String CLIENT_NAME = "authRoleClient";


    public List<AuthRole> findByApplicationId(String applicationId) {
        JSONObject json = authRoleClient.findByApplicationId("1");

        if (null == json) {
            throw new DevApplicationException().newInstance(-1, "authRoleClient.findByApplicationId() request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            throw new DevApplicationException().newInstance(-1, "authRoleClient.findByApplicationId() data is empty");
        }
        // The array is written back to JSON text and reparsed so that fastjson binds each element
        // to AuthRole.
        JSONArray roles = data.getJSONArray("roles");

        return JSONArray.parseArray(roles.toJSONString(), AuthRole.class);
    }

}
