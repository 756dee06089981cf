/*
 * Empty marker bounding response payload types, making them Serializable.
 */
package com.mirario.institute.authx.log.common.vo.response.data;

import java.io.Serializable;

public interface IApiResponseData extends Serializable {
}
