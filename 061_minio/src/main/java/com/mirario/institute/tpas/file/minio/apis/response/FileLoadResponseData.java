/*
 * Response payload for a loaded file: the File's properties plus its content encoded as base64
 * text.
 */
package com.mirario.institute.tpas.file.minio.apis.response;

import com.mirario.institute.tpas.core.apis.response.IApiResponseData;
import com.mirario.institute.tpas.file.minio.domain.model.File;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class FileLoadResponseData extends File implements IApiResponseData {

    private static final long serialVersionUID = -5198423527115478750L;

    private String filecontentBase64;

    private FileLoadResponseData() {
        super();
    }

    public static FileLoadResponseData build(File entity) {
        FileLoadResponseData data = new FileLoadResponseData();
        BeanUtils.copyProperties(entity, data);

        // The URL-safe form uses "-" and "_" instead of "+" and "/" and adds no "=" padding.
        // Callers decoding it need a decoder that accepts this form, as Commons Codec's does.
        String filecontentBase64 = Base64.encodeBase64URLSafeString(entity.getFilecontent());
        data.setFilecontentBase64(filecontentBase64);

        return data;
    }

}
