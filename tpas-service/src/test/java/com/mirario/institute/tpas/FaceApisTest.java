/*
 * Exercises the face endpoints against the face-engines stub, which matches a photo to a
 * registered face by its bytes. photo() makes a tiny PNG with random pixels, so two calls almost
 * surely give different bytes, and register() seeds one such photo under a fresh person name. Most
 * tests then pair a registered photo with a fresh one to get one match and one mismatch, reading a
 * boolean or a username from the answer's data. The Hikvision tests add a main face through the
 * service itself and score whether bytes form an image.
 */
package com.mirario.institute.tpas;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The face APIs: AIface (1:N, 1:1, comparison, download), the new AIface 1:1, Baidu AIP and
 * Hikvision. The face-engines stand-in matches a photo to a registered face by its bytes.
 */
class FaceApisTest extends TpasTest {

    /** A PNG of one random colour, as Base64. */
    static String photo() {
        // Two of the four pixels get one of 2^24 colours each and the other two stay black, so two
        // photos coincide with a chance of one in 2^48.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, ThreadLocalRandom.current().nextInt(0x1000000));
        image.setRGB(1, 1, ThreadLocalRandom.current().nextInt(0x1000000));
        // ImageIO.write declares IOException, which is rethrown unchecked so callers need no
        // throws clause.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the photo as the face of a new person; the person. */
    String register(String photo) {
        // A fresh name per call means no face from an earlier run is filed under it.
        String person = "p" + unique();
        put(FACE_ENGINES, "faces", Map.of("person", person, "photo", photo));
        return person;
    }

    /**
     * getBooleanValue reads a missing field as false, so an answer without the field counts as a
     * mismatch.
     */
    boolean answer(String path, Map<String, Object> request, String field) {
        return post(path, request).getJSONObject("data").getBooleanValue(field);
    }

    @Test
    void aifaceIdentifiesThePersonOfAPhoto() {
        String photo = photo();
        String person = register(photo);

        // The face was registered as bare Base64 while this request adds the data-URL prefix, so a
        // match shows the service strips the prefix before matching.
        assertThat(post("/api/v1/tpas/face/aiface/faceidentify", Map.of("photoFileBase64", "data:image/png;base64," + photo))
                .getJSONObject("data").getString("username")).isEqualTo(person);
        // A fresh photo matches no registered face, so the username comes back null.
        assertThat(post("/api/v1/tpas/face/aiface/faceidentify", Map.of("photoFileBase64", photo()))
                .getJSONObject("data").getString("username")).isNull();
    }

    @Test
    void aifaceVerifiesAPhotoAgainstAPerson() {
        String photo = photo();
        String person = register(photo);

        assertThat(answer("/api/v1/tpas/face/aiface/faceverify", Map.of("photoFileBase64", photo, "username", person), "verify")).isTrue();
        assertThat(answer("/api/v1/tpas/face/aiface/faceverify", Map.of("photoFileBase64", photo(), "username", person), "verify")).isFalse();
    }

    @Test
    void aifaceComparesTwoPhotos() {
        String photo = photo();

        // A photo compared with itself must be equal; compared with another random photo, not.
        assertThat(answer("/api/v1/tpas/face/aiface/facecompare",
                Map.of("photoFileBase64", photo, "photoCompareFileBase64", photo), "equal")).isTrue();
        assertThat(answer("/api/v1/tpas/face/aiface/facecompare",
                Map.of("photoFileBase64", photo, "photoCompareFileBase64", photo()), "equal")).isFalse();
    }

    @Test
    void aifaceDownloadsThePhoto() {
        String photo = photo();

        // The download answer must be the decoded bytes of the posted Base64, compared byte for
        // byte.
        byte[] file = rest.postForObject("/api/v1/tpas/face/aiface/downloadFile", Map.of("photoFileBase64", photo), byte[].class);

        assertThat(file).isEqualTo(Base64.getDecoder().decode(photo));
    }

    @Test
    void newAifaceVerifiesOneToOne() {
        String photo = photo();
        String person = register(photo);

        assertThat(answer("/api/v1/tpas/face/aifaceNew/photoIdentification1x1",
                Map.of("photoFileBase64", photo, "username", person), "verify")).isTrue();
        // The mismatch here comes from a person name nobody registered rather than from a
        // different photo.
        assertThat(answer("/api/v1/tpas/face/aifaceNew/photoIdentification1x1",
                Map.of("photoFileBase64", photo, "username", "p" + unique()), "verify")).isFalse();
    }

    @Test
    void aipfaceVerifiesOnly() {
        String photo = photo();
        String person = register(photo);

        assertThat(answer("/api/v1/tpas/face/aipface/faceverify", Map.of("photoFileBase64", photo, "username", person), "verify")).isTrue();
        assertThat(answer("/api/v1/tpas/face/aipface/faceverify", Map.of("photoFileBase64", photo(), "username", person), "verify")).isFalse();
        // aipface answers verify correctly, yet identify gives no username and a photo compared
        // with itself reads false, which pins that only verification is served on this route.
        assertThat(post("/api/v1/tpas/face/aipface/faceidentify", Map.of("photoFileBase64", photo))
                .getJSONObject("data").getString("username")).isNull();
        assertThat(answer("/api/v1/tpas/face/aipface/facecompare",
                Map.of("photoFileBase64", photo, "photoCompareFileBase64", photo), "equal")).isFalse();
    }

    @Test
    void hkfaceScoresThePhoto() {
        // Any decodable image scores true; the Base64 of plain text, which is no image, scores
        // false.
        assertThat(answer("/api/v1/tpas/face/hkface/faceScore", Map.of("photoFileBase64", photo()), "verify")).isTrue();
        assertThat(answer("/api/v1/tpas/face/hkface/faceScore",
                Map.of("photoFileBase64", Base64.getEncoder().encodeToString("no image".getBytes())), "verify")).isFalse();
    }

    @Test
    void hkfaceIdentifiesTheCertificateNumberOfAMainFace() {
        String photo = photo();
        String jobNo = "j" + unique();

        // addMainFace files the photo under the job number with code 0; identify then finds that
        // job number as the username, and an empty username gives code 500.
        assertThat(post("/api/v1/tpas/face/hkface/addMainFace", Map.of("photoFileBase64", photo, "username", jobNo))
                .getIntValue("code")).isZero();
        assertThat(post("/api/v1/tpas/face/hkface/faceidentify", Map.of("photoFileBase64", photo))
                .getJSONObject("data").getString("username")).isEqualTo(jobNo);
        assertThat(post("/api/v1/tpas/face/hkface/addMainFace", Map.of("photoFileBase64", photo, "username", ""))
                .getIntValue("code")).isEqualTo(500);
    }

    @Test
    void hkfaceComparesAPhotoWithTheCardsFace() {
        String photo = photo();
        // The card number passed below is the person registered here, so the card's face is this
        // photo.
        String card = register(photo);

        assertThat(answer("/api/v1/tpas/face/hkface/faceCardCompare",
                Map.of("photoFileBase64", photo, "cardNo", card, "username", "u"), "equal")).isTrue();
        assertThat(answer("/api/v1/tpas/face/hkface/faceCardCompare",
                Map.of("photoFileBase64", photo(), "cardNo", card, "username", "u"), "equal")).isFalse();
    }

}
