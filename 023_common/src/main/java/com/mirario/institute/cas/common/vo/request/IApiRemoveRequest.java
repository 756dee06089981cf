/*
 * Request that names one record to remove by string id.
 */
package com.mirario.institute.cas.common.vo.request;

public interface IApiRemoveRequest extends IApiRequest {
    
    public String getId();
    public void setId(String id);

}
