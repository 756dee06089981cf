/*
 * Reports an authority transfer as two account ids: the source account and the account that
 * received the transfer. It is created by of() and filled by build.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import lombok.Getter;
import lombok.Setter;

/**
 * 开发者账号转移权限的结果：原账号id与转移后的账号id
 */
@Getter
@Setter
public class DevAccountTransferAuthResponseData implements IApiResponseData {

	private static final long serialVersionUID = 3406517021365937411L;

	private String id;

	private String transferId;

	public static DevAccountTransferAuthResponseData of() {
		return new DevAccountTransferAuthResponseData();
	}

	/**
	 * Both parameters are Strings, so swapping them still compiles; the first becomes id and the
	 * second transferId.
	 */
	public DevAccountTransferAuthResponseData build(String id, String transferId) {
		this.id = id;
		this.transferId = transferId;
		return this;
	}
}
