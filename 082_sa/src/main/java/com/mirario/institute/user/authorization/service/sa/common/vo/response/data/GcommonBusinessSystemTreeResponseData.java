package com.mirario.institute.user.authorization.service.sa.common.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Tree nodes as maps; each node lists its children under "children".
 */
@Getter
@Setter
public class GcommonBusinessSystemTreeResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	private List<Map> maps;

}
