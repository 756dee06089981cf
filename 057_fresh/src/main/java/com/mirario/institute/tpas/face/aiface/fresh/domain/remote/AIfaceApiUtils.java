/*
 * Static client for the remote face platform, sharing one cached token in
 * Constants.AIFACENEW_TOKEN that cacheToken fills and every call reads, fetching anew when it is
 * blank. The device and grant calls validate input, encrypt a JSON body through EncryptionFactory
 * with the configured algorithm and key, post it as the form field request_data with an
 * access_token header, and let AifaceRetData decrypt and judge the reply. The face check instead
 * posts plain JSON with a bearer header and retries after a 401. Failures reach callers as
 * RuntimeExceptions, except in the face check, which returns false.
 */
package com.mirario.institute.tpas.face.aiface.fresh.domain.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.face.aiface.fresh.domain.utils.Constants;
import com.mirario.institute.tpas.face.aiface.domain.utils.EncryptionFactory;
import com.mirario.institute.tpas.face.aiface.domain.utils.HttpReqUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 感知云aiface平台接口接入
 */
public class AIfaceApiUtils {

    /**
     * Manual run that fetches a token first and then checks the placeholder photo value "1"
     * against one account, printing whatever the platform decides.
     */
    public static void main(String[] args) {
        //缓存token
        cacheToken();
        //设置请求的学工号
        String outid="test022401";
        boolean faceverify = faceverify("1",outid);
        System.out.println(faceverify);
    }

    /**
     * 申请token并缓存
     *
     * @return token
     */
    public static String cacheToken() {
        // Every failure, including the missing-token case thrown below, is caught and rethrown as
        // a new RuntimeException carrying only the message text.
        try {

            JSONObject json = new JSONObject();
            json.put("grant_type", "client_credentials");
            json.put("clientKey", Constants.AIFACENEW_APPKEY);
            json.put("clientSecret", Constants.AIFACENEW_APPSECRET);
            json.put("tenantId", Constants.NEW_TENANT_ID);

            String tokenUrl = Constants.AIFACENEW_URL + "/blade-auth/oauth/token"; //token
            System.out.println("新版人脸平台tokenUrl = "+tokenUrl);
            // Credentials go as form fields with no header, and the reply is parsed straight into
            // a JSON object.
            String retdata = HttpReqUtils.httpPostForm(tokenUrl, json, null);
            JSONObject jsonObject = JSON.parseObject(retdata);

            // A reply without access_token counts as failure even when the HTTP call worked; the
            // raw body is appended to the message.
            if(!jsonObject.containsKey("access_token")){
                throw new RuntimeException("新版人脸平台申请token!"+retdata);
            }

            String newToken = jsonObject.getString("access_token");
            // Writing the shared static makes the token visible to every later call in this class;
            // AifaceRetData clears it again on an expired-token reply.
            Constants.AIFACENEW_TOKEN = newToken;
            return newToken;
        } catch (Exception e) {
            throw new RuntimeException("新版人脸平台申请token!原因:"+e.getMessage());
        }
    }

    /**
     * 创建设备
     */
    public static Integer createterm(String termname,String termcode,String showname,Integer termtype,
                                     Integer ioflag,String address,String uid,String pwd,String group_code,
                                     String group_name){
        // termname, termcode and termtype are required; the other strings are sent as given, and a
        // null ioflag is sent as 0.
        try{
            if(StringUtils.isBlank(termname)){
                throw new RuntimeException("参数值不能为空[termname]");
            }
            if(StringUtils.isBlank(termcode)){
                throw new RuntimeException("参数值不能为空[termcode]");
            }
            if(termtype==null){
                throw new RuntimeException("参数值不能为空[termtype]");
            }
            if(ioflag==null){
                ioflag=0;
            }

            // Only a blank cached token triggers cacheToken, so a stale non-blank token is used as
            // is and its rejection surfaces through AifaceRetData.
            String aifacenewToken = Constants.AIFACENEW_TOKEN;
            if(StringUtils.isBlank(aifacenewToken)){
                aifacenewToken = cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",aifacenewToken);

            JSONObject json = new JSONObject();
            json.put("termname", termname);
            json.put("termcode", termcode);
            json.put("showname", showname);
            json.put("termtype", termtype);
            json.put("ioflag", ioflag);
            json.put("address", address);
            json.put("uid", uid);
            json.put("pwd", pwd);
            json.put("group_code", group_code);
            json.put("group_name", group_name);

            // The whole body becomes one encrypted string sent as request_data; the reply comes
            // back in the matching encrypted form, which AifaceRetData decrypts.
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACENEW_SECRETALGORITHM, Constants.AIFACENEW_SECRETKEY,json.toString());

            String url = Constants.AIFACENEW_URL + "/managerapi/createterm";
            JSONObject params = new JSONObject();
            params.put("request_data",jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            // Only code 1 is success; -1 marks a null reply or a platform error and -2001 an
            // expired token, which AifaceRetData has already cleared so the next call fetches a
            // new one.
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("创建设备失败!"+aifaceRetData.getMsg());
            }
            return 1;
        }catch (Exception e){
            // This catch also wraps the validation and non-success exceptions above, e.g. a blank
            // termcode surfaces as 创建设备失败!原因:参数值不能为空[termcode].
            throw new RuntimeException("创建设备失败!原因:"+e.getMessage());
        }
    }

