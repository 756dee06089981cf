/*
 * Serializable holder for an account of the user data service: its id, names, organization and
 * identity type.
 */
package com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An account of the user data service.
 */
@Getter
@Setter
public class BizRemoteAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String accountName;

	private String name;

	private String organizationId;

	private String identityTypeName;

}
