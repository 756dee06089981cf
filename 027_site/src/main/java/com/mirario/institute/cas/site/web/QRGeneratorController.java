/*
 * Serves the app download address from config as a 256 by 256 PNG QR code, through two handlers
 * that differ only in whether they send an Expires header. Each handler reads the download URL,
 * resolves a fixed icon path against the CAS server prefix, and passes both to QrCodeGenerator,
 * which writes the image to the response. If the icon URL cannot be built, the code is drawn
 * without an icon.
 */
package com.mirario.institute.cas.site.web;

import com.mirario.institute.cas.site.common.util.QrCodeGenerator;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller("qrGeneratorController")
public class QRGeneratorController {

    private final String casServerPrefix;
    private final ConfigManager configManager;

    public QRGeneratorController(String casServerPrefix, ConfigManager configManager) {
        this.casServerPrefix = casServerPrefix;
        this.configManager = configManager;
    }

    /**
     * 下载地址二维码图片服务，返回二维码图片，有缓存
     */
    @GetMapping(path = "/qr/generator.png")
    public void qrSuperappDownloadUrlCache(HttpServletRequest request, HttpServletResponse response) {
        response.setContentType("image/png");
        // Expires is set seven days ahead: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms after now. The
        // content type and this header are set before any image bytes, because a servlet cannot
        // change headers once the response is committed.
        response.setDateHeader("Expires", System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L);
        try {
            String superappDownloadUrl = null;
            // If the config entry is missing, url stays null and is passed to the generator as
            // null.
            if (configManager.getConfigs().containsKey("casServer.config.superappDownloadUrl")) {
                superappDownloadUrl = ((Config) configManager.getConfigs().get("casServer.config.superappDownloadUrl")).getConfigValue();
            }
            String iconUrl = "/cas/file/png/iconImageUrl";
            String url = superappDownloadUrl;
            System.out.println(url);
            URL imageURL = null;
            try {
                if (iconUrl != null && iconUrl.indexOf("://") < 0) {
                    // If casServerPrefix is not an absolute URL, this constructor throws, and
                    // control goes to the catch below.
                    URL context = new URL(casServerPrefix);
                    imageURL = new URL(context, iconUrl);
                } else {
                    imageURL = new URL(iconUrl);
                }
            } catch (Exception e) {
                // imageURL stays null, QR code is generated without icon
            }
            if (imageURL == null) {
                QrCodeGenerator.getQrCodeWithUrl(url, 256, 256, response);
            } else {
                System.out.println(imageURL.toExternalForm());
                QrCodeGenerator.getQrCodeWithUrlImage(url, imageURL, 256, 256, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载地址二维码图片服务，返回二维码图片，无缓存
     */
    @GetMapping(path = "/qr/generator")
    public void qrSuperappDownloadUrl(HttpServletRequest request, HttpServletResponse response) {
        // Same steps as the handler above, but without the Expires header.
        response.setContentType("image/png");
        try {
            String superappDownloadUrl = null;
            if (configManager.getConfigs().containsKey("casServer.config.superappDownloadUrl")) {
                superappDownloadUrl = ((Config) configManager.getConfigs().get("casServer.config.superappDownloadUrl")).getConfigValue();
            }
            String iconUrl = "/cas/file/png/iconImageUrl";
            String url = superappDownloadUrl;
            System.out.println(url);
            URL imageURL = null;
            try {
                if (iconUrl != null && iconUrl.indexOf("://") < 0) {
                    URL context = new URL(casServerPrefix);
                    imageURL = new URL(context, iconUrl);
                } else {
                    imageURL = new URL(iconUrl);
                }
            } catch (Exception e) {
                // imageURL stays null, QR code is generated without icon
            }
            if (imageURL == null) {
                QrCodeGenerator.getQrCodeWithUrl(url, 256, 256, response);
            } else {
                System.out.println(imageURL.toExternalForm());
                QrCodeGenerator.getQrCodeWithUrlImage(url, imageURL, 256, 256, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
