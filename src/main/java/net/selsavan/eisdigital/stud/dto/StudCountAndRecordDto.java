/*
 * Jackson-bound reply holding a list of StudentDetailDTO and a count, with unknown keys ignored.
 * Both are objects, so either one stays null when the reply leaves it out.
 */
package net.selsavan.eisdigital.stud.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** Reply of studentList: one page of students and the total count. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudCountAndRecordDto {
    private List<StudentDetailDTO> searchParamDtos;
    /**
     * Boxed Integer, so callers must check for null before unboxing.
     */
    private Integer total;

    public List<StudentDetailDTO> getSearchParamDtos() {
        return searchParamDtos;
    }

    public void setSearchParamDtos(List<StudentDetailDTO> searchParamDtos) {
        this.searchParamDtos = searchParamDtos;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
