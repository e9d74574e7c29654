/*
 * Stand-in for ksoap2-android's SoapEnvelope (no registry serves ksoap2 here): only what
 * SoapUtils uses. See README, "Stand-ins".
 */
package org.ksoap2;

/**
 * A SOAP envelope: bodyOut is the request sent, bodyIn the parsed response body.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
