/*
 * Marker interface with no members; implementing it makes a type Serializable.
 */
package com.mirario.institute.personal.security.center.bff.base.modal;

import java.io.Serializable;

public interface IModal extends Serializable {

}
