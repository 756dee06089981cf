/*
 * Produces a captcha image and returns its text so the caller can keep it for later comparison.
 * Four characters are drawn independently from 36 digits and uppercase letters using a shared
 * SecureRandom, rendered by the Cage library onto an output stream. The servlet entry point also
 * sets headers that stop the image from being cached.
 */
package com.mirario.institute.cas.site.captcha;

import com.github.cage.Cage;
import com.github.cage.GCage;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaptchaGenerator {

    private static final Logger log = LoggerFactory.getLogger(CaptchaGenerator.class);
    
	private CaptchaGenerator(){}
	private static final String RANDOM_STRS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final int strNum = 4; //number of chars displayed on captcha image
	/**
	 * One SecureRandom shared by all calls; SecureRandom is safe to use from several threads.
	 */
	private static Random random = new SecureRandom();

	/**
	 * Sets anti-caching headers so each request renders a new image. Returns null if the response
	 * stream cannot be opened or the image cannot be written, so callers must handle a missing
	 * code.
	 */
	public static String writeImageAndReturnText(HttpServletResponse response){
		
		GCage cage = new GCage();
		
        response.setContentType("image/" + cage.getFormat());
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0L);
        
        OutputStream out;
        try {
            out = response.getOutputStream();
            return writeImageAndReturnText(cage, out);
        } catch (IOException e) {
            log.error(ExceptionUtils.getStackTrace(e));
        }
        return null;
	}

    public static String writeImageAndReturnText(OutputStream out) throws IOException {
        return writeImageAndReturnText(new GCage(), out);
    }
	
	/**
	 * Builds the text before drawing, so the returned string is exactly what appears in the image.
	 * Each pass picks an index from 0 to 35; index 3 gives "3" and index 10 gives "A". There are
	 * 36^4 = 1,679,616 possible codes.
	 */
	private static String writeImageAndReturnText(Cage cage, OutputStream out) throws IOException {
	    StringBuffer randomCode = new StringBuffer();

        for (int i=1; i <= strNum; i++) {
            randomCode.append(getRandomString(random.nextInt(RANDOM_STRS.length())));
        }

        String sRand = randomCode.toString();
        
        cage.draw(sRand, out);
        
        return sRand;
	}
	
    private static String getRandomString(int num) {
        return String.valueOf(RANDOM_STRS.charAt(num));
    }
	
}
