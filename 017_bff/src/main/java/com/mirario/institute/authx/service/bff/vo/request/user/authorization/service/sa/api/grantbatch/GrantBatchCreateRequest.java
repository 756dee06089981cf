/*
 * Create request that takes all its fields from GrantBatch and adds only its own serialVersionUID;
 * Lombok adds accessors for fields declared here, of which there are none.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiCreateRequest;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatch;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantBatchCreateRequest extends GrantBatch implements IApiCreateRequest {

	private static final long serialVersionUID = 907391340101284807L;
}
