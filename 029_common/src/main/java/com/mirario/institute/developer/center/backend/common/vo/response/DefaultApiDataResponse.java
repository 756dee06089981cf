/*
 * Concrete response that stores its typed payload in a field and makes getData public.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

public class DefaultApiDataResponse<T extends IApiResponseData> extends ApiDataResponse<T>
{
    private static final long serialVersionUID = 4380576799912565681L;
    
    protected T data;
    
    @Override
    public T getData() {
        return data;
    }
    
    /**
     * Delegates to the full constructor with code 0 and a null message, the same values as the
     * base defaults.
     */
    public DefaultApiDataResponse(T data) {
        this(0, null, data);
    }

    public DefaultApiDataResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Static factory for the one-argument constructor, so build(d) gives code 0, a null message
     * and data d.
     */
    public static <T extends IApiResponseData> DefaultApiDataResponse<T> build(T data) {
        DefaultApiDataResponse<T> defaultApiResponse = new DefaultApiDataResponse<T>(data);
        return defaultApiResponse;
    }
}
