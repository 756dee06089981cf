/*
 * Adds nothing to FrontAvailableRequest; it only gives the business-domain endpoints a type of
 * their own.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

public class FrontDevBusinessDomainAvailableRequest extends FrontAvailableRequest{
}
