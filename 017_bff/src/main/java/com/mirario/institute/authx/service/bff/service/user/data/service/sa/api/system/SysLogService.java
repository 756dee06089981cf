/*
 * Fetches one page of system log records from an injected remote client and repackages the JSON
 * reply as a typed query response, logging the raw reply at debug level first.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.sysLog.SysLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.SysLogQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.SysLogQueryResponse;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysLogService {

    private static final Logger log = LoggerFactory.getLogger(SysLogService.class);

    /**
     * Set by Spring field injection; it is null if the class is built outside the container.
     */
    @Autowired
    private SysLogRemoteFeignClient sysLogRemoteFeignClient;

    /**
     * Record list and totals come from the reply's "items", "pre", "totalPages" and "totalCount"
     * keys, while the query map, page index and page size are copied from the arguments. A reply
     * lacking "items" throws at the mapping step, and a null reply throws at the debug line.
     */
    public SysLogQueryResponse getSysLogPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize){

        JSONObject jsonObject = sysLogRemoteFeignClient.getSysLogPage(querys,pageIndex,pageSize);
        log.debug(jsonObject.toJSONString());

        SysLogQueryResponseData sysLogQueryResponseData = new SysLogQueryResponseData();
        sysLogQueryResponseData.setMapBean(querys);
        sysLogQueryResponseData.setCurrentItemCount(jsonObject.getInteger("pre"));
        sysLogQueryResponseData.setPageCount(jsonObject.getInteger("totalPages"));
        sysLogQueryResponseData.setPageIndex(pageIndex);
        sysLogQueryResponseData.setPageSize(pageSize);
        sysLogQueryResponseData.setRecordCount(jsonObject.getInteger("totalCount"));
        sysLogQueryResponseData.setMapList(jsonObject.getJSONArray("items").toJavaList(Map.class));

        SysLogQueryResponse sysLogQueryResponse = new SysLogQueryResponse(sysLogQueryResponseData);
        return sysLogQueryResponse;
    }




}
