/*
 * Contract for request objects that render themselves as an XML string.
 */
package com.mitenix.android.interfaces;

public interface IGenericXMLRequest {
     String getAsXML();
}
