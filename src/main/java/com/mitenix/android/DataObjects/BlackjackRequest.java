/*
 * Builds the XML notice sent for a player's blackjack choice at a table. A caller sets a table id,
 * picks one choice through setHit, setStand, setDouble, setSplit or setInsurance, then calls
 * getAsXML. That method turns the stored code into a bjdecision or insurance element inside a
 * notice root. The decision key is read from the running BlackjackGameActivity instance at build
 * time, so that instance must exist when getAsXML runs.
 */
package com.mitenix.android.DataObjects;

import com.mitenix.android.Activities.BlackjackGameActivity;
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

public class BlackjackRequest implements IGenericXMLRequest, Cloneable{
	
	/**
	 * Codes 1 to 4 double as indexes into DECIDED, while the insurance codes sit at 101 and 102,
	 * outside that range.
	 */
	public static final int DECISION_HIT    = 1;
	public static final int DECISION_STAND  = 2;
	public static final int DECISION_DOUBLE = 3;
	public static final int DECISION_SPLIT  = 4;
	public static final int INSURANCE_YES   = 101;
	public static final int INSURANCE_NO    = 102;
	
	private final int DECISION_MIN = 1;
	private final int DECISION_MAX = 4;
	
	/**
	 * Slot 0 is empty because decision codes start at 1; for example DECIDED[3] gives double.
	 */
	String[] DECIDED = {"", "hit", "stand", "double", "split"};

	/**
	 * Boxed, so it stays null until a decision is set.
	 */
	Integer mDecisionVal;
	
	private String tableId;

	/**
	 * @param tableId
	 */
	
	public BlackjackRequest(String tableId)
	{
		this.tableId = tableId;
	}
	
	public BlackjackRequest()
	{
		
	}
	
	/**
	 * Returns null when the code is in neither range, or when any step throws, because the catch
	 * drops the exception and reply stays null. An unset decision fails on unboxing and ends the
	 * same way.
	 */
	public String getAsXML() {
		String reply = null;
		try {
			final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				//create new XML document object
				final Document document = dBuilder.newDocument();
				//create <notice> root tag with source and channel attributes
				final Element nElement = document.createElement("notice");
				// Example: table id 7 gives channel table-7, and a null table id gives table-null
				// through string concatenation.
				nElement.setAttribute("channel","table-"+tableId);
				nElement.setAttribute("source", "android");
				if((mDecisionVal >= DECISION_MIN) && (mDecisionVal <= DECISION_MAX)) {
					final Element bjElement = document.createElement("bjdecision");
					bjElement.setAttribute("decided", DECIDED[mDecisionVal]);
					
					// Falls back to an empty key when the activity has no decision id.
					final String inc_id = (BlackjackGameActivity.getInstance().getDecisionIncId() != null) ?
											BlackjackGameActivity.getInstance().getDecisionIncId() :
											"";
					
					bjElement.setAttribute("key", inc_id);
					
					bjElement.setAttribute("interface", "5");
					bjElement.setAttribute("groupval", "1");
					bjElement.setAttribute("decisionval",mDecisionVal.toString());
					nElement.appendChild(bjElement);
				} else if ((mDecisionVal == INSURANCE_YES) || (mDecisionVal == INSURANCE_NO)) {
					final Element bjElement = document.createElement("insurance");
					// Yes is written as Y and no as lower-case n.
					bjElement.setAttribute("choice", (mDecisionVal == INSURANCE_YES) ? "Y" : "n");
					bjElement.setAttribute("interface", "5");
					bjElement.setAttribute("groupval", "1");
					nElement.appendChild(bjElement);
				}
				else return reply;
				document.appendChild(nElement);
	            final TransformerFactory tf = TransformerFactory.newInstance();
	            final Transformer transformer = tf.newTransformer();
	            final Properties outFormat = new Properties();
	            outFormat.setProperty( OutputKeys.INDENT, "no");
	            outFormat.setProperty( OutputKeys.METHOD, "xml");
	            // With no declaration and no indenting, the result is just the notice element on
	            // one line.
	            outFormat.setProperty( OutputKeys.OMIT_XML_DECLARATION, "yes");
	            transformer.setOutputProperties( outFormat );
	            final DOMSource domSource = new DOMSource( document.getDocumentElement() );
	            final OutputStream output = new ByteArrayOutputStream();
				final StreamResult result = new StreamResult( output );
	            transformer.transform(domSource, result);
	            reply = output.toString();
            } catch (Exception e) {
			}
            return reply;
	}
	
	/**
	 * @return the tableId
	 */
	public String getTableId() {
		return tableId;
	}
	
	/**
	 * @param tableId the tableId to set
	 */
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	
	public void setDecision(int d) {
		if ((d <= 0 && d > 4) && (d != INSURANCE_YES) && (d != INSURANCE_NO))
			throw new ArrayIndexOutOfBoundsException(d);
		mDecisionVal = d;
	}
	
	public void setHit() {
		setDecision(DECISION_HIT);
	}
	public void setStand() {
		setDecision(DECISION_STAND);
	}
	public void setDouble() {
		setDecision(DECISION_DOUBLE);
	}
	public void setSplit() {
		setDecision(DECISION_SPLIT);
	}
	public void setInsurance(boolean b) {
		setDecision(b ? INSURANCE_YES : INSURANCE_NO);
	}
}
