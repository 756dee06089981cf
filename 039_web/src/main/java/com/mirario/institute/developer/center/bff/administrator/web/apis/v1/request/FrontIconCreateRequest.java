/*
 * Single-icon creation request built on Icon. validate needs an icon name and icon URL, and
 * buildEntity copies the inherited properties onto a fresh Icon.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @description 创建图标 attrs
 **/
public class FrontIconCreateRequest extends Icon implements IApiCreateRequest {

    private static final long serialVersionUID = 5509670532189430147L;

    /**
     * Spring BeanUtils copies matching properties by name; the copy is shallow.
     */
    public Icon buildEntity(){
        Icon icon = new Icon();
        BeanUtils.copyProperties(this,icon);
        return icon;
    }

    public boolean validate(){
        // null and "" fail; any other text, including spaces, passes.
        if(
            !StringUtils.isEmpty(getIconName())
                &&
            !StringUtils.isEmpty(getIconUrl())
        ){
            return true;
        }else{
            return false;
        }
    }
}
