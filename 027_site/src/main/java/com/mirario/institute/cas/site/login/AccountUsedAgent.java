package com.mirario.institute.cas.site.login;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A user agent (browser fingerprint) an account has logged in with.
 */
@Getter
@Setter
@ToString
public class AccountUsedAgent implements Serializable {

	private static final long serialVersionUID = 1263754912325838455L;

	private String id;
	private String userId;
	private String username;
	private String fingerprintId;
	private String userAgent;
	private Boolean trusted;
	private Date lastUsedTime;

}
