/*
 * Records one visitor's details as strings (name, contact number, organization, address, purpose,
 * and in and out times) and uses visitorDetailId as its only identity for equality and hashing.
 * The id-only constructor builds an instance that carries just the key. The no-arg constructor
 * lets bean binders such as Jackson create an instance before calling setters.
 */
package com.selsavan.base.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitorDetailDto {

    private Integer visitorDetailId;
    private String visitorName;
    private String contactNo;
    private String organization;
    private String address;
    private String purposeOfVisit;
    /**
     * The times are unparsed strings; nothing checks that outTimeStr falls after inTimeStr.
     */
    private String inTimeStr;
    private String outTimeStr;

    /**
     * Needed for JSON binding because another constructor is declared; without it the class would
     * have no no-arg constructor.
     */
    public VisitorDetailDto() {}

    /**
     * Sets only the id, so every other field stays null.
     */
    public VisitorDetailDto(Integer visitorDetailId) {
        this.visitorDetailId = visitorDetailId;
    }

    public Integer getVisitorDetailId() {
        return visitorDetailId;
    }

    public void setVisitorDetailId(Integer visitorDetailId) {
        this.visitorDetailId = visitorDetailId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPurposeOfVisit() {
        return purposeOfVisit;
    }

    public void setPurposeOfVisit(String purposeOfVisit) {
        this.purposeOfVisit = purposeOfVisit;
    }

    public String getInTimeStr() {
        return inTimeStr;
    }

    public void setInTimeStr(String inTimeStr) {
        this.inTimeStr = inTimeStr;
    }

    public String getOutTimeStr() {
        return outTimeStr;
    }

    public void setOutTimeStr(String outTimeStr) {
        this.outTimeStr = outTimeStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VisitorDetailDto)) return false;
        // A null id never matches another object, so two visitors that both lack an id stay
        // distinct in a HashSet even though both hash to 0.
        return visitorDetailId != null && visitorDetailId.equals(((VisitorDetailDto) o).visitorDetailId);
    }

    @Override
    public int hashCode() {
        return visitorDetailId != null ? visitorDetailId.hashCode() : 0;
    }
}
