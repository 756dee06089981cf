/*
 * Delete-result payload that inherits DevTag's fields but fills only its own sucess flag: of()
 * creates the instance, and build(sucess) stores the flag and returns the instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class DevTagDeleteResponseData extends DevTag implements IApiRemoveResponseData {

	private static final long serialVersionUID = -8292037224689745873L;
	
	@Getter
	@Setter
	private Boolean sucess;

	public static DevTagDeleteResponseData of() {
		return new DevTagDeleteResponseData();
	}

	public DevTagDeleteResponseData build(Boolean sucess) {
		this.sucess = sucess;
		return this;
	}

}
