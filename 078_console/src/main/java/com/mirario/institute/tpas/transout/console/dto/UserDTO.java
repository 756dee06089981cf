/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package com.mirario.institute.tpas.transout.console.dto;

import java.io.Serializable;

public class UserDTO implements Serializable {
    private static final long serialVersionUID = 877335854078762941L;

}
