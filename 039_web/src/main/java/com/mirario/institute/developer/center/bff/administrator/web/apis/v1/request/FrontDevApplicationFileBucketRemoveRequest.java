/*
 * Body listing the buckets to remove for the file ability. The list may be null or empty, since
 * nothing here checks it.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 文件能力：删除 bucket
 */
@Getter
@Setter
public class FrontDevApplicationFileBucketRemoveRequest implements IApiRequest {

	private static final long serialVersionUID = 3414189691731300500L;

	private List<String> buckets;
}
