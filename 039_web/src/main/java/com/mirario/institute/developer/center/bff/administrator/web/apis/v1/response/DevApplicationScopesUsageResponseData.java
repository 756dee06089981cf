/*
 * Returns several scope-usage entities at once as one list. of() creates the holder, and the list
 * can be set through build() or setList().
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;

import java.util.List;

public class DevApplicationScopesUsageResponseData implements IApiResponseData {

    private static final long serialVersionUID = -3279437696977280681L;

    public static DevApplicationScopesUsageResponseData of() {
        return new DevApplicationScopesUsageResponseData();
    }

    /**
     * build() and setList() both replace the field with the given reference. The list is not
     * copied, so whichever call runs last decides the contents.
     */
    public DevApplicationScopesUsageResponseData build(List<DevApplicationScopeUsage> devApplicationScopeUsage) {
        this.list = devApplicationScopeUsage;
        return this;
    }
    
    private List<DevApplicationScopeUsage> list;

    public List<DevApplicationScopeUsage> getList() {
        return list;
    }

    /**
     * The list is stored as given, with no null or emptiness check.
     */
    public void setList(final List<DevApplicationScopeUsage> list) {
        this.list = list;
    }

    
}
