/*
 * Response payload pairing a typed list of GroupOrganizationAccountStat items with mapBean, a
 * String-keyed map of arbitrary values; both fields start null and use Lombok accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.post;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post.GroupOrganizationAccountStat;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupOrganizationAccountStatResponseData implements IApiResponseData {

	private static final long serialVersionUID = 685707267356262404L;

	private List<GroupOrganizationAccountStat> items;

	private Map<String, Object> mapBean;
}
