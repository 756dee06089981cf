/*
 * Describes a user reaching for a service. It carries the same user, login, client and trace
 * fields as the login records, plus the service's id, name and URL, the time, and the
 * ticket-granting and service ticket ids. Lombok generates getters, toString and a constructor
 * over all fields, with no setters.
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
public class ServiceAccessingLog implements Serializable {
    private static final long serialVersionUID = -3470525397707091355L;
    
    private String accountName;

    private String userId;
    private String userName;

    private String identityTypeCode;
    private String identityTypeName;

    private String organizationCode;
    private String organizationName;

    private String loginUsername;
    private String loginType;

    private String ip;
    private String fingerprintId;
    private String userAgent;
    private String geoLocation;
    private String entryPoint;
    
    private String traceNode;
    private Boolean traceMatches;

    private String serviceId;
    private String serviceName;
    private String serviceUrl;
    private Date accessingTime;

    /**
     * Both ticket ids are adjacent String parameters, so their constructor order must be kept.
     */
    private String ticketGrantingTicketId;
    private String serviceTicketId;

}
