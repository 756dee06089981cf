/*
 * Starts the backend API as a Spring Boot application, picking up the current user from incoming
 * requests. Entity scanning and JPA repositories are pointed at the biz domain's entity and
 * repository packages. Without that, its entities and repositories would not be registered.
 */
package com.mirario.institute.backend.api;

import com.mirario.institute.developer.center.backend.common.transmit.annotation.EnableSimpleUserTransmitFilter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * backend-api：基础（base）、业务示例（biz）与 POA 代理插件由各自的自动配置载入；
 * 业务示例领域没有自己的 JPA 配置，其实体与仓库在此登记。
 */
@SpringBootApplication
@EnableSimpleUserTransmitFilter
@EntityScan("com.mirario.institute.backend.biz.domain.entity")
@EnableJpaRepositories("com.mirario.institute.backend.biz.domain.repo")
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

}
