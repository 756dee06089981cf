/*
 * Returns Service entities from a query as a list field, unlike the create, load, remove and
 * update types in this package, which extend Service instead.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 202925520882355951L;

	private List<Service> items;
}
