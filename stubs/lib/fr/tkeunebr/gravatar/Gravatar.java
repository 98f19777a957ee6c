// Stand-in for the tkeunebr Gravatar helper: builds a Gravatar image address,
// https://www.gravatar.com/avatar/<md5 of the trimmed, lower-cased e-mail>[?s=<size>][&d=404].
package fr.tkeunebr.gravatar;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Gravatar {
    private static final String BASE_URL = "https://www.gravatar.com/avatar/";

    private Gravatar() {
    }

    public static Gravatar init() {
        return new Gravatar();
    }

    public UrlBuilder with(String email) {
        if (email == null) {
            throw new IllegalArgumentException("email must not be null");
        }
        return new UrlBuilder(email);
    }

    public static final class UrlBuilder {
        private final String email;
        private int size;
        private boolean force404;

        UrlBuilder(String email) {
            this.email = email;
        }

        public UrlBuilder force404() {
            force404 = true;
            return this;
        }

        /** Side of the square image in pixels, 1 to 2048. */
        public UrlBuilder size(int size) {
            if (size < 1 || size > 2048) {
                throw new IllegalArgumentException("Gravatar size must be from 1 to 2048: " + size);
            }
            this.size = size;
            return this;
        }

        public String build() {
            StringBuilder url = new StringBuilder(BASE_URL).append(md5Hex(email.trim().toLowerCase(Locale.ROOT)));
            char separator = '?';
            if (size > 0) {
                url.append(separator).append("s=").append(size);
                separator = '&';
            }
            if (force404) {
                url.append(separator).append("d=404");
            }
            return url.toString();
        }
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }
}
