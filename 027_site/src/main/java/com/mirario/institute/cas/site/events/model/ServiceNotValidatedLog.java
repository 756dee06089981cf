/*
 * Pairs a service ticket id with a Date. Lombok adds getters, toString and a constructor that
 * takes the Date first, then the id.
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
public class ServiceNotValidatedLog implements Serializable {
    private static final long serialVersionUID = -7455884918540069846L;
    
    private Date expiredTime;

    private String serviceTicketId;
    
}
