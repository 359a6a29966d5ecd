/*
 * Holds the sync timer and HTTP timeout settings in static fields, so every instance reads and
 * writes the same shared values, including instances that Jackson creates.
 */
package net.selsavan.eisdigital.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties that have no matching setter instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ConfigProps {
	
	/**
	 * These start as null. Because the fields are static, a value stays for the whole process
	 * until another setter call replaces it.
	 */
	private static Boolean autoSyncStatus = null;
	private static final Long timerStartDelay = 5000L;
	private static Long timerRepeatInterval = null;
	private static Long httpTimeoutConnect = null;
	private static Long httpTimeoutRead = null;

	public Boolean getAutoSyncStatus() {
		return ConfigProps.autoSyncStatus;
	}

	public void setAutoSyncStatus(Boolean autoSyncStatus) {
		ConfigProps.autoSyncStatus = autoSyncStatus;
	}

	public Long getTimerStartDelay() {
		return ConfigProps.timerStartDelay;
	}

	public Long getTimerRepeatInterval() {
		return ConfigProps.timerRepeatInterval;
	}

	public void setTimerRepeatInterval(Long timerRepeatInterval) {
		ConfigProps.timerRepeatInterval = timerRepeatInterval;
	}

	public Long getHttpTimeoutConnect() {
		return httpTimeoutConnect;
	}

	public void setHttpTimeoutConnect(Long httpTimeoutConnect) {
		ConfigProps.httpTimeoutConnect = httpTimeoutConnect;
	}

	public Long getHttpTimeoutRead() {
		return httpTimeoutRead;
	}

	public void setHttpTimeoutRead(Long httpTimeoutRead) {
		ConfigProps.httpTimeoutRead = httpTimeoutRead;
	}
	
}
