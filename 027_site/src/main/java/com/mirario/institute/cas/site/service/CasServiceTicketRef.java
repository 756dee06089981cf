package com.mirario.institute.cas.site.service;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A validated service ticket with its ticket-granting ticket, user and idToken.
 */
@Getter
@Setter
@ToString
public class CasServiceTicketRef implements Serializable {

	private static final long serialVersionUID = 8666417436508691073L;

	private String serviceTicketId;
	private String ticketGrantingTicketId;
	private String username;
	private String idToken;

}
