/*
 * Serializable holder for a client's security group ids: a single list of strings with
 * Lombok-generated getter and setter.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientGroupIds implements Serializable {

	private static final long serialVersionUID = 338559448979748196L;

	private List<String> securityGroupIds;
}
