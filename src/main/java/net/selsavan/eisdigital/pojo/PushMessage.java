/*
 * Serializable holder for one push message: an id, title, body, action, a map of string extras and
 * a time, all left null until set. Jackson fills it through the setters and skips JSON keys it has
 * no field for. Being Serializable, it can be stored whole as a Serializable extra or Bundle
 * value.
 */
package net.selsavan.eisdigital.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/** A push message: read from the FCM data map's JSON or from the local pushnotif table. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMessage implements Serializable {
    private Long pushNotifId;
    private String title;
    private String body;
    private String action;
    /**
     * Extra key/value pairs of the message. The field stays null, not empty, until setData is
     * called.
     */
    private Map<String, String> data;
    private Long msgDateTime;

    public void setPushNotifId(Long pushNotifId) {
        this.pushNotifId = pushNotifId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Long getMsgDateTime() {
        return msgDateTime;
    }

    public void setMsgDateTime(Long msgDateTime) {
        this.msgDateTime = msgDateTime;
    }
}
