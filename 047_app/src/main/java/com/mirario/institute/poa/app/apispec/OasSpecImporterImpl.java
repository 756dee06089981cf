/*
 * Validates OpenAPI spec text for one service version and, unless it is a dry run, stores it
 * together with one API record per operation. The checks run in a fixed order: syntax, optional
 * style compliance, then compatibility with the latest stored spec. Each stage adds to the shared
 * ImportError, and the import ends with null after the first stage that records anything. Saving
 * parses the spec with references resolved and stamps the spec row and every API row with the
 * current time in milliseconds as their edit version. It deletes all rows with that edit version
 * again if any save fails.
 */
package com.mirario.institute.poa.app.apispec;

import org.apache.servicecomb.toolkit.oasv.diffvalidation.api.OasDiffViolation;
import com.mirario.institute.oasv.util.OasSpecParser;
import com.mirario.institute.oasv.util.OasSpecSyntaxChecker;
import org.apache.servicecomb.toolkit.oasv.validation.api.OasViolation;
import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.api.ApiMethod;
import com.mirario.institute.poa.domain.api.ApiRepository;
import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apispec.ApiSpecRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;
import com.mirario.institute.poa.oascomplcheck.ComplianceCheckParam;
import com.mirario.institute.poa.oascomplcheck.OasSpecComplianceChecker;
import com.mirario.institute.poa.oascomptcheck.OasSpecCompatibilityChecker;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OasSpecImporterImpl implements OasSpecImporter {

    private static final Logger LOGGER = LoggerFactory.getLogger(OasSpecImporterImpl.class);
    private OasSpecSyntaxChecker oasSpecSyntaxChecker;
    private OasSpecComplianceChecker oasSpecComplianceChecker;
    private OasSpecCompatibilityChecker oasSpecCompatibilityChecker;
    private String poaBaseUrl;
    private ApiSpecRepository apiSpecRepository;
    private ApiRepository apiRepository;

    public OasSpecImporterImpl(
            OasSpecSyntaxChecker oasSpecSyntaxChecker,
            OasSpecComplianceChecker oasSpecComplianceChecker,
            OasSpecCompatibilityChecker oasSpecCompatibilityChecker,
            String poaBaseUrl,
            ApiSpecRepository apiSpecRepository,
            ApiRepository apiRepository
    ) {
        this.oasSpecSyntaxChecker = oasSpecSyntaxChecker;
        this.oasSpecComplianceChecker = oasSpecComplianceChecker;
        this.oasSpecCompatibilityChecker = oasSpecCompatibilityChecker;
        this.poaBaseUrl = poaBaseUrl;
        this.apiSpecRepository = apiSpecRepository;
        this.apiRepository = apiRepository;
    }

    /**
     * Runs with style and case checks on, and saves for real.
     */
    @Override
    public Long doImport(ApiVersion apiVersion, String oasSpec, ImportError importError) {
        return doImport(apiVersion, oasSpec, importError, true, true, false);
    }

    /**
     * Returns null when a check fails, 0 after a successful dry run, and otherwise the new edit
     * version. The reasons are in importError, which is checked after every stage, so a holder
     * that already carries errors stops the import at the first check.
     */
    @Override
    public Long doImport(ApiVersion apiVersion, String oasSpec, ImportError importError, boolean checkStyle, boolean checkCase, boolean dryRun) {
        ApiVersion.Key key = apiVersion.key();
        syntaxCheck(oasSpec, importError);
        if (importError.isNotEmpty()) {
            return null;
        }
        if (checkStyle) {
            complianceCheck(key, oasSpec, checkCase, importError);
            if (importError.isNotEmpty()) {
                return null;
            }
        }
        compatibilityCheck(apiVersion, oasSpec, importError);
        if (importError.isNotEmpty()) {
            return null;
        }
        if (!dryRun) {
            return saveApiSpecAndApis(key, oasSpec, importError);
        }
        // Zero marks a dry run that passed every check; nothing was written.
        return 0L;
    }

    private void syntaxCheck(String oasSpec, ImportError importError) {
        List<String> syntaxErrors = oasSpecSyntaxChecker.check(oasSpec);
        if (CollectionUtils.isNotEmpty(syntaxErrors)) {
            importError.addParseErrors(syntaxErrors);
        }
    }

    private void complianceCheck(ApiVersion.Key key, String oasSpec, boolean checkCase, ImportError importError) {
        ComplianceCheckParam param = new ComplianceCheckParam(poaBaseUrl, key.getServiceId(), key.getVersion());
        param.setCheckCase(checkCase);
        List<OasViolation> violations = oasSpecComplianceChecker.check(oasSpec, param);
        // Violations are added without filtering; doImport decides by whether the holder is empty
        // afterwards.
        importError.addViolations(violations);
    }

    private void compatibilityCheck(ApiVersion apiVersion, String oasSpec, ImportError importError) {
        // Unpublished versions, and published ones with no stored spec yet, skip the compatibility
        // check.
        if (!apiVersion.isPublished()) {
            return;
        }
        ApiSpec latestSpec = apiSpecRepository.getLatestByApiVersion(apiVersion.key());
        if (latestSpec == null) {
            return;
        }
        // The latest stored spec goes first and the incoming text second.
        List<OasDiffViolation> diffViolations = oasSpecCompatibilityChecker.check(latestSpec.getOasSpec(), oasSpec);
        importError.addDiffViolations(diffViolations);
    }

    private Long saveApiSpecAndApis(ApiVersion.Key key, String oasSpec, ImportError importError) {
        ParseOptions parseOptions = new ParseOptions();
        parseOptions.setResolve(true);
        parseOptions.setResolveFully(true);
        parseOptions.setResolveCombinators(true);
        parseOptions.setFlatten(false);
        // The spec is parsed again here with full resolution, and any parser message counts as an
        // error and stops the import before anything is written.
        SwaggerParseResult parseResult = OasSpecParser.parse(oasSpec, parseOptions);
        importError.addParseErrors(parseResult.getMessages());
        if (importError.isNotEmpty()) {
            return null;
        }
        // This one value is shared by the spec row and every API row, which is how the cleanup
        // below finds all rows of this import.
        long editVersion = System.currentTimeMillis();
        try {
            ApiSpec apiSpec = convertApiSpec(key, editVersion, oasSpec);
            // A false return means the repository refused the row; it becomes an exception so the
            // catch block deletes whatever was already written.
            if (!apiSpecRepository.save(apiSpec)) {
                throw new OasSpecImportException("ApiSpec duplicated: " + getApiSpecInfo(apiSpec));
            }
            List<Api> apis = convertApis(key, editVersion, parseResult.getOpenAPI());
            for (Api api : apis) {
                if (!apiRepository.save(api)) {
                    throw new OasSpecImportException("Api duplicated: " + getApiInfo(api));
                }
            }
        } catch (Exception ex) {
            // Any failure deletes the spec and API rows saved under this edit version, then
            // rethrows the original exception to the caller.
            LOGGER.error("Error importing OAS spec", ex);
            LOGGER.info("Rollback transactions");
            apiSpecRepository.deleteByApiVersionEditVersion(key, editVersion);
            apiRepository.deleteByApiVersionEditVersion(key, editVersion);
            throw ex;
        }
        // Rows already written are deleted again if the holder has any error at this point, and
        // null is returned as for a failed check.
        if (importError.isNotEmpty()) {
            apiSpecRepository.deleteByApiVersionEditVersion(key, editVersion);
            apiRepository.deleteByApiVersionEditVersion(key, editVersion);
            return null;
        }
        return editVersion;
    }

    /**
     * Builds a label such as ApiSpec[serviceId='pets', apiVersion='v1', editVersion=42] for the
     * duplicate message.
     */
    private String getApiSpecInfo(ApiSpec apiSpec) {
        return new StringJoiner(", ", ApiSpec.class.getSimpleName() + "[", "]")
                .add("serviceId='" + apiSpec.getServiceId() + "'")
                .add("apiVersion='" + apiSpec.getApiVersion() + "'")
                .add("editVersion=" + apiSpec.getEditVersion())
                .toString();
    }

    /**
     * Same label as for specs, with the operation id added so the refused API row can be
     * identified.
     */
    private String getApiInfo(Api api) {
        return new StringJoiner(", ", Api.class.getSimpleName() + "[", "]")
                .add("serviceId='" + api.getServiceId() + "'")
                .add("apiVersion='" + api.getApiVersion() + "'")
                .add("editVersion=" + api.getEditVersion())
                .add("operationId='" + api.getOperationId() + "'")
                .toString();
    }

    private ApiSpec convertApiSpec(ApiVersion.Key key, long editVersion, String oasSpec) {
        ApiSpec apiSpec = new ApiSpec();
        apiSpec.setServiceId(key.getServiceId());
        apiSpec.setOasSpec(oasSpec);
        apiSpec.setEditVersion(editVersion);
        apiSpec.setApiVersion(key.getVersion());
        return apiSpec;
    }

    /**
     * Creates one Api for each operation under each path, at /apis/{serviceId}/{version} followed
     * by the spec path. For service pets, version v1 and path /items/{id}, a GET is stored at
     * /apis/pets/v1/items/{id}. ApiMethod.valueOf throws IllegalArgumentException for a method
     * name ApiMethod lacks, and that failure triggers the cleanup.
     */
    private List<Api> convertApis(ApiVersion.Key key, long editVersion, OpenAPI openAPI) {
        List<Api> apis = new ArrayList<>();
        Paths paths = openAPI.getPaths();
        for (Map.Entry<String, PathItem> pathItemEntry : paths.entrySet()) {
            String path = pathItemEntry.getKey();
            PathItem pathItem = pathItemEntry.getValue();
            Map<PathItem.HttpMethod, Operation> operationMap = pathItem.readOperationsMap();
            for (Map.Entry<PathItem.HttpMethod, Operation> operationEntry : operationMap.entrySet()) {
                PathItem.HttpMethod method = operationEntry.getKey();
                Operation operation = operationEntry.getValue();
                Api api = new Api();
                api.setServiceId(key.getServiceId());
                api.setApiVersion(key.getVersion());
                api.setOperationId(operation.getOperationId());
                api.setEditVersion(editVersion);
                api.setPath("/apis/" + key.getServiceId() + "/" + key.getVersion() + path);
                api.setMethod(ApiMethod.valueOf(method.toString()));
                api.setSummary(operation.getSummary());
                api.setDescription(operation.getDescription());
                api.setScope(extractScope(operation));
                apis.add(api);
            }
        }
        return apis;
    }

    /**
     * Takes the first scope under the oauth2 key of the operation's first security requirement. No
     * step is checked, so the operation must declare such a requirement with at least one scope.
     */
    private String extractScope(Operation operation) {
        return operation.getSecurity()
                .get(0)
                .get("oauth2")
                .get(0);
    }

}
