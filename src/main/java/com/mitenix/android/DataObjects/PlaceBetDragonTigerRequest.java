/*
 * Collects Dragon Tiger chip totals for one round and turns them into a one-line XML place-bet
 * command. Each of the three spots keeps a running total and a confirmed total, and getAsXML sends
 * only the difference between them, so each command carries just the chips added since the last
 * confirmation. A caller adds or removes chips with the increase and decrease methods, sends
 * getAsXML, then calls increaseContinuousBet to raise the confirmed totals and bump the counter.
 * setBet*ToConfirmed rolls one spot back, and resetAll starts a new round. The bonus flag is read
 * from default shared preferences only when a Context was given.
 */
package com.mitenix.android.DataObjects;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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

/**
 * This class aggregates all the bet amounts placed during one round
 * and builds the place bet command sent to the server, including the
 * continuous bet counter.
 */
public class PlaceBetDragonTigerRequest implements IGenericXMLRequest ,Cloneable
{
	protected SharedPreferences mPrefs;
	
	/**
	 * Sent as the regulartable value; stays -1 until setBetLimitId is called.
	 */
	private Integer betLimitId = -1;
	private Double betDragon = 0d;
	private Double betTiger = 0d;
	private Double betTie = 0d;

	/**
	 * Totals recorded by increaseContinuousBet; the *AddDiff getters subtract these from the
	 * running totals above.
	 */
	private Double betDragonConfirmed = 0d;
	private Double betTigerConfirmed = 0d;
	private Double betTieConfirmed = 0d;

	private String sessionId;
	private String tableId;
	/**
	 * Written to continuesbet; counts confirmations since the last resetAll, so the first command
	 * of a round carries 0.
	 */
	private Integer continuousBetCounter = 0;
	Context context;
	
	/**
	 * Leaves sessionId and tableId null, so until their setters run the channel reads "table-null"
	 * and no sessionid tag is written.
	 */
	public PlaceBetDragonTigerRequest(Context ctx)
	{
		context = ctx;
	}
	
	/**
	 * No Context is kept here, so getAsXML always writes isBonus 0 for objects built this way.
	 */
	public PlaceBetDragonTigerRequest(String sessionId, String tableId)
	{
		super();
		this.sessionId = sessionId;
		this.tableId = tableId;
	}
	
	/**
	 * Shallow copy: the boxed amounts and strings are immutable and the mutators assign new
	 * values, so later chip changes on one copy do not show in the other; the context and mPrefs
	 * references are shared.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}catch(CloneNotSupportedException e)
		{
		}
		return o;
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
			
			// Only a stored Bonusflag of exactly 1 gives isBonus "1"; a missing context, a missing
			// or other value gives "0".
			int myBonus = 0;
			if (context != null)
			{
				mPrefs= PreferenceManager.getDefaultSharedPreferences(context);
				myBonus = mPrefs.getInt("Bonusflag",0);
			}
			Log.e("myBonus_placeBetDT", "" + myBonus);
			
			Element elIsBonus = doc.createElement("isBonus");
			if (myBonus == 1)
			{
				elIsBonus.setTextContent("1");
			}else{
				elIsBonus.setTextContent("0");
			}
			
			Element elInterfaceTrack = doc.createElement("interfacetrack");
			// A null tableId yields the channel "table-null".
			elCommand.setAttribute("channel", "table-" + tableId);
			elCommand.setAttribute("source", "android");

			// Codes 0 to 2 carry the dragon, tiger and tie diffs; codes 3 and 4 become b tags with
			// a betcode and no amount attribute.
			elPlaceBet.appendChild(getBetAsXMLElement(doc, 0));
			elPlaceBet.appendChild(getBetAsXMLElement(doc, 1));
			elPlaceBet.appendChild(getBetAsXMLElement(doc, 2));
			elPlaceBet.appendChild(getBetAsXMLElement(doc, 3));
			elPlaceBet.appendChild(getBetAsXMLElement(doc, 4));
			// The sessionid tag is appended here, before any other child, so when present it is
			// the first child of command.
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

			Element elInterfaceB = doc.createElement("b");
			elInterfaceB.setAttribute("interface", String.valueOf(5));
			elInterfaceTrack.appendChild(elInterfaceB);
			
			
			// Resulting child order: sessionid if any, regulartable, placeBet, continuesbet,
			// isBonus, interfacetrack.
			elCommand.appendChild(elRegularTable);
			elCommand.appendChild(elPlaceBet);
			elCommand.appendChild(elContinuousBet);
			elCommand.appendChild(elIsBonus);
			elCommand.appendChild(elInterfaceTrack);
			
			doc.appendChild(elCommand);
			
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			Properties props = new Properties();
			// No indentation and no XML declaration, so the result is the bare command element on
			// one line.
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
			// Any parser, transformer or unboxing failure ends here, and the caller receives null
			// instead of an exception.
			Log.e("PlaceBetDragonTigerRequest", "getAsXML failed", e);
		}
		
		return null;
	}
	
	/**
	 * function generates the bet tag.
	 * @param doc
	 * @param spotCode bet code: 0 is dragon, 1 is tiger, 2 is tie; other codes get no amount.
	 */
	private Element getBetAsXMLElement(Document doc, int spotCode)
	{
		Element elBet = doc.createElement("b");
		switch(spotCode)
		{
		case 0:
		{
			// Example: betDragon 30.0 with betDragonConfirmed 20.0 gives amount "10.0".
			elBet.setAttribute("amount", String.valueOf(getBetDragonAddDiff()));break;
		}
		case 1:
		{
			elBet.setAttribute("amount", String.valueOf(getBetTigerAddDiff()));break;
		}
		case 2:
		{
			elBet.setAttribute("amount", String.valueOf(getBetTieAddDiff()));break;
		}
		}
		elBet.setAttribute("betcode", String.valueOf(spotCode));
		return elBet;
	}
	
