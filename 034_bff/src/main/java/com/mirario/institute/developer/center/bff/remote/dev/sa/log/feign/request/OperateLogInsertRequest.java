/*
 * Request type for creating an operate log that converts itself into a plain OperateLog entity.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.domain.entity.OperateLog;

import org.springframework.beans.BeanUtils;

public class OperateLogInsertRequest extends OperateLog implements IApiCreateRequest {
    private static final long serialVersionUID = -6678533115358894244L;

    public OperateLog buildEntity() {
        OperateLog operateLog = new OperateLog();
        // Spring copies each readable property to the matching writable one, by name.
        BeanUtils.copyProperties(this, operateLog);
        return operateLog;
    }
}
