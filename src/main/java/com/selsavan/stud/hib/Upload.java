/*
 * Serializable Jackson target with no fields, so every incoming JSON property is dropped.
 */
package com.selsavan.stud.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Upload implements Serializable {
}
