package com.mirario.institute.admin.center.common.modal;

import java.io.Serializable;

/**
 * Marker for models that are not entities.
 */
public interface IModal extends Serializable {
}
