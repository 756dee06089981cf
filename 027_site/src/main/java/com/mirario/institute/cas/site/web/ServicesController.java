/*
 * Returns as JSON each registered CAS service that uses front-channel logout and has a logout URL,
 * loading the full registry on every call. The reply always has code 0 and lists the matching
 * services under data.items, each with its id, name, logout type and logout URL.
 */
package com.mirario.institute.cas.site.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.ServiceRegistry;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("servicesController")
public class ServicesController {

    private final ServiceRegistry serviceRegistry;

    public ServicesController(ServiceRegistry serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    @GetMapping(value = "/services/registeredServices")
    @ResponseBody
    public JSONObject registeredServices(HttpServletRequest request, HttpServletResponse response) {
        JSONObject resp = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray items = new JSONArray();
        List<RegisteredService> registeredServices = serviceRegistry.load();
        for (RegisteredService registeredService : registeredServices) {
            // Services with another logout type, and front-channel services without a logout URL,
            // are skipped; an empty registry or no matches gives an empty items array.
            if (registeredService.getLogoutType().equals(RegisteredService.LogoutType.FRONT_CHANNEL) && registeredService.getLogoutUrl() != null) {
                JSONObject item = new JSONObject();
                item.put("id", registeredService.getId());
                item.put("name", registeredService.getName());
                item.put("logoutType", registeredService.getLogoutType().toString());
                // toExternalForm turns the URL into a plain string, so the JSON holds text rather
                // than a URL object.
                item.put("logoutUrl", registeredService.getLogoutUrl().toExternalForm());
                items.add(item);
            }
        }
        data.put("items", items);
        resp.put("code", 0);
        resp.put("data", data);
        return resp;
    }

}
