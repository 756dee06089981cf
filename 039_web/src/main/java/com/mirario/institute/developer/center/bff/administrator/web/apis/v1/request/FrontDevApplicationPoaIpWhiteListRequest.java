/*
 * Carries an application's IP whitelist as a single string through the IApiRequest contract; the
 * value is stored exactly as sent, with no splitting, trimming or checks here.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

public class FrontDevApplicationPoaIpWhiteListRequest implements IApiRequest {

    private static final long serialVersionUID = -4629700861402971745L;

    // ip 白名单
    private String ipWhiteList;

    public String getIpWhiteList() {
        return ipWhiteList;
    }

    public void setIpWhiteList(String ipWhiteList) {
        this.ipWhiteList = ipWhiteList;
    }
}
