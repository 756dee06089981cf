package com.mirario.institute.cas.site.lock;

import java.io.Serializable;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A lock of an account, from lockTime until unlockTime; lockReason "1" too many requests, "2" too many failures.
 */
@Getter
@Setter
@ToString
public class AccountLockHistory implements Serializable {

	private static final long serialVersionUID = 2469884373360120620L;

	private String id;
	private String username;
	private Date lockTime;
	private Date unlockTime;
	private String lockReason;

}
