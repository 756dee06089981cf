/*
 * Offers two JSON POST endpoints under /v1/apiSchema. Refresh asks ApiSchemaService to rebuild
 * schemas for the given coordinates and returns an empty success envelope, while latest returns
 * the service's query result as data. Both defer the blocking call with Mono.fromCallable and
 * publish the result on the elastic scheduler.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.app.apischema.ApiSchemaService;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;
import com.mirario.institute.poa.sa.dto.SuccessRespDto;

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
@RequestMapping(path = "/v1/apiSchema", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ApiSchemaApi {

  @Autowired
  private ApiSchemaService apiSchemaService;

  /**
   * The whole list goes to a single refreshApiSchema call, and any exception it throws becomes an
   * error signal of the returned Mono.
   */
  @PostMapping(path = "/refresh", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> refresh(@RequestBody List<ApiLatestCordDto> cmds) {
    return Mono.fromCallable(() -> {
      apiSchemaService.refreshApiSchema(cmds);
      return new SuccessRespDto();
    }).publishOn(Schedulers.elastic());
  }

  /**
   * The /latest path maps to the service's query method with the coordinates passed unchanged.
   */
  @PostMapping(path = "/latest", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> latest(@RequestBody List<ApiLatestCordDto> cmds) {
    return Mono.fromCallable(() -> new SuccessDataRespDto(apiSchemaService.query(cmds)))
        .publishOn(Schedulers.elastic());
  }
}
