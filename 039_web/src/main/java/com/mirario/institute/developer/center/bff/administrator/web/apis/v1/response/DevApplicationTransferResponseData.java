/*
 * Holds the ids of applications moved by a transfer. It is created empty by of() and filled by
 * build(list), which returns the same instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 转移的应用id
 */
@Getter
@Setter
public class DevApplicationTransferResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1913056264965673958L;

	private List<String> list;

	public static DevApplicationTransferResponseData of() {
		return new DevApplicationTransferResponseData();
	}

	/**
	 * Keeps the list reference without a defensive copy, so an empty list means no ids were
	 * reported.
	 */
	public DevApplicationTransferResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
