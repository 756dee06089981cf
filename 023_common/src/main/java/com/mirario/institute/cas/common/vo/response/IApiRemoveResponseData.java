/*
 * Result data of a remove call, exposing the record's string id.
 */
package com.mirario.institute.cas.common.vo.response;

public interface IApiRemoveResponseData extends IApiResponseData {
    
    public String getId();
    
}
