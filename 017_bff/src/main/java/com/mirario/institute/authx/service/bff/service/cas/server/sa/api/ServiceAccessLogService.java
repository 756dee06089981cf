/*
 * Wraps a Feign client for service access logs and turns its JSON replies into response objects.
 * The graph-by-time and account-page queries first turn the request's mapBean into a yyyy-MM-dd
 * date window. They use "interval" if present, otherwise "beginTime"/"endTime", then call
 * statServiceAccessLogByService or queryServiceAccessLog. Those helpers and countServiceAccessLog
 * accept a reply only when it has code 0, and otherwise return null or 0. exportExcelByPage calls
 * the detail query and recurses while a Page built from the configured page size reports a next
 * page.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessLogDetail;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.serviceAccessLog.ServiceAccessLogRemoteFeignClient;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogDetailQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogModelQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessLogAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessLogDetailQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessLogGraphTimeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessLogModelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogGraphTimeQueryResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class ServiceAccessLogService {
    private final static Logger log = LoggerFactory.getLogger(ServiceAccessLogService.class);

    /**
     * Rows per export page, 1000 when the property is missing; it only sizes the PageRequest that
     * decides whether exportExcelByPage recurses.
     */
    @Value("${service-access-log.export.excel.pageSize:1000}")
    private int excelPageSize;
    
    @Autowired
    private ServiceAccessLogRemoteFeignClient serviceAccessLogRemoteFeignClient;
    
     /**
      * Returns null for null or empty input; text containing "-" is read as yyyy-MM-dd from its
      * first ten characters, anything else as epoch milliseconds.
      */
     private Date parseDate(String time) {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (time != null && !time.isEmpty()) {
            Date d = null;
            if (time.indexOf("-") >= 0) {
                try {
                    // A string with "-" but shorter than ten characters makes substring throw; the
                    // catch below turns that, like a parse failure, into null.
                    d = sdf.parse(time.substring(0, 10));
                } catch (Exception ex) {
                }
            } else {
                try {
                    // Non-numeric text makes Long.valueOf throw NumberFormatException, which is
                    // swallowed so the result stays null.
                    d = new Date(Long.valueOf(time));
                } catch (Exception ex) {
                }
            }
            return d;
        } else {
            return null;
        }
    }
     
    /**
     * 服务访问日志查询
     */
    @Deprecated
    public ServiceAccessLogModelQueryResponse findViewsPageByQuery(ServiceAccessLogModelQueryRequest serviceAccessLogModelQueryRequest) {

        // The whole remote reply is logged at debug and mapped as is, with no check of its code.
        JSONObject jsonObject = serviceAccessLogRemoteFeignClient.findViewsPageByQuery(serviceAccessLogModelQueryRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(ServiceAccessLogModelQueryResponse.class);
    }
    
    
    /**
     * 服务访问日志查询(按时间和系统聚合)
     */
    public ServiceAccessLogGraphTimeQueryResponse findViewsPageByQueryGraphTime(ServiceAccessLogGraphTimeQueryRequest request) {
        // A null mapBean is replaced so the containsKey lookup below cannot throw.
        if (request.getMapBean()==null)
        {
            request.setMapBean(new HashMap<String,Object>());
        }
        
        int interval = -1;
        if ( request.getMapBean().containsKey("interval"))
        {
            // Going through String.valueOf accepts both numbers and numeric strings; a non-integer
            // or null value becomes a NumberFormatException that propagates to the caller.
            interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
        }
        String beginDate = "";
        String endDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Negative (the default when "interval" is absent) uses the explicit bounds, 0 means
            // today only, and n > 0 means the last n days including today; a bound that fails to
            // parse stays "".
            if (interval < 0) {
                String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
                String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
                Date beginD = this.parseDate(beginTime);
                if (beginD != null) {
                    beginDate = sdf.format(beginD);
                }
                Date endD = this.parseDate(endTime);
                if (endD != null) {
                    endDate = sdf.format(endD);
                }
            } else if (interval == 0) {
                Calendar todayCal = Calendar.getInstance();
                beginDate = sdf.format(todayCal.getTime());
                endDate = sdf.format(todayCal.getTime());
            } else {
                Calendar beginCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                // Shifting by -n+1 makes the window inclusive: interval 7 moves back 6 days, so
                // the window spans today plus six earlier days.
                beginCal.add(Calendar.DATE, -1 * interval + 1);
                beginDate = sdf.format(beginCal.getTime());
                endDate = sdf.format(endCal.getTime());
            }

        // stats is null when the remote code is non-zero, and that null still becomes the single
        // entry of items.
        Map<String, List> stats = statServiceAccessLogByService(beginDate, endDate);
        List<Map> items = new ArrayList<Map>();
        items.add(stats);
        ServiceAccessLogGraphTimeQueryResponseData data = new ServiceAccessLogGraphTimeQueryResponseData();
        data.setItems(items);
        ServiceAccessLogGraphTimeQueryResponse response = new ServiceAccessLogGraphTimeQueryResponse();
        response.setData(data);
        return response;
    }

    /**
     * 服务访问日志详情查询(详情列表)
     */
    @Deprecated
    public ServiceAccessLogDetailQueryResponse findViewsDetailPageByQuery(ServiceAccessLogDetailQueryRequest serviceAccessLogDetailQueryRequest) {

        JSONObject jsonObject = serviceAccessLogRemoteFeignClient.findViewsDetailPageByQuery(serviceAccessLogDetailQueryRequest);
        log.debug(jsonObject.toJSONString());
         return jsonObject.toJavaObject(ServiceAccessLogDetailQueryResponse.class);
    }

    /**
     * 服务访问日志查询(按账号分页)
     */
    public ServiceAccessLogAccountQueryResponse findViewsAccountPageByQuery(ServiceAccessLogQueryRequest request) {
        // Same null-mapBean guard and date-window rules as the graph-by-time query.
        if (request.getMapBean()==null)
        {
            request.setMapBean(new HashMap<String,Object>());
        }
        
        int interval = -1;
        if ( request.getMapBean().containsKey("interval"))
        {
            interval = Integer.valueOf(String.valueOf(request.getMapBean().get("interval")));
        }
        String beginDate = "";
        String endDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (interval < 0) {
                String beginTime = MapBeanUtils.getString(request.getMapBean(), "beginTime");
                String endTime = MapBeanUtils.getString(request.getMapBean(), "endTime");
                Date beginD = this.parseDate(beginTime);
                if (beginD != null) {
                    beginDate = sdf.format(beginD);
                }
                Date endD = this.parseDate(endTime);
                if (endD != null) {
                    endDate = sdf.format(endD);
                }
            } else if (interval == 0) {
                Calendar todayCal = Calendar.getInstance();
                beginDate = sdf.format(todayCal.getTime());
                endDate = sdf.format(todayCal.getTime());
            } else {
                Calendar beginCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                beginCal.add(Calendar.DATE, -1 * interval + 1);
                beginDate = sdf.format(beginCal.getTime());
                endDate = sdf.format(endCal.getTime());
            }
            
        // Builds a separate remote request: the caller's paging is copied, and the computed
        // beginDate/endDate override any same-named keys taken from its mapBean.
        int pageIndex = request.getPageIndex();
        int pageSize = request.getPageSize();
        Map<String, Object> mapBean = new HashMap<String, Object>();
        mapBean.putAll(request.getMapBean());
        mapBean.put("beginDate", beginDate);
        mapBean.put("endDate", endDate);

        ServiceAccessLogQueryRequest requestRemote = new ServiceAccessLogQueryRequest();
        requestRemote.setPageIndex(pageIndex);
        requestRemote.setPageSize(pageSize);
        requestRemote.setMapBean(mapBean);

        JSONObject jsonData = this.queryServiceAccessLog(requestRemote);
        ServiceAccessLogAccountQueryResponseData data = null;
        // A failed remote reply gives null jsonData, so the response is built with null data.
        if (jsonData != null) {
            data = jsonData.toJavaObject(ServiceAccessLogAccountQueryResponseData.class);
        }
        ServiceAccessLogAccountQueryResponse response = new ServiceAccessLogAccountQueryResponse(data);
        return response;
    }

  /**
     * 导出excel 分页查询数据并导出到excel  递归实现
     * @param excel
     * @param serviceAccessLogDetailQueryRequest
     * @param pageIndex
     */
    public void exportExcelByPage(ExportExcel excel, ServiceAccessLogDetailQueryRequest serviceAccessLogDetailQueryRequest, int pageIndex) {
        List<ServiceAccessLogDetail> models = Lists.newArrayList();
        // pageIndex and excelPageSize feed only this PageRequest, which PageImpl uses to work out
        // paging; the detail query below receives the request unchanged.
        PageRequest pageRequest = PageRequest.of(pageIndex, excelPageSize);
        //分页查询
        ServiceAccessLogDetailQueryResponse serviceAccessLogDetailQueryResponse = findViewsDetailPageByQuery(serviceAccessLogDetailQueryRequest);
        long total = 0;
        // Only code 0 with data supplies items and recordCount; otherwise models stays empty and
        // total 0, so the page has no content and no next page, which ends the recursion.
        if (serviceAccessLogDetailQueryResponse!=null && serviceAccessLogDetailQueryResponse.getCode()==0 && serviceAccessLogDetailQueryResponse.getData()!=null){
             //构建Page 接口设计无法直接转Page 只能手动拼装符合逻辑Page
            models = serviceAccessLogDetailQueryResponse.getData().getItems();
             total = serviceAccessLogDetailQueryResponse.getData().getRecordCount();
        }
        // hasNext holds while pageIndex + 1 is below ceil(total / excelPageSize): with 2500
        // records and size 1000 there are 3 pages, so indexes 0 and 1 recurse and index 2 stops.
        Page page = new PageImpl(models, pageRequest, total);
        if (page.hasContent()) {
            excel.setDataList(models);
        }
        if (page.hasNext()) {
            //查询条件+1
            Pageable pageable = page.nextPageable();
            // Each further page adds one stack frame, so recursion depth equals the number of
            // pages.
            exportExcelByPage(excel, serviceAccessLogDetailQueryRequest, pageable.getPageNumber());
        }
    }

    public long countServiceAccessLog(String beginDate, String endDate){
        
        JSONObject jsonObject = serviceAccessLogRemoteFeignClient.countServiceAccessLog(beginDate,endDate);
        log.debug(jsonObject.toJSONString());
        // A reply without code 0 yields 0, so callers cannot tell a failure from an empty day.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            long count = jsonData.getLongValue("count");
            return count;
        } else {
            return 0;
        }

    }
    
    public Map<String, List> statServiceAccessLogByService(String beginDate, String endDate){
        
        JSONObject jsonObject = serviceAccessLogRemoteFeignClient.statServiceAccessLogByService(beginDate,endDate);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            // The "stats" object under data is converted into a plain Map of lists.
            Map<String, List> stats = jsonData.getJSONObject("stats").toJavaObject(Map.class);
            return stats;
        } else {
            return null;
        }

    }
    
    public JSONObject queryServiceAccessLog(ServiceAccessLogQueryRequest request) {

        JSONObject jsonObject = serviceAccessLogRemoteFeignClient.queryServiceAccessLog(request);
        log.debug(jsonObject.toJSONString());
        // Returns only the inner "data" object on code 0, and null otherwise, which
        // findViewsAccountPageByQuery turns into null response data.
        if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONObject jsonData = jsonObject.getJSONObject("data");
            return jsonData;
        } else {
            return null;
        }
    }
}
