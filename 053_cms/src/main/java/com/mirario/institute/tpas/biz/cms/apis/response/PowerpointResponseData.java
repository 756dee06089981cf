/*
 * Carries the list of slide entries returned by the ppt endpoint, with accessors generated by
 * Lombok; items may be null.
 */
package com.mirario.institute.tpas.biz.cms.apis.response;

import com.mirario.institute.tpas.biz.cms.model.Powerpoint;
import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

import java.util.List;

import lombok.Data;

@Data
public class PowerpointResponseData implements IApiResponseData {
    
    private static final long serialVersionUID = -2541748497127380437L;
    
    List<Powerpoint> items;
    
}
