/*
 * Adds no fields or methods to AvailableResponseData, so it carries exactly what the parent
 * defines.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

public class DevBusinessDomainAvailableResponseData extends AvailableResponseData {

    private static final long serialVersionUID = -1715406190798303672L;

}
