/*
 * Read-only endpoints listing the APIs of one API version, either for a given edit or for the
 * latest one. Both wrap the ApiService result in a success envelope and return it without a
 * ResponseEntity, so the status is always 200 and an empty result is still a success.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.api.ApiService;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/services", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ApisApi {

  @Autowired
  private ApiService apiService;

  /**
   * editVersion is a required query parameter; a request without it fails before this handler
   * runs.
   */
  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apis")
  public Mono<? extends BaseRespDto> list(@PathVariable String serviceId, @PathVariable String apiVersion, @RequestParam Long editVersion) {
    return Mono.fromCallable(() -> {

      return new SuccessDataRespDto(
          apiService.listByApiVersionEditVersion(ApiVersion.key(serviceId, apiVersion), editVersion)
      );

    }).publishOn(Schedulers.elastic());
  } // end list

  /**
   * Same as list, but the service chooses the latest edit for the key.
   */
  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apis/latest")
  public Mono<? extends BaseRespDto> listLatest(@PathVariable String serviceId, @PathVariable String apiVersion) {
    return Mono.fromCallable(() -> {

      return new SuccessDataRespDto(
          apiService.listLatestByVersion(ApiVersion.key(serviceId, apiVersion))
      );

    }).publishOn(Schedulers.elastic());
  } // end listLatest
}
