/*
 * Turns a session id, table id and user id into the XML text of a subscribe message. The fields
 * are filled by the three-argument constructor or by the setters. getAsXML reads them on each
 * call, builds a DOM tree and serializes it through a Transformer as one unindented element with
 * no XML declaration.
 */
package com.mitenix.android.DataObjects;

import android.util.Log;

import com.mitenix.android.interfaces.IGenericXMLRequest;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//TODO this should be data object only. there should be separate handler class that is contained here
/**
 * Builds the XML of a table subscribe request.
 */
public class SubscribeRequest implements IGenericXMLRequest {
	
	/**
	 * Becomes part of the channel attribute as "table-" plus this value; a null id is concatenated
	 * as the text "null".
	 */
	private String tableId;
	private String userId;
	private String sessionId;
	
	/**
	 * All three fields start null. getAsXML then emits only the root and the interfacetrack block,
	 * with channel "table-null".
	 */
	public SubscribeRequest() {
		super();
	}
	
	public SubscribeRequest(String sessionId,String tableId, String userId)
	{
		this.sessionId = sessionId;
		this.tableId = tableId;
		this.userId = userId;
	}
	
	@Override
	public String getAsXML()
	{
		// Stays null if any step below throws, because the catch block leaves it untouched, so
		// callers must handle a null result.
		String output = null;
		
		try
		{
			//TODO fix try catch
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			 
			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("subscribe");
			rootElement.setAttribute("channel", "table-" + this.tableId);
			rootElement.setAttribute("source", "android");
			
			// player id
			if(this.userId != null)
			{
				// The player element, and the sessionid element below, are added only for non-null
				// ids. A request with userId null and sessionId "s" therefore carries just a
				// sessionid child with id "s" before interfacetrack.
				Element player = doc.createElement("player");
				player.setAttribute("id", this.userId);
				rootElement.appendChild(player);
			}
			
			// session id
			if(this.sessionId != null)
			{
				Element sessionid = doc.createElement("sessionid");
				sessionid.setAttribute("id", this.sessionId);
				rootElement.appendChild(sessionid);
			}



			// Unlike player and sessionid, the interfacetrack element with its single b child is
			// added on every call, after any id elements.
			Element interfacetrack = doc.createElement("interfacetrack");
			rootElement.appendChild(interfacetrack);

			// getOwnerDocument() returns doc here, so this creates the element in the same
			// document as the others.
			Element bInterfaceElement = interfacetrack.getOwnerDocument().createElement("b");
			bInterfaceElement.setAttribute("interface", "9");
			interfacetrack.appendChild(bInterfaceElement);
			
			// The root is attached last, but it must be attached before serializing: the source
			// below is doc.getDocumentElement(), which is null until this line runs.
			doc.appendChild(rootElement);
			
			// turn into xml object
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			Properties outFormat = new Properties();
			// Together these settings give a single line that starts directly at the subscribe
			// element, with no leading XML header.
			outFormat.setProperty(OutputKeys.INDENT, "no");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperties(outFormat);
			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			OutputStream outStream = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(outStream);
			transformer.transform(domSource, result);
			
			// convert to string
			Log.v("output",outStream.toString());
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			output = outStream.toString();
		}
		catch(Exception e)
		{
			
		}
		
		return output;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTableId() {
		return tableId;
	}

	public String getUserId() {
		return userId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "SubscribeRequest [tableId=" + tableId + ", userId=" + userId
				+ ", sessionId=" + sessionId + "]";
	}
	
}
