/*
 * IP address a user has used, with a trusted flag and the last use time. It carries its own id
 * instead of extending ABaseEntity.
 */
package com.mirario.institute.personal.security.center.bff.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 常用 IP
 */
@Getter
@Setter
@ToString
public class AccountUsedIp implements Serializable {

	private static final long serialVersionUID = 2482316983206012922L;

	private String id;
	private String userId;
	private String username;
	private String ip;
	private Boolean trusted;
	private Date lastUsedTime;

}
