/*
 * Contract for refreshing one page of cached account roles; returns accounts processed.
 */
package com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole;

import java.util.Map;

public interface RedisAccountRolesRefreshService {
    int refreshByPage(int pageIndex, int pageSize, Map<String, Object> mapBean);
}
