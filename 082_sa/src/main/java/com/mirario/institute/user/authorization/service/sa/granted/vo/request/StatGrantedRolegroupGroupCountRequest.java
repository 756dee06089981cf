package com.mirario.institute.user.authorization.service.sa.granted.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Ids whose grant counts are listed, as seen by the operate account.
 */
@Getter
@Setter
public class StatGrantedRolegroupGroupCountRequest implements IApiRequest {

	private static final long serialVersionUID = 1L;

	private String operateAccount;

	private List<String> rolegroupIds;

}
