/*
 * Collects a list of Icon entities to create in one call, with accessors generated by Lombok
 * @Data. validate accepts the batch only when the list is non-empty and every icon has both a name
 * and a URL.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

import java.util.List;

import lombok.Data;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Data
public class FrontIconBatchCreateRequest implements IApiCreateRequest {

    private static final long serialVersionUID = 2937787898625388076L;
    private List<Icon> icons;

    /**
     * Returns the same list the request holds, with no copy or filtering.
     */
    public List<Icon> buildEntity() {
        return this.getIcons();
    }

    public boolean validate() {
        // Spring CollectionUtils.isEmpty already covers null, so a missing or empty list yields
        // false.
        if (null != this.getIcons() && !CollectionUtils.isEmpty(this.getIcons())) {
            boolean result = true;
            for (Icon icon : this.getIcons()) {
                // The loop stops at the first icon lacking a name or URL. For icons [ok, noUrl,
                // ok], it breaks on the second and the method returns false.
                if (StringUtils.isEmpty(icon.getIconName()) || StringUtils.isEmpty(icon.getIconUrl())) {
                    result = false;
                    break;
                }
            }
            return result;
        } else {
            return false;
        }

    }
}
