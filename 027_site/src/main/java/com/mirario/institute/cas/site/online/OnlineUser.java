/*
 * Serializable data holder, with Lombok accessors, for one signed-in session. OnlineUserService
 * stores it in Redis under several indexes. There, clientType is the device type parsed from
 * userAgent, or UNKNOWN when there is no user agent.
 */
package com.mirario.institute.cas.site.online;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A signed-in session (ticket-granting ticket) of a user.
 */
@Getter
@Setter
@ToString
public class OnlineUser implements Serializable {

	private static final long serialVersionUID = 6869439646287917475L;

	private String userId;
	private String username;
	private String remoteIp;
	private String userAgent;
	private String fingerprintId;
	private String clientType;
	private Date loginTime;
	private Date logoutTime;
	private String ticketGrantingTicketId;

}
