/*
 * Immutable Spring application event that carries the results of a grant: the granted detail, the
 * grant's expiry date, the operating account and a batch status string. The granted detail also
 * serves as the event source, so listeners can read it either through getSource or through its own
 * getter.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.event;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class GrantedAfterEvent extends ApplicationEvent {

	private static final long serialVersionUID = 3723720566660926384L;

	private final GrantedDetail grantedDetail;
	private final Date grantExpiredDate;
	private final String operateAccount;
	private final String batchStatus;

	public GrantedAfterEvent(GrantedDetail grantedDetail, Date grantExpiredDate, String operateAccount, String batchStatus) {
		// The granted detail becomes the event source; the EventObject base class throws
		// IllegalArgumentException on a null source, so a null detail fails here before any field
		// is set.
		super(grantedDetail);
		this.grantedDetail = grantedDetail;
		this.grantExpiredDate = grantExpiredDate;
		this.operateAccount = operateAccount;
		this.batchStatus = batchStatus;
	}

	public GrantedDetail getGrantedDetail() {
		return grantedDetail;
	}

	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public String getOperateAccount() {
		return operateAccount;
	}

	public String getBatchStatus() {
		return batchStatus;
	}

}
