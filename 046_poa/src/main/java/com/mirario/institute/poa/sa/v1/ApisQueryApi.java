/*
 * Offers one JSON POST endpoint, /v1/apis/queryLatest, which passes a list of service and version
 * coordinates to ApiService.queryLatest and returns the result as the data of a success envelope.
 * The blocking call is deferred with Mono.fromCallable, and the result is published on the elastic
 * scheduler.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.api.ApiService;
import com.mirario.institute.poa.app.api.ServiceVersionCordDto;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/apis", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ApisQueryApi {

  @Autowired
  private ApiService apiService;

  /**
   * The list of coordinates reaches the service unchanged, and the service alone decides what
   * counts as latest.
   */
  @PostMapping(path = "/queryLatest", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> queryLatest(@RequestBody List<ServiceVersionCordDto> cords) {
    return Mono.fromCallable(() -> new SuccessDataRespDto(apiService.queryLatest(cords)))
        .publishOn(Schedulers.elastic());
  }
}
