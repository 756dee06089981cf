/*
 * Serializable marker for every typed response payload in this package.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

import java.io.Serializable;

public interface IApiResponseData extends Serializable
{
}
