package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantBatchQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 470281905357642794L;
}
