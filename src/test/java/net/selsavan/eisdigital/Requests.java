package net.selsavan.eisdigital;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** What the in-process stand-in printed while a test ran (one decoded line per request), still printed as before. */
public class Requests {

    private static final PrintStream ORIGINAL = System.out;
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public static synchronized void record() {
        printed.reset();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (Requests.class) {
                    ORIGINAL.write(b);
                    printed.write(b);
                }
            }
        }, true));
    }

    public static synchronized void stop() {
        System.setOut(ORIGINAL);
    }

    /** Everything the stand-in printed since record(), multipart bodies included. */
    public static synchronized String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The last request line whose path ends with the given name, decoded; null when the app sent none. */
    public static synchronized String last(String name) {
        String found = null;
        for (String line : printed().split("\n")) {
            String[] parts = line.split(" ", 3);
            if (parts.length > 1 && parts[0].matches("GET|POST") && parts[1].split("\\?")[0].endsWith("/" + name)) {
                found = URLDecoder.decode(line, StandardCharsets.UTF_8);
            }
        }
        return found;
    }
}
