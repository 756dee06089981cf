/*
 * A typed DefaultApiResponse carrying ExportLogLoadResponseData. Both constructors simply call the
 * parent.
 */
package com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.exportlog;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.exportlog.ExportLogLoadResponseData;

public class ExportLogLoadResponse extends DefaultApiResponse<ExportLogLoadResponseData> {

    private static final long serialVersionUID = 3309704580674164930L;

    public ExportLogLoadResponse(ExportLogLoadResponseData data) {
        super(data);
    }

    /**
     * Passes no payload. The resulting state is whatever the parent's no-argument constructor
     * sets.
     */
    public ExportLogLoadResponse() {
        super();
    }
    
}
