package com.mirario.institute.cas.site.federation;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The binding of a sign-in provider account (type and id there) to a user.
 */
@Getter
@Setter
@ToString
public class Federation implements Serializable {

	private static final long serialVersionUID = 2111142147517744364L;

	private String id;
	private String userId;
	private String userNo;
	private String federatedType;
	private String federatedId;
	private String federatedInfo;
	private String federatedLogo;
	private String wxType;
	private String openid;

}
