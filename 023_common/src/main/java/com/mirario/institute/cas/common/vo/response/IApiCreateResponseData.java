/*
 * Result data of a create call, exposing the record's string id.
 */
package com.mirario.institute.cas.common.vo.response;

public interface IApiCreateResponseData extends IApiResponseData {
    
    public String getId();
    
}
