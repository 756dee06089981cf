/*
 * Wraps a remote face-recognition engine: token requests, device creation and deletion, grant list
 * changes, and face identify, verify and compare calls. Spring calls the @Value setters when this
 * bean is created, copying settings into static Constants fields that every static method reads.
 * Each request JSON-encodes its arguments, DES-encrypts them with the shared key into a
 * "request_data" form field, sends the cached token in a header, and decodes the reply through
 * AifaceRetData. The token is shared static state, fetched lazily when blank and cleared by
 * AifaceRetData when the engine reports -2001.
 */
package com.mirario.institute.personal.security.center.bff.aiface.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.aiface.utils.Constants;
import com.mirario.institute.personal.security.center.bff.aiface.utils.EncryptionFactory;
import com.mirario.institute.personal.security.center.bff.aiface.utils.HttpReqUtils;
import com.mirario.institute.personal.security.center.bff.aiface.utils.PhotoUtils;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AIfaceApiUtils {

    public static void main(String[] args){
        // Runs outside Spring, so the Constants fields keep their starting values. cacheToken is
        // called first, so faceverify finds a token already present.
        AIfaceApiUtils.cacheToken();
        File photoFile = new File("/Users/someuser/Downloads/photo.jpeg");// 原照
        String outid = "test022401";
        boolean faceverify = AIfaceApiUtils.faceverify(photoFile, outid);
        System.out.println(faceverify);
    }

    /**
     * 配置配置信息
     * @param aifaceUrl 引擎服务url
     */
    @Value("${personal-security-bff.face.aiface.url:http://203.0.113.10:3003/aiface}")
    public void setAifaceUrl(String aifaceUrl) {
        // An instance setter writes a static field, so the value is global to the JVM and shared
        // by every caller of the static methods.
        Constants.AIFACE_URL = aifaceUrl;
    }

    /**
     * The app key is sent in the clear, in the token request header. The app secret instead goes
     * inside the encrypted payload.
     */
    @Value("${personal-security-bff.face.aiface.appkey:YOUR_AIFACE_APPKEY}")
    public void setAifaceAppkey(String aifaceAppkey) {
        Constants.AIFACE_APPKEY = aifaceAppkey;
    }

    @Value("${personal-security-bff.face.aiface.appsecret:YOUR_AIFACE_APPSECRET}")
    public void setAifaceAppsecret(String aifaceAppsecret) {
        Constants.AIFACE_APPSECRET = aifaceAppsecret;
    }

    /**
     * This key encrypts every request built here and decrypts every non-error reply in
     * AifaceRetData, so both sides must use the same one.
     */
    @Value("${personal-security-bff.face.aiface.secretkey:CHANGE_ME_SECRETKEY_0000}")
    public void setAifaceSecretkey(String aifaceSecretkey) {
        Constants.AIFACE_SECRETKEY = aifaceSecretkey;
    }

    /**
     * When this resolves to blank, the face calls leave term_code out of their payload instead of
     * sending an empty value.
     */
    @Value("${personal-security-bff.face.aiface.term.code:12}")
    public void setTermCode(String termCode) {
        Constants.TERM_CODE = termCode;
    }

    /**
     * 申请token
     */
    public static void cacheToken() {
        try {
            // The header carries app_key rather than access_token, because no token exists yet at
            // this point.
            JSONObject reqHeader = new JSONObject();
            reqHeader.put("app_key",Constants.AIFACE_APPKEY);

            JSONObject json = new JSONObject();
            json.put("app_secret",Constants.AIFACE_APPSECRET);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());

            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);

            String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + "/oauth/token", params, reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            // Only code 1 counts as success. The RuntimeException thrown here is caught just below
            // and rethrown with its message nested inside the outer text.
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("申请token!"+aifaceRetData.getMsg());
            }
            // Stored in the static field shared by all methods and threads, so one successful
            // request serves every later call until AifaceRetData clears it.
            Constants.AIFACE_TOKEN = aifaceRetData.getRetdata().getString("access_token");
        }catch (Exception e){
            throw new RuntimeException("申请token!原因:" + e.getMessage());
        }
    }

    /**
     * 创建设备
     */
    public static Integer createterm(String termname, String termcode, String showname, Integer termtype, Integer ioflag
            , String address,String uid, String pwd, String group_code,String group_name ){
        try {
            // termname, termcode and termtype are required. showname, address, uid, pwd and the
            // group fields are passed through unchecked.
            if(StringUtils.isBlank(termname)){
                throw new RuntimeException("参数值不能为空[termname]");
            }
            if(StringUtils.isBlank(termcode)){
                throw new RuntimeException("参数值不能为空[termcode]");
            }
            if(termtype==null){
                throw new RuntimeException("参数值不能为空[termtype]");
            }

            // A null ioflag is sent as 0, so the engine always receives an explicit value.
            if(ioflag==null){
               ioflag = 0;
            }

            // A token is requested only when the field is blank, and a stale non-blank token is
            // sent as is. A -2001 reply is not retried here; it becomes an exception after
            // AifaceRetData has cleared the token, so the next call fetches a fresh one.
            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",Constants.AIFACE_TOKEN);

            JSONObject json = new JSONObject();
            json.put("termname", termname);
            json.put("termcode", termcode);
            json.put("showname", showname);
            json.put("termtype", termtype);
            json.put("ioflag", ioflag);
            json.put("address", address);
            json.put("uid", uid);//非摄像头设备中填写此摄像头ipaddress中一样的摄像头对应的uid，方便后续操作，例如删除和修改
            json.put("pwd", pwd);//非摄像头设备中填写此摄像头ipaddress中一样的摄像头对应的pwd
            json.put("group_code", group_code);
            json.put("group_name", group_name);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());

            String url = Constants.AIFACE_URL + "/managerapi/createterm";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url,params,reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("创建设备失败!"+aifaceRetData.getMsg());
            }
        }catch (Exception e){
            // Both the validation errors above and transport or decryption failures come through
            // here. For example, a blank termname yields "创建设备失败!原因:参数值不能为空[termname]".
            throw new RuntimeException("创建设备失败!原因:" + e.getMessage());
        }
        // Reached only after a code-1 reply; every failure path throws, so the result is always 1
        // when the method returns.
        return 1;
    }

    /**
     * 删除设备
     * @param termcode 设备编码
     */
    public static Integer deleteterm(String termcode){
        // Follows the same flow as createterm, with only termcode in the payload. It returns 1 or
        // throws.
        try {
            if(StringUtils.isBlank(termcode)){
                throw new RuntimeException("参数值不能为空[termcode]");
            }
            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",Constants.AIFACE_TOKEN);

            JSONObject json = new JSONObject();
            json.put("termcode", termcode);

            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());

            String url = Constants.AIFACE_URL + "/managerapi/deleteterm";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url,params,reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("删除设备失败!"+aifaceRetData.getMsg());
            }
        }catch (Exception e){
            throw new RuntimeException("删除设备失败!原因:" + e.getMessage());
        }
        return 1;
    }

    /**
     * 添加授权名单
     * @param grants JSONArray
     */
    public static Integer addgrant(JSONArray grants){
        try {
            // A null or empty array is rejected before any token request or network call.
            // Otherwise the whole array is sent under the key "grants".
            if(grants==null||grants.isEmpty()){
                throw new RuntimeException("参数值不能为空[grants]");
            }
            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",Constants.AIFACE_TOKEN);

            JSONObject json = new JSONObject();
            json.put("grants", grants);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());

            String url = Constants.AIFACE_URL + "/managerapi/addgrant";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url,params,reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("添加授权名单失败!"+aifaceRetData.getMsg());
            }
        }catch (Exception e){
            throw new RuntimeException("添加授权名单!原因:" + e.getMessage());
        }
        return 1;
    }

    /**
     * 移除授权名单
     * @param termcode 设备termcode
     * @param persons JSONArray
     * @param clearflag 是否清除数据 0或者空则否 1清空所有
     */
    public static Integer removegrant(String termcode, JSONArray persons, Integer clearflag){
        try {
            if(StringUtils.isBlank(termcode)){
                throw new RuntimeException("参数值不能为空[termcode]");
            }
            // persons must be non-empty whatever clearflag is set to.
            if(persons==null||persons.isEmpty()){
                throw new RuntimeException("参数值不能为空[persons]");
            }
            if(clearflag==null){
                // A null flag is sent as 0, so the payload always holds an explicit value.
                clearflag = 0;
            }
            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token",Constants.AIFACE_TOKEN);

            JSONObject json = new JSONObject();
            json.put("termcode", termcode);
            json.put("persons", persons);
            json.put("clearflag", clearflag);
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());

            String url = Constants.AIFACE_URL + "/managerapi/removegrant";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url,params,reqHeader);

            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode()!=1){
                throw new RuntimeException("移除授权名单失败!"+aifaceRetData.getMsg());
            }
        }catch (Exception e){
            throw new RuntimeException("移除授权名单!原因:" + e.getMessage());
        }
        return 1;
    }

    /**
     * 人脸识别
     * @return outid 外系统ID
     */
    public static String faceidentify(File photoFile){
        // outid stays null unless a code-1 reply supplies it, so null is returned for every failed
        // attempt.
        String outid=null;
        int retryTimes=0;
        // Only a -2001 reply loops again. AifaceRetData has already cleared the token, so the next
        // pass requests a new one before resending. Three -2001 replies in a row raise retryTimes
        // to 3 and end the loop with outid still null. Any other reply, or an exception, leaves
        // after one pass.
        while (retryTimes<3){
            try {
                if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                    cacheToken();
                }

                // Computed before the multipart body is built and sent beside the photo as the
                // "photosign" text part.
                String photosign = PhotoUtils.getPhotoSign(photoFile);

                JSONObject reqHeader = new JSONObject();
                reqHeader.put("access_token",Constants.AIFACE_TOKEN);

                JSONObject json = new JSONObject();
                if(StringUtils.isNotBlank(Constants.TERM_CODE)){
                    json.put("term_code", Constants.TERM_CODE);
                }

                System.out.println("faceverify json: " + json);
                String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("request_data", jsondata, ContentType.APPLICATION_JSON);
                // Each attempt uploads the file under a fresh random .jpg name in the multipart
                // part; the file on disk keeps its name.
                builder.addBinaryBody("photo", photoFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign",photosign);
                // Posted as multipart with the token header. Unlike the manager calls, the photo
                // travels outside the encrypted request_data.
                String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + "/faceapi/faceidentify", builder , reqHeader);
                AifaceRetData aifaceRetData = new AifaceRetData(retdata);
                System.out.println(aifaceRetData.getRetdata());
                if(aifaceRetData.getCode()==1){
                    outid = aifaceRetData.getRetdata().getString("outid");
                }else if(aifaceRetData.getCode()==-2001){
                    // -2001 表示token失效，重新申请token后重试
                    retryTimes++;
                    continue;
                }else {
                    System.out.println(aifaceRetData.getMsg());
                }
                break;
            }catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
        return outid;
    }

    /**
     * 人脸比对
     */
    public static boolean faceverify(File photoFile, String outid) {
        // resultcode stays 0 unless a code-1 reply supplies it, and only a value of 1 gives true.
        // For example, a reply with resultcode 2, a failed request, or three -2001 replies in a
        // row all return false.
        int resultcode=0;
        int retryTimes=0;
        while (retryTimes<3){
            try {
                if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                    cacheToken();
                }

                String photosign = PhotoUtils.getPhotoSign(photoFile);

                JSONObject reqHeader = new JSONObject();
                reqHeader.put("access_token",Constants.AIFACE_TOKEN);

                JSONObject json = new JSONObject();
                if(StringUtils.isNotBlank(Constants.TERM_CODE)){
                    json.put("term_code", Constants.TERM_CODE);
                }
                // outid is the one payload field this call adds compared with faceidentify. It is
                // put unchecked.
                json.put("outid", outid);

                System.out.println("faceverify json: " + json);
                String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("request_data", jsondata, ContentType.APPLICATION_JSON);
                builder.addBinaryBody("photo", photoFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign",photosign);
                String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + "/faceapi/faceverify", builder , reqHeader);
                AifaceRetData aifaceRetData = new AifaceRetData(retdata);
                System.out.println(aifaceRetData.getRetdata());
                if(aifaceRetData.getCode()==1){
                    // getIntValue reads a missing resultcode as 0, which also returns false.
                    resultcode = aifaceRetData.getRetdata().getIntValue("resultcode");
                }else if(aifaceRetData.getCode()==-2001){
                    // The token is already cleared, so the next pass fetches a new one before
                    // resending. At most three such retries happen.
                    retryTimes++;
                    continue;
                }else {
                    System.out.println(aifaceRetData.getMsg());
                }
                break;
            }catch (Exception e){
                // Errors are printed and end the loop with resultcode still 0, so the method
                // returns false instead of throwing.
                e.printStackTrace();
                break;
            }
        }
        return resultcode==1;
    }

    /**
     * 两个图片比对
     */
    public static boolean facecompare(File photoFile, File photoCompareFile) {
        // Uploads two photos, each with its own signature part, and sends no outid. The result
        // follows the same rules as faceverify: true only for a code-1 reply whose resultcode is
        // 1.
        int resultcode=0;
        int retryTimes=0;
        while (retryTimes<3){
            try {
                if(StringUtils.isBlank(Constants.AIFACE_TOKEN)){
                    cacheToken();
                }

                // Both signatures are taken before anything is sent, so an exception from either
                // file ends the attempt through the catch below.
                String photosign = PhotoUtils.getPhotoSign(photoFile);
                String photosignCompare = PhotoUtils.getPhotoSign(photoCompareFile);

                JSONObject reqHeader = new JSONObject();
                reqHeader.put("access_token",Constants.AIFACE_TOKEN);

                JSONObject json = new JSONObject();
                if(StringUtils.isNotBlank(Constants.TERM_CODE)){
                    json.put("term_code", Constants.TERM_CODE);
                }

                System.out.println("faceverify json: " + json);
                String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, json.toString());
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("request_data", jsondata, ContentType.APPLICATION_JSON);
                builder.addBinaryBody("photo", photoFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign",photosign);
                builder.addBinaryBody("photo_compare", photoCompareFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign_compare",photosignCompare);
                String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + "/faceapi/faceverify", builder , reqHeader);
                AifaceRetData aifaceRetData = new AifaceRetData(retdata);
                System.out.println(aifaceRetData.getRetdata());
                if(aifaceRetData.getCode()==1){
                    resultcode = aifaceRetData.getRetdata().getIntValue("resultcode");
                }else if(aifaceRetData.getCode()==-2001){
                    retryTimes++;
                    continue;
                }else {
                    System.out.println(aifaceRetData.getMsg());
                }
                break;
            }catch (Exception e){
                // As in the other face calls, any exception is printed and stops the retries,
                // leaving the method to return false.
                e.printStackTrace();
                break;
            }
        }
        return resultcode==1;
    }


}
