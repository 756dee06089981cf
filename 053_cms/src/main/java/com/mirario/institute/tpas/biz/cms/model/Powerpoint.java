/*
 * Holds one slide entry from the remote items array; fastjson fills the three fields by property
 * name.
 */
package com.mirario.institute.tpas.biz.cms.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Powerpoint implements Serializable {
    
    private static final long serialVersionUID = -8974186801049369414L;
    
    private String id;
    private String fileurl;
    private String url;
    
}
