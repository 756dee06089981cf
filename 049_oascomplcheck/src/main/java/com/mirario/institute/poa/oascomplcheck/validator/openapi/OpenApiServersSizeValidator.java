/*
 * Checks at the OpenAPI document level that the servers list holds exactly one entry. It returns a
 * single violation located at servers when the count is wrong, and an empty list when it is right.
 */
package com.mirario.institute.poa.oascomplcheck.validator.openapi;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.common.OasObjectType;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;
import org.apache.servicecomb.toolkit.oasv.validation.api.OpenApiValidator;

import io.swagger.v3.oas.models.OpenAPI;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * OpenAPI级别校验。<br>
 * 校验servers数量为1
 */
public class OpenApiServersSizeValidator implements OpenApiValidator {

    @Override
    public List<OasViolation> validate(OasValidationContext context, OasObjectPropertyLocation location, OpenAPI openApi) {

        // CollectionUtils.size treats a null servers list as size zero, so a document with no
        // servers entry is reported the same way as one with two or more.
        if (CollectionUtils.size(openApi.getServers()) != 1) {
            return Collections.singletonList(
                    new OasViolation(location.property("servers", OasObjectType.SERVER),  "数量必须为1")
            );
        }

        return Collections.emptyList();
    }
}
