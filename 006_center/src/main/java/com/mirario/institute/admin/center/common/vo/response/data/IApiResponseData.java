/*
 * Marker type that every API response payload implements, which also makes each payload
 * serializable.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

import java.io.Serializable;

public interface IApiResponseData extends Serializable {
}
