/*
 * Bean of SMS settings with only getters and setters, deserialised by Jackson and serialisable
 * with Java serialization.
 */
package net.selsavan.eisdigital.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped instead of causing a deserialisation failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmsProps implements Serializable {

    private Long smsPropsId;
    private String senderCode;
    private String name;
    /**
     * The boxed numeric fields stay null when absent, so callers that unbox a getter's value must
     * check for null first.
     */
    private Long lastRead;
    private String defMobile;
    private Integer defCourse;
    private String separator;
    private String enquirySource;

    public Long getSmsPropsId() {
        return smsPropsId;
    }

    public void setSmsPropsId(Long smsPropsId) {
        this.smsPropsId = smsPropsId;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getEnquirySource() {
        return enquirySource;
    }

    public void setEnquirySource(String enquirySource) {
        this.enquirySource = enquirySource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public Long getLastRead() {
        return lastRead;
    }

    public void setLastRead(Long lastRead) {
        this.lastRead = lastRead;
    }

    public String getDefMobile() {
        return defMobile;
    }

    public void setDefMobile(String defMobile) {
        this.defMobile = defMobile;
    }

    public Integer getDefCourse() {
        return defCourse;
    }

    public void setDefCourse(Integer defCourse) {
        this.defCourse = defCourse;
    }
}
