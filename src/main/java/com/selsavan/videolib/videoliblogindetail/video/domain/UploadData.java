/*
 * Serializable Jackson target with no fields, so every JSON property is dropped.
 */
package com.selsavan.videolib.videoliblogindetail.video.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadData implements Serializable {
}
