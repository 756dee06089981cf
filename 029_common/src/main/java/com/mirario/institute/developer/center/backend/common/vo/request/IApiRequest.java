/*
 * Root marker for every request contract here; it extends Serializable.
 */
package com.mirario.institute.developer.center.backend.common.vo.request;

import java.io.Serializable;

public interface IApiRequest extends Serializable
{
}
