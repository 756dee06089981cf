/*
 * Request body for the global-config PUT, holding a list of config items that is serialized as the
 * items field.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.globalconfig.feign.dto;

import java.util.List;

public class GlobalConfigUpdateCmd {
    private List<GlobalConfigDto> items;

    public List<GlobalConfigDto> getItems() {
        return items;
    }

    public void setItems(List<GlobalConfigDto> items) {
        this.items = items;
    }
}
