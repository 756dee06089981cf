/*
 * Wraps a DictionaryQueryResponseData page in the shared DefaultApiResponse envelope, giving
 * dictionary queries the common response shape.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.dictionary;

import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.vo.response.dictionary.data.DictionaryQueryResponseData;

public class DictionaryQueryResponse extends DefaultApiResponse<DictionaryQueryResponseData> {

	private static final long serialVersionUID = 6526250849334211813L;

	/**
	 * Hands the page data unchanged to the parent constructor.
	 */
	public DictionaryQueryResponse(DictionaryQueryResponseData data) {
		super(data);
	}

}
