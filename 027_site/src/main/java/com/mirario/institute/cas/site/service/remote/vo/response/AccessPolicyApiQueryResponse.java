/*
 * Envelope returned by the access policy list endpoint: an acknowledgement flag, plus data whose
 * items listAll appends page by page.
 */
package com.mirario.institute.cas.site.service.remote.vo.response;

public class AccessPolicyApiQueryResponse {

    private boolean acknowleged;
    /**
     * listAll checks the data and its items for null before adding them.
     */
    private AccessPolicyApiQueryResponseData data;

    public boolean isAcknowleged() {
        return acknowleged;
    }

    public void setAcknowleged(boolean acknowleged) {
        this.acknowleged = acknowleged;
    }

    public AccessPolicyApiQueryResponseData getData() {
        return data;
    }

    public void setData(AccessPolicyApiQueryResponseData data) {
        this.data = data;
    }
}
