// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (no registry serves ksoap2): the request and
// reply bodies of one SOAP call.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The parsed reply: the body's first element, or a SoapFault. */
	public Object bodyIn;
	/** The request object (a SoapObject). */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
