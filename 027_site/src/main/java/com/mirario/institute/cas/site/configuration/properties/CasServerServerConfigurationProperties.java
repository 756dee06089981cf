/*
 * Holds the nested server section of the cas-server properties, which carries only an http
 * sub-section; toString reads it through getHttp, so an unbound section prints as http=null.
 */
package com.mirario.institute.cas.site.configuration.properties;

import java.io.Serializable;

public class CasServerServerConfigurationProperties implements Serializable {
    private static final long serialVersionUID = 4445457770335272115L;

    private CasServerApacheTomcatHttpConfigurationProperties http;

    public CasServerApacheTomcatHttpConfigurationProperties getHttp() {
        return http;
    }

    public void setHttp(CasServerApacheTomcatHttpConfigurationProperties http) {
        this.http = http;
    }

    @Override
    public String toString() {
        return "CasServerServerConfigurationProperties(http=" + this.getHttp() + ")";
    }

}
