/*
 * An entity-style record that links an attendance string to an Enquiry and a Student by object
 * reference, with an integer id; unknown JSON properties are ignored.
 */
package com.selsavan.attendance.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.stud.hib.Enquiry;
import com.selsavan.stud.hib.Student;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attendance implements Serializable {

    private Integer attendanceId;
    /**
     * The enquiry and student references are set independently; nothing here requires either one
     * or keeps the two consistent.
     */
    private Enquiry enquiry;
    private Student student;
    /**
     * A free-form string, with no allowed set of values enforced here.
     */
    private String attendance;

    public Integer getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(Integer attendanceId) {
        this.attendanceId = attendanceId;
    }

    public Enquiry getEnquiry() {
        return enquiry;
    }

    public void setEnquiry(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }
}
