/*
 * Sends a SOAP 1.1 request to a fixed web service and returns the result element from the reply.
 * makeSoapCall builds a request named after the given method and copies the caller's properties
 * into it. It then adds fixed credentials and posts the request with a SOAP action made of a fixed
 * prefix plus the method name.
 */
package com.torlavan.diyanet.ram.util;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapUtils {
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "http://namazvakti.diyanet.gov.tr/wsNamazVakti.svc";
    private static final String SOAP_ACTION_URL = "http://tempuri.org/IwsNamazVakti/";
    private static final String USERNAME = "namazuser";
    private static String diyanetKey = "YOUR_SERVICE_PASSWORD";


    public static SoapObject makeSoapCall(String methodName, HashMap<String, String> properties) {

        SoapObject result = null;

        // Build the SOAP request
        SoapObject request = new SoapObject(NAMESPACE, methodName);

        for (String key : properties.keySet()) {
            request.addProperty(key, properties.get(key));
        }
        // Credentials are added after the caller's properties, so they come last in the request.
        request.addProperty("username", USERNAME);
        request.addProperty("password", diyanetKey);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Sets ksoap2 to serialize the envelope the way a .NET service expects.
        envelope.dotNet = true;

        try {
            HttpTransportSE transport = new HttpTransportSE(URL);

            // Make the SOAP call
            transport.call(SOAP_ACTION_URL + methodName, envelope);

            // Get response
            SoapObject bodyIn = (SoapObject) envelope.bodyIn;
            // Reads the child named after the method plus "Result", so calling "X" reads
            // "XResult".
            result = (SoapObject) bodyIn.getProperty(methodName + "Result");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means the call or the response parsing threw; the exception is only printed.
        return result;
    }

}
