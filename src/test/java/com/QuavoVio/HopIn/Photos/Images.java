package com.QuavoVio.HopIn.Photos;

import com.QuavoVio.HopIn.Jobs;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Test images: a JPEG as a camera writes it, and photos uploaded by another client of the server.
 */
public final class Images {
    private Images() {
    }

    /** A plain JPEG of the given size. */
    public static byte[] jpeg(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Uploads a photo as the user of token; returns it as the server lists it ({ID, url}). */
    public static JSONObject upload(String token) throws Exception {
        String photo = Base64.getEncoder().encodeToString(jpeg(80, 60));
        return Jobs.post("photo", "upload", new JSONObject().put("photo", photo), token).getJSONObject("data");
    }
}
