package com.mirario.institute.tpas.core.apis.request;

import java.io.Serializable;

/**
 * Request body of an adapter API.
 */
public interface IApiRequest extends Serializable {

}
