package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.UserScopeModel;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of user scopes as models (with the roles granted to each).
 */
@Getter
@Setter
public class UserScopeModelQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 89843305657476340L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<UserScopeModel> items;

	/**
	 * The page of the query data, holding the models instead of the user scopes.
	 */
	public static UserScopeModelQueryResponseData wrapperModel(UserScopeQueryResponseData queryData,
			List<UserScopeModel> models) {
		UserScopeModelQueryResponseData data = new UserScopeModelQueryResponseData();
		data.setMapBean(queryData.getMapBean());
		data.setPageIndex(queryData.getPageIndex());
		data.setPageSize(queryData.getPageSize());
		data.setPageCount(queryData.getPageCount());
		data.setRecordCount(queryData.getRecordCount());
		data.setCurrentItemCount(queryData.getCurrentItemCount());
		data.setItems(models);
		return data;
	}
}
