/*
 * Serializable model contract that requires only a string id getter.
 */
package com.mirario.institute.common.dto;

import java.io.Serializable;

public interface IModal extends Serializable {
	
	String getId();

}
