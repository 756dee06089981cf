/*
 * Publishes the SPA records whose deleted flag is false and whose status is "1", over HTTP GET,
 * either as a DefaultApiResponse wrapping the entity list or as import-map JSON text. Both
 * handlers build the same filter map and call SpaService.selectList with a null order, so both
 * outputs draw on the same filter.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.open;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.response.OpenSpasResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;
import com.mirario.institute.admin.center.management.domain.service.SpaService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开放SPA
 */
@RestController
@RequestMapping("/v1/admin/open/spa")
public class OpenSpaController {

    @Autowired
    private SpaService spaService;


    @RequestMapping(method = RequestMethod.GET, path = "/spas", produces = "application/json" )
    public DefaultApiResponse<OpenSpasResponseData> spaList() {

        // The keys "deleted" and "status" go to the service as they are; status is the string "1",
        // not a number.
        Map<String, Object> mapBean = new HashMap<String, Object>();
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
        List<Spa> spaList = spaService.selectList(mapBean, null);

        OpenSpasResponseData data = new OpenSpasResponseData();
        data.setSpas(spaList);

        return new DefaultApiResponse<OpenSpasResponseData>(data);
    }


    @RequestMapping(method = RequestMethod.GET, path = "/spa-importmap.json", produces = "application/json" )
    public String spaImportmap() {

        JSONObject result = new JSONObject();

        Map<String, Object> mapBean = new HashMap<String, Object>();
        mapBean.put("deleted", false);
        mapBean.put("status", "1");
        List<Spa> spaList = spaService.selectList(mapBean, null);

        JSONObject imports = new JSONObject();
        for (
            Spa spa : spaList
        ) {
            // { "imports": {
            //      "spa-app1": "http://localhost:3000/spa-app1.js",
            //      "spa-app2": "http://localhost:3000/spa-app2.js"
            //   }
            // }
            imports.put(spa.getCode(), spa.getSpaUrl());
        }
        // Nesting under "imports" gives the top-level shape shown above; with no matching SPAs the
        // output is {"imports":{}}.
        result.put("imports", imports);

        return result.toJSONString();
    }
}
