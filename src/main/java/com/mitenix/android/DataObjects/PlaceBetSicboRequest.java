/*
 * Builds a one-line XML place-bet command for a sic bo round. Bet tags come from the spots map
 * handed in through setSpots, each entry giving a bet code and a chip value. The command also
 * carries the bet limit, a continuous-bet counter the caller advances and resets, the game id and
 * an interface tag. No bonus flag is written, as the class holds no Context.
 */
package com.mitenix.android.DataObjects;

import android.util.Log;

import com.mitenix.android.Views.SicboBetSpotsGroupView;
import com.mitenix.android.Views.SicboBigBetSpotsGroupView;
import com.mitenix.android.interfaces.IGenericXMLRequest;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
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

/**
 * This class aggregates all the bet amounts placed during one round
 * and builds the place bet command sent to the server, including the
 * continuous bet counter.
 */

public class PlaceBetSicboRequest implements IGenericXMLRequest ,Cloneable
{
	/**
	 * Held by reference: changes the caller makes after setSpots show up in the next XML. Must be
	 * set before getAsXML.
	 */
	private HashMap<Integer, SicboBetSpotsGroupView.ChipRegistryVals> spots;
	private HashMap<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> spots_big;
	/**
	 * No default; if unset, the regulartable value is the text "null".
	 */
	private Integer betLimitId;

	private boolean isBigboard;
	private String sessionId;
	private String tableId;
	private int continuousBetCounter = 0;
	private String gameId;

	/**
	 * Leaves every field at its default; sessionId, tableId and spots must be set before getAsXML.
	 */
	public PlaceBetSicboRequest()
	{

	}

	public PlaceBetSicboRequest(String sessionId, String tableId)
	{
		super();
		this.sessionId = sessionId;
		this.tableId = tableId;
	}

	public String getGameId()
	{
		return gameId;
	}

	public void setGameId(String _game) {

		gameId = _game;
	}

	/**
	 * generate current object structure into XML;
	 */
	@Override
	public String getAsXML()
	{
		// Stays null if any step below throws, so the method then returns null.
		String constructed_output=null;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();

			Element elCommand = doc.createElement("command");
			Element elPlaceBet = doc.createElement("placeBet");
			Element elContinuousBet = doc.createElement("continuesbet");
			Element elRegularTable = doc.createElement("regulartable");
			Element elInterfaceTrack = doc.createElement("interfacetrack");
			elCommand.setAttribute("channel", "table-" + tableId);
			elCommand.setAttribute("source", "android");

			// HashMap order is unspecified, so bet tags come out in no fixed order; a null map
			// throws and ends in the catch.
			for(Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> e : spots.entrySet())
			{
				elPlaceBet.appendChild(getBetAsXMLElement(doc, e));
			}

			// Appended first, so a present sessionid comes before all other children.
			if(sessionId != null)
			{
				Element elSessionId = doc.createElement("sessionid");
				Element elSessionB = doc.createElement("b");
				elSessionB.setAttribute("value", sessionId);
				elSessionId.appendChild(elSessionB);
				elCommand.appendChild(elSessionId);
			}

			Element elRegularB = doc.createElement("b");
			elRegularB.setAttribute("value", String.valueOf(betLimitId));
			elRegularTable.appendChild(elRegularB);

			Element elContinuousB = doc.createElement("b");
			elContinuousB.setAttribute("value", String.valueOf(continuousBetCounter));
			elContinuousBet.appendChild(elContinuousB);

			Element elgameId = doc.createElement("gameid");
			elgameId.setTextContent(gameId);

			Element elInterfaceB = doc.createElement("b");
			elInterfaceB.setAttribute("interface", String.valueOf(5));
			elInterfaceTrack.appendChild(elInterfaceB);

			// Child order: sessionid if any, regulartable, placeBet, continuesbet, gameid,
			// interfacetrack; there is no isBonus tag here.
			elCommand.appendChild(elRegularTable);
			elCommand.appendChild(elPlaceBet);
			elCommand.appendChild(elContinuousBet);
			elCommand.appendChild(elgameId);
			elCommand.appendChild(elInterfaceTrack);
			doc.appendChild(elCommand);

			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			Properties props = new Properties();
			// Compact output without an XML declaration: just the command element.
			props.setProperty(OutputKeys.INDENT,"no");
			props.setProperty(OutputKeys.METHOD,"xml");
			props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperties(props);

			DOMSource source = new DOMSource(doc.getDocumentElement());
	      OutputStream output = new ByteArrayOutputStream();
	      StreamResult result = new StreamResult(output);

	      trans.transform(source, result);

	      constructed_output = output.toString();
		}
		catch(Exception e)
		{
			// Only the exception's text is logged, not its stack trace.
			Log.e("Exception", e.toString());
		}

		return constructed_output;
	}

	/**
	 * function generates the bet tag.
	 * @param doc
	 * @param entries bet code and chip value of one bet spot
	 */
	private Element getBetAsXMLElement(Document doc, Map.Entry<Integer, SicboBetSpotsGroupView.ChipRegistryVals> entries)
	{
		Element elBet = doc.createElement("b");
		// The entry key becomes betcode and its value field the amount, both through
		// String.valueOf.
		elBet.setAttribute("amount", String.valueOf(entries.getValue().value));
		elBet.setAttribute("betcode", String.valueOf(entries.getKey()));
		return elBet;
	}

	/**
	 * Builds the same b tag shape as getBetAsXMLElement, for an entry of the big-board map type.
	 */
	private Element getBetBigAsXMLElement(Document doc, Map.Entry<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> entries)
	{
		Element elBet = doc.createElement("b");
		elBet.setAttribute("amount", String.valueOf(entries.getValue().value));
		elBet.setAttribute("betcode", String.valueOf(entries.getKey()));
		return elBet;
	}

	/***Getters and setters **/
	public String getSessionId()
	{
		return sessionId;
	}

	public String getTableId()
	{
		return tableId;
	}

	/**
	 * Only bumps the counter written to continuesbet; the amounts come from spots unchanged.
	 */
	public void increaseContinuousBet()
	{
		++continuousBetCounter;
	}

	/**
	 * Zeroes only the counter; the maps, ids, limit, flag and game id stay.
	 */
	public void resetAll()
	{
		continuousBetCounter = 0;
	}

	public void setBetLimitId(Integer betLimitId)
	{
		this.betLimitId = betLimitId;
	}

	public boolean getIsBigboard()
	{
		return isBigboard;
	}

	public void setIsBigboard(boolean _msg)
	{
		isBigboard = _msg;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setTableId(String tableId)
	{
		this.tableId = tableId;
	}

	public void setSpots(HashMap<Integer, SicboBetSpotsGroupView.ChipRegistryVals> spots)
	{
		this.spots = spots;
	}

	public void setBigSpots(HashMap<Integer, SicboBigBetSpotsGroupView.ChipRegistryVals> spots)
	{
		this.spots_big = spots;
	}
}
