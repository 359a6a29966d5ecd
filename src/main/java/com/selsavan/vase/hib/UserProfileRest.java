/*
 * Getter-only holder for a user's profile as read from JSON: id, name, mobile, role and picture
 * fields, with unknown properties ignored.
 */
package com.selsavan.vase.hib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileRest {

	private Integer userId;
	private String name;
	private String mobile;
	private String role;
	private String profPic;
	private String imageDataEncoded;

	public Integer getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRole() {
		return role;
	}

	public String getProfPic() {
		return profPic;
	}

	public String getImageDataEncoded() {
		return imageDataEncoded;
	}

	/**
	 * The only writable field, so a caller can attach image data after the object is read.
	 */
	public void setImageDataEncoded(String imageDataEncoded) {
		this.imageDataEncoded = imageDataEncoded;
	}
}
