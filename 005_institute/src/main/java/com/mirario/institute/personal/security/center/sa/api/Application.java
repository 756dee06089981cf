package com.mirario.institute.personal.security.center.sa.api;

import com.mirario.institute.common.repository.BaseJpaRepositoryImpl;
import com.mirario.institute.common.transmit.annotation.EnableSimpleUserTransmitFilter;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * personal-security-center-sa-api: files and the audit of identity pictures.
 */
/** No Redis here: institute-common only brings spring-data-redis along for its other users. */
@SpringBootApplication(exclude = RedisAutoConfiguration.class)
@EnableJpaRepositories(repositoryBaseClass = BaseJpaRepositoryImpl.class)
@EnableSimpleUserTransmitFilter
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
