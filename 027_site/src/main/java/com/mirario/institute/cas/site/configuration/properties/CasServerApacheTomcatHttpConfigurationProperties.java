package com.mirario.institute.cas.site.configuration.properties;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Bound from "cas-server.server.http": an extra plain HTTP connector of the embedded Tomcat.
 */
@Getter
@Setter
@ToString
public class CasServerApacheTomcatHttpConfigurationProperties implements Serializable {

	private static final long serialVersionUID = 7947610059779696435L;

	private boolean enabled;
	private int port;
	private String protocol;

}
