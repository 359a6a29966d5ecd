/*
 * Empty Serializable bean; Jackson binds it while ignoring every incoming property.
 */
package com.selsavan.Lead.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Leadcontact implements Serializable {
}
