/*
 * Response payload of typed GroupModel items plus paging and sort fields; recordCount is a
 * primitive int that reads 0 when unset, while the boxed pageIndex, pageSize and loadAll read
 * null.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.group.GroupModel;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 483070996745493827L;

	private List<GroupModel> items;

	private int recordCount;

	private Boolean loadAll;

	private Integer pageIndex;

	private Integer pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;
}
