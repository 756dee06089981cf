package com.mirario.institute.cas.site.lock;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A lock of a client IP, from lockTime until unlockTime.
 */
@Getter
@Setter
@ToString
public class IpLockHistory implements Serializable {

	private static final long serialVersionUID = 6967471213367248494L;

	private String id;
	private String ip;
	private Date lockTime;
	private Date unlockTime;
	private String lockReason;

}
