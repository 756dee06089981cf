package com.mirario.institute.user.authorization.service.sa.biz.remote.user.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The security account of the user data service.
 */
@Getter
@Setter
public class BizRemoteSecurityAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String accountName;

	private String organizationId;

}
