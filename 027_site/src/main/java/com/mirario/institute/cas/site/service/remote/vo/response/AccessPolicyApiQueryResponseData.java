/*
 * Pairs a long total with the list of access policy models from one query response, using
 * Lombok-made accessors.
 */
package com.mirario.institute.cas.site.service.remote.vo.response;

import com.mirario.institute.cas.site.service.remote.AccessPolicyModel;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A page of access policies.
 */
@Getter
@Setter
@ToString
public class AccessPolicyApiQueryResponseData {

	private long total;
	private List<AccessPolicyModel> items;

}
