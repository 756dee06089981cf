/*
 * Declares no members; all its state and behaviour come from FrontAvailableRequest.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

public class FrontDevSystemAvailableRequest extends FrontAvailableRequest {

}
