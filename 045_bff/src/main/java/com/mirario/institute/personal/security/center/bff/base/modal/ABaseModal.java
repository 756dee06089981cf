/*
 * Abstract base implementing IModal, so every subclass is Serializable.
 */
package com.mirario.institute.personal.security.center.bff.base.modal;

public abstract class ABaseModal implements IModal {

  /**
   * <p>
   * long serialVersionUID
   * </p>
   *
   */
  private static final long serialVersionUID = 9125032070562431835L;

}
