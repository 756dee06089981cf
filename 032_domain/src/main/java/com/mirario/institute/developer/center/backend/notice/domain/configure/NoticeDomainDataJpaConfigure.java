/*
 * Sets up JPA for the notice domain: entities come from the entity package and Spring Data
 * repositories from the repository package.
 */
package com.mirario.institute.developer.center.backend.notice.domain.configure;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

/**
 * Spring Data web support lets controller methods take Pageable and Sort arguments built from
 * request parameters.
 */
@Configuration
@EntityScan(basePackages = { "com.mirario.institute.developer.center.backend.notice.domain.entity" })
@EnableJpaRepositories(basePackages = { "com.mirario.institute.developer.center.backend.notice.domain.repository" })
@EnableSpringDataWebSupport
public class NoticeDomainDataJpaConfigure {
}
