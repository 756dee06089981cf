/*
 * Declares read access to stored OpenAPI specs by service version and edit version, listing the
 * OAuth2 scopes of one revision, and deleting all revisions of a version.
 */
package com.mirario.institute.poa.app.apispec;

import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;

public interface ApiSpecService {

    ApiSpec getLatestByApiVersion(ApiVersion.Key key);
    List<Long> listEditVersions(ApiVersion.Key key);
    ApiSpec getByApiVersionEditVersion(ApiVersion.Key key, long editVersion);
    List<Scope> listScopes(ApiVersion.Key key, long editVersion);
    boolean deleteByApiVersion(ApiVersion.Key key);

}
