/*
 * Holds the paging and filter input for the pending-audit list. The matching response data's of
 * method copies these same five values back, so the client sees which page and filters produced
 * the result.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request;

import com.mirario.institute.common.vo.request.IApiQueryRequest;
import io.swagger.annotations.ApiModelProperty;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 待审核证照列表的查询句柄：分页默认第0页、每页20条；mapBean、orderBy 由查询参数 mapBean[..]、orderBy[..] 绑定
 */
@Getter
@Setter
public class IdentityPicAuditQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -374686574671929576L;

	private boolean loadAll = false;

	private int pageIndex = 0;

	private int pageSize = 20;

	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy;
}
