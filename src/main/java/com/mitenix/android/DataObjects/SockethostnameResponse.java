/*
 * Holds a socket host name and a status string from a response. It is a plain object, not a
 * DelayedXMLMessage.
 */
package com.mitenix.android.DataObjects;

public class SockethostnameResponse   
{

	private String  socketHostName ;
	/**
	 * Read and written through getSocket_status and setSocket_status; the text is stored without
	 * any check.
	 */
	private String socket_status;

	
	public String getSocket_status() {
		return socket_status;
	}

	public void setSocket_status(String socket_status) {
		this.socket_status = socket_status;
	}
	
	public String getSocketHostName() {
		return socketHostName;
	}
	
	public void setSocketHostName(String socketHostName) {
		this.socketHostName = socketHostName;
	}


	@Override
	public String toString() {
		// Prints the status first, then the host name.
		return "SocketDomainResponse [status=" + socket_status  + ", socketHostName=" + socketHostName
				+ "]";
	}
	 
	




}
