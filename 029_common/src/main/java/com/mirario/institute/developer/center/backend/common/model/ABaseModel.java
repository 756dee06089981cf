/*
 * Abstract serializable base for model classes, with a fixed serialVersionUID.
 */
package com.mirario.institute.developer.center.backend.common.model;

import java.io.Serializable;

public abstract class ABaseModel implements Serializable {
    private static final long serialVersionUID = 8717041105592152819L;
}
