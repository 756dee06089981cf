/*
 * Registers the JDBC-backed repositories as Spring beans, each built by passing its constructor a
 * template that the Spring context injects. Some repositories take a plain JdbcTemplate, which
 * binds positional parameters; others take a NamedParameterJdbcTemplate, which binds parameters by
 * name. Each repository's constructor decides which template it needs, so changing one side means
 * changing the matching bean method here.
 */
package com.mirario.institute.poa.domain.config;

import com.mirario.institute.poa.domain.api.ApiRepository;
import com.mirario.institute.poa.domain.api.ApiRepositoryImpl;
import com.mirario.institute.poa.domain.apifieldauthz.ApiFieldAuthzRepository;
import com.mirario.institute.poa.domain.apifieldauthz.ApiFieldAuthzRepositoryImpl;
import com.mirario.institute.poa.domain.apifieldmod.ApiFieldModRulesRepository;
import com.mirario.institute.poa.domain.apifieldmod.ApiFieldModRulesRepositoryImpl;
import com.mirario.institute.poa.domain.apischema.ApiSchemaRepository;
import com.mirario.institute.poa.domain.apischema.ApiSchemaRepositoryImpl;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepository;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepositoryImpl;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepositoryImpl;
import com.mirario.institute.poa.domain.client.ClientBackupRepository;
import com.mirario.institute.poa.domain.client.ClientBackupRepositoryImpl;
import com.mirario.institute.poa.domain.service.ServiceRepository;
import com.mirario.institute.poa.domain.service.ServiceRepositoryImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@Configuration
public class DomainMySqlConfiguration {

	/**
	 * The first three repositories and the backup repository at the end receive the context's
	 * JdbcTemplate.
	 */
	@Bean
	public ServiceRepository serviceRepository(JdbcTemplate jdbcTemplate) {
		return new ServiceRepositoryImpl(jdbcTemplate);
	}

	@Bean
	public ApiVersionRepository apiVersionRepository(JdbcTemplate jdbcTemplate) {
		return new ApiVersionRepositoryImpl(jdbcTemplate);
	}

	@Bean
	public ApiSpecRepository apiSpecRepository(JdbcTemplate jdbcTemplate) {
		return new ApiSpecRepositoryImpl(jdbcTemplate);
	}

	/**
	 * Spring must find a NamedParameterJdbcTemplate bean to create this repository and the next
	 * three, or those beans cannot be built.
	 */
	@Bean
	public ApiRepository apiRepository(NamedParameterJdbcTemplate jdbcTemplate) {
		return new ApiRepositoryImpl(jdbcTemplate);
	}

	@Bean
	public ApiSchemaRepository apiSchemaRepository(NamedParameterJdbcTemplate jdbcTemplate) {
		return new ApiSchemaRepositoryImpl(jdbcTemplate);
	}

	@Bean
	public ApiFieldAuthzRepository apiFieldAuthzRepository(NamedParameterJdbcTemplate jdbcTemplate) {
		return new ApiFieldAuthzRepositoryImpl(jdbcTemplate);
	}

	@Bean
	public ApiFieldModRulesRepository apiFieldModRulesRepository(NamedParameterJdbcTemplate jdbcTemplate) {
		return new ApiFieldModRulesRepositoryImpl(jdbcTemplate);
	}

	/**
	 * The client data registered here comes from the backup repository, which takes the positional
	 * JdbcTemplate.
	 */
	@Bean
	public ClientBackupRepository clientBackupRepository(JdbcTemplate jdbcTemplate) {
		return new ClientBackupRepositoryImpl(jdbcTemplate);
	}
}
