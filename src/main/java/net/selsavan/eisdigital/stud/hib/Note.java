/*
 * Holds one note as a plain serializable bean: an id, two User references, the conversation text,
 * its timestamp and the user who last updated it. Jackson skips unknown JSON properties when
 * reading it, so extra fields in incoming data do not fail deserialization.
 */
package net.selsavan.eisdigital.stud.hib;

import com.selsavan.base.hib.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * Note entity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note implements Serializable {

    /**
     * No constructor sets this; only setLastUpdatedBy assigns it, so it stays null until that
     * call.
     */
    private User lastUpdatedBy;
    public User getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(User lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    // Fields
    private Integer noteId;

    private User userByUserId;

    private User userByNoteByUserId;

    private String conversation;

    private Date dateTime;

    // Constructors

    /** default constructor */
    public Note() {
    }

    /** minimal constructor */
    public Note(Integer noteId) {
        // Only the id is set; both users, the conversation and the date stay null.
        this.noteId = noteId;
    }

    /** full constructor */
    public Note(User userByUserId, User userByNoteByUserId,
                String conversation, Date dateTime) {

        // noteId stays null with this constructor until setNoteId assigns it.
        this.userByUserId = userByUserId;
        this.userByNoteByUserId = userByNoteByUserId;
        this.conversation = conversation;
        this.dateTime = dateTime;
    }

    // Property accessors

    public Integer getNoteId() {
        return this.noteId;
    }

    public void setNoteId(Integer noteId) {
        this.noteId = noteId;
    }

    public User getUserByUserId() {
        return this.userByUserId;
    }

    public void setUserByUserId(User userByUserId) {
        this.userByUserId = userByUserId;
    }

    public User getUserByNoteByUserId() {
        return this.userByNoteByUserId;
    }

    public void setUserByNoteByUserId(User userByNoteByUserId) {
        this.userByNoteByUserId = userByNoteByUserId;
    }

    public String getConversation() {
        return this.conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public Date getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

}
