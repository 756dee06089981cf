/*
 * Extends ABaseEntity with two strings for one ranking row: the interface name, formed of service,
 * version and operationId, and its summary.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;
import lombok.Getter;
import lombok.Setter;

/**
 * 接口调用排行的一行：接口（服务_版本_operationId）及其摘要
 */
@Getter
@Setter
public class DevInterfaceCallRankMode extends ABaseEntity {

	private static final long serialVersionUID = 2106491364036329248L;

	private String interfaceName;

	private String interfaceSummary;
}
