/*
 * Serializable root type that every request interface here extends.
 */
package com.mirario.institute.cas.common.vo.request;

import java.io.Serializable;

public interface IApiRequest extends Serializable {

}
