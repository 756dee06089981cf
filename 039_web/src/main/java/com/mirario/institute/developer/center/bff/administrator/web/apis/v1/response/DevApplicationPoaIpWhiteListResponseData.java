/*
 * Wraps one IP white-list value for the response. Callers create an instance with of() and set the
 * value through build(), which returns the same instance.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

public class DevApplicationPoaIpWhiteListResponseData implements IApiResponseData {

    private static final long serialVersionUID = -7706789076932000151L;

    public static DevApplicationPoaIpWhiteListResponseData of() {
        return new DevApplicationPoaIpWhiteListResponseData();
    }
    
    /**
     * The value goes through the setter, so any change to setIpWhiteList also applies here.
     */
    public DevApplicationPoaIpWhiteListResponseData build(String ipWhiteList) {
    	this.setIpWhiteList(ipWhiteList);
    	return this;
    }
    
    /**
     * The value is kept as a single string, exactly as given, and is not split or checked. It
     * stays null until build or the setter runs.
     */
    private String ipWhiteList;

    public String getIpWhiteList() {
        return ipWhiteList;
    }

    public void setIpWhiteList(String ipWhiteList) {
        this.ipWhiteList = ipWhiteList;
    }
    
}
