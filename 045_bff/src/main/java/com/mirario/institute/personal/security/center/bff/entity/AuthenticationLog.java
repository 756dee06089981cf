/*
 * One authentication attempt: the username, the IP and its area, the user agent, and the
 * authentication type and time. It also records the result and the failure reason. Id and audit
 * fields come from ABaseEntity.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 认证日志
 */
@Getter
@Setter
@ToString
public class AuthenticationLog extends ABaseEntity {

	private static final long serialVersionUID = 6263833507407562123L;

	private String username;
	private String ip;
	private String ipArea;
	private String userAgent;
	private String authnType;
	private Date authnTime;
	private String authnResult;
	private String authnFailReason;

}
