/*
 * Load response for an export log that extends the ExportLog DTO; the class-level Lombok
 * annotations add nothing here, because the only field declared is static.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.exportlog;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.exportlog.ExportLog;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ExportLogLoadResponseData extends ExportLog implements IApiResponseData {

	private static final long serialVersionUID = 24602501183171839L;
}
