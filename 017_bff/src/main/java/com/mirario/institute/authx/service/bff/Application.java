/*
 * Spring Boot entry point that also enables Feign clients, asynchronous method execution, and the
 * user transmit, log transmit and license control features switched on by its Enable annotations.
 */
package com.mirario.institute.authx.service.bff;

import com.mirario.institute.authx.service.bff.base.transmit.annotation.EnableAuthxLogTransmit;
import com.mirario.institute.authx.service.bff.base.transmit.annotation.EnableSimpleUserTransmit;
import com.mirario.institute.license.EnableLicenseControl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableFeignClients
@EnableAsync
@EnableSimpleUserTransmit
@EnableAuthxLogTransmit
@EnableLicenseControl
@SpringBootApplication
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

}
