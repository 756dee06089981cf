/*
 * REST controller that loads files by id and accepts uploads, both through FileMinIOService. A GET
 * whose id contains the marker "OUTURL_base64" bypasses the service: the first parenthesised value
 * in the id is Base64-decoded and then URL-decoded into a URL, and the URL's body is downloaded
 * into a File. Every other id is loaded from the service. A POST hands the File from the request
 * body to the service's upload. Each result is wrapped in a response-data object inside
 * DefaultApiDataResponse, and missing or invalid values raise BaseException with a message key.
 */
package com.mirario.institute.tpas.file.minio.apis;

import cn.hutool.core.codec.Base64;
import cn.hutool.http.HttpRequest;

import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.exception.BaseException;
import com.mirario.institute.tpas.file.minio.apis.request.FileCreateRequest;
import com.mirario.institute.tpas.file.minio.apis.response.FileCreateResponseData;
import com.mirario.institute.tpas.file.minio.apis.response.FileLoadResponseData;
import com.mirario.institute.tpas.file.minio.domain.model.File;
import com.mirario.institute.tpas.file.minio.domain.service.FileMinIOService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/v1/tpas/file/weburl"})
public class WebFileMinoApi {
    private static final Logger log = LoggerFactory.getLogger(WebFileMinoApi.class);

    // Field-injected service that every stored-file load and every upload goes through.
    @Autowired
    private FileMinIOService fileMinIOService;

    @GetMapping(
        path={"/{id}"},
        produces={"application/json"}
    )
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    /**
     * 根据id获取文件，外部地址的文件从该地址下载
     */
    public DefaultApiDataResponse<FileLoadResponseData> get(@PathVariable("id") String id) throws UnsupportedEncodingException {
        log.info("查询头像的id为：{}", id);

        // Rejects an empty id before either branch runs, so neither the marker check nor the
        // service lookup sees it.
        if ((id == null) || (id.length() == 0)) {
            throw BaseException.newInstance("exception.get.id.must.not.empty");
        }
        FileLoadResponseData resp = null;
        //判断id，如果包含OUTURL_base64则从指定地址下载
        if (id.contains("OUTURL_base64")) {
            //取第一对括号中的base64值
            String regex = "\\((.*?)\\)";
            // The lazy group takes the text between the first "(" and the next ")"; for example,
            // "OUTURL_base64(abc)(def)" yields "abc". find searches anywhere in the id.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(id);
            String imageUrl= "";
            if(matcher.find()){
                imageUrl=matcher.group(1);
            }else{
                // The marker is present but there is no pair of parentheses to take a value from.
                throw BaseException.newInstance("OUTURL_base64.id.not.exist");
            }

            //解码
            imageUrl= Base64.decodeStr(imageUrl);
            // The decoded Base64 text is URL-decoded as UTF-8, so a "+" in it turns into a space.
            imageUrl= URLDecoder.decode(imageUrl, "UTF-8");

            //获取url的资源
            byte[] bytes=HttpRequest.get(imageUrl).setFollowRedirects(true).execute().bodyBytes();
            String filecontentt=Base64.encode(bytes);
            // The File keeps the full incoming id, and its type is set to "png" whatever the
            // download returned.
            File file = new File();
            file.setId(id);
            file.setFiletype("png");
            file.setFilecontent(bytes);

            resp = FileLoadResponseData.build(file);
        } else {
            // An ordinary id is loaded from the service, and a null result is reported as a
            // not-exist error.
            File file = fileMinIOService.get(id);
            if (file == null) {
                throw BaseException.newInstance("exception.get.domain.not.exist");
            }
            resp = FileLoadResponseData.build(file);
        }

        DefaultApiDataResponse<FileLoadResponseData> apiResp = new DefaultApiDataResponse<>(resp);

        return apiResp;
    }


    @PostMapping(
        consumes={"application/json"},
        produces={"application/json"}
    )
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    public DefaultApiDataResponse<FileCreateResponseData> create(
        @RequestBody FileCreateRequest fileCreateRequest) {

        // 从body里取出待上传的文件
        File model = fileCreateRequest.getModel();
        // 保存上传的文件
        File ret = fileMinIOService.upload(model);
        // The response is built from the File returned by upload, not from the request model.
        FileCreateResponseData resp = FileCreateResponseData.build(ret);
        DefaultApiDataResponse<FileCreateResponseData> apiResp = new DefaultApiDataResponse<>(resp);
        return apiResp;
    }

}
