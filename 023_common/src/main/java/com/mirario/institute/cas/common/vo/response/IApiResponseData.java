/*
 * Serializable base type that every response data interface here extends.
 */
package com.mirario.institute.cas.common.vo.response;

import java.io.Serializable;

public interface IApiResponseData extends Serializable {

}
