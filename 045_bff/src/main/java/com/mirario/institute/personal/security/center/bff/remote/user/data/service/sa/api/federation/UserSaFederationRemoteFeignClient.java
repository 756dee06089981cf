/*
 * Declares an OpenFeign client for third-party account bindings under the federation endpoint of
 * user-data-service, with users addressed by userId. It lists, creates, updates and deletes
 * records by id, offers a bind call, and looks up or deletes records keyed by federated type plus
 * either userId or federated id. Each call returns the server's reply as a raw JSONObject.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.federation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.entity.Federation;

/**
 * user-data-service 的第三方账号绑定（按 userId）
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-federation-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/federation"
)
public interface UserSaFederationRemoteFeignClient {

    // The fixed query string asks for page 0 with page size 99, filtered to deleted=false. The
    // userId parameter and the optional federatedType parameter are added beside those fixed
    // values.
    @GetMapping(path = "?pageIndex=0&pageSize=99&mapBean[deleted]=false")
    JSONObject query(@RequestParam(name = "mapBean[userId]") String userId, @RequestParam(name = "mapBean[federatedType]", required = false) String federatedType);

    // create and update both send the whole Federation as the request body and differ only in the
    // HTTP method, POST or PUT.
    @PostMapping
    JSONObject create(@RequestBody Federation federation);

    @PutMapping
    JSONObject update(@RequestBody Federation federation);

    @DeleteMapping(path = "/{id}")
    JSONObject delete(@PathVariable("id") String id);

    /** 绑定：同一用户的同类第三方账号只保留这一个 */
    @PostMapping(path = "/bind")
    JSONObject bind(@RequestBody Federation federation);

    // The federated type and the userId come from the path, while federatedId is an optional query
    // parameter sent along with them.
    @DeleteMapping(path = "/federatedType/{federatedType}/userId/{userId}")
    JSONObject deleteByFederatedTypeUserId(@PathVariable("federatedType") String federatedType, @PathVariable("userId") String userId,
            @RequestParam(name = "federatedId", required = false) String federatedId);

    // This lookup goes from the third-party side: the federated type and the federated id form the
    // path, and no user key is sent.
    @GetMapping(path = "/federatedType/{federatedType}/federatedId/{federatedId}")
    JSONObject loadByFederatedTypeId(@PathVariable("federatedType") String federatedType, @PathVariable("federatedId") String federatedId);

    @GetMapping(path = "/federatedType/{federatedType}/userId/{userId}")
    JSONObject loadByFederatedTypeUser(@PathVariable("federatedType") String federatedType, @PathVariable("userId") String userId);

}
