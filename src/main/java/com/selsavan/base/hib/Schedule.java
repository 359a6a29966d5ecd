/*
 * An empty serializable JSON-bound type; because of ignoreUnknown, every incoming property is
 * dropped.
 */
package com.selsavan.base.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Schedule implements Serializable {
}
