/*
 * Starts the admin BFF as a Spring Boot application with Feign clients enabled. The current user
 * is picked up from incoming requests through the filter and passed on in outgoing Feign calls.
 */
package com.mirario.institute.backend.admin.bff;

import com.mirario.institute.developer.center.backend.common.transmit.annotation.EnableSimpleUserTransmitFeign;
import com.mirario.institute.developer.center.backend.common.transmit.annotation.EnableSimpleUserTransmitFilter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * backend-admin-bff：管理端 BFF，经 Feign 调用业务服务，并把当前用户传给它
 */
@SpringBootApplication
@EnableFeignClients
@EnableSimpleUserTransmitFilter
@EnableSimpleUserTransmitFeign
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

}
