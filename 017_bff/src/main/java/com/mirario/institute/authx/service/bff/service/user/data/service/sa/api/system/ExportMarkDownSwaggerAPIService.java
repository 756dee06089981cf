/*
 * Forwards an export request to a remote client and wraps the reply. The docs URL and target file
 * name are passed along untouched, and the raw JSON reply is logged at debug level. Its fields are
 * then mapped by name onto the export data type and handed to the export response.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.exportMarkDownSwaggerAPI.ExportMarkDownSwaggerAPIRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.ExportMarkDownSwaggerAPIExportResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.ExportMarkDownSwaggerAPIExportResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportMarkDownSwaggerAPIService {
    private static final Logger log = LoggerFactory.getLogger(ExportMarkDownSwaggerAPIService.class);

    @Autowired
    private ExportMarkDownSwaggerAPIRemoteFeignClient exportMarkDownSwaggerAPIRemoteFeignClient;

    /**
     * Nothing is validated here, so an empty or null URL or file name reaches the remote client as
     * given.
     */
    public ExportMarkDownSwaggerAPIExportResponse export(String apidocsUrl, String fileName) {
        JSONObject jsonObject = exportMarkDownSwaggerAPIRemoteFeignClient.export(apidocsUrl, fileName);
        log.debug(jsonObject.toJSONString());

        ExportMarkDownSwaggerAPIExportResponse exportMarkDownSwaggerAPIExportResponse = new ExportMarkDownSwaggerAPIExportResponse(jsonObject.toJavaObject(ExportMarkDownSwaggerAPIExportResponseData.class));
        return exportMarkDownSwaggerAPIExportResponse;
    }
}
