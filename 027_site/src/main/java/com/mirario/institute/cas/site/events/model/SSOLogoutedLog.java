/*
 * Records when a ticket-granting ticket was logged out. Lombok adds getters, setters, toString and
 * a constructor that takes the logout time, then the ticket id.
 */
package com.mirario.institute.cas.site.events.model;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
public class SSOLogoutedLog implements Serializable {
    private static final long serialVersionUID = -5306543912551769619L;
    
    private Date logoutTime;

    private String ticketGrantingTicketId;
    
}
