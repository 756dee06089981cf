package com.mirario.institute.cas.site.common.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Writes a QR code of a URL to the response as a PNG image, optionally with a logo in its middle.
 */
public final class QrCodeGenerator {

	private QrCodeGenerator() {
	}

	public static void getQrCodeWithUrl(String url, int width, int height, HttpServletResponse response)
			throws WriterException, IOException {
		write(image(url, width, height), response);
	}

	/**
	 * The logo takes a fifth of the code's width; the code uses high error correction so it still
	 * reads. Without a readable logo the plain code is written.
	 */
	public static void getQrCodeWithUrlImage(String url, URL imageURL, int width, int height, HttpServletResponse response)
			throws WriterException, IOException {
		BufferedImage image = image(url, width, height);
		BufferedImage logo;
		try {
			logo = ImageIO.read(imageURL);
		} catch (IOException e) {
			// no logo to be had: the plain code
			logo = null;
		}
		if (logo != null) {
			int size = width / 5;
			Graphics2D g = image.createGraphics();
			g.drawImage(logo, (width - size) / 2, (height - size) / 2, size, size, null);
			g.dispose();
		}
		write(image, response);
	}

	private static BufferedImage image(String url, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		return image;
	}

	private static void write(BufferedImage image, HttpServletResponse response) throws IOException {
		response.setContentType("image/png");
		ImageIO.write(image, "png", response.getOutputStream());
	}

}
