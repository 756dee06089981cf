/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.exception;

public class UniauthClientException extends RuntimeException {

    private static final long serialVersionUID = 1119082499741105608L;

    public UniauthClientException(String message) {
        super(message);
    }
}
