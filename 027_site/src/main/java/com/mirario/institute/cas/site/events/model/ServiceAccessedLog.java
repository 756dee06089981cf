/*
 * Links a service ticket to its ticket-granting ticket, along with an access time. Lombok
 * generates getters, toString and a constructor taking the time, then both ticket ids.
 */
package com.mirario.institute.cas.site.events.model;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
public class ServiceAccessedLog implements Serializable {
    private static final long serialVersionUID = 7958541556616694170L;
    
    private Date accessedTime;

    private String ticketGrantingTicketId;
    private String serviceTicketId;
    
}
