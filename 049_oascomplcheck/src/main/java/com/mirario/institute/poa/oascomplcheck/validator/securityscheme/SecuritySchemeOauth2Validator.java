/*
 * Validates an inline security scheme definition as an oauth2 client credentials scheme tied to
 * the service described by context attributes. A wrong type or a missing clientCredentials flow
 * returns one violation at once. After that, token URL, scope prefix and unused scope problems are
 * all gathered into one list. Expected values come from the BASE_URL, SERVICE_ID and API_VERSION
 * attributes, and scope usage is collected by walking every operation in the document.
 */
package com.mirario.institute.poa.oascomplcheck.validator.securityscheme;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.common.OasObjectType;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;
import org.apache.servicecomb.toolkit.oasv.validation.api.SecuritySchemeValidator;
import com.mirario.institute.poa.oascomplcheck.AttrConstants;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.security.OAuthFlow;
import io.swagger.v3.oas.models.security.OAuthFlows;
import io.swagger.v3.oas.models.security.Scopes;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 定义的oauth security scheme，需要：
 * 1. OAuth2 类型
 * 2. oauth flow必须是client credential
 * 3. tokenUrl必须为`${服务base_url}/oauth2/token`
 * 4. scope必须以`服务ID:API版本:`为前缀
 * 5. 不能定义多余的scope(即没有被使用到的)
 */
public class SecuritySchemeOauth2Validator implements SecuritySchemeValidator {

    @Override
    public List<OasViolation> validate(OasValidationContext context, OasObjectPropertyLocation location, SecurityScheme securityScheme) {

        // 引用的security scheme不进行校验
        if(StringUtils.isNotBlank(securityScheme.get$ref())) {
            return Collections.emptyList();
        }

        // 1. OAuth2 类型
        final SecurityScheme.Type type = securityScheme.getType();
        if(!SecurityScheme.Type.OAUTH2.equals(type)) {
            return Collections.singletonList(
                    new OasViolation(location.property("type"),  "必须为oauth2")
            );
        }

        final OAuthFlows flows = securityScheme.getFlows();
        // Locations are built even when flows is null, so a missing flow is still reported at
        // flows.clientCredentials.
        final OasObjectPropertyLocation flowsLoc = location.property("flows", OasObjectType.OAUTH_FLOWS);
        final OasObjectPropertyLocation flowLoc = flowsLoc.property("clientCredentials", OasObjectType.OAUTH_FLOW);

        // A null flows object and a flows object without clientCredentials are reported the same
        // way.
        final OAuthFlow clientCredentials = flows == null ? null : flows.getClientCredentials();
        if(clientCredentials == null) {
            return Collections.singletonList(
                    new OasViolation(flowLoc,  "必须提供")
            );
        }
        List<OasViolation> violations = new ArrayList<>();

        // 2. tokenUrl
        final String correctTokenUrl = getCorrectTokenUrl(context);
        // Compared as exact text, so a tokenUrl that differs only by a trailing slash or by letter
        // case is still reported.
        if(!correctTokenUrl.equals(clientCredentials.getTokenUrl())) {
            violations.add(
                    new OasViolation(flowLoc.property("tokenUrl"),  "必须为" + correctTokenUrl)
            );
        }
        // 3. scope使用+定义
        final Scopes scopes = clientCredentials.getScopes();

        // With no scopes defined there is nothing to check for prefix or use, so any tokenUrl
        // violation found above is returned alone.
        if(MapUtils.isEmpty(scopes)) {
            return violations;
        }
        // 3.1. 必须有以服务ID+API版本为前缀
        final Set<String> definedScopes = scopes.keySet();
        // For example, SERVICE_ID orders and API_VERSION v1 give the prefix orders:v1:, so
        // orders:v1:read passes while read and orders:v2:read fail.
        final String scopePrefix = context.getAttribute(AttrConstants.SERVICE_ID) + ":" + context.getAttribute(AttrConstants.API_VERSION) + ":";
        violations.addAll(
                definedScopes.stream()
                        .filter(scope -> !scope.startsWith(scopePrefix))
                        .map(scope -> new OasViolation(flowLoc.property("scopes." + "'" + scope + "'"),  "没有以" + scopePrefix + "作为前缀"))
                        .collect(Collectors.toList())
        );

        // 3.2. 不能定义没有使用到的
        final Set<String> allOperationsScopes = getAllOperationsScopes(context);
        // Both checks cover every defined scope independently, so one scope can produce both a
        // prefix violation and an unused violation, each located at scopes.'name'.
        violations.addAll(
                definedScopes.stream()
                        .filter(definedScope -> !allOperationsScopes.contains(definedScope))
                        .map(scope -> new OasViolation(flowLoc.property("scopes." + "'" + scope + "'"),  "没有被使用过"))
                        .collect(Collectors.toList())
        );

        return violations;
    }

    /**
     * Appends /oauth2/token to the BASE_URL attribute as it is, with no slash handling; a base URL
     * of B gives B/oauth2/token.
     */
    private String getCorrectTokenUrl(OasValidationContext context) {
        return new StringBuilder(
                (String) context.getAttribute(AttrConstants.BASE_URL)
        )
                .append("/oauth2/token")
                .toString();
    }

    /**
     * Collects the union of scopes listed under the oauth2 key in every operation's security
     * requirements across all paths. Only operation-level security lists are read, and duplicates
     * collapse in the set. An empty set comes back when there are no paths.
     */
    private Set<String> getAllOperationsScopes(OasValidationContext context) {

        final Set<String> allScopes = new HashSet<>();
        OpenAPI openAPI = context.getOpenAPI();
        final Paths paths = openAPI.getPaths();
        if(MapUtils.isEmpty(paths)) {
            return Collections.emptySet();
        }
        final Collection<PathItem> pathItems = paths.values();
        if(CollectionUtils.isEmpty(pathItems)) {
            return Collections.emptySet();
        }
        for (PathItem pathItem : pathItems) {
            // readOperations gathers the operations defined on this path item, so each HTTP
            // method's operation contributes its own scopes.
            final List<Operation> operations = pathItem.readOperations();
            if(CollectionUtils.isEmpty(operations)) {
                continue;
            }
            for (Operation operation : operations) {
                final List<SecurityRequirement> securityRequirements = operation.getSecurity();

                if(CollectionUtils.isEmpty(securityRequirements)) {
                    continue;
                }

                for (SecurityRequirement securityRequirement : securityRequirements) {
                    // Requirements with no entries, or with entries only for schemes other than
                    // oauth2, add nothing.
                    if(MapUtils.isEmpty(securityRequirement)) {
                        continue;
                    }
                    final List<String> scopes = securityRequirement.get("oauth2");
                    if(scopes != null) {
                        allScopes.addAll(scopes);
                    }
                }
            }
        }

        return allScopes;
    }
}
