/*
 * Serves stored specs by passing lookups and deletion straight to the spec repository, and lists
 * OAuth2 scopes by parsing one stored revision. For scope listing, the spec is parsed without
 * resolving references. The method then reads the security scheme named oauth2 from the components
 * and turns its client-credentials scopes into Scope objects. Only the delete runs inside a Spring
 * transaction.
 */
package com.mirario.institute.poa.app.apispec;

import com.mirario.institute.oasv.util.OasSpecParser;
import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.security.OAuthFlow;
import io.swagger.v3.oas.models.security.OAuthFlows;
import io.swagger.v3.oas.models.security.Scopes;
import io.swagger.v3.oas.models.security.SecurityScheme;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class ApiSpecServiceImpl implements ApiSpecService {

    private ApiSpecRepository apiSpecRepository;

    public ApiSpecServiceImpl(ApiSpecRepository apiSpecRepository) {
        this.apiSpecRepository = apiSpecRepository;
    }

    @Override
    public ApiSpec getLatestByApiVersion(ApiVersion.Key key) {
        return apiSpecRepository.getLatestByApiVersion(key);
    }

    @Override
    public List<Long> listEditVersions(ApiVersion.Key key) {
        return apiSpecRepository.listEditVersions(key);
    }

    @Override
    public ApiSpec getByApiVersionEditVersion(ApiVersion.Key key, long editVersion) {
        return apiSpecRepository.getByApiVersionEditVersion(key, editVersion);
    }

    /**
     * Any gap on the way to the scopes gives an empty list rather than an error. The gaps are a
     * missing revision, no security schemes, no scheme named oauth2, a type other than OAuth2, no
     * flows, no client-credentials flow, or no scopes.
     */
    @Override
    public List<Scope> listScopes(ApiVersion.Key key, long editVersion) {
        ApiSpec apiSpec = getByApiVersionEditVersion(key, editVersion);
        if (apiSpec == null) {
            return Collections.emptyList();
        }
        String oasSpec = apiSpec.getOasSpec();
        // No reference resolution is requested because the scopes are read directly from the
        // components section.
        ParseOptions parseOptions = new ParseOptions();
        parseOptions.setResolve(false);
        parseOptions.setResolveFully(false);
        parseOptions.setResolveCombinators(false);
        parseOptions.setFlatten(false);
        SwaggerParseResult parseResult = OasSpecParser.parse(oasSpec, parseOptions);
        // Unlike missing scopes, a revision that does not parse cleanly throws, with every parser
        // message joined by commas.
        if (CollectionUtils.isNotEmpty(parseResult.getMessages())) {
            throw new IllegalArgumentException(StringUtils.join(parseResult.getMessages(), ","));
        }
        OpenAPI openAPI = parseResult.getOpenAPI();
        Map<String, SecurityScheme> securitySchemes = openAPI.getComponents().getSecuritySchemes();
        if (MapUtils.isEmpty(securitySchemes)) {
            return Collections.emptyList();
        }
        SecurityScheme oauth2 = securitySchemes.get("oauth2");
        if (oauth2 == null) {
            return Collections.emptyList();
        }
        SecurityScheme.Type type = oauth2.getType();
        if (!SecurityScheme.Type.OAUTH2.equals(type)) {
            return Collections.emptyList();
        }
        OAuthFlows flows = oauth2.getFlows();
        if (flows == null) {
            return Collections.emptyList();
        }
        OAuthFlow clientCredentials = flows.getClientCredentials();
        if (clientCredentials == null) {
            return Collections.emptyList();
        }
        Scopes scopes = clientCredentials.getScopes();
        if (MapUtils.isEmpty(scopes)) {
            return Collections.emptyList();
        }
        // Each entry becomes one Scope, with the scope name passed first and its description
        // second, in the map's iteration order.
        return scopes
                .entrySet()
                .stream()
                .map(entry -> new Scope(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * The repository delete runs in a Spring transaction, which by default rolls back on a runtime
     * exception.
     */
    @Transactional
    @Override
    public boolean deleteByApiVersion(ApiVersion.Key key) {
        return apiSpecRepository.deleteByApiVersion(key);
    }
}
