package com.mirario.institute.base.vo.response;

import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * Payload of a call that only reports that it succeeded.
 */
@Getter
@Setter
public class SuccessResponseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String result;
}
