/*
 * Response envelope for a batch role removal. It can be built from a ready data object, or from a
 * code, a message and a raw map that is turned into the data bean.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response;

import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleRemoveInBatchResponseData;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class RoleRemoveInBatchResponse extends DefaultApiResponse<RoleRemoveInBatchResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    /**
     * MapBeanUtils fills a new data bean from RoleRemoveInBatchResponseData.of() with the map's
     * entries. Any reflection or introspection failure is passed on to the caller through the
     * declared checked exceptions.
     */
    public RoleRemoveInBatchResponse(int code, String message, Map data) throws InvocationTargetException, IntrospectionException, InstantiationException, IllegalAccessException{
        super(code, message, (RoleRemoveInBatchResponseData) MapBeanUtils.convert2Bean(RoleRemoveInBatchResponseData.of(), data));
    }

    public RoleRemoveInBatchResponse(RoleRemoveInBatchResponseData data) {
        super(data);
    }

}
