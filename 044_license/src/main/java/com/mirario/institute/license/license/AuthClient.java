/*
 * Wraps each endpoint of a licence authorization server in its own method, so the caller never
 * builds HTTP requests by hand. Each method builds a JSON body (a multipart form for the file
 * import), posts it to a path under the configured base URL and copies the JSON reply into a small
 * response object. The constructor fixes the server URL, system id, password and customer code,
 * and every instance call reuses them. The usual order is login for a token, then passing that
 * token to the request, import and status-check calls. decryptAuthInfo turns an encrypted authinfo
 * string into an AuthInfo using a key derived from sysId and a hex random string. Checked failures
 * are rethrown as the unchecked AuthClientException.
 */
package com.mirario.institute.license.license;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import net.newcapec.gas.security.AES;
import net.newcapec.gas.util.ByteUtils;
import net.newcapec.gas.util.DateUtils;
import net.newcapec.gas.util.HttpClientUtils;
import net.newcapec.gas.util.UUIDUtils;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统授权接口客户端
 *
 * 用于向系统授权服务器申请授权
 */
public final class AuthClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthClient.class);

    // 服务器地址
    private final String serverUrl;
    // 系统编号（和被授权的系统的coreType保持一致）
    private final String sysId;
    // 密码
    private final String sysPwd;
    // 被授权方的客户编号
    private final String custCode;

    public AuthClient(String serverUrl, String sysId, String sysPwd, String custCode) {
        if (!serverUrl.endsWith("/")) {
            this.serverUrl = serverUrl + "/";
        } else {
            this.serverUrl = serverUrl;
        }
        // sysId is sent both as sysid and as coretype, and it also forms part of the root key in
        // decryptAuthInfo.
        this.sysId = sysId;
        this.sysPwd = sysPwd;
        this.custCode = custCode;
    }

    /**
     * 授权服务器健康检查
     *
     * @param serverUrl
     * @return HealthCheckResp
     */
    public static HealthCheckResp healthCheck(String serverUrl) {
        // HTTP请求URL
        String requestUrl = serverUrl + "v1/health/statis";

        // 执行请求
        try {
            String content = HttpClientUtils.httpGetRequest(requestUrl);
            LOGGER.debug("健康检查响应body信息为:" + content);

            // 解析响应数据
            JSONObject json = JSON.parseObject(content);
            // String keys missing from the reply map to null, and missing counter keys map to 0
            // through getIntValue.
            HealthCheckResp resp = new HealthCheckResp();
            resp.setServerName(json.getString("servername"));
            resp.setServerStatus(json.getString("serverstatus"));
            resp.setServerVersion(json.getString("serverversion"));
            resp.setServerTime(json.getString("servertime"));
            resp.setStartTime(json.getString("starttime"));
            resp.setRunningDays(json.getString("runningdays"));
            resp.setRemoteAddr(json.getString("remoteaddr"));
            resp.setApiCountLogin(json.getIntValue("apicountlogin"));
            resp.setApiCountImport(json.getIntValue("apicountimport"));
            resp.setApiCountCheck(json.getIntValue("apicountcheck"));
            resp.setApiCountReq(json.getIntValue("apicountreq"));
            return resp;
        } catch (ClientProtocolException e) {
            // Only these three checked exceptions are wrapped here, so runtime errors raised while
            // parsing the reply reach the caller unwrapped.
            throw new AuthClientException(e);
        } catch (IOException e) {
            throw new AuthClientException(e);
        } catch (URISyntaxException e) {
            throw new AuthClientException(e);
        }
    }

    /**
     * 用户登录
     *
     * @return LoginResp
     */
    public LoginResp login() {
        // 设置请求Header
        Map<String, Object> headers = new HashMap<String, Object>();
        // login sends no authorization header, since it is the call that obtains the token.
        headers.put("content-type", "application/json");

        // 设置请求Body
        Map<String, Object> body = new HashMap<String, Object>();
        // The server account is sysId with sysPwd, and the protocol version string is fixed at
        // "V1.1".
        body.put("user", sysId);
        body.put("pwd", sysPwd);
        body.put("ver", "V1.1");

        // HTTP请求URL
        String requestUrl = serverUrl + "v1/user/login";
        LOGGER.debug("用户登录请求header信息为:" + JSON.toJSONString(headers));
        // 日志中不输出密码
        Map<String, Object> logBody = new HashMap<String, Object>(body);
        logBody.put("pwd", "******");
        LOGGER.debug("用户登录请求body信息为:" + JSON.toJSONString(logBody));

        // 执行请求
        try {
            // The body map is serialised with fastjson and sent as UTF-8 together with the header
            // map.
            String content = HttpClientUtils.httpPostRequest(requestUrl, headers, JSON.toJSONString(body), "UTF-8");
            LOGGER.debug("用户登录响应body信息为:" + content);

            // 解析响应数据
            JSONObject json = JSON.parseObject(content);
            LoginResp loginResp = new LoginResp();
            // getBooleanValue gives false when status is absent, so a reply without that key reads
            // as a failed login.
            loginResp.setStatus(json.getBooleanValue("status"));
            loginResp.setCode(json.getIntValue("code"));
            loginResp.setMsg(json.getString("msg"));
            loginResp.setServerTime(json.getString("servertime"));
            // The token is later passed unchanged as the token argument of the other instance
            // methods, which put it raw in the authorization header.
            loginResp.setToken(json.getString("token"));
            return loginResp;
        } catch (ClientProtocolException e) {
            throw new AuthClientException(e);
        } catch (IOException e) {
            throw new AuthClientException(e);
        } catch (Exception e) {
            // This catch-all also wraps runtime parse errors, unlike healthCheck and the
            // request-info call, which wrap only checked exceptions.
            throw new AuthClientException(e);
        }
    }

    /**
     * 初次向授权平台申请授权时获取系统授权申请信息，custcode为空
     *
     * @param sysFeatures  系统定义编号清单
     * @param authType     授权类型
     * @param validDate    有效期
     * @param currDate     系统当前时间
     * @param token        用户登录令牌
     * @return GetSysAuthReqInfoResp
     */
    public GetSysAuthReqInfoResp getSysAuthReqInfoFirstTime(String sysFeatures, int authType, String validDate, Date currDate, String token) {
        // Sends an empty custcode instead of the instance's custCode, for a system that has no
        // customer number yet.
        return getSysAuthReqInfo(sysFeatures, "", authType, validDate, currDate, token);
    }

    /**
     * 使用当前客户编号获取系统授权申请信息
     *
     * @param sysFeatures   系统定义编号清单
     * @param authType      授权类型
     * @param validDate     有效期
     * @param currDate      系统当前时间
     * @param token         用户登录令牌
     * @return GetSysAuthReqInfoResp
     */
    public GetSysAuthReqInfoResp getSysAuthReqInfo(String sysFeatures, int authType, String validDate, Date currDate, String token) {
        // Uses the custCode given to the constructor.
        return getSysAuthReqInfo(sysFeatures, custCode, authType, validDate, currDate, token);
    }

     /**
      * 获取系统授权申请信息
      *
      * @param sysFeatures   系统定义编号清单
      * @param custCode      被授权方的客户编号
      * @param authType      授权类型
      * @param validDate     有效期
      * @param currDate      系统当前时间
      * @param token         用户登录令牌
      * @return GetSysAuthReqInfoResp
      */
    private GetSysAuthReqInfoResp getSysAuthReqInfo(String sysFeatures, String custCode, int authType, String validDate, Date currDate, String token) {
        // 设置请求Header
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("content-type", "application/json");
        // The token goes into the header as it is, with no scheme prefix added.
        headers.put("authorization", token);

        // 设置请求Body
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("sysid", sysId);
        body.put("sysfeatures", sysFeatures);
        body.put("custcode", custCode);
        // erpno is always sent empty, and authType is sent as a JSON number.
        body.put("erpno", "");
        body.put("authtype", authType);
        body.put("validdate", validDate);
        // currDate is sent as a 19-character local timestamp in the pattern yyyy-MM-dd HH:mm:ss;
        // validDate is passed on as the caller formatted it.
        body.put("curdate", DateUtils.formatDate(currDate, "yyyy-MM-dd HH:mm:ss"));
        // The grant-file version is fixed at "V1.0", separate from the "V1.1" login version.
        body.put("grantfilever", "V1.0");

        // HTTP请求URL
        String requestUrl = serverUrl + "v1/appauth/getsysauthreqinfo";
        LOGGER.debug("系统开通申请信息请求header信息为:" + JSON.toJSONString(headers));
        LOGGER.debug("系统开通申请信息请求body信息为:" + JSON.toJSONString(body));

        // 执行请求
        try {
            String content = HttpClientUtils.httpPostRequest(requestUrl, headers, JSON.toJSONString(body), "UTF-8");
            LOGGER.debug("系统开通申请信息请求响应body信息为:" + content);

            // 解析响应数据
            JSONObject json = JSON.parseObject(content);
            GetSysAuthReqInfoResp resp = new GetSysAuthReqInfoResp();
            resp.setStatus(json.getBooleanValue("status"));
            resp.setCode(json.getIntValue("code"));
            resp.setMsg(json.getString("msg"));
            resp.setServerTime(json.getString("servertime"));
            // authreqinfo is handed back as an opaque string; nothing in this class parses it.
            resp.setAuthReqInfo(json.getString("authreqinfo"));
            return resp;
        } catch (ClientProtocolException e) {
            // Only checked exceptions are wrapped here; errors from JSON parsing propagate as they
            // are.
            throw new AuthClientException(e);
        } catch (IOException e) {
            throw new AuthClientException(e);
        }
    }

    /**
     * 导入系统授权文件
     *
     * @param token     用户登录令牌
     * @param grantFile 授权文件输入流
     * @return ImportSysAuthFileResp
     */
    public ImportSysAuthFileResp importSysAuthFile(String token, InputStream grantFile) {
        // 构建请求客户端
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        // Declared outside the try so the response stays reachable while it is read inside it.
        CloseableHttpResponse httpResponse = null;

        // 设置网络连接配置
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(30 * 1000)
                .setSocketTimeout(30 * 1000)
                .build();

        // HTTP请求URL
        String requestUrl = serverUrl + "v1/appauth/importsysauthfile";

        // 设置请求地址
        HttpPost httpPost = new HttpPost(requestUrl);
        // Both the connect timeout and the socket read timeout are 30 000 ms, applied only to this
        // request.
        httpPost.setConfig(requestConfig);

        // 设置请求Body
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        // The randomdata value is built from UUIDUtils.get16UUID, whose String.getBytes() uses the
        // platform default charset, and is encoded with ByteUtils.byteArray2DoubleHexString. It is
        // not returned, so the caller never learns the value that was sent.
        String random = ByteUtils.byteArray2DoubleHexString(UUIDUtils.get16UUID().getBytes());
        // The file part is named "file" and is labelled with the file name "grant.grt" and a
        // generic binary content type, whatever the stream holds.
        multipartEntityBuilder.addBinaryBody("file", grantFile, ContentType.DEFAULT_BINARY, "grant.grt");
        multipartEntityBuilder.addTextBody("sysid", sysId);
        multipartEntityBuilder.addTextBody("randomdata", random);
        // algorithmtype "00" and coretype = sysId match the values sent by checkSysAuthStatus.
        multipartEntityBuilder.addTextBody("algorithmtype", "00");
        multipartEntityBuilder.addTextBody("coretype", sysId);
        multipartEntityBuilder.addTextBody("custcode", custCode);

        // 设置请求Header
        httpPost.addHeader("authorization", token);

        // No content-type header is added by hand: the multipart entity carries its own type with
        // the boundary, and HttpClient sends that.
        httpPost.setEntity(multipartEntityBuilder.build());
        try {
            // The request, and the reading of grantFile, happen only here, when the request is
            // executed.
            httpResponse = httpClient.execute(httpPost);

            // 判断响应状态
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                // Any status other than 200 gives null instead of an exception, so callers must
                // check for null before reading the result.
                return null;
            }

            // 解析响应数据
            String content = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            // The client is closed only after the body has been read into a string, because
            // EntityUtils must consume the stream first.
            httpClient.close();
            LOGGER.debug("导入授权开通文件响应body信息为:" + content);

            // The reply is mapped the same way as the JSON calls: status false and code 0 when
            // those keys are absent.
            JSONObject json = JSON.parseObject(content);
            ImportSysAuthFileResp resp = new ImportSysAuthFileResp();
            resp.setStatus(json.getBooleanValue("status"));
            resp.setCode(json.getIntValue("code"));
            resp.setMsg(json.getString("msg"));
            resp.setServerTime(json.getString("servertime"));
            resp.setAuthInfo(json.getString("authinfo"));
            return resp;
        } catch (IOException e) {
            // Both branches wrap the error, so network failures and JSON parse errors alike reach
            // the caller as AuthClientException.
            throw new AuthClientException(e);
        } catch (Exception e) {
            throw new AuthClientException(e);
        }
    }

    /**
     * 验证系统授权状态
     *
     * @param curDate    当前日期
     * @param token      用户登录令牌
     * @param randomData 随机数
     * @return CheckSysAuthStatusResp
     */
    public CheckSysAuthStatusResp checkSysAuthStatus(Date curDate, String token, String randomData) {
        // 设置请求Header
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("content-type", "application/json");
        // The token from login goes into the authorization header unchanged.
        headers.put("authorization", token);

        // 设置请求Body
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("sysid", sysId);
        // randomData is sent as the caller gives it; decryptAuthInfo also takes a random hex
        // string alongside the authinfo ciphertext.
        body.put("randomdata", randomData);
        body.put("algorithmtype", "00");
        body.put("coretype", sysId);
        body.put("custcode", custCode);
        // curDate is formatted with the same 19-character pattern as in the request-info call.
        body.put("curdate", DateUtils.formatDate(curDate, "yyyy-MM-dd HH:mm:ss"));

        // HTTP请求URL
        String requestUrl = serverUrl + "v1/appauth/checksysauthstatus";
        LOGGER.debug("验证系统授权状态请求header信息为:" + JSON.toJSONString(headers));
        LOGGER.debug("验证系统授权状态请求body信息为:" + JSON.toJSONString(body));

        // 执行请求
        try {
            String content = HttpClientUtils.httpPostRequest(requestUrl, headers, JSON.toJSONString(body), "UTF-8");
            LOGGER.debug("验证系统授权状态响应body信息为:" + content);

            // 解析响应数据
            JSONObject json = JSON.parseObject(content);
            CheckSysAuthStatusResp resp = new CheckSysAuthStatusResp();
            resp.setStatus(json.getBooleanValue("status"));
            resp.setCode(json.getIntValue("code"));
            resp.setMsg(json.getString("msg"));
            resp.setServerTime(json.getString("servertime"));
            resp.setLastCheckTime(json.getString("lastchecktime"));
            // authinfo is kept as ciphertext here; decryptAuthInfo turns it into an AuthInfo.
            resp.setAuthInfo(json.getString("authinfo"));
            return resp;
        } catch (ClientProtocolException e) {
            throw new AuthClientException(e);
        } catch (IOException e) {
            throw new AuthClientException(e);
        }
    }

    /**
     * 解密授权信息
     *
     * @param randomData      随机数
     * @param encryptAuthInfo 授权信息密文
     * @return AuthInfo
     */
    public AuthInfo decryptAuthInfo(String randomData, String encryptAuthInfo) {
        // Key derivation happens in two steps: a root key built from sysId, then a session block
        // built from randomData and encrypted under that root key. The resulting block is the AES
        // key for the ciphertext.
        try {
            // 生成根密钥
            String basePwd = "NEWCAPEC" + sysId + "SQ";
            // The root key is an 8-character fixed prefix, then sysId, then a 2-character fixed
            // suffix, encoded as UTF-8. A 6-character ASCII sysId gives 16 bytes; a length AES
            // rejects surfaces as InvalidKeyException.
            byte[] bytPwd = basePwd.getBytes("utf-8");

            // 生成过程密钥
            byte[] bytSessionData = new byte[16];
            // randomData must decode to at least 16 bytes, which is 32 hex characters. A shorter
            // value makes the arraycopy below throw an index exception that is not wrapped. Bytes
            // past the sixteenth are ignored.
            byte[] randomBytes = ByteUtils.doubleHexString2ByteArray(randomData);
            LOGGER.debug("解密授权信息密文 随机数:" + ByteUtils.byteArray2DoubleHexString(randomBytes));
            byte[] start8Bytes = new byte[8];
            byte[] end8Bytes = new byte[8];
            System.arraycopy(randomBytes, 0, start8Bytes, 0, start8Bytes.length);
            for (int i = 0; i < start8Bytes.length; i++) {
                // XOR with 0xFF flips every bit of the first 8 bytes, for example 0x12 becomes
                // 0xED.
                start8Bytes[i] ^= 0xFF;
            }
            LOGGER.debug("解密授权信息密文 前8字节取反: " + ByteUtils.byteArray2DoubleHexString(start8Bytes));
            System.arraycopy(randomBytes, 8, end8Bytes, 0, end8Bytes.length);
            LOGGER.debug("解密授权信息密文 后8字节: " + ByteUtils.byteArray2DoubleHexString(end8Bytes));
            // The session block is random bytes 8..15 followed by the inverted bytes 0..7. Random
            // bytes 00 01 .. 0F give 08 09 0A 0B 0C 0D 0E 0F FF FE FD FC FB FA F9 F8. Encrypting
            // this single block without padding yields 16 bytes, which then serve as the key.
            System.arraycopy(end8Bytes, 0, bytSessionData, 0, 8);
            System.arraycopy(start8Bytes, 0, bytSessionData, 8, 8);
            LOGGER.debug("解密授权信息密文 过程密钥数据:" + ByteUtils.byteArray2DoubleHexString(bytSessionData));

            // 加密过程密钥
            byte[] encryPwdBytes = AES.getInstance().encryptNoPadding(bytSessionData, bytPwd);

            // 密文解密
            byte[] bytAuthInfo = ByteUtils.doubleHexString2ByteArray(encryptAuthInfo);
            // With no padding, the ciphertext's byte length must be a multiple of 16, or the
            // cipher raises IllegalBlockSizeException.
            byte[] bytPlain = AES.getInstance().decryptNoPadding(bytAuthInfo, encryPwdBytes);
            String strPlain = ByteUtils.byteArray2DoubleHexString(bytPlain);
            LOGGER.debug("解密授权信息密文 明文: " + strPlain);
            // The first two plaintext bytes hold the payload length, decoded by
            // ByteUtils.byteArray2Int; the payload starts at byte 2.
            byte[] dataLengthBytes = new byte[]{bytPlain[0], bytPlain[1]};
            int dataLength = ByteUtils.byteArray2Int(dataLengthBytes);
            LOGGER.debug("解密授权信息密文  -->授权信息长度:" + dataLength);

            // 解析授权信息
            byte[] authInfoBytes = new byte[dataLength];
            // Only dataLength bytes after the header are kept, so the block fill at the end is
            // dropped. A 48-byte plaintext with length 40 keeps bytes 2..41 and discards 42..47. A
            // length larger than the plaintext minus 2 makes arraycopy throw.
            System.arraycopy(bytPlain, 2, authInfoBytes, 0, authInfoBytes.length);
            String jsonString = new String(authInfoBytes, Charset.forName("UTF-8"));
            LOGGER.debug("解密授权信息密文  -->授权信息内容:" + jsonString);
            // The payload is UTF-8 JSON; its keys are matched through the @JSONField names on
            // AuthInfo and SubAuthInfo.
            AuthInfo authInfo = JSON.parseObject(jsonString, AuthInfo.class);
            return authInfo;
        } catch (UnsupportedEncodingException e) {
            // Only encoding and cipher exceptions are wrapped; index errors and JSON parse errors
            // propagate unwrapped.
            throw new AuthClientException(e);
        } catch (InvalidKeyException e) {
            throw new AuthClientException(e);
        } catch (IllegalBlockSizeException e) {
            throw new AuthClientException(e);
        } catch (BadPaddingException e) {
            throw new AuthClientException(e);
        }
    }

    // 通用响应
    public static class BaseResp {
        // 是否处理成功
        private boolean status;
        // 消息代码
        private int code;
        // 消息内容
        private String msg;
        // 服务器时间
        private String serverTime;

        /**
         * Fields shared by the login, request-info, import and status-check replies, filled from
         * the status, code, msg and servertime keys.
         */
        public boolean isStatus() {
            return status;
        }

        /**
         * The BaseResp setters are package-private, so code outside this package can read these
         * values but not change them.
         */
        void setStatus(boolean status) {
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        void setMsg(String msg) {
            this.msg = msg;
        }

        public String getServerTime() {
            return serverTime;
        }

        void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }
    }

    // 系统授权服务器健康检查响应
    public static class HealthCheckResp {
        // 服务名称
        private String serverName;
        // 服务器状态
        private String serverStatus;
        // 服务器版本
        private String serverVersion;
        // 服务器当前时间
        private String serverTime;
        // 服务器启动时间
        private String startTime;
        // 运行时间
        private String runningDays;
        // 访问IP
        private String remoteAddr;
        // 登录API访问量
        private int apiCountLogin;
        // 授权导入API访问量
        private int apiCountImport;
        // 授权验证API访问量
        private int apiCountCheck;
        // 申请API访问量
        private int apiCountReq;

        /**
         * Every field is a plain string straight from the health reply; none is parsed into a date
         * or number.
         */
        public String getServerName() {
            return serverName;
        }

        void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getServerStatus() {
            return serverStatus;
        }

        void setServerStatus(String serverStatus) {
            this.serverStatus = serverStatus;
        }

        public String getServerVersion() {
            return serverVersion;
        }

        void setServerVersion(String serverVersion) {
            this.serverVersion = serverVersion;
        }

        public String getServerTime() {
            return serverTime;
        }

        void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getStartTime() {
            return startTime;
        }

        void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getRunningDays() {
            return runningDays;
        }

        void setRunningDays(String runningDays) {
            this.runningDays = runningDays;
        }

        public String getRemoteAddr() {
            return remoteAddr;
        }

        void setRemoteAddr(String remoteAddr) {
            this.remoteAddr = remoteAddr;
        }

        /**
         * The four counters read 0 when the reply lacks their key, so a 0 cannot be told apart
         * from a missing value.
         */
        public int getApiCountLogin() {
            return apiCountLogin;
        }

        void setApiCountLogin(int apiCountLogin) {
            this.apiCountLogin = apiCountLogin;
        }

        public int getApiCountImport() {
            return apiCountImport;
        }

        void setApiCountImport(int apiCountImport) {
            this.apiCountImport = apiCountImport;
        }

        public int getApiCountCheck() {
            return apiCountCheck;
        }

        void setApiCountCheck(int apiCountCheck) {
            this.apiCountCheck = apiCountCheck;
        }

        public int getApiCountReq() {
            return apiCountReq;
        }

        void setApiCountReq(int apiCountReq) {
            this.apiCountReq = apiCountReq;
        }

        @Override
        public String toString() {
            // Strings are shown in quotes and the counters without them; null fields print as
            // 'null'.
            return new StringJoiner(", ", HealthCheckResp.class.getSimpleName() + "[", "]")
                    .add("serverName='" + serverName + "'")
                    .add("serverStatus='" + serverStatus + "'")
                    .add("serverVersion='" + serverVersion + "'")
                    .add("serverTime='" + serverTime + "'")
                    .add("startTime='" + startTime + "'")
                    .add("runningDays='" + runningDays + "'")
                    .add("remoteAddr='" + remoteAddr + "'")
                    .add("apiCountLogin=" + apiCountLogin)
                    .add("apiCountImport=" + apiCountImport)
                    .add("apiCountCheck=" + apiCountCheck)
                    .add("apiCountReq=" + apiCountReq)
                    .toString();
        }
    }

    // 用户登录响应
    public static class LoginResp extends BaseResp {
        // 用户令牌，后续请求需要在authorization头中携带此项信息
        private String token;

        public String getToken() {
            return token;
        }

        /**
         * Unlike the package-private setters inherited from BaseResp, this one is public.
         */
        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            // The output includes the full token value.
            return new StringJoiner(", ", LoginResp.class.getSimpleName() + "[", "]")
                    .add("status=" + isStatus())
                    .add("code=" + getCode())
                    .add("msg='" + getMsg() + "'")
                    .add("serverTime='" + getServerTime() + "'")
                    .add("token='" + token + "'")
                    .toString();
        }
    }

    // 获取系统授权申请信息响应
    public static class GetSysAuthReqInfoResp extends BaseResp {
        // 授权申请信息字符串
        String authReqInfo;

        public String getAuthReqInfo() {
            return authReqInfo;
        }

        /**
         * Public setter, while the field itself has package access.
         */
        public void setAuthReqInfo(String authReqInfo) {
            this.authReqInfo = authReqInfo;
        }

        @Override
        public String toString() {
            return new StringJoiner(", ", LoginResp.class.getSimpleName() + "[", "]")
                    .add("status=" + isStatus())
                    .add("code=" + getCode())
                    .add("msg='" + getMsg() + "'")
                    .add("serverTime='" + getServerTime() + "'")
                    .add("authReqInfo='" + authReqInfo + "'")
                    .toString();
        }
    }

    // 导入系统授权文件响应
    public static class ImportSysAuthFileResp extends BaseResp {
        // 授权文件信息字符串
        String authInfo;

        public String getAuthInfo() {
            return authInfo;
        }

        /**
         * Holds the authinfo string from the import reply.
         */
        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public String toString() {
            return new StringJoiner(", ", LoginResp.class.getSimpleName() + "[", "]")
                    .add("status=" + isStatus())
                    .add("code=" + getCode())
                    .add("msg='" + getMsg() + "'")
                    .add("serverTime='" + getServerTime() + "'")
                    .add("authInfo='" + authInfo + "'")
                    .toString();
        }
    }

    // 验证系统授权状态响应
    public static class CheckSysAuthStatusResp extends BaseResp {
        // 上次系统授权校验时间
        private String lastCheckTime;
        // 授权信息密文
        private String authInfo;

        public String getLastCheckTime() {
            return lastCheckTime;
        }

        /**
         * The setters are package-private, like BaseResp's, unlike the public setter in
         * ImportSysAuthFileResp.
         */
        void setLastCheckTime(String lastCheckTime) {
            this.lastCheckTime = lastCheckTime;
        }

        public String getAuthInfo() {
            return authInfo;
        }

        void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public String toString() {
            // Prints both the last check time and the full authinfo ciphertext.
            return new StringJoiner(", ", LoginResp.class.getSimpleName() + "[", "]")
                    .add("status=" + isStatus())
                    .add("code=" + getCode())
                    .add("msg='" + getMsg() + "'")
                    .add("serverTime='" + getServerTime() + "'")
                    .add("lastCheckTime='" + lastCheckTime + "'")
                    .add("authInfo='" + authInfo + "'")
                    .toString();
        }
    }

    // 授权信息
    public static class AuthInfo {
        // 授权类型
        @JSONField(name = "authtype")
        private int authType;
        // 客户编号
        @JSONField(name = "custcode")
        private String custCode;
        // 客户名称
        @JSONField(name = "custname")
        private String custName;
        // 客户止用日期
        @JSONField(name = "custinvaliddate")
        private String custInvalidDate;
        // 授权文件版本号
        @JSONField(name = "grantfilever")
        private String grantFileVer;
        // 授权文件序列号
        @JSONField(name = "grantserialnum")
        private String grantSerialNum;
        // 本次授权系统共有功能特性编码
        @JSONField(name = "hissysfeatures")
        private String hisSysFeatures;
        // 授权文件止用时间
        @JSONField(name = "invaliddt")
        private String invalidDate;
        // 授权文件发放日期
        @JSONField(name = "issuedate")
        private String issueDate;
        // 授权文件发放机构简码
        @JSONField(name = "issueorg")
        private String issueOrg;
        // 用户数计数
        @JSONField(name = "numcustomerused")
        private int numCustomerUsed;
        /**
         * Filled from the offlinedate key as an int; a missing key leaves 0.
         */
        @JSONField(name = "offlinedate")
        private int offlineDate;
        // 扩展信息
        @JSONField(name = "extinfo")
        private String extInfo;
        // 子系统授权清单
        @JSONField(name = "subsysgrant")
        private List<SubAuthInfo> subSysGrant = new ArrayList<SubAuthInfo>();

        public int getAuthType() {
            return authType;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public String getCustCode() {
            return custCode;
        }

        public void setCustCode(String custCode) {
            this.custCode = custCode;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getCustInvalidDate() {
            return custInvalidDate;
        }

        public void setCustInvalidDate(String custInvalidDate) {
            this.custInvalidDate = custInvalidDate;
        }

        public String getGrantFileVer() {
            return grantFileVer;
        }

        public void setGrantFileVer(String grantFileVer) {
            this.grantFileVer = grantFileVer;
        }

        public String getGrantSerialNum() {
            return grantSerialNum;
        }

        public void setGrantSerialNum(String grantSerialNum) {
            this.grantSerialNum = grantSerialNum;
        }

        public String getHisSysFeatures() {
            return hisSysFeatures;
        }

        public void setHisSysFeatures(String hisSysFeatures) {
            this.hisSysFeatures = hisSysFeatures;
        }

        public String getInvalidDate() {
            return invalidDate;
        }

        public void setInvalidDate(String invalidDate) {
            this.invalidDate = invalidDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public String getIssueOrg() {
            return issueOrg;
        }

        public void setIssueOrg(String issueOrg) {
            this.issueOrg = issueOrg;
        }

        public int getNumCustomerUsed() {
            return numCustomerUsed;
        }

        public void setNumCustomerUsed(int numCustomerUsed) {
            this.numCustomerUsed = numCustomerUsed;
        }

        public int getOfflineDate() {
            return offlineDate;
        }

        public void setOfflineDate(int offlineDate) {
            this.offlineDate = offlineDate;
        }

        /**
         * Starts as an empty list, so a payload without subsysgrant gives an empty list rather
         * than null.
         */
        public List<SubAuthInfo> getSubSysGrant() {
            return subSysGrant;
        }

        /**
         * Replaces the list reference outright instead of copying into the existing list.
         */
        public void setSubSysGrant(List<SubAuthInfo> subSysGrant) {
            this.subSysGrant = subSysGrant;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        @Override
        public String toString() {
            // subSysGrant is printed through the list's toString, which calls SubAuthInfo.toString
            // for each entry; extInfo is printed without quotes.
            return new StringJoiner(", ", AuthInfo.class.getSimpleName() + "[", "]")
                    .add("authType=" + authType)
                    .add("custCode='" + custCode + "'")
                    .add("custName='" + custName + "'")
                    .add("custInvalidDate='" + custInvalidDate + "'")
                    .add("grantFileVer='" + grantFileVer + "'")
                    .add("grantSerialNum='" + grantSerialNum + "'")
                    .add("hisSysFeatures='" + hisSysFeatures + "'")
                    .add("invalidDate='" + invalidDate + "'")
                    .add("issueDate='" + issueDate + "'")
                    .add("issueOrg='" + issueOrg + "'")
                    .add("numCustomerUsed=" + numCustomerUsed)
                    .add("extInfo=" + extInfo)
                    .add("offlineDate=" + offlineDate)
                    .add("subSysGrant=" + subSysGrant)
                    .toString();
        }
    }

    // 子系统授权信息
    public static class SubAuthInfo {
        // 子系统编号
        @JSONField(name = "subsyscode")
        private String subSysCode;
        // 子系统到期日期
        @JSONField(name = "subsysexpirdate")
        private String subSysExpireDate;
        // 子系统名称
        @JSONField(name = "subsysname")
        private String subSysName;
        // 子系统规格
        @JSONField(name = "subsystype")
        private String subSysType;

        public String getSubSysCode() {
            return subSysCode;
        }

        public void setSubSysCode(String subSysCode) {
            this.subSysCode = subSysCode;
        }

        public String getSubSysExpireDate() {
            return subSysExpireDate;
        }

        public void setSubSysExpireDate(String subSysExpireDate) {
            this.subSysExpireDate = subSysExpireDate;
        }

        public String getSubSysName() {
            return subSysName;
        }

        public void setSubSysName(String subSysName) {
            this.subSysName = subSysName;
        }

        public String getSubSysType() {
            return subSysType;
        }

        public void setSubSysType(String subSysType) {
            this.subSysType = subSysType;
        }

        @Override
        public String toString() {
            // Printed as SubAuthInfo[...], which is what AuthInfo.toString shows for each list
            // entry.
            return new StringJoiner(", ", SubAuthInfo.class.getSimpleName() + "[", "]")
                    .add("subSysCode='" + subSysCode + "'")
                    .add("subSysExpireDate='" + subSysExpireDate + "'")
                    .add("subSysName='" + subSysName + "'")
                    .add("subSysType='" + subSysType + "'")
                    .toString();
        }
    }

    /**
     * Unchecked, so the client methods can wrap checked I/O, URI and cipher failures without a
     * throws clause; the original exception is kept as the cause.
     */
    public static class AuthClientException extends RuntimeException {
        public AuthClientException() {
        }

        public AuthClientException(String message) {
            super(message);
        }

        public AuthClientException(String message, Throwable cause) {
            super(message, cause);
        }

        public AuthClientException(Throwable cause) {
            super(cause);
        }

        /**
         * Passes the suppression and stack-trace flags straight to RuntimeException.
         */
        public AuthClientException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }
    }
}
