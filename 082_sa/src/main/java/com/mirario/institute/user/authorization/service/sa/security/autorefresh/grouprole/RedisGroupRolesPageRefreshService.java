/*
 * Contract for the Redis list of page indexes and the one-time init mark that the group-roles
 * refresh uses.
 */
package com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole;

import java.util.Map;

public interface RedisGroupRolesPageRefreshService {
    boolean markInitialized();
    void unmarkInitialized();
    void refreshPageList(int pageSize, Map<String, Object> mapBean);
    Integer popPageIndex();
}
