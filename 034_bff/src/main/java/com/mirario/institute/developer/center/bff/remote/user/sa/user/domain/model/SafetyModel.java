/*
 * Serializable Lombok bean sent as the body of the user safety update, holding the user id and the
 * secure email.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户的安全信息
 */
@Getter
@Setter
public class SafetyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String secureEmail;

}
