/*
 * Holds the pieces of an HTTP response as plain fields: raw body bytes, a multi-valued header map
 * and a Spring HttpStatus. Lombok adds an empty constructor and one taking body, headers,
 * statusCode in that order.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.springframework.http.HttpStatus;
import org.springframework.util.MultiValueMap;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class FileErrorExportExcelResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1074707210338275065L;

	private byte[] body;

	private MultiValueMap<String, String> headers;

	private HttpStatus statusCode;
}
