/*
 * Create-request body that carries every GrantBatch field; getEntity passes this request and a new
 * GrantBatch to DomainUtils.copy and returns that result as a plain GrantBatch.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.request;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;

public class GrantBatchCreateRequest extends GrantBatch implements IApiCreateRequest {

    private static final long serialVersionUID = 1721118386065624933L;

    public GrantBatch getEntity() {
        return DomainUtils.copy(this, new GrantBatch());
    }

}
