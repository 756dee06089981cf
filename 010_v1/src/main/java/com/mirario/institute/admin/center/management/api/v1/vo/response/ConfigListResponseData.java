/*
 * Holds an unpaged list of Config entities as response data: of creates an empty instance and
 * build then sets the list.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;

import java.util.List;

public class ConfigListResponseData implements IApiResponseData {

    private static final long serialVersionUID = -7625636024482688408L;

    private List<Config> items;

    /**
     * Returns an instance whose items is null until build or setItems is called.
     */
    public static ConfigListResponseData of() {
        ConfigListResponseData configQueryResponse = new ConfigListResponseData();
        return configQueryResponse;
    }

    /**
     * Returns this so a caller can chain of().build(items); it keeps the given list reference
     * without copying it.
     */
    public ConfigListResponseData build(List<Config> items) {
        this.items = items;
        return this;
    }

    public List<Config> getItems() {
        return items;
    }

    public void setItems(final List<Config> items) {
        this.items = items;
    }
}
