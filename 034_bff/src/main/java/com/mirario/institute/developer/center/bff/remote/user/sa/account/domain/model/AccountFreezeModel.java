/*
 * Freeze details: a permanent flag, a reason type and text, and start and end times kept as plain
 * strings whose format is not fixed here.
 */
package com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * 账号冻结信息
 */
@Getter
@Setter
public class AccountFreezeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean isForever;

	private String reasonType;

	private String reason;

	private String freezeStartTime;

	private String freezeEndTime;

}
