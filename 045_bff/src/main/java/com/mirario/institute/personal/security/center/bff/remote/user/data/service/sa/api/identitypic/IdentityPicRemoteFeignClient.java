/*
 * Declares a Feign HTTP client that sends an identity picture to user-data-service under the
 * identityPics path, with the base URL read from the user-data-service.server.url property and
 * requests shaped by the shared client configuration class. Replies come back as untyped fastjson
 * objects that the caller must inspect.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.identitypic;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.personal.security.center.bff.entity.IdentityPic;

/**
 * user-data-service 的证件照（待审核）
 */
@FeignClient(
        configuration = { UserDataSaApiFeignClientConfiguration.class },
        name = "user-data-service-identity-pic-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/identityPics"
)
public interface IdentityPicRemoteFeignClient {

    // POSTs to the client's base URL with no extra path and the IdentityPic serialized as the JSON
    // body. The raw reply is returned as is; IdentityPicService counts it as success only when it
    // has a code field equal to 0.
    @PostMapping
    JSONObject create(@RequestBody IdentityPic identityPic);

}
