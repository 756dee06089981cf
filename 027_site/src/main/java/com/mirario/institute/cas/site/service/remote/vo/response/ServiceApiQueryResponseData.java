/*
 * Pairs a long total with the list of service models from one query response, using Lombok-made
 * accessors.
 */
package com.mirario.institute.cas.site.service.remote.vo.response;

import com.mirario.institute.cas.site.service.remote.ServiceModel;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A page of services.
 */
@Getter
@Setter
@ToString
public class ServiceApiQueryResponseData {

	private long total;
	private List<ServiceModel> items;

}
