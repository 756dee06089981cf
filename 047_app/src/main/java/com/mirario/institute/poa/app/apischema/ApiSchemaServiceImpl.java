/*
 * Turns the latest OpenAPI spec of a service version into a stored response schema and jsonpath
 * map for one operation, and reads those records back for callers. A refresh fetches the spec
 * through the spec service and parses it with references resolved. It then finds the operation by
 * id and has the builder and the extractor derive the schema tree and the jsonpaths. Both are
 * serialized to JSON text and saved under the spec's edit version. The batch refresh loops over
 * the single-key refresh. A missing spec, an invalid spec, an unknown operation or a serialization
 * error is logged and ends that refresh without saving.
 */
package com.mirario.institute.poa.app.apischema;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.institute.oasv.util.OasSpecParser;
import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.app.apispec.ApiSpecService;
import com.mirario.institute.poa.app.oas.JsonpathExtractor;
import com.mirario.institute.poa.app.oas.SchemaNode;
import com.mirario.institute.poa.app.oas.SchemaNodeBuilder;
import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.apischema.ApiSchema;
import com.mirario.institute.poa.domain.apischema.ApiSchemaRepository;
import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiSchemaServiceImpl implements ApiSchemaService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApiSchemaServiceImpl.class);
    private ApiSpecService apiSpecService;
    private SchemaNodeBuilder schemaNodeBuilder;
    private JsonpathExtractor jsonpathExtractor;
    private ApiSchemaRepository apiSchemaRepository;
    private  ObjectMapper objectMapper;

    public ApiSchemaServiceImpl(
            ApiSpecService apiSpecService,
            SchemaNodeBuilder schemaNodeBuilder,
            JsonpathExtractor jsonpathExtractor,
            ApiSchemaRepository apiSchemaRepository,
            ObjectMapper objectMapper
    ) {
        this.apiSpecService = apiSpecService;
        this.schemaNodeBuilder = schemaNodeBuilder;
        this.jsonpathExtractor = jsonpathExtractor;
        this.apiSchemaRepository = apiSchemaRepository;
        this.objectMapper = objectMapper;
    }

    /**
     * Gives at most one entry per input item, in input order; items with no stored schema are
     * skipped, so the result can be shorter than the input. Null or empty input returns an empty
     * list.
     */
    @Override
    public List<ApiSchemaQueryResp> query(List<ApiLatestCordDto> cmds) {
        if (CollectionUtils.isEmpty(cmds)) {
            return Collections.emptyList();
        }
        List<ApiSchemaQueryResp> result = new ArrayList<>(cmds.size());
        for (ApiLatestCordDto cmd : cmds) {
            ApiSchema apiSchema = apiSchemaRepository.getLatestByKey(
                    new Api.Key(cmd.getServiceId(), cmd.getApiVersion(), cmd.getOperationId())
            );
            if (apiSchema == null) {
                continue;
            }
            ApiSchemaQueryResp resp = new ApiSchemaQueryResp();
            resp.setServiceId(apiSchema.getServiceId());
            resp.setApiVersion(apiSchema.getApiVersion());
            resp.setOperationId(apiSchema.getOperationId());
            resp.setEditVersion(apiSchema.getEditVersion());
            resp.setResponseSchema(apiSchema.getSchemaJson());
            resp.setResponseJsonpaths(apiSchema.getJsonpaths());
            result.add(resp);
        }
        return result;
    }

    /**
     * Each key is refreshed in turn; the failures the single-key refresh logs and returns on do
     * not stop the remaining keys. Null or empty input does nothing.
     */
    @Override
    public void refreshApiSchema(List<ApiLatestCordDto> cmds) {
        if (CollectionUtils.isEmpty(cmds)) {
            return;
        }
        for (ApiLatestCordDto cmd : cmds) {
            Api.Key apiKey = new Api.Key(
                    cmd.getServiceId(),
                    cmd.getApiVersion(),
                    cmd.getOperationId()
            );
            refreshApiSchema(apiKey);
        }
    }

    @Override
    public void refreshApiSchema(Api.Key apiKey) {
        // Specs are stored per service and version, not per operation, so the operation id is set
        // aside here and used only after parsing.
        ApiVersion.Key versionKey = ApiVersion.key(apiKey.getServiceId(), apiKey.getApiVersion());
        ApiSpec apiSpec = apiSpecService.getLatestByApiVersion(versionKey);
        if (apiSpec == null) {
            LOGGER.error("ApiSpec for {} is null, cannot refresh api schema for {}", versionKey, apiKey);
            return;
        }
        // Null here means the parser reported at least one message.
        OpenAPI openAPI = parse(apiSpec);
        if (openAPI == null) {
            LOGGER.error("Refresh api schema failed, because oas spec for {} is invalid", versionKey);
            return;
        }
        Operation operation = getOperation(openAPI, apiKey.getOperationId());
        if (operation == null) {
            LOGGER.error("Refresh api schema failed, because cannot find Operation Object in oas spec for {}", apiKey);
            return;
        }
        Map<String, List<String>> jsonpaths = jsonpathExtractor.extractResponseJsonpaths(operation);
        Map<String, SchemaNode> schema = schemaNodeBuilder.buildResponseSchema(operation);
        ApiSchema apiSchema = new ApiSchema();
        apiSchema.setServiceId(apiKey.getServiceId());
        apiSchema.setApiVersion(apiKey.getApiVersion());
        // Taken from the spec rather than the clock, so the stored schema records which spec
        // revision it came from.
        apiSchema.setEditVersion(apiSpec.getEditVersion());
        apiSchema.setOperationId(apiKey.getOperationId());
        // Both values are serialized before anything is saved, so a failure in either leaves the
        // repository untouched.
        try {
            apiSchema.setSchemaJson(objectMapper.writeValueAsString(schema));
        } catch (JsonProcessingException e) {
            LOGGER.error("Refresh api schema failed, because marshal schema json error:", e);
            return;
        }
        try {
            apiSchema.setJsonpaths(objectMapper.writeValueAsString(jsonpaths));
        } catch (JsonProcessingException e) {
            LOGGER.error("Refresh api schema failed, because marshal jsonpath error:", e);
            return;
        }
        apiSchemaRepository.save(apiSchema, true);
    }

    /**
     * Scans each path and each HTTP method under it in map order and returns the first operation
     * whose id equals the given one, or null. StringUtils.equals treats two nulls as equal, so a
     * null id matches the first operation that has no id.
     */
    private Operation getOperation(OpenAPI openAPI, String operationId) {
        Paths paths = openAPI.getPaths();
        for (PathItem pathItem : paths.values()) {
            Map<PathItem.HttpMethod, Operation> operationMap = pathItem.readOperationsMap();
            for (Operation operation : operationMap.values()) {
                if (StringUtils.equals(operationId, operation.getOperationId())) {
                    return operation;
                }
            }
        }
        return null;
    }

    /**
     * Any parser message, even a warning, counts as failure. The messages are logged joined by
     * commas, and null is returned so the refresh stops.
     */
    private OpenAPI parse(ApiSpec apiSpec) {
        SwaggerParseResult parseResult = OasSpecParser.parse(apiSpec.getOasSpec(), createParseOptions());
        if (CollectionUtils.isNotEmpty(parseResult.getMessages())) {
            LOGGER.error("parse oas spec error: {}", StringUtils.join(parseResult.getMessages(), ","));
            return null;
        }
        return parseResult.getOpenAPI();
    }

    /**
     * Resolves references fully, including combinators, without flattening inline models, so the
     * operation reaches the builder and extractor with its response schemas already expanded.
     * Being protected, a subclass can supply other options.
     */
    protected ParseOptions createParseOptions() {
        ParseOptions parseOptions = new ParseOptions();
        parseOptions.setResolve(true);
        parseOptions.setResolveFully(true);
        parseOptions.setResolveCombinators(true);
        parseOptions.setFlatten(false);
        return parseOptions;
    }
}
