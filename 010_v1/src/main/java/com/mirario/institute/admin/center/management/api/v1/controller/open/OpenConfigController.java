/*
 * Looks up the configuration entries of one category, named by the URL path, through ConfigService
 * and returns them over HTTP GET in two shapes: a DefaultApiResponse wrapping the entity list, or
 * JSON object text of key to value. Both handlers make the same service call and keep no state
 * besides the injected service.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.open;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.response.OpenConfigsResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;
import com.mirario.institute.admin.center.management.domain.service.ConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开放配置
 */
@RestController
@RequestMapping("/v1/admin/open/config")
public class OpenConfigController {

    @Autowired
    private ConfigService configService;


    @RequestMapping(method = RequestMethod.GET, path = "/{categoryCode}", produces = "application/json" )
    public DefaultApiResponse<OpenConfigsResponseData> spaList(
        @PathVariable(name = "categoryCode") String categoryCode
    ) {

        List<Config> configList = configService.selectByCategoryCode(categoryCode);

        OpenConfigsResponseData data = new OpenConfigsResponseData();
        data.setConfigs(configList);

        return new DefaultApiResponse<>(data);
    }


    @RequestMapping(method = RequestMethod.GET, path = "/{categoryCode}.json", produces = "application/json" )
    public String configJson(
        @PathVariable(name = "categoryCode") String categoryCode
    ) {

        JSONObject result = new JSONObject();
        List<Config> configList = configService.selectByCategoryCode(categoryCode);
        for (
            Config config : configList
        ) {
            // Keys are set in list order, so when two entries share a key the later value replaces
            // the earlier: entries (title, A) then (title, B) give {"title":"B"}, and an empty
            // list gives {}.
            result.put(config.getConfigKey(), config.getConfigValue());
        }

        return result.toJSONString();
    }
}
