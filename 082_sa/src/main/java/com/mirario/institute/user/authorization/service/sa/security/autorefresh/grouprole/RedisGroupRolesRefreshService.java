package com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole;

import java.util.Map;

public interface RedisGroupRolesRefreshService {
    /**
     * Returns the number of groups the remote service returned for the page, whether or not the
     * Redis write succeeded.
     */
    int refreshByPage(int pageIndex, int pageSize, Map<String, Object> mapBean);
}
