/*
 * An empty JSON-bound type; because of ignoreUnknown, any properties in the input are dropped.
 */
package com.selsavan.emailsms.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {
}
