/*
 * Turns the remote business-domain client's JSON responses into models and throws
 * DevBusinessDomainException with code -1 whenever a response, or for reads its data object, is
 * missing. Writes that carry a name run checkName first. checkName loads every undeleted domain
 * with that exact name through queryByName and rejects a match that belongs to another id.
 * enableRemove returns the server's boolean verdict, while remove and available only require that
 * some response came back.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevBusinessDomainException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevBusinessDomainPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevBusinessDomainRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainUpdateRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 业务域：查询、详情、新建（名称不可重复）、修改、删除（仍有系统时不可删）与设置可用
 */
@Service
public class DevBusinessDomainService {

	private static final Logger log = LoggerFactory.getLogger(DevBusinessDomainService.class);

	/**
	 * Prefix of every error message and log line, naming the client that failed.
	 */
	public static final String CLIENT_NAME = "DevBusinessDomainRemoteClient";

	@Autowired
	private DevBusinessDomainRemoteClient client;

	public DevBusinessDomainPage query(DevBusinessDomainQueryRequest request) {
		JSONObject json = client.query(request);
		if (null == json) {
			// A missing response and missing data get different messages, so a failure shows
			// whether the call or its payload was empty.
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".query() request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (null == data) {
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".query() data is empty");
		}
		// fastjson maps the data object onto the page by property name.
		return JSONObject.toJavaObject(data, DevBusinessDomainPage.class);
	}

	/** 名称完全相同的未删除业务域 */
	public DevBusinessDomainPage queryByName(String name) {
		DevBusinessDomainQueryRequest request = new DevBusinessDomainQueryRequest();
		// loadAll asks for all matches instead of one page, so checkName sees every domain with
		// that name and none of them hides on a later page.
		request.setLoadAll(true);
		request.getMapBean().put("deleted", false);
		request.getMapBean().put("nameEq", name);
		return query(request);
	}

	public DevBusinessDomain load(String id) {
		JSONObject json = client.load(id);
		if (null == json) {
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".load() request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (null == data) {
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".load() data is empty");
		}
		return JSONObject.toJavaObject(data, DevBusinessDomain.class);
	}

	/** 新建的业务域总是可用；同名的已存在时以 409 拒绝 */
	public DevBusinessDomain create(DevBusinessDomain devBusinessDomain) {
		checkName(devBusinessDomain);
		// This is set on the caller's object after the name check, so the argument itself is
		// changed as well as the request built from it.
		devBusinessDomain.setEnabled(true);
		JSONObject json = client.create(DevBusinessDomainCreateRequest.of(devBusinessDomain));
		if (null == json || null == json.getJSONObject("data")) {
			log.error("{}.create() failed", CLIENT_NAME);
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".create(request) request failed");
		}
		return JSONObject.toJavaObject(json.getJSONObject("data"), DevBusinessDomain.class);
	}

	/** 改名为其它业务域已用的名称时以 409 拒绝 */
	public DevBusinessDomain updateData(DevBusinessDomain devBusinessDomain) {
		// Unlike create, enabled is sent as the caller set it.
		checkName(devBusinessDomain);
		JSONObject json = client.update(devBusinessDomain.getId(), DevBusinessDomainUpdateRequest.of(devBusinessDomain));
		if (null == json || null == json.getJSONObject("data")) {
			log.error("{}.update() failed", CLIENT_NAME);
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".update(request) request failed");
		}
		return JSONObject.toJavaObject(json.getJSONObject("data"), DevBusinessDomain.class);
	}

	private void checkName(DevBusinessDomain devBusinessDomain) {
		// On create the id is normally null, so item.getId().equals(null) is false and any domain
		// with the same name gives 409. On update, a match with the same id is the domain itself
		// and passes, so saving without renaming works.
		DevBusinessDomainPage page = queryByName(devBusinessDomain.getName());
		if (!CollectionUtils.isEmpty(page.getItems())) {
			for (DevBusinessDomain item : page.getItems()) {
				// The name is compared again with case-sensitive equals, so only exact matches
				// from the query can reject.
				if (item.getName().equals(devBusinessDomain.getName()) && !item.getId().equals(devBusinessDomain.getId())) {
					throw new DevBusinessDomainException().newInstance(409, "This object has been existed");
				}
			}
		}
	}

	/** 业务域下没有系统时才可删除 */
	public boolean enableRemove(String id) {
		JSONObject json = client.enableRemove(id);
		if (null == json) {
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".enableRemove() request failed");
		}
		// getBooleanValue gives false when data is absent, so an unclear answer counts as not
		// removable.
		return json.getBooleanValue("data");
	}

	public void remove(String id) {
		JSONObject json = client.remove(id);
		// Only a null response counts as failure; whatever data comes back is ignored.
		if (null == json) {
			log.error("{}.remove() failed", CLIENT_NAME);
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".remove(request) request failed");
		}
	}

	public void available(AvailableRequest request) {
		JSONObject json = client.available(request);
		if (null == json) {
			log.error("{}.available() failed", CLIENT_NAME);
			throw new DevBusinessDomainException().newInstance(-1, CLIENT_NAME + ".available(request) request failed");
		}
	}
}
