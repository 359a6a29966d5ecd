/*
 * Serializable pair of strings, the path and the name of one file. Jackson reads it through the
 * setters and ignores any extra keys.
 */
package net.selsavan.eisdigital.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A file chosen for upload; travels inside StudentUploadCommand (Intent extra and JSON). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectedFileAndName implements Serializable {
    private String filePath;
    private String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
