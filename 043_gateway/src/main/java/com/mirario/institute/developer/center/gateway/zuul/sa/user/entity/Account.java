/*
 * Declares a serializable account type whose only member is its serialization version.
 */
package com.mirario.institute.developer.center.gateway.zuul.sa.user.entity;

import java.io.Serializable;

/**
 * user-data-service 的账户（旧接口）
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;
}
