package com.mirario.institute.user.authorization.service.sa.application.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

/**
 * Sync settings of an application updated by the application itself.
 */
@Getter
@Setter
public class AppApplicationUpdateRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String syncMode;

	private String syncUrl;

}
