/*
 * Pairs an id with an outcome flag and a message, all fixed at construction; the boolean argument
 * is boxed, so getStatus never returns null.
 */
package com.selsavan.mobile.domain;

public class SyncStatus {

    private String id;
    private Boolean status;
    private String message;

    public SyncStatus(String id, boolean status, String message) {
        this.id = id;
        this.status = status;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public Boolean getStatus() {
        return status;
    }
}
