/*
 * Serializable bundle returned as one object: an apply record, the account-expiration application
 * tied to it and a map of usage counts keyed by string. All three are plain Lombok properties and
 * stay null until set.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Map;

@Getter
@Setter
public class AccountExpirationDetailModel implements Serializable  {

	private static final long serialVersionUID = 2623865135669084636L;
	
	private ApplyRecord applyRecord;
	
	private ApplyAccountExpiration applyAccountExpiration;
	    
	private Map<String, Integer> accountUseDetail;// 应用的调用次数情况
}
