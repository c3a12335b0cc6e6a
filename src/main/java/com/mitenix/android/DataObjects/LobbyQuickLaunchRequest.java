/*
 * Builds the quick-launch start or stop request for a user's lobby channel as a one-line XML
 * string, using a DOM document and an identity Transformer. The command picks the service
 * attribute and, for START only, a further properties element carries the table ids currently held
 * in HTTPHelper.tableIds.
 */
package com.mitenix.android.DataObjects;

import android.text.TextUtils;

import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.interfaces.IGenericXMLRequest;

import java.util.Properties;

import javax.xml.transform.OutputKeys;

public class LobbyQuickLaunchRequest implements IGenericXMLRequest {

	private LobbyQuickLaunchEnum command;
	private final String userId;
	
	public enum LobbyQuickLaunchEnum {
		START, STOP;
	}

	public LobbyQuickLaunchRequest(final String userId, LobbyQuickLaunchEnum command) {
		this.userId = userId;
		this.command = command;
	}

	/**
	 * Any exception while building or serializing, including the NullPointerException from a null
	 * command, is swallowed and the method returns null, so callers must check for null.
	 */
	@Override
	public String getAsXML() {
		String outString = null;

		try {
			javax.xml.parsers.DocumentBuilderFactory documentBuilderFactory = javax.xml.parsers.DocumentBuilderFactory
					.newInstance();

			javax.xml.parsers.DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();

			org.w3c.dom.Document document = documentBuilder.newDocument();

			org.w3c.dom.Element lobbyInfo = document
					.createElement("lobbyinfo");

			// The channel is "lobby-" followed by the user id, e.g. "lobby-42" for user 42.
			lobbyInfo.setAttribute("channel", "lobby-" + userId);
			lobbyInfo.setAttribute("source", "android");

			org.w3c.dom.Element elem = document.createElement("properties");
			elem.setAttribute("request", "quicklaunch");
			lobbyInfo.appendChild(elem);

			elem = document.createElement("properties");
			// The enum name in lower case: START gives "start" and STOP gives "stop".
			elem.setAttribute("service", command.toString().toLowerCase());
			lobbyInfo.appendChild(elem);
			
			if (command.equals(LobbyQuickLaunchEnum.START)) {
				// Reads shared static state at call time; ids 3 and 7 join to "3-7", and an empty
				// collection gives an empty attribute.
				String tableid = TextUtils.join("-", HTTPHelper.tableIds.toArray());
				
				elem = document.createElement("properties");
				elem.setAttribute("tableid", tableid);
				lobbyInfo.appendChild(elem);
			}

			document.appendChild(lobbyInfo);

			javax.xml.transform.TransformerFactory transformFactory = javax.xml.transform.TransformerFactory
					.newInstance();

			javax.xml.transform.Transformer transformer = transformFactory
					.newTransformer();

			Properties outFormat = new Properties();
			// No indentation and no XML declaration, so the output is just the lobbyinfo element
			// with its properties children.
			outFormat.setProperty(OutputKeys.INDENT, "no");
			outFormat.setProperty(OutputKeys.METHOD, "xml");
			outFormat.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperties(outFormat);

			javax.xml.transform.dom.DOMSource domSource = new javax.xml.transform.dom.DOMSource(
					document.getDocumentElement());

			java.io.OutputStream output = new java.io.ByteArrayOutputStream();
			javax.xml.transform.stream.StreamResult result = new javax.xml.transform.stream.StreamResult(
					output);

			transformer.transform(domSource, result);

			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			outString = output.toString();

		} catch (Exception e) {
			// Do Nothing
		}

		return outString;
	}

}
