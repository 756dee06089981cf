/*
 * Declares the Feign client through which this service reads service-access-log data from a remote
 * API. Each method becomes an HTTP GET under a base URL built from the
 * cas-server-sa-api.server.url property plus /v1/admin/serviceAccessLogs. Responses come back as
 * untyped JSONObject, and failed calls are answered by ServiceAccessLogRemoteFallbackFactory,
 * which yields empty objects.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.serviceAccessLog;

import static org.springframework.web.bind.annotation.RequestMethod.GET;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.configuration.CasServerSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.log.serviceAccessLog.fallback.ServiceAccessLogRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogDetailQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogModelQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogQueryRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Extra Feign beans for this client come from CasServerSaApiFeignClientConfiguration. The
 * placeholder in url has no default, so the property must be set for the client to be created.
 */
@FeignClient(configuration = CasServerSaApiFeignClientConfiguration.class, name = "service-access-log-remote-feign-common", url = "${cas-server-sa-api.server.url}/v1/admin/serviceAccessLogs", fallbackFactory = ServiceAccessLogRemoteFallbackFactory.class)
public interface ServiceAccessLogRemoteFeignClient {

  /**
   * The four deprecated methods pass their request object without a parameter annotation. The
   * Spring MVC contract encodes such an object as the request body of the GET, and consumes gives
   * that body its JSON content type.
   */
  @Deprecated
  @RequestMapping(value = "/findViewsPageByQuery", method = RequestMethod.GET, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  JSONObject findViewsPageByQuery(ServiceAccessLogModelQueryRequest serviceAccessLogModelQueryRequest);

  @Deprecated
  @RequestMapping(value = "/findViewsPageByQueryGraphTime", method = RequestMethod.GET, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  JSONObject findViewsPageByQueryGraphTime(ServiceAccessLogGraphTimeQueryRequest serviceAccessLogGraphTimeQueryRequest);

  @Deprecated
  @RequestMapping(value = "/findViewsDetailPageByQuery", method = RequestMethod.GET, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  JSONObject findViewsDetailPageByQuery(ServiceAccessLogDetailQueryRequest serviceAccessLogDetailQueryRequest);

  @Deprecated
  @RequestMapping(value = "/getTotal", method = RequestMethod.GET, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  JSONObject getTotal(ServiceAccessLogQueryRequest serviceAccessLogQueryRequest);


  /**
   * Date ranges travel as query parameters, for example beginDate b and endDate e become GET
   * .../countServiceAccessLog?beginDate=b&endDate=e. Both parameters are required by name, and the
   * strings are sent as given, with no date parsing on this side.
   */
  @RequestMapping(method = GET, path = { "/countServiceAccessLog" }, produces = { "application/json" })
  JSONObject countServiceAccessLog(
      @RequestParam(name = "beginDate") String beginDate,
      @RequestParam(name = "endDate") String endDate
  );

  @RequestMapping(method = GET, path = { "/statServiceAccessLogByService" }, produces = { "application/json" })
  JSONObject statServiceAccessLogByService(
      @RequestParam(name = "beginDate") String beginDate,
      @RequestParam(name = "endDate") String endDate
  );

  /**
   * As in the deprecated methods, the unannotated request object goes in the body. That is why
   * consumes is declared here but not on the two date-range methods, which send no body.
   */
  @RequestMapping(method = GET, path = { "/queryServiceAccessLog" }, consumes = { "application/json" }, produces = { "application/json" })
  JSONObject queryServiceAccessLog(ServiceAccessLogQueryRequest request);
}
