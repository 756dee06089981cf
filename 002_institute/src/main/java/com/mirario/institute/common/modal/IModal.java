/*
 * Marks implementing types as Java-serializable without adding any methods.
 */
package com.mirario.institute.common.modal;

import java.io.Serializable;

public interface IModal extends Serializable {

}
