/*
 * Contract for reading and writing versioned API schemas: fetch the latest or a given edit version
 * of a key, or save one.
 */
package com.mirario.institute.poa.domain.apischema;

import com.mirario.institute.poa.domain.api.Api;

public interface ApiSchemaRepository {

    ApiSchema getLatestByKey(Api.Key apiKey);

    ApiSchema getByKeyEditVersion(Api.Key apiKey, long editVersion);

    boolean save(ApiSchema apiSchema);

    void save(ApiSchema apiSchema, boolean force);

}