	/***Getters and setters **/
	public Double getBetTiger()
	{
		return betTiger;
	}

	public Double getBetDragon()
	{
		return betDragon;
	}

	public Double getBetTie()
	{
		return betTie;
	}
	
	/**
	 * Amount added since the last increaseContinuousBet; negative when chips were removed below
	 * the confirmed total.
	 */
	public Double getBetTigerAddDiff()
	{
		return (betTiger - betTigerConfirmed);
	}
	
	public Double getBetDragonAddDiff()
	{
		return (betDragon - betDragonConfirmed);
	}
	
	public Double getBetTieAddDiff()
	{
		return (betTie - betTieConfirmed);
	}
	
	/**
	 * Sum of the running totals, including chips already confirmed, not just the unsent diff.
	 */
	public Double getBetTotalExposure()
	{
		return (betDragon + betTiger + betTie);
	}

	public String getSessionId()
	{
		return sessionId;
	}
	
	public String getTableId()
	{
		return tableId;
	}

	/**
	 * Returns the new total; a null val throws on unboxing.
	 */
	public Double increaseBetTigerBy(Double val)
	{
		return betTiger = betTiger + val;
	}
	/**
	 * The total is not clamped, so it can fall below zero or below its confirmed value, which
	 * makes the next diff negative.
	 */
	public Double decreaseBetTigerBy(Double val)
	{
		return betTiger = betTiger - val;
	}
	
	public Double increaseBetDragonBy(Double val)
	{
		return betDragon = betDragon + val;
	}
	
	public Double decreaseBetDragonBy(Double val)
	{
		return betDragon = betDragon - val;
	}
	
	public Double increaseBetTieBy(Double val)
	{
		return betTie = betTie + val;
	}
	
	public Double decreaseBetTieBy(Double val)
	{
		return betTie = betTie - val;
	}
	
	/**
	 * Call after a command is accepted: the current totals become the confirmed baseline, so every
	 * diff reads 0 until more chips are added, and the counter rises by one. Example: dragon 30
	 * with confirmed 20 becomes confirmed 30, diff 0.
	 */
	public void increaseContinuousBet()
	{
		betTigerConfirmed = betTiger.doubleValue();
		betDragonConfirmed = betDragon.doubleValue();
		betTieConfirmed = betTie.doubleValue();
		++continuousBetCounter;
	}
	
	public void setBetTiger(Double betTiger)
	{
		this.betTiger = betTiger;
	}

	public void setBetLimitId(Integer betLimitId)
	{
		this.betLimitId = betLimitId;
	}
	
	public void setBetDragon(Double betDragon)
	{
		this.betDragon = betDragon;
	}

	public void setBetTie(Double betTie)
	{
		this.betTie = betTie;
	}			

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setTableId(String tableId)
	{
		this.tableId = tableId;
	}

	@Override
	public String toString() 
	{
		return "PlaceBetBaccaratRequest [betTiger=" + betTiger
				+ ", betLimitId="+betLimitId+", betDragon=" + betDragon
				+ ", betTie=" + betTie + ", sessionId="
				+ sessionId + ", tableId=" + tableId + ", continuousBetCounter="
				+ continuousBetCounter + "]";
	}
	
	/**
	 * Zeroes the counter and both running and confirmed totals for a new round; betLimitId, the
	 * ids and the context are kept.
	 */
	public void resetAll()
	{
		continuousBetCounter = 0;
		betTigerConfirmed = 0d;
		betDragonConfirmed = 0d;
		betTieConfirmed = 0d;
		betTiger = 0d;
		betDragon = 0d;
		betTie = 0d;				
	}
	
	/**
	 * Drops unconfirmed dragon chips: the total returns to the confirmed value, so its diff
	 * becomes 0.
	 */
	public void setBetDragonToConfirmed()
	{
		betDragon = betDragonConfirmed.doubleValue();		
	}
	
	public void setBetTieToConfirmed()
	{
		betTie = betTieConfirmed.doubleValue();		
	}
	
	public void setBetTigerToConfirmed()
	{
		betTiger = betTigerConfirmed.doubleValue();
	}
	
	/**
	 * Returns the confirmed tiger amount, not the running total.
	 */
	@Deprecated
	public Double getBB()
	{
		return betTigerConfirmed;
	}
}
