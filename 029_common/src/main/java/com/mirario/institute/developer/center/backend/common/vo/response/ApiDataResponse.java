/*
 * Abstract IApiResponse base that keeps code, which defaults to 0, and message, which defaults to
 * null.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

public abstract class ApiDataResponse<T extends IApiResponseData> implements IApiResponse
{
	private static final long serialVersionUID = 816944213140812901L;

	protected int       code    = 0;
    protected String    message = null;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Package-private and abstract, so only subclasses in this package can supply the payload.
     */
    abstract T getData();
}
