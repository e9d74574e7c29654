/*
 * Carries one error description string as a plain public field.
 */
package com.torlavan.diyanet.ram.data.model;

public class ApiErrorModel {

    public String errorDescription;

}
