package net.selsavan.eisdigital.admin.act;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** The requests that the stand-in printed while a test ran, decoded, so that a test can read what the app sent. */
public class Sent {

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                printed.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                printed.write(b, off, len);
            }
        }, true));
    }

    public static synchronized void clear() {
        printed.reset();
    }

    /** The last request line (method, path, query and body, decoded) whose path ends with the given name; null when none. */
    public static synchronized String last(String name) {
        String found = null;
        for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.split(" ", 3);
            if (parts.length > 1 && parts[1].split("\\?")[0].endsWith("/" + name)) {
                found = URLDecoder.decode(line, StandardCharsets.UTF_8);
            }
        }
        return found;
    }
}
