/*
 * REST endpoints under /v1/services/{serviceId}/apiVersions that list, read, create, delete,
 * publish and unpublish the API versions of a service. Most handlers build an ApiVersion key from
 * serviceId and apiVersion and call the version service inside Mono.fromCallable; create instead
 * builds a creation command. Boolean results map to 200 on true and an error envelope on false,
 * and null lookups map to 404. Only create consults the service repository first, so a missing
 * parent service is told apart from a duplicate version.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.apiversion.ApiVersionCreatCmd;
import com.mirario.institute.poa.app.apiversion.ApiVersionService;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.domain.service.Service;
import com.mirario.institute.poa.domain.service.ServiceRepository;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.ErrorRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;
import com.mirario.institute.poa.sa.dto.SuccessRespDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/services", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ApiVersionsApi {

  @Autowired
  private ApiVersionService apiVersionService;

  @Autowired
  private ServiceRepository serviceRepository;

  /**
   * Returns the bare envelope rather than a ResponseEntity, so the status is always 200, even when
   * the service has no versions.
   */
  @GetMapping(path = "/{serviceId}/apiVersions")
  public Mono<? extends BaseRespDto> list(@PathVariable String serviceId) {
    return Mono.fromCallable(() -> {

      return new SuccessDataRespDto(
          apiVersionService.listByServiceId(serviceId)
      );

    }).publishOn(Schedulers.elastic());
  }

  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}")
  public Mono<ResponseEntity<? extends BaseRespDto>> get(@PathVariable String serviceId, @PathVariable String apiVersion) {
    return Mono.fromCallable(() -> {

      final ApiVersion version = apiVersionService
          .getByKey(ApiVersion.key(serviceId, apiVersion));
      // An unknown key gives 404 with the version-not-found message; otherwise the version itself
      // is the data.
      if (version == null) {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.API_VERSION_NOT_FOUND),
            HttpStatus.NOT_FOUND
        );
      }

      return new ResponseEntity<>(
          new SuccessDataRespDto(
              version
          ),
          HttpStatus.OK
      );

    }).publishOn(Schedulers.elastic());
  }

  /**
   * Creates the version named by the path; the request has no body.
   */
  @PostMapping(path = "/{serviceId}/apiVersions/{apiVersion}")
  public Mono<ResponseEntity<? extends BaseRespDto>> create(@PathVariable String serviceId, @PathVariable String apiVersion) {
    // The command is built when the handler is invoked, before subscription; only the lookup and
    // the create call run inside the callable.
    final ApiVersionCreatCmd cmd = new ApiVersionCreatCmd(serviceId, apiVersion);
    return Mono.fromCallable(() -> {

      final Service service = serviceRepository.getById(serviceId);
      // The parent service must exist; checking it first lets a missing service answer 412
      // Precondition Failed instead of being mistaken for a duplicate.
      if (service == null) {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.SERVICE_NOT_FOUND),
            HttpStatus.PRECONDITION_FAILED
        );
      }

      // With the parent service present, a false from create is reported as a duplicate version
      // with 409 Conflict.
      final boolean r = apiVersionService.create(cmd);
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      }

      return new ResponseEntity<>(
          new ErrorRespDto(Messages.API_VERSION_DUPLICATED),
          HttpStatus.CONFLICT
      );

    }).publishOn(Schedulers.elastic());
  }

  /**
   * Deletes by key; a false from the service is reported as 404, and no other failure reason is
   * told apart.
   */
  @DeleteMapping(path = "/{serviceId}/apiVersions/{apiVersion}")
  public Mono<ResponseEntity<? extends BaseRespDto>> delete(@PathVariable String serviceId, @PathVariable String apiVersion) {
    return Mono.fromCallable(() -> {
      final boolean r = apiVersionService.deleteByKey(ApiVersion.key(serviceId, apiVersion));
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      }

      return new ResponseEntity<>(
          new ErrorRespDto(Messages.API_VERSION_NOT_FOUND),
          HttpStatus.NOT_FOUND
      );
    }).publishOn(Schedulers.elastic());
  }

  /**
   * Publishes the version; as with delete, any false result becomes 404 with the version-not-found
   * message.
   */
  @PostMapping(path = "/{serviceId}/apiVersions/{apiVersion}/publish")
    public Mono<ResponseEntity<? extends BaseRespDto>> publish(@PathVariable String serviceId, @PathVariable String apiVersion) {
    return Mono.fromCallable(() -> {
      final boolean r = apiVersionService.publishByKey(ApiVersion.key(serviceId, apiVersion));
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      }

      return new ResponseEntity<>(
          new ErrorRespDto(Messages.API_VERSION_NOT_FOUND),
          HttpStatus.NOT_FOUND
      );
    }).publishOn(Schedulers.elastic());
    }

  /**
   * Reverse of publish with the same status mapping: 200 on true, 404 on false.
   */
  @PostMapping(path = "/{serviceId}/apiVersions/{apiVersion}/unPublish")
  public Mono<ResponseEntity<? extends BaseRespDto>> unPublish(@PathVariable String serviceId, @PathVariable String apiVersion) {
    return Mono.fromCallable(() -> {
      final boolean r = apiVersionService.unPublishBykey(ApiVersion.key(serviceId, apiVersion));
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      }

      return new ResponseEntity<>(
          new ErrorRespDto(Messages.API_VERSION_NOT_FOUND),
          HttpStatus.NOT_FOUND
      );
    }).publishOn(Schedulers.elastic());
  }
}
