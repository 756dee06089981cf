/*
 * Request that names one record to load by string id.
 */
package com.mirario.institute.cas.common.vo.request;

public interface IApiLoadRequest extends IApiRequest {
    
    public String getId();
    public void setId(String id);

}
