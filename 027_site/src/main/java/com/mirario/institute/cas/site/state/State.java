package com.mirario.institute.cas.site.state;

import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Where a federated sign-in returns to, and the user it brought back.
 */
@Getter
@Setter
@ToString
public class State implements Serializable {

	private static final long serialVersionUID = 589111375662149555L;

	private String state;
	private String redirectUri;
	private FederatedUserinfo federatedUserInfo;

}
