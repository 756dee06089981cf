package com.mirario.institute.personal.security.center.zuul;

import com.mirario.institute.base.transmit.annotation.EnableAuthxLogTransmitFeign;
import com.mirario.institute.base.transmit.annotation.EnableAuthxLogTransmitFilter;
import com.mirario.institute.base.transmit.annotation.EnableAuthxLogTransmitZuul;
import com.mirario.institute.base.transmit.annotation.EnableSimpleUserTransmitFeign;
import com.mirario.institute.base.transmit.annotation.EnableSimpleUserTransmitFilter;
import com.mirario.institute.base.transmit.annotation.EnableSimpleUserTransmitZuul;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * personal-security-center-zuul: the personal security center's gateway. Signs users in (form
 * login over user-data-service), authorises URLs, routes /api/** to personal-security-center-bff
 * and hands the log record and the signed-in user on (headers X-Authx-Log, X-FORWARD-USER).
 * No Redis here: the shared base classes only bring it along for admin-center-zuul.
 */
@SpringBootApplication(exclude = RedisAutoConfiguration.class)
@EnableZuulProxy
@EnableFeignClients
@EnableAuthxLogTransmitZuul
@EnableSimpleUserTransmitZuul
@EnableAuthxLogTransmitFilter
@EnableSimpleUserTransmitFilter
@EnableAuthxLogTransmitFeign
@EnableSimpleUserTransmitFeign
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
