/*
 * Result data of a load call, exposing the record's string id.
 */
package com.mirario.institute.cas.common.vo.response;

public interface IApiLoadResponseData extends IApiResponseData {
    
    public String getId();
    
}
