/*
 * Holds, as a serializable bean with Lombok accessors, whether a second-factor check is still
 * needed, together with the user, client and contact details that go with it.
 */
package com.mirario.institute.cas.site.secauth.state;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The pending second-factor check of a ticket-granting ticket.
 */
@Getter
@Setter
@ToString
public class SecState implements Serializable {

	private static final long serialVersionUID = 8401213348949377119L;

	private boolean secNeeded;
	private String username;
	private String userId;
	private String remoteIp;
	private String userAgent;
	private String securePhone;
	private String secureEmail;
	private String type;
	private String gid;

}
