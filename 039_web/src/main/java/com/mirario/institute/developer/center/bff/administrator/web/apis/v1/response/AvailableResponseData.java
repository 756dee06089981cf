/*
 * Returns the ids whose availability, online or publish state was just changed. It is created
 * empty by of() and filled by the chained build call.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 设置可用/不可用（或上下线、发布等状态）的对象id
 */
@Getter
@Setter
public class AvailableResponseData implements IApiResponseData {

	private static final long serialVersionUID = 144980824808916457L;

	private List<String> list;

	public static AvailableResponseData of() {
		return new AvailableResponseData();
	}

	/**
	 * Stores the given list reference as is, so an empty list yields an empty id list in the
	 * response.
	 */
	public AvailableResponseData build(List<String> list) {
		this.list = list;
		return this;
	}
}
