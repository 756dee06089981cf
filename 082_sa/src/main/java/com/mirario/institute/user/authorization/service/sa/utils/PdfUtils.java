/*
 * Writes an uploaded image onto one page of a new PDF at the given path. The image is scaled so
 * that its longer side matches the matching side of the A4 size. The file is marked for deletion
 * when the JVM exits.
 */
package com.mirario.institute.user.authorization.service.sa.utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * pdf助手类
 *
 */
public class PdfUtils {
    /**
     * 将上传的图片文件转为pdf临时文件
     *
     * @param tmpFileName pdf临时文件路径
     * @param file 图片文件
     */
    public static void imageToPdf(String tmpFileName, MultipartFile file) throws IOException, DocumentException {
        //pdf临时文件路径
        File tempFile = new File(tmpFileName);
        //生命周期，设置为退出jvm后删除
        tempFile.deleteOnExit();

        // 595 为width ； 950 为height
        Rectangle A4 = new RectangleReadOnly(595, 950);

        Document doc = new Document(A4, 20, 20, 20, 20);

        //将PDF内容写到磁盘文件
        PdfWriter.getInstance(doc, new FileOutputStream(tempFile));
        // The writer must be attached before open, and content can be added only between open and
        // close.
        doc.open();
        //新建一页
        doc.newPage();

        // Reads the whole upload into memory; iText detects the image format from the bytes.
        Image image = Image.getInstance(file.getBytes());
        float height = image.getHeight();
        float width = image.getWidth();

        float percentF= 0;
        if (height > width) {
            // Scaling uses A4, 595 by 842 points, not the 950 high page above; for example, an
            // image 1684 high and 1000 wide gives 842 / 1684 * 100 = 50 percent.
            percentF = PageSize.A4.getHeight() / height * 100;
        } else {
            percentF = PageSize.A4.getWidth() / (width) * 100;
        }
        // Rounded to a whole percent before scaling, so for example 49.6 becomes 50.
        int percent = Math.round(percentF);

        image.setAlignment(Image.MIDDLE);
        image.scalePercent(percent);

        doc.add(image);

        doc.close();

    }

}
