package com.mirario.institute.cas.site.qr.code;

import com.mirario.institute.cas.site.account.Account;
import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A login QR code: status "0" shown, "1" scanned, "2" authorized; the device and app token that authorized it and the accounts it may sign in.
 */
@Getter
@Setter
@ToString
public class QrCode implements Serializable {

	private static final long serialVersionUID = 2402731538137892186L;

	private long timestamp;
	private String status;
	private String device;
	private String apptoken;
	private List<Account> accounts;

}
