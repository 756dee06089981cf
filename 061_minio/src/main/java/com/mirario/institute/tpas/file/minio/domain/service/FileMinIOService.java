/*
 * Writes file bytes to and reads them from a MinIO server. upload stores the content in a bucket
 * named after the file type, under a folder taken from the request date, and packs bucket, folder
 * and object name into one id joined by "__". get splits that id back into the object's location.
 * The client is built once in afterPropertiesSet, so both methods need an initialised bean.
 * Storage errors are printed and turned into a null return.
 */
package com.mirario.institute.tpas.file.minio.domain.service;

import com.mirario.institute.tpas.core.utils.DateUtils;
import com.mirario.institute.tpas.file.minio.domain.model.File;

import io.minio.MinioClient;
import io.minio.PutObjectOptions;
import io.minio.errors.MinioException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FileMinIOService implements InitializingBean {

    @Value("${file.minio.endpoint:http://localhost:9000}")
    private String endpoint;
    @Value("${file.minio.accessKey:minioadmin}")
    private String accessKey;
    @Value("${file.minio.secretKey:minioadmin}")
    private String secretKey;

    /**
     * Null until afterPropertiesSet runs.
     */
    private MinioClient minioClient;

    @Override
    public void afterPropertiesSet() throws Exception {
        minioClient = new MinioClient(endpoint, accessKey, secretKey);
    }

    public File upload(File file) {
        //bucketname, filename, filecontent
        String bucketName = file.getFiletype();
        String folderName = DateUtils.getReqDate();

        // The UUID keeps names unique within a folder, and spaces become underscores. For example,
        // "my report.pdf" becomes "<uuid>__my_report.pdf".
        String objectName = UUID.randomUUID() + "__" + file.getFilename().replaceAll(" ", "_");

        InputStream is = null;
        try {
            //check the bucket whether exists
            boolean isExist = minioClient.bucketExists(bucketName);
            // Each file type gets its own bucket, which is created on its first upload.
            if(!isExist) {
                minioClient.makeBucket(bucketName);
            }

            is = byteToInputStream(file.getFilecontent());
            // The size comes from the array length, and a part size of -1 lets the client choose
            // one.
            PutObjectOptions putObjectOptions = new PutObjectOptions(file.getFilecontent().length, -1);
            minioClient.putObject(bucketName, folderName +"/"+ objectName, is, putObjectOptions);

            // With bucket "pdf", folder F and object "U__a.txt", the id is "pdf__F__U__a.txt". The
            // storage key was "F/U__a.txt".
            file.setId(bucketName + "__" + folderName + "__" + objectName);
            return file;
        } catch (MinioException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public File get(String id) {
        // Tracing "pdf__F__U__a.txt": the bucket is "pdf" and the object name is the rest after
        // "pdf__", that is "F__U__a.txt". An id without "__" makes split(...)[1] throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        String bucketName = id.split("__")[0];
        String objectName = id.substring(bucketName.length() + 2);

        String folderName = id.split("__")[1];
        Date date = DateUtils.parseDate(folderName, "yyyyMMdd");
        // Only when the folder part parses as yyyyMMdd is the first "__" turned back into "/".
        // This gives "F/U__a.txt", the key that upload wrote. Otherwise the name is used as it is.
        if (date != null) {
            objectName = objectName.replaceFirst("__", "/");
        }

        InputStream inputStream = null;
        try {
            //check the bucket whether exists
            boolean isExist = minioClient.bucketExists(bucketName);
            if(isExist) {
                inputStream = minioClient.getObject(bucketName, objectName);
            }
            else {
                // A missing bucket yields null without calling the storage server.
                return null;
            }

            byte[] filecontent = inputStreamToByte(inputStream);

            // Only the id, the type and the content are restored; the filename is not.
            File file = new File();
            file.setId(id);
            file.setFiletype(bucketName);
            file.setFilecontent(filecontent);

            return file;
        } catch (MinioException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private byte[] inputStreamToByte(InputStream is) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            byte[] buff = new byte[100];
            int rc = 0;
            // Copies 100-byte chunks until read returns -1 at the end of the stream.
            while ((rc = is.read(buff, 0, 100)) > 0) {
                byteArrayOutputStream.write(buff, 0, rc);
            }
            byte[] content_byte = byteArrayOutputStream.toByteArray();

            return content_byte;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ByteArrayInputStream reads the given array directly, without copying it.
     */
    private InputStream byteToInputStream(byte[] file) {
        InputStream sbs = new ByteArrayInputStream(file);
        return sbs;
    }

}
