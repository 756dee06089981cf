/*
 * Carries a page of grant change detail items with the query's paging state: a loadAll flag, page
 * index and size, a filter map, a String-to-String orderBy map, and the page count, record count
 * and current item count. It has no factory or wrapping method, so every field is set through
 * Lombok setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantmonitor;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantChangeDatails;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MonitorStatisticalGrantChangeDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 964771960428849810L;

	private boolean loadAll;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<MonitorStatisticalGrantChangeDatails> items;
}
