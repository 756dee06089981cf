/*
 * Exposes REST endpoints under /v1/services/{serviceId}/apiVersions/{apiVersion}/apiSpecs for
 * reading and uploading the API specs of one API version. Each handler turns the two path
 * variables into an ApiVersion key, calls the spec service, importer or version repository inside
 * Mono.fromCallable, and maps the result onto a JSON envelope and HTTP status. Found data gives
 * 200, a null lookup gives 404, and import validation problems give 400. The callable runs only
 * when WebFlux subscribes to the returned Mono.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.apispec.ApiSpecService;
import com.mirario.institute.poa.app.apispec.ImportError;
import com.mirario.institute.poa.app.apispec.OasSpecImporter;
import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepository;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.ErrorDataRespDto;
import com.mirario.institute.poa.sa.dto.ErrorRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/services", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ApiSpecsApi {

  @Autowired
  private ApiSpecService apiSpecService;

  @Autowired
  private ApiVersionRepository apiVersionRepository;

  @Autowired
  private OasSpecImporter apiSpecOasSpecImporter;

  /**
   * Returns the spec for one numbered edit; editVersion is a required query parameter, so Spring
   * rejects a request without it before this handler runs.
   */
  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apiSpecs")
  public Mono<ResponseEntity<? extends BaseRespDto>> getByEditVersion(@PathVariable final String serviceId,
      @PathVariable final String apiVersion, @RequestParam final Long editVersion) {
    return Mono.fromCallable(() -> {

      final ApiSpec apiSpec = apiSpecService.getByApiVersionEditVersion(ApiVersion.key(serviceId, apiVersion), editVersion);
      // A null from the service means no spec exists for this version and edit, and is reported as
      // 404 with the spec-not-found message.
      if (apiSpec != null) {
        return new ResponseEntity<>(new SuccessDataRespDto(apiSpec), HttpStatus.OK);
      } else {
        return new ResponseEntity<>(new ErrorRespDto(Messages.API_SPEC_NOT_FOUND), HttpStatus.NOT_FOUND);
      }

    }).publishOn(Schedulers.elastic());
  } // end getByEditVersion

  /**
   * Accepts a raw OpenAPI YAML document as the request body (Content-Type application/yaml),
   * imports it, and answers with the edit version the importer returns.
   */
  @PostMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apiSpecs", consumes = "application/yaml")
  public Mono<ResponseEntity<? extends BaseRespDto>> upload(@PathVariable final String serviceId, @PathVariable final String apiVersion,
      @RequestBody final String oasSpec) {
    return Mono.fromCallable(() -> {

      // if apiVersion not exist then failed
      final ApiVersion.Key key = ApiVersion.key(serviceId, apiVersion);
      // The version must already exist, because the importer is given the loaded ApiVersion rather
      // than just its key; an unknown version stops here with 404 and nothing is imported.
      final ApiVersion byKey = apiVersionRepository.getByKey(key);
      if (byKey == null) {
        return new ResponseEntity<>(new ErrorRespDto(Messages.API_VERSION_NOT_FOUND), HttpStatus.NOT_FOUND);

      }

      // A fresh collector for each request; the importer records its validation problems into it.
      final ImportError importError = new ImportError();
      final Long editVersion = apiSpecOasSpecImporter.doImport(byKey, oasSpec, importError);
      // Recorded problems win over the returned edit version: any entry yields 400 with the whole
      // ImportError as data and the message "validation failed", and no edit version is reported.
      if (importError.isNotEmpty()) {
        return new ResponseEntity<>(new ErrorDataRespDto(importError, "validation failed"), HttpStatus.BAD_REQUEST);
      }

      // The success data is a single-entry map, for example {"editVersion": 3} inside the
      // envelope.
      return new ResponseEntity<>(new SuccessDataRespDto(Collections.singletonMap("editVersion", editVersion)), HttpStatus.OK);

    }).publishOn(Schedulers.elastic());
  }

  /**
   * Same lookup and status mapping as getByEditVersion but without an edit number; the service
   * decides which spec counts as latest.
   */
  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apiSpecs/latest")
  public Mono<ResponseEntity<? extends BaseRespDto>> getLatest(@PathVariable final String serviceId, @PathVariable final String apiVersion) {
    return Mono.fromCallable(() -> {

      final ApiSpec apiSpec = apiSpecService.getLatestByApiVersion(ApiVersion.key(serviceId, apiVersion));
      if (apiSpec != null) {
        return new ResponseEntity<>(new SuccessDataRespDto(apiSpec), HttpStatus.OK);
      } else {
        return new ResponseEntity<>(new ErrorRespDto(Messages.API_SPEC_NOT_FOUND), HttpStatus.NOT_FOUND);
      }

    }).publishOn(Schedulers.elastic());
  } // end getLatest

  /**
   * Has no not-found branch: whatever the service returns for the key, including an empty result,
   * is wrapped as data with status 200.
   */
  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apiSpecs/editVersions")
  public Mono<ResponseEntity<SuccessDataRespDto>> listEditVersions(@PathVariable String serviceId, @PathVariable String apiVersion) {
    return Mono.fromCallable(() -> {

      return new ResponseEntity<>(
          new SuccessDataRespDto(apiSpecService.listEditVersions(ApiVersion.key(serviceId, apiVersion))),
          HttpStatus.OK
      );

    }).publishOn(Schedulers.elastic());
  } // end listEditVersions

  /**
   * Lists the scopes of one edit; editVersion is required, and like listEditVersions there is no
   * not-found branch, so a normal service return always answers 200.
   */
  @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/apiSpecs/scopes")
  public Mono<ResponseEntity<SuccessDataRespDto>> listScopes(@PathVariable String serviceId, @PathVariable String apiVersion,
      @RequestParam Long editVersion) {
    return Mono.fromCallable(() -> {

      return new ResponseEntity<>(
          new SuccessDataRespDto(
              apiSpecService.listScopes(ApiVersion.key(serviceId, apiVersion), editVersion)),
          HttpStatus.OK
      );

    }).publishOn(Schedulers.elastic());
  } // end listScopes

}
