/*
 * Tag update request that requires an id and a name before buildEntity copies its properties to a
 * new DevTag.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public class FrontDevTagUpdateRequest extends DevTag implements IApiUpdateRequest {

    private static final long serialVersionUID = -2378697230156033122L;

    public boolean validate(){
        // Apache Commons Lang StringUtils.isEmpty is true only for null or "". Description is not
        // required here.
        if(
                !StringUtils.isEmpty(this.getId()) &&
                        !StringUtils.isEmpty(this.getName())
        ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Shallow copy by property name into a new DevTag.
     */
    public DevTag buildEntity(){
        DevTag app = new DevTag();
        BeanUtils.copyProperties(this,app);
        return app;
    }
}
