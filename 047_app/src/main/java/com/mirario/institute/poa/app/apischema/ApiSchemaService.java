/*
 * Declares rebuilding stored response schemas from the latest spec, singly or in batches, and
 * reading back the latest stored schema for each operation.
 */
package com.mirario.institute.poa.app.apischema;

import com.mirario.institute.poa.app.api.ApiLatestCordDto;
import com.mirario.institute.poa.domain.api.Api;

import java.util.List;

public interface ApiSchemaService {

    void refreshApiSchema(List<ApiLatestCordDto> cmds);
    List<ApiSchemaQueryResp> query(List<ApiLatestCordDto> cmds);
    void refreshApiSchema(Api.Key key);

}
