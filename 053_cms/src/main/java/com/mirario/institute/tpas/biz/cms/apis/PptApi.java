/*
 * Exposes a GET endpoint that passes the paging and code arguments straight to PptService and
 * wraps the returned slide list in a response data object inside DefaultApiDataResponse.
 */
package com.mirario.institute.tpas.biz.cms.apis;

import com.mirario.institute.tpas.biz.cms.apis.response.PowerpointResponseData;
import com.mirario.institute.tpas.biz.cms.model.Powerpoint;
import com.mirario.institute.tpas.biz.cms.service.PptService;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/biz/cms/ppt")
public class PptApi {
    
    @Autowired
    private PptService pptService;
    
    @GetMapping(path = "/powerpoint", produces = "application/json; charset=UTF-8")
    public DefaultApiDataResponse<PowerpointResponseData> powerpoint(int pageIndex, int itemsPerPage, String code) {
        // The service returns null when the remote call or parsing fails, so the response then
        // carries null items rather than an error status.
        List<Powerpoint> items = pptService.powerpoint(pageIndex, itemsPerPage, code);
        PowerpointResponseData data = new PowerpointResponseData();
        data.setItems(items);
        return new DefaultApiDataResponse<>(data);
    }
}
