/*
 * Paged group query with Lombok-built no-argument and all-argument constructors plus accessors;
 * boxed fields let every value stay null.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The all-argument constructor takes loadAll, pageIndex, pageSize, mapBean and orderBy in that
 * order; the static serialVersionUID is not among its parameters.
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class GroupQueryRequest implements IApiRequest {

	private static final long serialVersionUID = 189724442486538521L;

	private Boolean loadAll;

	private Integer pageIndex;

	private Integer pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;
}
