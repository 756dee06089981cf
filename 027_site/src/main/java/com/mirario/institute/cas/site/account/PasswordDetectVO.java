package com.mirario.institute.cas.site.account;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The result of a password strength check by user-data-service.
 */
@Getter
@Setter
@ToString
public class PasswordDetectVO implements Serializable {

	private static final long serialVersionUID = 2816378786254385069L;

	private boolean weak;
	private String level;
	private String message;

}
