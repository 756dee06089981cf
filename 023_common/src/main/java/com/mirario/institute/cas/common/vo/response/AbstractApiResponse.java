/*
 * Base for API responses: an acknowledged flag, a numeric code and a message, starting as true, 0
 * and null. A subclass therefore reports success until it sets them otherwise.
 */
package com.mirario.institute.cas.common.vo.response;

/**
 * Base response: acknowledged, code 0 and no message until set.
 */
public abstract class AbstractApiResponse implements IApiResponse {

	private static final long serialVersionUID = -2620263926468870353L;

	/**
	 * The field and its accessors keep this spelling; renaming them would change the property name
	 * that bean-based serializers write.
	 */
	protected boolean acknowleged = true;

	protected int code = 0;

	protected String message;

	@Override
	public boolean isAcknowleged() {
		return acknowleged;
	}

	public void setAcknowleged(boolean acknowleged) {
		this.acknowleged = acknowleged;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
