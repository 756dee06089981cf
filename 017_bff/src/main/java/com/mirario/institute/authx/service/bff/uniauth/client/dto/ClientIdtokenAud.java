/*
 * Serializable holder for the audience list of a client's ID token: one string list with Lombok
 * getter and setter.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientIdtokenAud implements Serializable {

	private static final long serialVersionUID = 1096729654154637357L;

	private List<String> aud;
}
