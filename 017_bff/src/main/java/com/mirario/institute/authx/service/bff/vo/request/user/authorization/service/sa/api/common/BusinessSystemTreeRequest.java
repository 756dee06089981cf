/*
 * Filter for a tree of business and system entries: per level a list of ids and a key string, with
 * a Lombok getter and setter for each field.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BusinessSystemTreeRequest implements IApiRequest {

	private static final long serialVersionUID = 840117529861373474L;

	/**
	 * The id lists start as null until set.
	 */
	private List<String> businessIds;

	private String businessKey;

	private List<String> systemIds;

	private String systemKey;
}
