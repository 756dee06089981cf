/*
 * Device a user has used, identified by fingerprintId, with its user agent, a trusted flag and the
 * last use time. Unlike the ABaseEntity entities, it carries its own id.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 常用设备
 */
@Getter
@Setter
@ToString
public class AccountUsedAgent implements Serializable {

	private static final long serialVersionUID = 912032338993117301L;

	private String id;
	private String userId;
	private String username;
	private String fingerprintId;
	private String userAgent;
	private Boolean trusted;
	private Date lastUsedTime;

}
