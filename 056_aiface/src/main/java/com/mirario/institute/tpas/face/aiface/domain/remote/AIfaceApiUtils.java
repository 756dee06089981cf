/*
 * Static client for the remote AI face service. Each call builds a JSON payload and encrypts it
 * through EncryptionFactory.tEncryptDES with the configured algorithm and key. It posts that as
 * the request_data field with an access_token header and parses the reply through AifaceRetData.
 * All calls share the static Constants.AIFACE_TOKEN: cacheToken fills it, the other methods call
 * cacheToken first when it is blank, and AifaceRetData clears it on token expiry. Device and grant
 * management methods throw on failure; the recognition methods send photos as multipart parts,
 * retry on expiry and report failure as null or false.
 */
package com.mirario.institute.tpas.face.aiface.domain.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.face.aiface.domain.utils.Constants;
import com.mirario.institute.tpas.face.aiface.domain.utils.EncryptionFactory;
import com.mirario.institute.tpas.face.aiface.domain.utils.HttpReqUtils;
import com.mirario.institute.tpas.face.aiface.domain.utils.PhotoUtils;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class AIfaceApiUtils {

    /**
     * Manual run: fetches a token, then verifies one local image against a fixed person id and
     * prints true or false.
     */
    public static void main(String[] args) {
        //获取token
        cacheToken();

        //1：1人脸验证
        File photoFile = new File("/Users/sample/Downloads/WechatIMG250.jpeg");
        String outid = "test022401";
        boolean faceverify = faceverify(photoFile, outid);
        System.out.println(faceverify);

    }

    /**
     * 申请token并缓存
     */
    public static void cacheToken() {
        // The token request differs from the others: it sends app_key as the header instead of
        // access_token, and the encrypted payload carries only the app secret.
        try {
            JSONObject reqHeader = new JSONObject();
            reqHeader.put("app_key", Constants.AIFACE_APPKEY);//云端AI服务分配的APP_KEY

            JSONObject json = new JSONObject();
            json.put("app_secret", Constants.AIFACE_APPSECRET);

            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());

            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);

            // The management endpoints and the token endpoint sit directly under AIFACE_URL, while
            // the recognition calls add AIFACE_API_PREFIX.
            String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + "/oauth/token", params, reqHeader);

            System.out.println("getFaceToken:" + retdata);
            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            // Any code other than 1, including -2001 or the -1 that AifaceRetData sets for a null
            // reply, counts as failure here.
            if(aifaceRetData.getCode() != 1) {
                throw new RuntimeException("申请token!" + aifaceRetData.getMsg());
            }

            // Overwrites the shared static token that every later call puts in its header; the new
            // value stays until AifaceRetData clears it on an expired-token reply.
            Constants.AIFACE_TOKEN = aifaceRetData.getRetdata().getString("access_token");
        } catch (Exception e) {
            // The throw inside the try is caught here too, so a server refusal reaches the caller
            // wrapped once more, with both message prefixes joined in front of the server's msg.
            throw new RuntimeException("申请token!原因:" + e.getMessage());
        }
    }

    /**
     * 创建设备
     * @param termname  设备名称
     * @param termcode  终端硬件号
     * @param showname  显示名称
     * @param termtype  设备类型
     * @param ioflag    设备门禁进出标识，为空时取0
     * @param address   设备安装地址
     * @param uid       考勤点编号
     * @param pwd       设备访问密码
     * @param group_code 设备分组代码
     * @param group_name 设备分组名称
     * @return 成功返回1
     */
    public static Integer createterm(String termname, String termcode, String showname,
                                     Integer termtype, Integer ioflag, String address,
                                     String uid, String pwd, String group_code, String group_name) {

        // The argument checks throw inside the try, so their messages also come back wrapped with
        // the create-failed prefix.
        try {
            if(StringUtils.isBlank(termname)) throw new RuntimeException("参数值不能为空[termname]");
            if(StringUtils.isBlank(termcode)) throw new RuntimeException("参数值不能为空[termcode]");
            if(termtype == null) throw new RuntimeException("参数值不能为空[termtype]");
            // A null ioflag is sent as 0; showname, address, uid, pwd and the group fields are not
            // checked and are put into the JSON as given.
            if(ioflag == null) ioflag = 0;

            // The token is fetched lazily here; if cacheToken throws, that error is wrapped again
            // by this method's catch.
            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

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

            // Only the encrypted JSON travels in the form body; the token goes in the header built
            // just above.
            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());
            String url = Constants.AIFACE_URL + "/managerapi/createterm";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);
            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode() != 1) {
                throw new RuntimeException("创建设备失败!" + aifaceRetData.getMsg());
            }

            // Success returns 1, and every failure path throws, so callers never see any other
            // value.
            return 1;
        } catch (Exception e) {
            throw new RuntimeException("创建设备失败!原因:" + e.getMessage());
        }
    }


    /**
     * 删除设备
     * @param termcode  设备硬件号
     * @return 成功返回1
     */
    public static Integer deleteterm(String termcode) {

        try {
            // Blank or null termcode is rejected before any network call or token fetch.
            if(StringUtils.isBlank(termcode)) throw new RuntimeException("参数值不能为空[termcode]");

            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

            JSONObject json = new JSONObject();
            json.put("termcode", termcode);

            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());
            String url = Constants.AIFACE_URL + "/managerapi/deleteterm";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);
            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode() != 1) {
                throw new RuntimeException("删除设备失败!" + aifaceRetData.getMsg());
            }

            return 1;
        } catch (Exception e) {
            throw new RuntimeException("删除设备失败!原因:" + e.getMessage());
        }
    }

    /**
     * 添加授权名单（推送人员）
     * @param grants  grants
     * @return 成功返回1
     */
    public static Integer addgrant(JSONArray grants) {

        try {
            // A null or empty JSONArray is rejected; the array is nested under the key grants
            // without checking its elements.
            if(grants == null || grants.isEmpty()) throw new RuntimeException("参数值不能为空[grants]");

            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

            JSONObject json = new JSONObject();
            json.put("grants", grants);

            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());
            String url = Constants.AIFACE_URL + "/managerapi/addgrant";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);
            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode() != 1) {
                throw new RuntimeException("添加授权名单失败!" + aifaceRetData.getMsg());
            }

            return 1;
        } catch (Exception e) {
            throw new RuntimeException("添加授权名单!原因:" + e.getMessage());
        }
    }

    /**
     * 移除授权名单（移除人员）
     * @param termcode  设备硬件号
     * @param persons   persons
     * @param clearflag 为空时取0
     * @return 成功返回1
     */
    public static Integer removegrant(String termcode, JSONArray persons, Integer clearflag) {

        try {
            if(StringUtils.isBlank(termcode)) throw new RuntimeException("参数值不能为空[termcode]");
            if(persons == null || persons.isEmpty()) throw new RuntimeException("参数值不能为空[persons]");
            // A null clearflag is sent as 0. termcode and a non-empty persons array are both
            // required, and they go in one request.
            if(clearflag == null) clearflag = 0;

            if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                cacheToken();
            }

            JSONObject reqHeader = new JSONObject();
            reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

            JSONObject json = new JSONObject();
            json.put("termcode", termcode);
            json.put("persons", persons);
            json.put("clearflag", clearflag);

            String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());
            String url = Constants.AIFACE_URL + "/managerapi/removegrant";
            JSONObject params = new JSONObject();
            params.put("request_data", jsondata);
            String retdata = HttpReqUtils.httpPostForm(url, params, reqHeader);
            AifaceRetData aifaceRetData = new AifaceRetData(retdata);
            if(aifaceRetData.getCode() != 1) {
                throw new RuntimeException("移除授权名单失败!" + aifaceRetData.getMsg());
            }

            return 1;
        } catch (Exception e) {
            throw new RuntimeException("移除授权名单!原因:" + e.getMessage());
        }
    }



    //1:n人脸识别
    public static String faceidentify(File photoFile) {

        // Stays null unless the server answers with code 1, so a null return covers no match,
        // server error, exception and exhausted retries alike.
        String outid = null;

        // retryTimes rises only on an expired token. Trace: the first reply has errcode -2001, so
        // AifaceRetData clears the token and retryTimes becomes 1. The loop repeats, fetches a
        // fresh token and tries again. After three -2001 replies in a row the loop ends with the
        // default result.
        int retryTimes = 0;
        while (retryTimes < 3){
            try {

                // On a retry the token was just nulled by AifaceRetData, so this check is what
                // fetches a new token before the next attempt.
                if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                    cacheToken();
                }

                // The signature is computed from the file on every attempt and sent beside the
                // photo as photosign.
                String photosign = PhotoUtils.getPhotoSign(photoFile);
                JSONObject reqHeader = new JSONObject();
                reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

                JSONObject json = new JSONObject();
                // term_code is included only when a terminal code is configured; otherwise the
                // encrypted JSON is an empty object.
                if(StringUtils.isNotBlank(Constants.TERM_CODE)) {
                    json.put("term_code",Constants.TERM_CODE);
                }
                System.out.println("faceidentify json: " + json);
                String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());

                // request_data is sent as a JSON text part and the photo as a binary part under a
                // random .jpg file name, so the server never sees the local file name.
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("request_data", jsondata, ContentType.APPLICATION_JSON);
                builder.addBinaryBody("photo", photoFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign", photosign);

                String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + Constants.AIFACE_API_PREFIX + "/faceidentify", builder, reqHeader);
                AifaceRetData aifaceRetData = new AifaceRetData(retdata);
                System.out.println(aifaceRetData.getRetdata());
                // Code 1 means the server answered; outid is whatever the decrypted data holds
                // under that key and may itself be null.
                if(aifaceRetData.getCode() == 1) {
                    outid = aifaceRetData.getRetdata().getString("outid");//比对成功人员的信息值
                    break;
                } else {
                    if(aifaceRetData.getCode() == -2001) {//token过期，重新申请后重试
                        retryTimes++;
                        continue;
                    }
                    // Any other error code is only printed, and the break below ends the loop
                    // without a retry.
                    System.out.println(aifaceRetData.getMsg());
                }
            } catch (Exception e) {
                // Exceptions, including a failed token fetch or a parse error, are printed and
                // swallowed; the break below then returns the default result.
                e.printStackTrace();
            }

            // Reached after success, a non-token error or an exception, so only the -2001 path
            // ever loops.
            break;
        }

        return outid;
    }


    //1：1人脸验证
    public static boolean faceverify(File photoFile, String outid) {

        // Defaults to 0 so that any failure path returns false.
        int resultcode = 0;
        int retryTimes = 0;
        while (retryTimes < 3){
            try {

                if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                    cacheToken();
                }

                String photosign = PhotoUtils.getPhotoSign(photoFile);

                JSONObject reqHeader = new JSONObject();
                reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

                JSONObject json = new JSONObject();
                if(StringUtils.isNotBlank(Constants.TERM_CODE)) {
                    json.put("term_code",Constants.TERM_CODE);
                }
                // Unlike 1:n identification, the request names the person the photo must match.
                json.put("outid",outid);//请求时带上人员信息值
                System.out.println("faceverify json: " + json);
                String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("request_data", jsondata, ContentType.APPLICATION_JSON);
                builder.addBinaryBody("photo", photoFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign", photosign);

                String url = Constants.AIFACE_URL + Constants.AIFACE_API_PREFIX + "/faceverify";
                System.out.println("1对1人脸校验接口地址url = " + url);
                String retdata = HttpReqUtils.httpPostForm(url, builder, reqHeader);
                System.out.println("AIfaceApiUtils人脸比对结果数据：" + retdata);
                AifaceRetData aifaceRetData = new AifaceRetData(retdata);
                System.out.println("AIfaceApiUtils中解密数据：" + JSON.toJSONString(aifaceRetData));
                if(aifaceRetData.getCode() == 1) {
                    // A reply with code 1 only means the call worked; the match itself is
                    // resultcode, and getIntValue gives 0 when the key is missing, which reads as
                    // no match.
                    resultcode = aifaceRetData.getRetdata().getIntValue("resultcode"); //人脸比对结果：1：比对成功
                    break;
                } else {
                    if(aifaceRetData.getCode() == -2001) {//token过期，重新申请后重试
                        retryTimes++;
                        continue;
                    }
                    System.out.println(aifaceRetData.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        }

        // Example: a server reply of resultcode 1 gives true; resultcode 0, an error reply or
        // three expired-token replies all give false.
        return resultcode == 1;
    }

    //人证比对
    public static boolean facecompare(File photoFile, File photoCompareFile) {
        // Same retry scheme as 1:n identification, with 0 as the no-match default.
        int resultcode = 0;
        int retryTimes = 0;
        while (retryTimes < 3){
            try {
                if(StringUtils.isBlank(Constants.AIFACE_TOKEN)) {
                    cacheToken();
                }

                // Each of the two files gets its own signature, computed before the request is
                // built.
                String photosign = PhotoUtils.getPhotoSign(photoFile);
                String photosignCompare = PhotoUtils.getPhotoSign(photoCompareFile);

                JSONObject reqHeader = new JSONObject();
                reqHeader.put("access_token", Constants.AIFACE_TOKEN);//使用/oauth/token返回值中的access_token

                JSONObject json = new JSONObject();
                if(StringUtils.isNotBlank(Constants.TERM_CODE)) {
                    json.put("term_code",Constants.TERM_CODE);
                }
                System.out.println("facecompare json: " + json);
                String jsondata = EncryptionFactory.tEncryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, json.toString());

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("request_data", jsondata, ContentType.APPLICATION_JSON);
                builder.addBinaryBody("photo", photoFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign", photosign);
                // The comparison photo and its signature use separate part names, photo_compare
                // and photosign_compare, beside the live photo's parts.
                builder.addBinaryBody("photo_compare", photoCompareFile, ContentType.MULTIPART_FORM_DATA, UUID.randomUUID() + ".jpg");
                builder.addTextBody("photosign_compare", photosignCompare);

                String retdata = HttpReqUtils.httpPostForm(Constants.AIFACE_URL + Constants.AIFACE_API_PREFIX + "/facecompare", builder, reqHeader);
                AifaceRetData aifaceRetData = new AifaceRetData(retdata);
                System.out.println(aifaceRetData.getRetdata());
                if(aifaceRetData.getCode() == 1) {
                    resultcode = aifaceRetData.getRetdata().getIntValue("resultcode"); //人脸比对结果：1：比对成功
                    break;
                } else {
                    if(aifaceRetData.getCode() == -2001) {//token过期，重新申请后重试
                        retryTimes++;
                        continue;
                    }
                    System.out.println(aifaceRetData.getMsg());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        }

        // Only resultcode 1 from a successful reply counts as a match.
        return resultcode == 1;
    }

}
