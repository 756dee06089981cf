/*
 * Spring configuration that wires the documentation cronjob. It binds ApiDocCronjobProperties and
 * turns on processing of scheduled methods in the context. It then builds three beans: a Redoc
 * generator, a file-based repository rooted at the configured basedir, and the cronjob that
 * receives both together with the version and spec repositories.
 */
package com.mirario.institute.poa.oasdoccronjob.config;

import com.mirario.infras.template.TextTemplateRender;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepository;
import com.mirario.institute.poa.oasdoccronjob.ApiDocCronjob;
import com.mirario.institute.poa.oasdoccronjob.ApiDocGenerator;
import com.mirario.institute.poa.oasdoccronjob.ApiDocRepository;
import com.mirario.institute.poa.oasdoccronjob.FileBasedApiDocRepository;
import com.mirario.institute.poa.oasdoccronjob.RedocApiDocGenerator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@EnableScheduling
@EnableConfigurationProperties(ApiDocCronjobProperties.class)
public class ApiDocCronjobConfiguration {

	/**
	 * Field-injected so apiDocRepository can read basedir when that bean is created.
	 */
	@Autowired
	private ApiDocCronjobProperties properties;
	
	@Bean
	public ApiDocGenerator apiDocGenerator(TextTemplateRender textTemplateRender) {
		return new RedocApiDocGenerator(textTemplateRender);
	}
	
	@Bean
	public ApiDocRepository apiDocRepository(TextTemplateRender textTemplateRender) {
		// The basedir is read once here, so later changes to the property do not move an already
		// built repository; the generator and the repository share the same TextTemplateRender
		// bean.
		FileBasedApiDocRepository repository = new FileBasedApiDocRepository(properties.getBasedir(), textTemplateRender);
		
		return repository;
	}

	@Bean
	public ApiDocCronjob apiDocCronjob(
			ApiVersionRepository apiVersionRepository,
			ApiSpecRepository apiSpecRepository,
			ApiDocRepository apiDocRepository,
			ApiDocGenerator apiDocGenerator) {
		// The cronjob is built with a no-arg constructor and setter injection; all four
		// collaborators are set before the bean is returned, so its methods can rely on them.
		ApiDocCronjob apiDocCronjob = new ApiDocCronjob();
		apiDocCronjob.setApiDocGenerator(apiDocGenerator);
		apiDocCronjob.setApiDocRepository(apiDocRepository);
		apiDocCronjob.setApiVersionRepository(apiVersionRepository);
		apiDocCronjob.setApiSpecRepository(apiSpecRepository);
		
		return apiDocCronjob;
	}
	
}
