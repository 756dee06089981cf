/*
 * Update-response payload: of(id) records the updated record's id, and build fills the inherited
 * GrantBatch fields from the saved batch via DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;

public class GrantBatchUpdateResponseData extends GrantBatch implements IApiUpdateResponseData {

    private static final long serialVersionUID = 7479573568365382260L;

    /**
     * This id field is separate from any id inherited from GrantBatch, and getId is overridden to
     * read it; in this class only the constructor writes it, so the no-arg constructor leaves it
     * null.
     */
    private String id;

    @Override
    public String getId() {
        return this.id;
    }

    private GrantBatchUpdateResponseData() {
    }

    private GrantBatchUpdateResponseData(String id) {
        this.id = id;
    }

    public static GrantBatchUpdateResponseData of(String id) {
        GrantBatchUpdateResponseData data = new GrantBatchUpdateResponseData(id);
        return data;
    }

    public GrantBatchUpdateResponseData build(GrantBatch grantBatch) {
        return DomainUtils.copy(grantBatch, this);
    }

}
