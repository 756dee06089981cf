/*
 * Holds an update request for a service access delegation: its id, the application and username,
 * the expiry date, and the user IDs of the accessing user and the delegate.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessDelegationUpdateRequest implements IApiUpdateRequest {

	private static final long serialVersionUID = 4909331984535274039L;

	private String id;

	private String applicationId;

	private String username;

	private Date expiredDate;

	private String accessUserId;

	private String delegateUserId;
}
