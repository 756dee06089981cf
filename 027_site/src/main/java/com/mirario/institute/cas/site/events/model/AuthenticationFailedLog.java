/*
 * Holds one failed authentication attempt: who tried and how, the agent and client details, the
 * trace node check, when it happened and why it failed. Lombok generates getters, toString and a
 * constructor over all instance fields. There are no setters, so fields cannot be reassigned after
 * construction.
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
public class AuthenticationFailedLog implements Serializable {
    private static final long serialVersionUID = 1384350195938095317L;
    
    /**
     * Constructor parameters follow the order the fields are declared in. Nearly all of them are
     * Strings, so moving a field silently shifts the arguments at existing call sites.
     */
    private String accountName;

    private String userId;
    private String userName;

    private String identityTypeCode;
    private String identityTypeName;

    private String organizationCode;
    private String organizationName;
    
    private String loginUsername;
    private String loginType;

    private String agentType;
    private String agentId;
    
    private String ip;
    private String fingerprintId;
    private String userAgent;
    private String geoLocation;
    private String entryPoint;
    
    private String traceNode;
    private Boolean traceMatches;

    private Date authnTime;
    private String authnFailReason;

}
