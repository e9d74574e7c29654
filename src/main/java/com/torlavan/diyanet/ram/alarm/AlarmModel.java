/*
 * Serializable holder for one alarm's trigger time, notification text and sound; AlarmHelper sets
 * the id after construction.
 */
package com.torlavan.diyanet.ram.alarm;

import java.io.Serializable;

public class AlarmModel implements Serializable {

	public int id;

	public long triggerAtMillis;

	public String title;

	public String message;

	public String soundURI;

	public AlarmModel(long triggerAtMillis, String title, String message, String soundURI) {
		this.triggerAtMillis = triggerAtMillis;
		this.title = title;
		this.message = message;
		this.soundURI = soundURI;
	}
}
