/*
 * An empty serializable JSON-bound type; because of ignoreUnknown, any incoming properties are
 * dropped.
 */
package com.selsavan.emp.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Documenttype implements Serializable {
}
