/*
 * Request body carrying the security group ids to set on a client, as one string list with Lombok
 * accessors.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientGroupIdsSetRequest implements IApiRequest {

	private static final long serialVersionUID = 220506634141788672L;

	private List<String> securityGroupIds;
}
