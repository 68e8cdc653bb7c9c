/*
 * Builds one solid-colour 40 by 30 PNG in memory per colour given and serves them over HTTP on
 * localhost. The server starts in the constructor on a free port; url(i) gives the address of
 * image i and bytes(i) its exact bytes, so a test can compare what it loaded. stop shuts the
 * server down.
 */
package com.fennovo.baselibrary;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Serves a few small PNG images, each of its own colour, at /img/N.png on this machine.
 */
public class ImageServer {

    private final HttpServer server;
    private final List<byte[]> images = new ArrayList<>();

    public ImageServer(Color... colors) throws IOException {
        for (Color color : colors) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 30; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.add(out.toByteArray());
        }
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/img/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/img/".length());
            // "/img/2.png" becomes "2" and so image 2; a name that is not a number or an index out
            // of range throws in the handler.
            byte[] body = images.get(Integer.parseInt(name.replace(".png", "")));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The body is complete in memory, so its length is sent up front.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    public String url(int index) {
        return "http://localhost:" + server.getAddress().getPort() + "/img/" + index + ".png";
    }

    public byte[] bytes(int index) {
        return images.get(index);
    }

    public void stop() {
        server.stop(0);
    }
}
