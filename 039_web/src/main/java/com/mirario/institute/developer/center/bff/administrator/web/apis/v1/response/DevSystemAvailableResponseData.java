/*
 * Inherits all content from AvailableResponseData and adds only its own serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

public class DevSystemAvailableResponseData extends AvailableResponseData {

  private static final long serialVersionUID = -4290579188674732848L;

}
