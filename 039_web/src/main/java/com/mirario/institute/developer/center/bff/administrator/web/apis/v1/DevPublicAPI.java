/*
 * Exposes one GET endpoint that returns the organizations held in the static map
 * OrganizationRemoteService.mapCodeOrganization, keyed by code, wrapped under a "data" key. No
 * remote call happens here, so the response shows whatever the map holds at the moment of the
 * request.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "后台管理接口，公共接口", tags = {"后台管理接口，公共接口"})
@RestController
@RequestMapping(value = "/api/v1/admin/public")
public class DevPublicAPI {

    private static final Logger log = LoggerFactory.getLogger(DevPublicAPI.class);

    @ApiOperation(value = "获取组织机构信息", notes = "获取组织机构信息", nickname = "v1PublicServiceOrganizationsQuery")
    @GetMapping(path ="/query/Organizations", produces = MediaType.APPLICATION_JSON_VALUE)
    public String getOrganization() {
        JSONObject json = new JSONObject();
        // The static field is read directly, with no copy made.
        Map<String, Organization> mapCodeOrganization = OrganizationRemoteService.mapCodeOrganization;
        json.put("data", mapCodeOrganization);
        // Serializes the result with fastjson and returns a ready JSON string, instead of a typed
        // object for Spring to convert.
        return json.toJSONString();
    }
}
