/*
 * Holds a nonce and an image URL for saving a portrait. The URL is kept as an unvalidated string.
 */
package com.mirario.institute.personal.security.center.bff.vo.request.usercompleted.portrait;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

public class UserCompletedPortraitSavePortraitRequest implements IApiRequest {

    private static final long serialVersionUID = 3463345366751147422L;

    private String nonce;

    /**
     * Any string is accepted here, including an empty string or null. No URL format check happens
     * in this class.
     */
    private String imageUrl;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

}
