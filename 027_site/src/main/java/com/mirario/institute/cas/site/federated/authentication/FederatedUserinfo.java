package com.mirario.institute.cas.site.federated.authentication;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The user a sign-in provider returned: provider type and the user's id there, display name,
 * avatar and provider specific extras.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class FederatedUserinfo implements Serializable {

	private static final long serialVersionUID = -6281757913254102645L;

	private String federatedType;
	private String federatedId;
	private String name;
	private String logo;
	private Map<String, Object> externalInfo;

	public FederatedUserinfo(String federatedType, String federatedId) {
		this.federatedType = federatedType;
		this.federatedId = federatedId;
	}

}
