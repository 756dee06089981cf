package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * Batch audit body: one status ("2" pass, "3" fail) and one reason for the records that mapBean
 * selects (mapBean[ids] and the other filters).
 */
@Getter
@Setter
public class IdentityPicBatchAuditRequest implements IApiRequest {

	private static final long serialVersionUID = 8264519261451416463L;

	private String auditReason;

	private String auditStatus;

	private Map<String, Object> mapBean;
}
