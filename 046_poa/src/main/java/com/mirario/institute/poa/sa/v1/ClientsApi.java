/*
 * REST endpoints under /v1/clients for managing API clients: paged listing, creation, lookup,
 * update, secret refresh, deletion, and adding or removing scopes. Request bodies for update and
 * scope changes are partial commands without a client id; each such handler merges the path
 * clientId into a full service command inside Mono.fromCallable. Results map onto envelopes: a
 * non-null or true result gives 200, and a null or false result gives 404 with the
 * client-not-found message, except creation, where null gives 500.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.client.ClientAddScopesCmd;
import com.mirario.institute.poa.app.client.ClientCreateCmd;
import com.mirario.institute.poa.app.client.ClientCreateResp;
import com.mirario.institute.poa.app.client.ClientDto;
import com.mirario.institute.poa.app.client.ClientRefreshSecretCmd;
import com.mirario.institute.poa.app.client.ClientRefreshSecretResp;
import com.mirario.institute.poa.app.client.ClientRemoveScopesCmd;
import com.mirario.institute.poa.app.client.ClientService;
import com.mirario.institute.poa.app.client.ClientUpdateCmd;
import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.ErrorRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;
import com.mirario.institute.poa.sa.dto.SuccessRespDto;

import java.util.Arrays;
import java.util.HashSet;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/clients", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ClientsApi {

  @Autowired
  private ClientService clientService;

  @GetMapping
  public Mono<? extends BaseRespDto> list(@Valid @ModelAttribute PageQuery pageQuery) {
    return Mono.fromCallable(() -> {

      return new SuccessDataRespDto(
          clientService.query(pageQuery)
      );

    }).publishOn(Schedulers.elastic());
  }

  /**
   * The JSON body must pass bean validation before the callable runs.
   */
  @PostMapping(consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<ResponseEntity<? extends BaseRespDto>> create(@Valid @RequestBody ClientCreateCmd cmd) {
    return Mono.fromCallable(() -> {
      final ClientCreateResp resp = clientService.create(cmd);
      // A null result is treated as a server-side failure (500) rather than a client error, since
      // there is no existing client to be missing.
      if (resp != null) {
        return new ResponseEntity<>(
            new SuccessDataRespDto(
                resp
            ),
            HttpStatus.OK
        );
      } else {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.CLIENT_CREATION_FAILED),
            HttpStatus.INTERNAL_SERVER_ERROR
        );
      }
    }).publishOn(Schedulers.elastic());
  } // end create

  @GetMapping(path = "/{clientId}")
  public Mono<ResponseEntity<? extends BaseRespDto>> get(@PathVariable String clientId) {
    return Mono.fromCallable(() -> {

      // Lookup by the path id; null from the service means 404.
      final ClientDto client = clientService.getById(clientId);
      if (client != null) {
        return new ResponseEntity<>(
            new SuccessDataRespDto(
                client
            ),
            HttpStatus.OK
        );
      }

      return new ResponseEntity<>(
          new ErrorRespDto(Messages.CLIENT_NOT_FOUND),
          HttpStatus.NOT_FOUND
      );

    }).publishOn(Schedulers.elastic());
  }

  /**
   * Updates the client name and IP white list; the body carries only those fields and the client
   * id always comes from the path.
   */
  @PutMapping(path = "/{clientId}", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<ResponseEntity<? extends BaseRespDto>> update(@PathVariable String clientId,
      @RequestBody ClientUpdateCmdPartial cmdPartial) {

    return Mono.fromCallable(() -> {
      // A false result is reported as not found; no other failure reason is told apart.
      final boolean r = clientService.update(
          new ClientUpdateCmd(clientId, cmdPartial.getClientName(), cmdPartial.getIpWhiteList())
      );

      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      } else {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.CLIENT_NOT_FOUND),
            HttpStatus.NOT_FOUND
        );
      }
    }).publishOn(Schedulers.elastic());
  } // end update

  /**
   * Asks the service to refresh the client's secret; the response data is the
   * ClientRefreshSecretResp the service returns.
   */
  @PostMapping(path = "/{clientId}/refreshSecret")
  public Mono<ResponseEntity<? extends BaseRespDto>> refreshSecret(@PathVariable String clientId) {
    return Mono.fromCallable(() -> {
      final ClientRefreshSecretResp resp = clientService.refreshSecret(new ClientRefreshSecretCmd(clientId));
      // A null result means the client was not found and gives 404.
      if (resp != null) {
        return new ResponseEntity<>(
            new SuccessDataRespDto(
                resp
            ),
            HttpStatus.OK
        );
      } else {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.CLIENT_NOT_FOUND),
            HttpStatus.NOT_FOUND
        );
      }
    }).publishOn(Schedulers.elastic());
  } // end refreshSecret

  @DeleteMapping(path = "/{clientId}")
  public Mono<ResponseEntity<? extends BaseRespDto>> delete(@PathVariable String clientId) {
    return Mono.fromCallable(() -> {
      // A false from the service maps to 404 with the client-not-found message.
      final boolean r = clientService.delete(clientId);
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      } else {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.CLIENT_NOT_FOUND),
            HttpStatus.NOT_FOUND
        );
      }
    }).publishOn(Schedulers.elastic());
  } // end delete

  /**
   * Scopes come from a validated JSON body and are paired with the path id into a full command; a
   * false from the service maps to 404.
   */
  @PostMapping(path = "/{clientId}/scopes", consumes = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
  public Mono<ResponseEntity<? extends BaseRespDto>> addScopes(@PathVariable String clientId,
      @Valid @RequestBody ClientAddScopesCmdPartial cmd) {

    return Mono.fromCallable(() -> {
      final boolean r = clientService.addScopes(new ClientAddScopesCmd(clientId, cmd.getScopes()));
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      } else {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.CLIENT_NOT_FOUND),
            HttpStatus.NOT_FOUND
        );
      }
    }).publishOn(Schedulers.elastic());
  }

  /**
   * Scopes are passed as one comma-separated query parameter, for example ?scopes=read,write,
   * rather than in a body.
   */
  @DeleteMapping(path = "/{clientId}/scopes")
  public Mono<ResponseEntity<? extends BaseRespDto>> removeScopes(@PathVariable String clientId,
      @Valid @NotEmpty @RequestParam("scopes") String scopesString) {

    return Mono.fromCallable(() -> {
      // StringUtils.split treats adjacent commas as one separator and drops empty tokens, and the
      // HashSet removes repeats: "read,,write,read" becomes {read, write}.
      final boolean r = clientService.removeScopes(new ClientRemoveScopesCmd(clientId,
          new HashSet<>(Arrays.asList(StringUtils.split(scopesString, ',')))));

      // As with addScopes, a false result is reported as 404 with the client-not-found message.
      if (r) {
        return new ResponseEntity<>(
            new SuccessRespDto(),
            HttpStatus.OK
        );
      } else {
        return new ResponseEntity<>(
            new ErrorRespDto(Messages.CLIENT_NOT_FOUND),
            HttpStatus.NOT_FOUND
        );
      }

    }).publishOn(Schedulers.elastic());
  }

}
