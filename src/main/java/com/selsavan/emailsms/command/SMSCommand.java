/*
 * Bundles an array of SMSRoute values with lists of ShortCode and Notification objects, so one
 * object can carry all three, for example as JSON that Jackson reads while skipping unknown
 * properties. All three fields start null until set, and the setters store the array and lists by
 * reference.
 */
package com.selsavan.emailsms.command;

import com.selsavan.common.SMSRoute;
import com.selsavan.emailsms.hib.Notification;
import com.selsavan.emailsms.hib.ShortCode;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SMSCommand {

	private SMSRoute[] routeTypes;
	private List<ShortCode> shortCodes;
	private List<Notification> templateTypes;

	public List<Notification> getTemplateTypes() {
		return templateTypes;
	}

	public void setTemplateTypes(List<Notification> templateTypes) {
		this.templateTypes = templateTypes;
	}

	public SMSRoute[] getRouteTypes() {
		return routeTypes;
	}

	public void setRouteTypes(SMSRoute[] routeTypes) {
		this.routeTypes = routeTypes;
	}

	public List<ShortCode> getShortCodes() {
		return shortCodes;
	}

	public void setShortCodes(List<ShortCode> shortCodes) {
		this.shortCodes = shortCodes;
	}

}
