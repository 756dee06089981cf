package com.mirario.institute.oasv.config;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.DefaultOasSpecDiffValidator;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasSpecDiffValidator;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OperationDiffValidator;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.skeleton.openapi.OpenApiPathsDiffValidator;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.skeleton.pathitem.PathItemOperationsDiffValidator;
import org.apache.servicecomb.toolkit.oasv.diffvalidation.skeleton.paths.PathsPathItemsDiffValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.ComponentsValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.DefaultOasSpecValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.InfoValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasSpecValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.OpenApiValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.OperationValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.SecuritySchemeValidator;
import org.apache.servicecomb.toolkit.oasv.validation.api.ServerValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.components.ComponentsSecuritySchemesValuesValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.openapi.OpenApiComponentsValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.openapi.OpenApiInfoValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.openapi.OpenApiPathsValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.openapi.OpenApiServersValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.pathitem.PathItemOperationsValidator;
import org.apache.servicecomb.toolkit.oasv.validation.skeleton.paths.PathsPathItemsValidator;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the oasv library's Spring wiring: hangs the validator beans of the context (OpenAPI,
 * info, server, components, security scheme and operation validators, and operation diff
 * validators) under ServiceComb's skeleton validators, which walk the document down to the objects
 * they check.
 */
@Configuration
public class OasValidatorConfiguration {

	@Bean
	public OasSpecValidator oasSpecValidator(ObjectProvider<OpenApiValidator> openApiValidators,
			ObjectProvider<InfoValidator> infoValidators, ObjectProvider<ServerValidator> serverValidators,
			ObjectProvider<ComponentsValidator> componentsValidators,
			ObjectProvider<SecuritySchemeValidator> securitySchemeValidators,
			ObjectProvider<OperationValidator> operationValidators) {
		List<ComponentsValidator> components = new ArrayList<>(list(componentsValidators));
		components.add(new ComponentsSecuritySchemesValuesValidator(list(securitySchemeValidators)));

		List<OpenApiValidator> openApi = new ArrayList<>(list(openApiValidators));
		openApi.add(new OpenApiInfoValidator(list(infoValidators)));
		openApi.add(new OpenApiServersValidator(list(serverValidators)));
		openApi.add(new OpenApiComponentsValidator(components));
		openApi.add(new OpenApiPathsValidator(Collections.singletonList(
				new PathsPathItemsValidator(Collections.singletonList(
						new PathItemOperationsValidator(list(operationValidators)))))));
		return new DefaultOasSpecValidator(openApi);
	}

	@Bean
	public OasSpecDiffValidator oasSpecDiffValidator(ObjectProvider<OperationDiffValidator> operationDiffValidators) {
		return new DefaultOasSpecDiffValidator(Collections.singletonList(
				new OpenApiPathsDiffValidator(Collections.singletonList(
						new PathsPathItemsDiffValidator(Collections.singletonList(
								new PathItemOperationsDiffValidator(list(operationDiffValidators))))))));
	}

	private static <T> List<T> list(ObjectProvider<T> provider) {
		return provider.orderedStream().collect(Collectors.toList());
	}
}
