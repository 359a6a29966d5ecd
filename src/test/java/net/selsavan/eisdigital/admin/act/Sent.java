package net.selsavan.eisdigital.admin.act;

import net.selsavan.eisdigital.Requests;

/** The requests that the stand-in printed while a test ran, decoded, so that a test can read what the app sent. */
public class Sent {

    public static void clear() {
        Requests.record();
    }

    /** The last request line (method, path, query and body, decoded) whose path ends with the given name; null when none. */
    public static String last(String name) {
        return Requests.last(name);
    }
}
