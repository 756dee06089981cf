/*
 * Builds the application's service layer as Spring beans, handing each implementation its
 * repositories and the other services it calls. Spring creates beans in dependency order, not
 * declaration order: ServiceService needs ApiVersionService, which needs ApiSpecService and
 * ApiService. ApiFieldAuthzService needs ApiSchemaService, which needs ApiSpecService plus the
 * SchemaNodeBuilder and JsonpathExtractor defined at the bottom. Repositories, the ObjectMapper
 * and the OAS compliance and compatibility checkers are injected from the context rather than
 * built here. Each bean has the default singleton scope, so services sharing a dependency receive
 * the same instance.
 */
package com.mirario.institute.poa.app.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.institute.oasv.util.DefaultOasSpecSyntaxChecker;
import com.mirario.institute.oasv.util.OasSpecSyntaxChecker;
import com.mirario.institute.poa.app.api.ApiService;
import com.mirario.institute.poa.app.api.ApiServiceImpl;
import com.mirario.institute.poa.app.apifieldauthz.ApiFieldAuthzService;
import com.mirario.institute.poa.app.apifieldauthz.ApiFieldAuthzServiceImpl;
import com.mirario.institute.poa.app.apifieldmod.ApiFieldModRulesService;
import com.mirario.institute.poa.app.apifieldmod.ApiFieldModRulesServiceImpl;
import com.mirario.institute.poa.app.apischema.ApiSchemaService;
import com.mirario.institute.poa.app.apischema.ApiSchemaServiceImpl;
import com.mirario.institute.poa.app.apispec.ApiSpecService;
import com.mirario.institute.poa.app.apispec.ApiSpecServiceImpl;
import com.mirario.institute.poa.app.apispec.OasSpecImporter;
import com.mirario.institute.poa.app.apispec.OasSpecImporterImpl;
import com.mirario.institute.poa.app.apiversion.ApiVersionService;
import com.mirario.institute.poa.app.apiversion.ApiVersionServiceImpl;
import com.mirario.institute.poa.app.client.ClientService;
import com.mirario.institute.poa.app.client.ClientServiceImpl;
import com.mirario.institute.poa.app.metrics.MetricsService;
import com.mirario.institute.poa.app.metrics.MetricsServiceImpl;
import com.mirario.institute.poa.app.oas.DefaultJsonpathExtractor;
import com.mirario.institute.poa.app.oas.DefaultSchemaNodeBuilder;
import com.mirario.institute.poa.app.oas.JsonpathExtractor;
import com.mirario.institute.poa.app.oas.SchemaNodeBuilder;
import com.mirario.institute.poa.app.service.ServiceService;
import com.mirario.institute.poa.app.service.ServiceServiceImpl;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenRepository;
import com.mirario.institute.poa.domain.api.ApiRepository;
import com.mirario.institute.poa.domain.apifieldauthz.ApiFieldAuthzRepository;
import com.mirario.institute.poa.domain.apifieldmod.ApiFieldModRulesRepository;
import com.mirario.institute.poa.domain.apischema.ApiSchemaRepository;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersionRepository;
import com.mirario.institute.poa.domain.client.ClientBackupRepository;
import com.mirario.institute.poa.domain.oauth2client.OAuth2ClientRepository;
import com.mirario.institute.poa.domain.service.ServiceRepository;
import com.mirario.institute.poa.oascomplcheck.OasSpecComplianceChecker;
import com.mirario.institute.poa.oascomptcheck.OasSpecCompatibilityChecker;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.ReactiveRedisOperations;

@Configuration
public class AppConfiguration {
	/**
	 * The client service gets the OAuth2 client repository, the access token repository, a backup
	 * repository and the shared ObjectMapper, each resolved by type.
	 */
	@Bean
	public ClientService clientService(OAuth2ClientRepository oauth2ClientRepository, AccessTokenRepository accessTokenRepository,
			ObjectMapper objectMapper, ClientBackupRepository clientBackupRepository) {
		return new ClientServiceImpl(oauth2ClientRepository, accessTokenRepository, objectMapper, clientBackupRepository);
	}

