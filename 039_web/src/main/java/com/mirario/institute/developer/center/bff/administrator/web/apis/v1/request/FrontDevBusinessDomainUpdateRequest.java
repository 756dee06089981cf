/*
 * Binds business-domain changes onto a subclass of DevBusinessDomain. It uses the same name and
 * description checks as creation, and buildEntity copies the request into a plain entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontDevBusinessDomainUpdateRequest extends DevBusinessDomain implements IApiUpdateRequest {


    private static final long serialVersionUID = 8990321685985454856L;

        public DevBusinessDomain buildEntity() {
            DevBusinessDomain entity = new DevBusinessDomain();
            BeanUtils.copyProperties(this, entity);
            return entity;
        }

        /**
         * Requires a non-null, non-"" name and description; whitespace passes. The record's id is
         * not checked here, so a request without one still validates.
         */
        public boolean validate() {
            if(StringUtils.isEmpty(getName())){
                return false;
            }

            if(StringUtils.isEmpty(getDescription())){
                return false;
            }
            return true;
        }
}
