/*
 * Reports the ids of services that were transferred. of() gives an empty instance, and build(list)
 * sets the list and returns this so the two calls chain.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 转移的服务id
 */
@Getter
@Setter
public class DevServiceTransferResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1954708452541271659L;

	private List<String> list;

	public static DevServiceTransferResponseData of() {
		return new DevServiceTransferResponseData();
	}

	public DevServiceTransferResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
