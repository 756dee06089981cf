package com.mirario.institute.authx.service.bff.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The answer of a settings query in the uniauth server's form: the code ("0" for success) and the
 * data.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class UniauthQuerySuccessResponseModel<T> implements Serializable {

	private static final long serialVersionUID = 2801956722419735021L;

	private String code;

	private T data;
}
