package com.mirario.institute.cas.site.service.remote;

import com.mirario.institute.cas.site.service.Service;

/**
 * A registered service as cas-server-sa-api returns it: the fields of {@link Service}.
 */
public class ServiceModel extends Service {

	private static final long serialVersionUID = 2715433127069512291L;

}
