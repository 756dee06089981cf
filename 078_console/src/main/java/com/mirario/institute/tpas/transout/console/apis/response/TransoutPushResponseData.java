/*
 * Response body of a push call, holding a single text result; Lombok generates its getter and
 * setter.
 */
package com.mirario.institute.tpas.transout.console.apis.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Outcome of a push, as text.
 */
@Getter
@Setter
public class TransoutPushResponseData implements IApiResponseData {
    private static final long serialVersionUID = 5296430427183322411L;

    private String result;
}
