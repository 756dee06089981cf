/*
 * Captures a single sign-on login: the user, identity, organization, login method, client and
 * trace details, the login and expiry times, and the ticket-granting ticket id. Lombok builds
 * getters, toString and a constructor over all fields, with no setters.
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
public class SSOLoginedLog implements Serializable {
    private static final long serialVersionUID = -5225754514507735390L;
    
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

    /**
     * These two Dates are adjacent constructor parameters, so swapping them at a call site still
     * compiles.
     */
    private Date loginTime;
    private Date expireTime;

    private String ticketGrantingTicketId;

}
