/*
 * Validates one operation's security list against an oauth2 client credentials rule set. The
 * checks run in a fixed order, and the first failing check returns at once with one violation. An
 * operation therefore yields at most one violation, and each later check relies on the earlier
 * ones having passed. The final check reads the scheme's declared scopes from the whole document
 * held by the context.
 */
package com.mirario.institute.poa.oascomplcheck.validator.operation;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.common.OasObjectType;
import org.apache.servicecomb.toolkit.oasv.util.StringCaseUtils;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;
import org.apache.servicecomb.toolkit.oasv.validation.api.OperationValidator;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 校验OperationObject级别的security字段 对可被外部调用的API的权限控制，统一为oauth2.0 的client credential模式
 */
public class OperationSecurityOauth2Validator implements OperationValidator {


    @Override
    public List<OasViolation> validate(OasValidationContext context, OasObjectPropertyLocation location, Operation operation) {

        // 1. 是否必须提供
        // 2. 仅有名称为oauth2的SecurityRequirementObject
        // 3. 仅有一个scope规则
        // 4. scope遵循用:分割的小写驼峰原则
        // 5. 使用的scope必须存在于security scheme的oauth2 flows的client credential中

        List<OasViolation> violations = new ArrayList<>();

        // 1. 是否必须提供
        final List<SecurityRequirement> security = operation.getSecurity();
        // A null list means security was not given at all; an empty list passes this step and is
        // caught by the count check below.
        if( security == null ) {
            return Collections.singletonList(
                    new OasViolation(location.property("security", OasObjectType.SECURITY_REQUIREMENT),  "必须提供")
            );
        }
        final List<SecurityRequirement> securityRequirements = security;

        // 2. 仅有名称为oauth2的SecurityRequirementObject
        if (CollectionUtils.size(securityRequirements) != 1) {
            return Collections.singletonList(
                    new OasViolation(location.property("security", OasObjectType.SECURITY_REQUIREMENT),  "必须提供且仅提供一个名称为oauth2的Security Requirement Object")
            );
        }

        // Exactly one requirement is guaranteed here, so index 0 is the only entry to inspect.
        final SecurityRequirement securityRequirement = securityRequirements.get(0);

        // 3. 仅有一个scope规则
        List<String> oauth2Scopes = securityRequirement.get("oauth2");
        // A requirement that names other schemes but has no oauth2 key gets the same message as a
        // wrong count.
        if(oauth2Scopes == null) {
            return Collections.singletonList(
                    new OasViolation(location.property("security[0]", OasObjectType.SECURITY_REQUIREMENT),  "必须提供且仅提供一个名称为oauth2的Security Requirement Object")
            );
        }
        if(CollectionUtils.size(oauth2Scopes) != 1) {
            return Collections.singletonList(
                    new OasViolation(location.property("security[0]", OasObjectType.SECURITY_REQUIREMENT).property("oauth2"),  "必须提供且仅提供一个oauth2 scope")
            );
        }

        final String scope = oauth2Scopes.get(0);
        // For example, orders:v1:getOrder splits into orders, v1 and getOrder, and each part is
        // tested for lower camel case on its own.
        final String[] scopeParts = scope.split(":");

        // 4. scope遵循用:分割的小写驼峰原则，设置了_SKIP_CASE_CHECK_时跳过
        for (final String scopePart : scopeParts) {
            // Any non-null value under _SKIP_CASE_CHECK_ turns the case check off for every part;
            // otherwise the first failing part ends validation.
            if(context.getAttribute("_SKIP_CASE_CHECK_")==null && !StringCaseUtils.isLowerCamelCase(scopePart)) {
                return Collections.singletonList(
                        new OasViolation(location.property("security[0]", OasObjectType.SECURITY_REQUIREMENT).property("oauth2"),  "scope必须为用:分割的lower camel case")
                );
            }
        }

        // 5. 使用的scope必须存在于security scheme的oauth2 flows的client credential中
        final Set<String> securitySchemeDefinedScopes = getSecuritySchemeDefinedScopes(context.getOpenAPI());
        // The full scope string, not its parts, must be a key of the declared scopes; when the
        // scheme chain is incomplete the set is empty and this check always fails.
        if(!CollectionUtils.containsAny(securitySchemeDefinedScopes, scope)) {
            return Collections.singletonList(
                    new OasViolation(location.property("security[0]", OasObjectType.SECURITY_REQUIREMENT).property("oauth2"),  "scope不存在于$.components.securitySchemes.oauth2.flows.clientCredentials.scopes中")
            );
        }

        return violations;
    }

    /**
     * Follows components, securitySchemes, the oauth2 entry, its flows, clientCredentials and then
     * scopes. A null at any link raises NullPointerException, which is turned into an empty set.
     */
    private Set<String> getSecuritySchemeDefinedScopes(OpenAPI openAPI) {
        try {
            return openAPI.getComponents().getSecuritySchemes().get("oauth2").getFlows().getClientCredentials().getScopes().keySet();
        } catch (NullPointerException e) {
            return Collections.emptySet();
        }

    }


}
