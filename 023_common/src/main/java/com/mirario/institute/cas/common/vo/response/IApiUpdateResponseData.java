/*
 * Result data of an update call, exposing the record's string id.
 */
package com.mirario.institute.cas.common.vo.response;

public interface IApiUpdateResponseData extends IApiResponseData {
    
    public String getId();
    
}