	/**
	 * The bean name comes from the method name, so this bean is registered as serviceServiceImpl
	 * even though its type is the ServiceService interface.
	 */
	@Bean
	public ServiceService serviceServiceImpl(ServiceRepository serviceRepository, ApiVersionService apiVersionService) {
		return new ServiceServiceImpl(serviceRepository, apiVersionService);
	}

	/**
	 * Constructor injection means this chain must stay acyclic: if ApiSpecService or ApiService
	 * ever required ApiVersionService, context startup would fail with a circular reference.
	 */
	@Bean
	public ApiVersionService apiVersionService(ApiVersionRepository apiVersionRepository, ApiSpecService apiSpecService,
			ApiService apiService) {
		return new ApiVersionServiceImpl(apiVersionRepository, apiSpecService, apiService);
	}

	@Bean
	public ApiSpecService apiSpecService(ApiSpecRepository apiSpecRepository) {
		return new ApiSpecServiceImpl(apiSpecRepository);
	}

	/**
	 * The qualifier picks the ReactiveRedisOperations bean named gatewayRedis instead of resolving
	 * by type alone. The metrics service scans and reads its hourly counter keys through it.
	 */
	@Bean
	public MetricsService metricsService(@Qualifier("gatewayRedis") ReactiveRedisOperations redisOperations) {
		return new MetricsServiceImpl(redisOperations);
	}

	@Bean
	public ApiService apiService(ApiRepository apiRepository) {
		return new ApiServiceImpl(apiRepository);
	}

	/**
	 * The syntax checker takes no dependencies and is exposed as a bean so the importer below
	 * receives it by injection.
	 */
	@Bean
	public OasSpecSyntaxChecker oasSpecSyntaxChecker() {
		return new DefaultOasSpecSyntaxChecker();
	}

	/**
	 * The placeholder has no default, so the poa.sa.gateway-base-url property must be set for
	 * startup to succeed. The importer also takes the spec and API repositories directly rather
	 * than the services built above.
	 */
	@Bean
	public OasSpecImporter apiSpecOasSpecImporterImpl(OasSpecSyntaxChecker oasSpecSyntaxChecker,
			OasSpecComplianceChecker oasSpecComplianceChecker, OasSpecCompatibilityChecker oasSpecCompatibilityChecker, @Value("${poa.sa.gateway-base-url}") String poaBaseUrl,
			ApiSpecRepository apiSpecRepository,
			ApiRepository apiRepository
	) {
		return new OasSpecImporterImpl(oasSpecSyntaxChecker, oasSpecComplianceChecker, oasSpecCompatibilityChecker, poaBaseUrl, apiSpecRepository, apiRepository);
	}
	
	@Bean
	public ApiFieldAuthzService apiFieldAuthzService(ApiFieldAuthzRepository apiFieldAuthzRepository, ApiSchemaService apiSchemaService) {
		return new ApiFieldAuthzServiceImpl(apiFieldAuthzRepository, apiSchemaService);
	}

	@Bean
	public ApiFieldModRulesService apiFieldModRulesService(ApiFieldModRulesRepository apiFieldModRulesRepository) {
		return new ApiFieldModRulesServiceImpl(apiFieldModRulesRepository);
	}

	/**
	 * Both helper beans injected here are the Default implementations below, which hold no fields,
	 * so one shared instance serves every caller.
	 */
	@Bean
	public ApiSchemaService apiSchemaService(
			ApiSpecService apiSpecService,
			SchemaNodeBuilder schemaNodeBuilder,
			JsonpathExtractor jsonpathExtractor, 
			ApiSchemaRepository apiSchemaRepository, 
			ObjectMapper objectMapper) 
	{
		return new ApiSchemaServiceImpl(apiSpecService, schemaNodeBuilder, jsonpathExtractor, apiSchemaRepository, objectMapper);
	}

	@Bean
	public SchemaNodeBuilder schemaNodeBuilder() {
		return new DefaultSchemaNodeBuilder();
	}
	
	@Bean
	public JsonpathExtractor jsonpathExtractor() {
		return new DefaultJsonpathExtractor();
	}
}
