/*
 * Records when a ticket-granting ticket expired. Lombok adds getters, setters, toString and a
 * constructor that takes the time first, then the ticket id.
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
public class SSOExpiredLog implements Serializable {
    private static final long serialVersionUID = -5306543912551769619L;
    
    private Date expiredTime;

    private String ticketGrantingTicketId;
    
}
