/*
 * Points JPA entity scanning and repository generation at the assist domain's entity and
 * repository subpackages; the class itself holds no members.
 */
package com.mirario.institute.developer.center.backend.assist.domain.configure;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.web.config.EnableSpringDataWebSupport;

@Configuration
@EnableSpringDataWebSupport
@EntityScan(basePackages = "com.mirario.institute.developer.center.backend.assist.domain.entity")
@EnableJpaRepositories(basePackages = "com.mirario.institute.developer.center.backend.assist.domain.repository")
public class AssistDomainDataJpaConfigure {
	
}
