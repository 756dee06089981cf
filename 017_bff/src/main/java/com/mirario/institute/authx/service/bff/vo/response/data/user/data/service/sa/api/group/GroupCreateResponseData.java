/*
 * Holds a single String field, success, through Lombok getter and setter, so a new instance
 * reports null there.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1098860745228748650L;

	private String success;
}
