/*
 * Fetches a page of slide entries for a code from a remote REST endpoint and converts them into
 * Powerpoint objects. powerpoint builds the URL from the configurable base URL, sends a GET
 * through HttpUtil inside RetryUtil, reads the body with parseResponse and parses it with
 * fastjson. Failures are swallowed rather than thrown: no body, a non-OK status or a parse error
 * all make powerpoint return null.
 */
package com.mirario.institute.tpas.biz.cms.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.biz.cms.model.Powerpoint;
import com.mirario.institute.tpas.biz.cms.utils.HttpUtil;
import com.mirario.institute.tpas.biz.cms.utils.RetryUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PptService {
    
    private static final Logger log = LoggerFactory.getLogger(PptService.class);
    
    // localDebug
    public static void main(String[] args) {
        PptService pptService = new PptService();
        pptService.powerpoint(0, 3, "login-slider");
    }
    
    @Value("${biz.cms.baseUrl:https://portal.example/biz-api}")
    private String baseUrl = "https://portal.example/biz-api";
    
    public List<Powerpoint> powerpoint(int pageIndex, int itemsPerPage, String code) {
        String path = "/api/rest/open/ppt/powerpoint";
        String method = "serachpptbycode";
        String Accept = "application/json";
        String url = baseUrl + path;
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("method", method);
        parameters.put("pageIndex", pageIndex);
        parameters.put("itemsPerPage", itemsPerPage);
        // The code goes under the literal key mapBean[code]; for example, main sends pageIndex 0,
        // itemsPerPage 3 and code login-slider.
        parameters.put("mapBean[code]", code);
        final Map<String, Object> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        String response = null;
        try {
            // The callable catches every exception and returns null, so a failed request reaches
            // RetryUtil as a null result, not as an exception.
            response = RetryUtil.executeWithRetry(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    HttpResponse httpResponse = null;
                    
                    try {
                        httpResponse = HttpUtil.execute(url, "GET", null, null, parameters, headers, null);
                        String response = parseResponse(httpResponse);
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        // Running this in finally means each attempt hands its response to
                        // HttpUtil.close, whether reading succeeded or threw.
                        HttpUtil.close(httpResponse);
                    }
                    
                }
                
            }, 3, 100L, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (response != null) {
            
            try {
                JSONObject jsonResult = JSONObject.parseObject(response);
                log.debug("result is {}", jsonResult.toJSONString());
                // Only a status of exactly OK yields items; any other status, or none, returns
                // null. A missing data or items object makes the next lines throw, and the catch
                // below turns that into null.
                if (jsonResult.containsKey("status") && "OK".equals(jsonResult.getString("status"))) {
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    JSONArray jsonItems = jsonData.getJSONArray("items");
                    return jsonItems.toJavaList(Powerpoint.class);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            
        } else {
            return null;
        }
    }
    
    /**
     * Reads the whole entity as UTF-8 through an 8 KB buffered reader and joins the lines without
     * separators, so line breaks in the body are dropped; a null response or any read error yields
     * null.
     */
    private String parseResponse(HttpResponse httpResponse) {
        
        try {
            
            if (httpResponse == null) {
                
                return null;
                
            } else {
                
                StringBuilder entityStringBuilder = new StringBuilder();
                
                BufferedReader b = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8 * 1024);
                String line = null;
                while ((line = b.readLine()) != null) {
                    entityStringBuilder.append(line);
                }
                
                log.debug("Fetch response [{}]", entityStringBuilder.toString());
                
                return entityStringBuilder.toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
    }
    
}
