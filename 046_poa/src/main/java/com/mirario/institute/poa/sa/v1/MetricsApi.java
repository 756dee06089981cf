/*
 * Serves GET /v1/metrics/last24h, wrapping the count from MetricsService in a success envelope.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.metrics.MetricsService;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/metrics", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class MetricsApi {

  @Autowired
  private MetricsService metricsService;

  /**
   * Unlike the other handlers, this service already returns a Mono; map wraps its value in a
   * success envelope, and publishOn delivers that on the elastic scheduler.
   */
  @GetMapping(path = "/last24h")
  public Mono<? extends BaseRespDto> last24h() {
    return metricsService.queryLast24HourCount()
        .map(SuccessDataRespDto::new)
        .publishOn(Schedulers.elastic());
  }
}
