/*
 * Routes six per-client endpoints under /v1/clients/{clientId} to ClientService. For field
 * authorization and for field modification skips alike, there is a POST that saves one command, a
 * DELETE that clears by API coordinates, and a POST /query that reads by a list of coordinates.
 * Writes return an empty success envelope, and queries put the service's result in data. Each
 * handler defers its blocking service call with Mono.fromCallable and publishes on the elastic
 * scheduler, so nothing runs until the framework subscribes.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.app.client.ClientService;
import com.mirario.institute.poa.app.client.ClientUpdateFieldAuthzCmd;
import com.mirario.institute.poa.app.client.ClientUpdateFieldModSkipCmd;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;
import com.mirario.institute.poa.sa.dto.SuccessRespDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Per-client response fields of operations: those the client may see (field authorization) and
 * those left unmasked for it (field modification skips).
 */
@RestController
@RequestMapping(path = "/v1/clients", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ClientApiFieldsApi {

  @Autowired
  private ClientService clientService;

  /**
   * Saves the response fields this client may see for one operation; ClientsApiTest expects a
   * single path such as $.data.list[*].name to be stored together with its ancestors.
   */
  @PostMapping(path = "/{clientId}/apiAuthzField", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> updateApiAuthzField(@PathVariable String clientId, @RequestBody ClientUpdateFieldAuthzCmd cmd) {
    return Mono.fromCallable(() -> {
      clientService.updateFieldAuthz(clientId, cmd);
      return new SuccessRespDto();
    }).publishOn(Schedulers.elastic());
  }

  @DeleteMapping(path = "/{clientId}/apiAuthzField")
  public Mono<? extends BaseRespDto> deleteApiAuthzField(@PathVariable String clientId, @ModelAttribute ApiLatestCordDto apiKey) {
    return Mono.fromCallable(() -> {
      clientService.deleteFieldAuthz(clientId, apiKey);
      return new SuccessRespDto();
    }).publishOn(Schedulers.elastic());
  }

  /**
   * ClientsApiTest expects one result when two coordinates are queried and only one has settings,
   * so coordinates without settings yield no entry.
   */
  @PostMapping(path = "/{clientId}/apiAuthzField/query", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> queryApiAuthzField(@PathVariable String clientId, @RequestBody List<ApiLatestCordDto> apiKeys) {
    return Mono.fromCallable(() -> new SuccessDataRespDto(clientService.queryFieldAuthz(clientId, apiKeys)))
        .publishOn(Schedulers.elastic());
  }

  /**
   * Stores the fields to leave unmasked for this client; unlike authorization fields,
   * ClientsApiTest reads them back exactly as given.
   */
  @PostMapping(path = "/{clientId}/apiFieldModSkip", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> skipApiFieldMod(@PathVariable String clientId, @RequestBody ClientUpdateFieldModSkipCmd cmd) {
    return Mono.fromCallable(() -> {
      clientService.updateFieldModSkip(clientId, cmd);
      return new SuccessRespDto();
    }).publishOn(Schedulers.elastic());
  }

  /**
   * Clears the skips of the operation named by the query parameters.
   */
  @DeleteMapping(path = "/{clientId}/apiFieldModSkip")
  public Mono<? extends BaseRespDto> clearSkipApiFieldMod(@PathVariable String clientId, @ModelAttribute ApiLatestCordDto apiKey) {
    return Mono.fromCallable(() -> {
      clientService.clearFieldModSkip(clientId, apiKey);
      return new SuccessRespDto();
    }).publishOn(Schedulers.elastic());
  }

  /**
   * Returns the stored skips for each given coordinate as data.
   */
  @PostMapping(path = "/{clientId}/apiFieldModSkip/query", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> querySkipApiFieldMod(@PathVariable String clientId, @RequestBody List<ApiLatestCordDto> apiKeys) {
    return Mono.fromCallable(() -> new SuccessDataRespDto(clientService.queryFieldModSkip(clientId, apiKeys)))
        .publishOn(Schedulers.elastic());
  }
}
