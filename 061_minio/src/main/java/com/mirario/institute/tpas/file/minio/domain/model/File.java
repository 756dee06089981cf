package com.mirario.institute.tpas.file.minio.domain.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A file in MinIO: the id is bucket__folder__object, the bucket is the file type.
 */
@Getter
@Setter
public class File implements Serializable {

    private static final long serialVersionUID = -1527563245306472451L;

    private String id;

    private String filename;

    private String filetype;

    private byte[] filecontent;

}
