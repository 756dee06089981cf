/*
 * Serves field modification rules under /v1/apiFieldModRules: one POST saves a list of rule
 * commands and another queries rules by API coordinates, both through ApiFieldModRulesService.
 * Unlike the query handler, update returns a ResponseEntity so it can choose the HTTP status, and
 * both defer their blocking call with Mono.fromCallable before publishing on the elastic
 * scheduler.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.app.apifieldmod.ApiFieldModRulesService;
import com.mirario.institute.poa.app.apifieldmod.ApiFieldModRulesUpdateCmd;
import com.mirario.institute.poa.app.apifieldmod.UnsupportedRuleException;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.ErrorRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;
import com.mirario.institute.poa.sa.dto.SuccessRespDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/apiFieldModRules", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ApiFieldModRulesApi {

  @Autowired
  private ApiFieldModRulesService apiFieldModRulesService;

  /**
   * Success gives 200 with an empty success envelope; UnsupportedRuleException gives 400 with its
   * message in an error envelope.
   */
  @PostMapping(consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<ResponseEntity<? extends BaseRespDto>> update(@RequestBody List<ApiFieldModRulesUpdateCmd> cmds) {
    return Mono.fromCallable(() -> {
      // The try sits inside the callable, so it catches the exception when the service runs at
      // subscription; any other exception still reaches the caller as an error of the Mono.
      try {
        apiFieldModRulesService.update(cmds);
        return new ResponseEntity<>(new SuccessRespDto(), HttpStatus.OK);
      } catch (UnsupportedRuleException e) {
        return new ResponseEntity<>(new ErrorRespDto(e.getMessage()), HttpStatus.BAD_REQUEST);
      }
    }).publishOn(Schedulers.elastic());
  }

  /**
   * Query has no status mapping: its body is a success envelope around the service's result.
   */
  @PostMapping(path = "/query", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<? extends BaseRespDto> query(@RequestBody List<ApiLatestCordDto> cmds) {
    return Mono.fromCallable(() -> new SuccessDataRespDto(apiFieldModRulesService.query(cmds)))
        .publishOn(Schedulers.elastic());
  }
}
