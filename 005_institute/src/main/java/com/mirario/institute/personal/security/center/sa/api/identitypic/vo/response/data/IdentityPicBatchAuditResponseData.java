/*
 * Carries the batch audit outcome as a message key; after a successful batch the test expects
 * batch.audit.is.success.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * Batch audit result: a message key.
 */
@Getter
@Setter
public class IdentityPicBatchAuditResponseData implements IApiResponseData {

	private static final long serialVersionUID = 2798387429543859170L;

	private String message;
}
