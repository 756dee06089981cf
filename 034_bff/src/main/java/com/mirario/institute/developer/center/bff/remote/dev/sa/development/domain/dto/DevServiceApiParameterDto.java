/*
 * Describes one request parameter of an API and links it to that API through the service, version,
 * scope and operation keys.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class DevServiceApiParameterDto implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8711317830968782839L;

    private String serviceId;
    private String apiVersion;
    private String scopeId;
    private String operationId;

    private String parameter;
    private String title;
    private Boolean required;
    private String type;
    private String defaultVal;
    /**
     * LinkedHashMap keeps enumeration entries in insertion order, so entries read from JSON stay
     * in document order.
     */
    private LinkedHashMap<String, String> enumVal;

}
