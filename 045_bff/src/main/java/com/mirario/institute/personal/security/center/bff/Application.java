/*
 * Starts the Spring application after installing a Hystrix concurrency strategy. The annotations
 * turn on Feign clients, scheduling, servlet component scanning, and the request-context, user and
 * log transmission features.
 */
package com.mirario.institute.personal.security.center.bff;

import com.netflix.hystrix.strategy.HystrixPlugins;
import com.mirario.institute.personal.security.center.bff.base.context.request.EnableHttpRequestContext;
import com.mirario.institute.personal.security.center.bff.base.transmit.annotation.EnableAuthxLogTransmit;
import com.mirario.institute.personal.security.center.bff.base.transmit.annotation.EnableSimpleUserTransmit;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableFeignClients
@EnableScheduling
@ServletComponentScan
@EnableHttpRequestContext
@EnableSimpleUserTransmit
@EnableAuthxLogTransmit
@SpringBootApplication
public class Application {

	public static void main(String[] args) {
		try {
			// This runs before SpringApplication.run so the strategy is in place before any
			// Hystrix command executes. Hystrix accepts only one concurrency strategy. A failed
			// registration is printed and startup still continues.
			HystrixPlugins.getInstance().registerConcurrencyStrategy(new ThreadLocalHystrixConcurrencyStrategy());
		} catch (Exception e) {
			e.printStackTrace();
		}

		SpringApplication.run(Application.class, args);
	}

}