    /**
     * 删除设备
     * @param termcode 设备编号
     */
    public static Integer deleteterm(String termcode){
        // Same token, encryption and result handling as createterm, with termcode as the only
        // field of the body.
        try{
            if(StringUtils.isBlank(termcode)){
                throw new RuntimeException("参数值不能为空[termcode]");
            }

            String aifacenewToken = Constants.AIFACENEW_TOKEN;
            if(StringUtils.isBlank(aifacenewToken)){
                aifacenewToken = cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",aifacenewToken);

            JSONObject json = new JSONObject();
            json.put("termcode", termcode);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACENEW_SECRETALGORITHM, Constants.AIFACENEW_SECRETKEY,json.toString());

            String url = Constants.AIFACENEW_URL + "/managerapi/deleteterm";

            JSONObject params = new JSONObject();
            params.put("request_data",jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("删除设备失败!"+aifaceRetData.getMsg());
            }
            return 1;
        }catch (Exception e){
            throw new RuntimeException("删除设备失败!原因:"+e.getMessage());
        }
    }


    /**
     * 添加授权名单
     * @param grants 授权名单
     */
    public static Integer addgrant(JSONArray grants){
        try{
            // A null or empty array is rejected before any token is fetched; the array is nested
            // under grants as given.
            if(grants==null || grants.isEmpty()){
                throw new RuntimeException("参数值不能为空[grants]");
            }

            String aifacenewToken = Constants.AIFACENEW_TOKEN;
            if(StringUtils.isBlank(aifacenewToken)){
                aifacenewToken = cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",aifacenewToken);

            JSONObject json = new JSONObject();
            json.put("grants", grants);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACENEW_SECRETALGORITHM, Constants.AIFACENEW_SECRETKEY,json.toString());

            String url = Constants.AIFACENEW_URL + "/managerapi/addgrant";
            JSONObject params = new JSONObject();
            params.put("request_data",jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("添加授权名单失败!"+aifaceRetData.getMsg());
            }

            return 1;
        }catch (Exception e){
            throw new RuntimeException("添加授权名单!原因:"+e.getMessage());
        }
    }

    /**
     * 移除授权名单
     */
    public static Integer removegrant(String termcode,JSONArray persons,Integer clearflag){
        // termcode and a non-empty persons array are required; a null clearflag is sent as 0.
        try{
            if(StringUtils.isBlank(termcode)){
                throw new RuntimeException("参数值不能为空[termcode]");
            }
            if(persons==null || persons.isEmpty()){
                throw new RuntimeException("参数值不能为空[persons]");
            }
            if(clearflag==null){
                clearflag = 0;
            }

            String aifacenewToken = Constants.AIFACENEW_TOKEN;
            if(StringUtils.isBlank(aifacenewToken)){
                aifacenewToken = cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",aifacenewToken);

            JSONObject json = new JSONObject();
            json.put("termcode", termcode);
            json.put("persons", persons);
            json.put("clearflag", clearflag);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACENEW_SECRETALGORITHM, Constants.AIFACENEW_SECRETKEY,json.toString());

            String url = Constants.AIFACENEW_URL + "/managerapi/removegrant";
            JSONObject params = new JSONObject();
            params.put("request_data",jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("移除授权名单失败!"+aifaceRetData.getMsg());
            }
            return 1;
        }catch (Exception e){
            throw new RuntimeException("移除授权名单!原因:"+e.getMessage());
        }
    }

    /**
     * 人脸比对,token失效(401)时重新申请token后重试,最多3次
     * @param photoFileBase64 照片base64数据
     * @param serialNo 学工号
     * @return 比对是否通过
     */
    public static boolean faceverify(String photoFileBase64, String serialNo){
        // Stays 0 unless a 200 reply says result true, so every other path returns false.
        int resultcode = 0;
        for(int i=0;i<3;i++){
            try{
                String aifaceToken = Constants.AIFACENEW_TOKEN;
                // From the second pass on, a fresh token is always requested, because that pass is
                // reached only after a 401.
                if (StringUtils.isBlank(aifaceToken)||i>0)
                    aifaceToken = cacheToken();

                JSONObject reqHeader = new JSONObject();
                // Unlike the device and grant calls, this endpoint takes the token in Blade-Auth
                // and a plain JSON body, and its reply is parsed here rather than through
                // AifaceRetData.
                reqHeader.put("Blade-Auth", "bearer "+aifaceToken);
                JSONObject json = new JSONObject();
                json.put("photo", photoFileBase64);
                json.put("tenantId", Constants.NEW_TENANT_ID);
                json.put("serialNo", serialNo);
                System.out.println("faceverify json: "+ json);
                String url = Constants.AIFACENEW_URL + Constants.AIFACENEW_API_PREFIX;
                System.out.println("新版人脸平台1对1人脸校验接口地址url = "+url);
                String retdata = HttpReqUtils.httpPost(url, json, reqHeader);
                System.out.println("新版人脸平台AIfaceApiUtils人脸比对结果数据："+retdata);

                JSONObject aifaceRetData = JSON.parseObject(retdata);
                int code = aifaceRetData.getIntValue("code");

                if(code == 200){
                    // A 200 reply must carry data.result; if either is missing the lookup throws,
                    // the catch prints it and the method returns false.
                    resultcode = aifaceRetData.getJSONObject("data").getBoolean("result")?1:0;
                }else if (code == 401){
                    // The only retry path: 401 on passes 0, 1 and 2 ends the loop with resultcode
                    // still 0, so false.
                    Constants.AIFACENEW_TOKEN=null;
                    continue;
                }else {
                    System.out.println(retdata);
                }
            }catch (Exception e){
                // Exceptions, including a failing cacheToken, are not retried: control falls
                // through to the break.
                e.printStackTrace();
            }
            // Reached for every outcome except 401, so a 200 or any other code ends the loop on
            // its current pass.
            break;
        }
        return resultcode == 1 ? true : false;
    }

}
