/*
 * Serializable bean, with Lombok accessors, for a system in the authorization service, carrying
 * only its id.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.domain.entity;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 授权服务中的系统
 */
@Getter
@Setter
public class AuthSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

}
