/*
 * Carries the inherited CasService properties as a create request body, adding only the
 * IApiCreateRequest type and its own serialization ID.
 */
package com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;

public class CasServiceCreateRequest extends CasService implements IApiCreateRequest {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8380208871984763567L;
    
}
