/*
 * Storage contract for generated docs: one doc per spec key, a latest copy per version, deletion
 * of a whole version at once, and a single index page built from a list of spec keys.
 */
package com.mirario.institute.poa.oasdoccronjob;

import com.mirario.institute.poa.domain.apispec.ApiSpec;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.List;
import java.util.Set;

public interface ApiDocRepository {
    void save(ApiDoc apiDoc);
    Set<ApiVersion.Key> listApiVersions();
    void deleteByVersion(ApiVersion.Key key);
    boolean isExists(ApiSpec.Key apiDocKey);
    void updateLatest(ApiDoc apiDoc);
    boolean isIndexFileExists();
    void updateIndexFile(List<ApiSpec.Key> apiSpecKeys);
}
