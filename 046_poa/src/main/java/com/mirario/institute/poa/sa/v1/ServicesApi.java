/*
 * Exposes CRUD over services at /v1/services as JSON, delegating each operation to ServiceService.
 * Every reply is a BaseRespDto envelope: SuccessDataRespDto carries a payload, SuccessRespDto
 * carries none, and ErrorRespDto carries a message. Boolean or null results from the service are
 * turned into HTTP statuses. Each operation runs inside Mono.fromCallable, so an exception thrown
 * by the service reaches the caller as a Mono error signal rather than being thrown from the
 * handler.
 */
package com.mirario.institute.poa.sa.v1;

import com.mirario.institute.poa.app.service.ServiceCreateCmd;
import com.mirario.institute.poa.app.service.ServiceService;
import com.mirario.institute.poa.app.service.ServiceUpdateCmd;
import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.domain.service.Service;
import com.mirario.institute.poa.sa.dto.BaseRespDto;
import com.mirario.institute.poa.sa.dto.ErrorRespDto;
import com.mirario.institute.poa.sa.dto.SuccessDataRespDto;
import com.mirario.institute.poa.sa.dto.SuccessRespDto;

import javax.validation.Valid;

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
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1/services", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ServicesApi {

    @Autowired
    private ServiceService serviceService;

    @GetMapping
    public Mono<? extends BaseRespDto> list(@Valid @ModelAttribute PageQuery pageQuery) {
        // The status is not set explicitly, so the framework's default (200) applies, whatever the
        // query returns.
        return Mono.fromCallable(() -> new SuccessDataRespDto(serviceService.query(pageQuery)))
            .publishOn(Schedulers.elastic());
    }

    @PostMapping(
        consumes = {
            MediaType.APPLICATION_JSON_VALUE,
            MediaType.APPLICATION_JSON_UTF8_VALUE
        }
    )
    public Mono<ResponseEntity<? extends BaseRespDto>> create(@Valid @RequestBody ServiceCreateCmd serviceCreateCmd) {
        // This check runs when the handler is called, before the Mono is built or subscribed. An
        // invalid ID therefore returns 400 without create ever being invoked.
        if(!serviceService.validateServiceId(serviceCreateCmd)) {
            return Mono.just(new ResponseEntity<>(new ErrorRespDto("Service ID is not lower camel case"), HttpStatus.BAD_REQUEST));
        }
        return Mono.fromCallable(() -> serviceService.create(serviceCreateCmd))
            .map(r -> {
                // A false result from create is read as the ID already existing, which is reported
                // as 409 Conflict.
                if (r) return new ResponseEntity<>(new SuccessRespDto(), HttpStatus.OK);
                else return new ResponseEntity<>(new ErrorRespDto("Service ID duplicated"), HttpStatus.CONFLICT);
            })
            .publishOn(Schedulers.elastic());
    }

    @GetMapping("/{serviceId}")
    public Mono<ResponseEntity<? extends BaseRespDto>> get(@PathVariable String serviceId) {
        return Mono.fromCallable(() -> {
            Service service = serviceService.getById(serviceId);
            // A null result from getById is the only case mapped to 404. Any non-null Service is
            // returned inside the data envelope.
            if (service != null) return new ResponseEntity<>(new SuccessDataRespDto(service), HttpStatus.OK);
            else return new ResponseEntity<>(new ErrorRespDto("Service not exist"), HttpStatus.NOT_FOUND);
        })
        .publishOn(Schedulers.elastic());
    }

    @PutMapping(
        path = "/{serviceId}",
        consumes = {
            MediaType.APPLICATION_JSON_VALUE,
            MediaType.APPLICATION_JSON_UTF8_VALUE
        }
    )
    public Mono<ResponseEntity<? extends BaseRespDto>> update(
        @PathVariable String serviceId,
        @Valid @RequestBody ServiceUpdateCmd cmd
    ) {
        return Mono.fromCallable(() -> {
            // The path ID, not any field in the body, selects the service. A false result is
            // reported as 404, so update failures of any other kind are not distinguished here.
            boolean r = serviceService.update(serviceId, cmd);
            if (r) return new ResponseEntity<>(new SuccessRespDto(), HttpStatus.OK);
            else return new ResponseEntity<>(new ErrorRespDto("Service not exist"), HttpStatus.NOT_FOUND);
        })
        .publishOn(Schedulers.elastic());
    }

    @DeleteMapping("/{serviceId}")
    public Mono<ResponseEntity<? extends BaseRespDto>> delete(@PathVariable String serviceId) {
        return Mono.fromCallable(() -> {
            // As with update, false from deleteById is reported as a missing service with 404.
            boolean r = serviceService.deleteById(serviceId);
            if (r) return new ResponseEntity<>(new SuccessRespDto(), HttpStatus.OK);
            else return new ResponseEntity<>(new ErrorRespDto("Service not exist"), HttpStatus.NOT_FOUND);
        })
        .publishOn(Schedulers.elastic());
    }

}
