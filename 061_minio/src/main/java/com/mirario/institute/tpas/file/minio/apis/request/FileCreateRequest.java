/*
 * Request body for a file upload: the File fields plus the content as base64 text, which getModel
 * turns into a plain File.
 */
package com.mirario.institute.tpas.file.minio.apis.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mirario.institute.tpas.core.apis.request.IApiRequest;
import com.mirario.institute.tpas.file.minio.domain.model.File;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class FileCreateRequest extends File implements IApiRequest {

    private static final long serialVersionUID = 3326135007640217251L;

    private String filecontentBase64;

    /**
     * JsonIgnore keeps getModel from being read as a JSON property. Commons Codec decoding accepts
     * both the standard and the URL-safe base64 alphabets. When no base64 text is sent, the model
     * keeps the filecontent copied from this object.
     */
    @JsonIgnore
    public File getModel() {
        File model = new File();
        BeanUtils.copyProperties(this, model);

        if ( getFilecontentBase64() != null ) {
            byte[] filecontent = Base64.decodeBase64(getFilecontentBase64());
            model.setFilecontent(filecontent);
        }
        return model;
    }

}
