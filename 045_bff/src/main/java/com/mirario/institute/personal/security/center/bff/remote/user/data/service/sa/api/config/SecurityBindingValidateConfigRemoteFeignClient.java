/*
 * Declares an OpenFeign client that reads the security.bindingValidate category from the configs
 * endpoint of user-data-service, either one item by key or the whole category. Both calls bake the
 * category into their fixed paths. The client names a fallback factory for OpenFeign to use when a
 * call fails.
 */
package com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.config.fallback.SecurityBindingValidateConfigRemoteFallbackFactory;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;

/**
 * 安全信息绑定校验：user-data-service 中分类 security.bindingValidate 的配置项
 */
@FeignClient(
        configuration = {
                UserDataSaApiFeignClientConfiguration.class
        },
        name = "user-data-service-security-binding-validate-config-remote-feign-client",
        url = "${user-data-service.server.url}/api/v1/base/configs",
        fallbackFactory = SecurityBindingValidateConfigRemoteFallbackFactory.class
)
public interface SecurityBindingValidateConfigRemoteFeignClient {

    // Implicitly public static final; because it is a compile-time constant, it can be joined into
    // the annotation paths below.
    String CATEGORY_CODE = "security.bindingValidate";

    // configKey is appended beside the fixed category, giving
    // /loadByCategoryKey?categoryCode=security.bindingValidate&configKey=<key>.
    @RequestMapping(method = RequestMethod.GET, path = "/loadByCategoryKey?categoryCode=" + CATEGORY_CODE)
    JSONObject load(@RequestParam(name = "configKey") String configKey);

    // Takes no argument; it sends loadAll=true with a zero page index and page size, filtered only
    // by this category.
    @RequestMapping(method = RequestMethod.GET, path = "?loadAll=true&pageIndex=0&pageSize=0&mapBean[categoryCode]=" + CATEGORY_CODE)
    JSONObject query();

}
