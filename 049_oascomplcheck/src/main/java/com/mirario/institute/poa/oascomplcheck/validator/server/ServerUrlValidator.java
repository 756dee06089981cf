/*
 * Checks that each server entry's URL equals the one address derived from context attributes. It
 * reports one violation at url on a mismatch and none otherwise.
 */
package com.mirario.institute.poa.oascomplcheck.validator.server;

import org.apache.servicecomb.toolkit.oasv.common.OasObjectPropertyLocation;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasValidationContext;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;
import org.apache.servicecomb.toolkit.oasv.validation.api.ServerValidator;
import com.mirario.institute.poa.oascomplcheck.AttrConstants;

import io.swagger.v3.oas.models.servers.Server;

import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

/**
 * ServerObject级别的校验。<br>
 * 校验URL为`${服务base_url}/apis/{service_id}/{api_version}`
 */
public class ServerUrlValidator implements ServerValidator {

    /**
     * 验证每一个server url是否由 baseUrl + /apis/ + serviceId + / + apiVersion 组成
     */
    @Override
    public List<OasViolation> validate(OasValidationContext context, OasObjectPropertyLocation location, Server server) {

        final String correctServerUrl = getCorrectServerUrl(context);
        // Exact string equality, so a trailing slash or a difference in letter case counts as a
        // mismatch.
        if(!server.getUrl().equals(correctServerUrl)) {
            return Collections.singletonList(
                    new OasViolation(location.property("url"),  "必须为" + correctServerUrl)
            );
        }

        return Collections.emptyList();
    }

    /**
     * Joins BASE_URL, the literal apis, SERVICE_ID and API_VERSION with single slashes; for
     * example, base B, service orders and version v1 give B/apis/orders/v1. Each attribute is cast
     * to CharSequence, so it must hold text.
     */
    private String getCorrectServerUrl(OasValidationContext context) {
        return new StringJoiner("/")
                .add((CharSequence) context.getAttribute(AttrConstants.BASE_URL))
                .add("apis")
                .add((CharSequence) context.getAttribute(AttrConstants.SERVICE_ID))
                .add((CharSequence) context.getAttribute(AttrConstants.API_VERSION))
                .toString();
    }
}
