/*
 * Response payload whose only data is items, a typed list of Strings with Lombok accessors that
 * starts as null.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganizationAllSubIdListResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1022578925580936021L;

	private List<String> items;
}
