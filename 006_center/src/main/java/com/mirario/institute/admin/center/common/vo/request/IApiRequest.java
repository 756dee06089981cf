package com.mirario.institute.admin.center.common.vo.request;

import java.io.Serializable;

/**
 * Marker for API request bodies.
 */
public interface IApiRequest extends Serializable {
}
