package com.mirario.institute.tpas.core.apis.response;

import java.io.Serializable;

/**
 * Data part of an adapter API response.
 */
public interface IApiResponseData extends Serializable {

}
