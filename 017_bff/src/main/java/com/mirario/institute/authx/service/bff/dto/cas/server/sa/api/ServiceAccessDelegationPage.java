/*
 * One page of service access delegations from a paged query: the total page and record counts, the
 * number of items on this page, and the items themselves, each readable and writable through
 * Lombok accessors.
 */
package com.mirario.institute.authx.service.bff.dto.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceAccessDelegationPage extends ABaseModal {

	private static final long serialVersionUID = 192449704638889419L;

	private int pageCount;

	private int recordCount;

	private int currentItemCount;

	private List<ServiceAccessDelegationModel> items;
}
