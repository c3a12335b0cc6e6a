/*
 * Builds a one-line XML place-bet command for a roulette round from a map of bet code to chip
 * entry supplied by the caller. Each amount is read directly from the map entry, so the caller
 * keeps the map current and hands it in with setSpots before calling getAsXML. The command also
 * carries the bet limit, a continuous-bet counter, the game id and a bonus flag. The caller
 * advances the counter with increaseContinuousBet and clears it with resetAll. The bonus flag is
 * read from default shared preferences only when a Context was given.
 */
package com.mitenix.android.DataObjects;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mitenix.android.Views.RouletteBetSpotsGroupView;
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

public class PlaceBetRouletteRequest implements IGenericXMLRequest ,Cloneable
{
	/**
	 * Held by reference, not copied: later changes to the caller's map appear in the next XML.
	 * Must be set before getAsXML.
	 */
	private HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals> spots;
	/**
	 * No default; until setBetLimitId runs, String.valueOf writes the text "null" as the
	 * regulartable value.
	 */
	private Integer betLimitId;

	private String sessionId;
	private String tableId;
	private int continuousBetCounter = 0;
	private String gameId;
	
	protected SharedPreferences mPrefs;

	Context context;
	
	/**
	 * Leaves sessionId and tableId null; set them before building, or the channel reads
	 * "table-null" and no sessionid tag is written.
	 */
	public PlaceBetRouletteRequest(Context ctx)
	{
		context = ctx;
	}

	/**
	 * No Context here, so isBonus is always 0 for objects built this way.
	 */
	public PlaceBetRouletteRequest(String sessionId, String tableId)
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
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();

			Element elCommand = doc.createElement("command");
			Element elPlaceBet = doc.createElement("placeBet");
			Element elContinuousBet = doc.createElement("continuesbet");
			Element elRegularTable = doc.createElement("regulartable");
			
			// Only a stored Bonusflag of exactly 1 gives isBonus "1"; a missing context or key, or
			// another value, gives "0".
			int myBonus = 0;
			if (context != null) {
				mPrefs= PreferenceManager.getDefaultSharedPreferences(context);			
				myBonus = mPrefs.getInt("Bonusflag",0);
			}
			
			Log.e("myBonus_placeBetRoulet", "" + myBonus);

			Element elIsBonus = doc.createElement("isBonus");
			if (myBonus == 1)
			{
				elIsBonus.setTextContent("1");
			}else{
				elIsBonus.setTextContent("0");
			}

			Element elInterfaceTrack = doc.createElement("interfacetrack");
			elCommand.setAttribute("channel", "table-" + tableId);
			elCommand.setAttribute("source", "android");

			// HashMap iteration order is unspecified, so the b tags may come out in any order; a
			// null spots map throws here and the method returns null.
			for(Map.Entry<Integer, RouletteBetSpotsGroupView.ChipRegistryVals> e : spots.entrySet())
			{
				elPlaceBet.appendChild(getBetAsXMLElement(doc, e));
			}

			// Appended first, so a present sessionid is the first child of command.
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
			// isBonus, interfacetrack.
			elCommand.appendChild(elRegularTable);
			elCommand.appendChild(elPlaceBet);
			elCommand.appendChild(elContinuousBet);
			elCommand.appendChild(elgameId);
			elCommand.appendChild(elIsBonus);
			elCommand.appendChild(elInterfaceTrack);
			doc.appendChild(elCommand);

			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			Properties props = new Properties();
			// No indentation or declaration, so the result is the command element on one line.
			props.setProperty(OutputKeys.INDENT,"no");
			props.setProperty(OutputKeys.METHOD,"xml");
			props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperties(props);

			DOMSource source = new DOMSource(doc.getDocumentElement());
	      OutputStream output = new ByteArrayOutputStream();
	      StreamResult result = new StreamResult(output);

	      trans.transform(source, result);

	      return output.toString();
		}catch(Exception e)
		{
			// Failures are logged with their stack trace and reach the caller only as a null
			// return.
			Log.e("PlaceBetRouletteRequest", "getAsXML failed", e);
		}

		return null;
	}

	/**
	 * function generates the bet tag.
	 * @param doc
	 * @param entries bet code and chip value of one bet spot
	 */
	private Element getBetAsXMLElement(Document doc, Map.Entry<Integer, RouletteBetSpotsGroupView.ChipRegistryVals> entries)
	{
		Element elBet = doc.createElement("b");
		// The amount is the entry's value field taken as is, with no subtraction; a null entry
		// value throws, and getAsXML turns that into null.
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
	 * Only the counter changes; bet amounts stay whatever the spots map holds.
	 */
	public void increaseContinuousBet()
	{
		++continuousBetCounter;
	}

	/**
	 * Clears just the counter; spots, ids, limit and game id are kept.
	 */
	public void resetAll()
	{
		continuousBetCounter = 0;
	}

	public void setBetLimitId(Integer betLimitId)
	{
		this.betLimitId = betLimitId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setTableId(String tableId)
	{
		this.tableId = tableId;
	}

	public void setSpots(HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals> spots)
	{
		this.spots = spots;
	}
}
