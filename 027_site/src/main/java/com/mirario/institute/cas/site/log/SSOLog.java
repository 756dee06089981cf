/*
 * Carries one SSO session record: who signed in, from which IP, user agent and fingerprint, under
 * which ticket-granting ticket, and its login, logout and expiry times. Lombok generates the
 * accessors and toString.
 */
package com.mirario.institute.cas.site.log;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An SSO session (ticket-granting ticket) as cas-server-sa-api logged it.
 */
@Getter
@Setter
@ToString
public class SSOLog implements Serializable {

	private static final long serialVersionUID = 4666900994239855940L;

	private String id;
	private String username;
	private String ip;
	private String userAgent;
	private String fingerprintId;
	private String ticketGrantingTicketId;
	private Date loginTime;
	private Date logoutTime;
	private Date expiredTime;

}
