/*
 * Serializable data holder, with Lombok-generated getters, setters and toString, for an account's
 * IP, whether that IP is marked trusted, and when it was last used.
 */
package com.mirario.institute.cas.site.login;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An IP address an account has logged in from.
 */
@Getter
@Setter
@ToString
public class AccountUsedIp implements Serializable {

	private static final long serialVersionUID = 3426870070789497458L;

	private String id;
	private String userId;
	private String username;
	private String ip;
	private Boolean trusted;
	private Date lastUsedTime;

}
