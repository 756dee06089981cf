/*
 * Carries the inherited CasService properties as an update request body, adding only the
 * IApiUpdateRequest type and its own serialization ID.
 */
package com.mirario.institute.developer.center.bff.remote.cas.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.cas.sa.domain.entity.CasService;

public class CasServiceUpdateRequest extends CasService implements IApiUpdateRequest {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 4429561416380806258L;
    
}
