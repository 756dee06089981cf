/*
 * Serializable record of one PowerPoint entry, with an id and two URL strings, filled from the
 * JSON items list by PptPowerPointRemote and cached by AgentServicePptPowerPointManager.
 */
package com.mirario.institute.cas.site.agent.model;

import java.io.Serializable;

public class PowerPoint implements Serializable {

    private static final long serialVersionUID = -2134234604935618157L;

    private String id;
    private String fileurl;
    private String url;

    public String getId() {
        return id;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Null fields print as "null" because of string concatenation.
        return "PowerPoint(id=" + this.getId() + ", fileurl=" + this.getFileurl() + ", url=" + this.getUrl() + ")";
    }
}
