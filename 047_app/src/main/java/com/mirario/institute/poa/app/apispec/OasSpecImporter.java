/*
 * Declares importing OpenAPI spec text for an API version, collecting problems in the given error
 * holder and returning an edit version or null.
 */
package com.mirario.institute.poa.app.apispec;

import com.mirario.institute.poa.domain.apiversion.ApiVersion;

public interface OasSpecImporter {

    Long doImport(ApiVersion apiVersion, String oasSpec, ImportError importError);

    Long doImport(ApiVersion apiVersion, String oasSpec, ImportError importError, boolean checkStyle, boolean checkCase, boolean dryRun);

}
