/*
 * Wraps the remote category client for query, create, update, delete and batch removal of service
 * categories, and turns each JSON reply into a domain result or an exception. Every method makes
 * one remote call and treats a null reply as a failure. Query, create and update then read the
 * "data" object and bind it with fastjson to a page or a DevCategory. Delete reads a top-level
 * "success" flag, and batch removal only checks that a reply arrived. The methods share only the
 * injected client and the logger, so they need no call order.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevCategoryException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceCategoryRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryUpdateRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DevServiceCategoryServcie {

    private static final Logger log = LoggerFactory.getLogger(DevServiceCategoryServcie.class);

    /**
     * Injected by Spring, and every method sends its request through this client.
     */
    @Autowired
    private DevServiceCategoryRemoteClient devServiceCategoryRemoteClient;
    public static final  String CLIENT_NAME = "DevServiceCategoryRemoteClient";

    /**
     * Returns the page bound from the reply's "data" object. A null reply throws without logging,
     * while a reply lacking "data" first logs the request as JSON and then throws; both cases use
     * code -1.
     */
    public DevServiceCategoryPage queryCategory(DevServiceCategoryQueryRequest request) {
        JSONObject query = devServiceCategoryRemoteClient.queryCategory(request);
        if (null == query) {
            throw new DevCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.queryCategory() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (null == data) {
            log.error("DevServiceCategoryRemoteClient.queryCategory() data is empty:{}", JSON.toJSONString(request));
            throw new DevCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.queryCategory() data is empty");
        }

        // fastjson copies the keys of data that match fields of DevServiceCategoryPage and drops
        // keys with no matching field.
        DevServiceCategoryPage page = JSONObject.toJavaObject(data, DevServiceCategoryPage.class);
        return page;
    }

    /**
     * Sends the request and binds the reply's "data" to a DevCategory. A null reply or missing
     * "data" is logged and thrown as a DevCategoryException with code -1.
     */
    public DevCategory createCategory(DevServiceCategoryCreateRequest request) {
        // The guard stops JSON.toJSONString from serialising the request when debug logging is
        // off; the same holds for the later debug block.
        if (log.isDebugEnabled()) {
            log.debug("DevServiceCategoryRemoteClient createCategory params:{}",JSON.toJSONString(request));
        }
        JSONObject json = devServiceCategoryRemoteClient.createCategory(request);
        if (null == json) {
            log.error("DevServiceCategoryRemoteClient createCategory request failed");
            throw new DevCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.createCategory(request) request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null  ==  data) {
            log.error("DevServiceCategoryRemoteClient.createCategory() data is empty");
            throw new DevCategoryException().newInstance(-1, "DevServiceCategoryRemoteClient.createCategory(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevServiceCategoryRemoteClient createCategory {}",JSON.toJSONString(json));
        }
        return JSONObject.toJavaObject(data, DevCategory.class);
    }

    /**
     * Sends the update for the given id and returns the bound category. Failures here raise
     * DevServiceException rather than DevCategoryException, so callers must catch that type.
     */
    public DevCategory updateCategory(String id,DevServiceCategoryUpdateRequest remote) {
        JSONObject update = devServiceCategoryRemoteClient.updateCategory(id, remote);
        if(null == update){
            log.error("updateCategory update request failed");
            throw new DevServiceException().newInstance(-1,"DevServiceCategoryRemoteClient.update(request) request failed");
        }
        JSONObject data = update.getJSONObject("data");
        DevCategory object = JSONObject.toJavaObject(data, DevCategory.class);
        if (null  ==  data) {
            log.error("DevServiceCategoryRemoteClient.updateCategory() data is empty");
            throw new DevServiceException().newInstance(-1,"DevServiceCategoryRemoteClient.updateCategory(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevServiceCategoryRemoteClient updateCategory {}",JSON.toJSONString(update));
        }
        return object;
    }

    /**
     * Returns the reply's "success" value as sent: true, false, or null when the key is present
     * with a null value. A null reply, or a reply without the key, throws with code -1.
     */
    public Boolean deleteCategory(String id) {
        JSONObject jsonObject = devServiceCategoryRemoteClient.deleteCategory(id);
        if (jsonObject == null) {
            throw new DevCategoryException().newInstance(-1, "Failed to delete category. Response is null.");
        }
        if (!jsonObject.containsKey("success")) {
            throw new DevCategoryException().newInstance(-1, "Failed to delete category. Response does not contain 'success'.");
        }
        return jsonObject.getBoolean("success");
    }

    /**
     * Success here means only that the client returned a non-null reply. The reply body goes to
     * the debug log and is otherwise not read, and nothing is returned.
     */
    public void batchRemove(DevServiceCategoryBatchRemoveRequest request) {
        JSONObject batchRemove = devServiceCategoryRemoteClient.batchRemove(request);
        if(null == batchRemove){
            log.error("DevServiceCategory batchRemove request failed");
            throw new DevCategoryException().newInstance(-1,"DevServiceCategoryRemoteClient.batchRemove(request) request failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("DevServiceCategoryRemoteClient remove {}",JSON.toJSONString(batchRemove));
        }
    }
}
