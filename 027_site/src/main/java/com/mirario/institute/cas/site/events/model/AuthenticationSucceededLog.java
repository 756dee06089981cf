/*
 * Holds one successful authentication. It carries the same user, login, client and trace fields as
 * the failure record, adds whether the agent is trusted, and has no failure reason. Lombok
 * generates getters, toString and a constructor over all fields, and there are no setters.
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
public class AuthenticationSucceededLog implements Serializable {
    private static final long serialVersionUID = 7472021507164455142L;
    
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
    /**
     * This is a boxed Boolean, so it may hold null as well as true or false.
     */
    private Boolean trustAgent;
    
    private String ip;
    private String fingerprintId;
    private String userAgent;
    private String geoLocation;
    private String entryPoint;
    
    private String traceNode;
    private Boolean traceMatches;

    private Date authnTime;

}
