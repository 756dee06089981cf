/*
 * Reuses the AvailableRequest structure unchanged as a response type, adding no fields or methods.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;

public class DevAbilityAvailableResponseData extends AvailableRequest {

}
