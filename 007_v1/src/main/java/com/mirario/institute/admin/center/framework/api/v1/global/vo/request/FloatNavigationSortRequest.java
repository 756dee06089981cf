package com.mirario.institute.admin.center.framework.api.v1.global.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The ids of the records to act on.
 */
@Getter
@Setter
public class FloatNavigationSortRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	private List<String> ids;
}
