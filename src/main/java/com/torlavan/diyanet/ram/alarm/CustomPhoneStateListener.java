/*
 * An empty class with no fields or methods.
 */
package com.torlavan.diyanet.ram.alarm;

public class CustomPhoneStateListener {
}
