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
 * <pre>
 * It holds a reference to the current session as well as the referenced table and the corresponding bet informations.
 * </pre>
 */
public class PlaceBetBaccaratRequest implements IGenericXMLRequest, Cloneable {

	// Members
	private Integer betLimitId = -1;
	/**
	 * Running totals of the current bet. The Confirmed fields below hold the snapshot from the
	 * last increaseContinuousBet, and the XML carries only the difference.
	 */
	private Double  betBanker          = 0d;
	private Double  betBankerPair      = 0d;
	private Double  betPlayer          = 0d;
	private Double  betPlayerPair      = 0d;
	private Double  betTie 			   = 0d;
	
	/**
	 * Written only by increaseContinuousBet and resetAll.
	 */
	private Double  betBankerConfirmed = 0d;
	private Double  betBankerPairConfirmed      = 0d;
	private Double  betPlayerConfirmed          = 0d;
	private Double  betPlayerPairConfirmed      = 0d;
	private Double  betTieConfirmed 			   = 0d;

	private String sessionId;
	private String tableId;
	
	private Integer continuousBetCounter = 0;
	
	protected SharedPreferences mPrefs ;
	Context context;

	/**
	 * @param sessionId
	 * @param tableId
	 */
	public PlaceBetBaccaratRequest(String sessionId, String tableId) {
		this.sessionId = sessionId;
		this.tableId   = tableId;
	}
	/**
	 * getAsXML reads the bonus flag through this context. The other constructor leaves it unset.
	 */
	public PlaceBetBaccaratRequest(Context ctx) {
		this.context = ctx;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			// The class implements Cloneable, so this does not throw. The copy is shallow and
			// shares context and preferences with the original.
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		return o;
	}

	/**
	 * <pre>
	 * This method creates the xml structure for the backend.
	 * </pre>
	 * 
	 * @return the xml to string.
	 */
	public String getAsXML() {
		String sXML = null;
		// Bet codes sent as betcode. They must stay in step with the cases in getBetAsXMLElement.
		final int BAC_BANKER = 1, 
				BAC_BANKER_PAIR = 4, 
				BAC_PLAYER=0, 
				BAC_PLAYER_PAIR=3, 
				BAC_TIE=2;

		final String command = "command",
					placeBet= "placeBet";

		final String b="b";

		// Any exception leaves sXML null, so callers must handle a null result.
		try {

			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.newDocument();
			
			//Creating Root Element
			Element rootElement = document.createElement(command);
			
			//Creating Place Bet Element
			Element placeBetElement = document.createElement(placeBet);
			
			//Creating Continuous Bet Element
			Element continuousBetElement = document.createElement("continuesbet");
			
			//Creating Regular Table Element
			Element regularTableElement = document.createElement("regulartable");
			
			
			// A missing key or context reads as 0. Only a stored 1 marks the bet as bonus.
			int myBonus = 0;
			if (context != null) {
				mPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				myBonus = mPrefs.getInt("Bonusflag", 00);
			}

			Log.e("myBonus_placeBetBaccarat", myBonus+"");
			
			//Creating Bonus Element
			Element isBonus = document.createElement("isBonus");
			
			if(myBonus==1){
				
				isBonus.setTextContent("1");
				
			}else {
				
				isBonus.setTextContent("0");
			}
			
			
			Element interfaceElement = document.createElement("interfacetrack");
			
			
			//Setting Channel and Source
			rootElement.setAttribute("channel", "table-"+tableId);
			rootElement.setAttribute("source", "android");
			
			// Bets are written in code order 0 to 4, each carrying only its unconfirmed amount.
			placeBetElement.appendChild(getBetAsXMLElement(document, BAC_PLAYER));
			placeBetElement.appendChild(getBetAsXMLElement(document, BAC_BANKER));
			placeBetElement.appendChild(getBetAsXMLElement(document, BAC_TIE));
			placeBetElement.appendChild(getBetAsXMLElement(document, BAC_PLAYER_PAIR));
			placeBetElement.appendChild(getBetAsXMLElement(document, BAC_BANKER_PAIR));
			
			// Without a session id, the sessionid element is left out entirely.
			if(this.sessionId!=null){
				
				//Creating Session Id Element
				Element sessionIdElement = document.createElement("sessionid");
				Element bElem = document.createElement(b);
				bElem.setAttribute("value", this.sessionId);
				sessionIdElement.appendChild(bElem);
				
				rootElement.appendChild(sessionIdElement);
			}
			
			Element bElem = document.createElement(b);
			bElem.setAttribute("value", String.valueOf(this.betLimitId));
			regularTableElement.appendChild(bElem);
			
			Element bCont = document.createElement(b);
			bCont.setAttribute("value", String.valueOf(this.continuousBetCounter));
			continuousBetElement.appendChild(bCont);
			
			Element bInt = document.createElement(b);
			bInt.setAttribute("interface", String.valueOf(5));
			interfaceElement.appendChild(bInt);
			
			
			// Child order is regulartable, placeBet, continuesbet, isBonus, interfacetrack, after
			// sessionid when it is present.
			rootElement.appendChild(regularTableElement);
			rootElement.appendChild(placeBetElement);
			rootElement.appendChild(continuousBetElement);
			rootElement.appendChild(isBonus);
			rootElement.appendChild(interfaceElement);
			
			document.appendChild(rootElement);
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			Properties outFormat = new Properties();
			// No indentation and no XML declaration, so the string begins directly with the
			// command element.
			outFormat.setProperty( OutputKeys.INDENT, "no" );
			outFormat.setProperty( OutputKeys.METHOD, "xml" );
			outFormat.setProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
			
			
			transformer.setOutputProperties( outFormat );
			
			DOMSource domSource = new DOMSource(document.getDocumentElement());
			OutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			transformer.transform(domSource, result);
			// ByteArrayOutputStream.toString decodes with the platform default charset.
			sXML = output.toString();

		} catch (Exception e) {
			Log.e("PlaceBetBaccaratRequest", "getAsXML failed", e);
		}

		return sXML;
	}
	
	/**
	 * Gets each bet as new xml element
	 * 
	 * @param doc
	 * @param betCode
	 * @return the bet element
	 */
	private Element getBetAsXMLElement(Document doc, int betCode){
		
		Element e = doc.createElement("b");
		// An unknown code yields an element with betcode but no amount attribute.
		switch(betCode)
		{
		case 0:
			// String.valueOf on a Double keeps a decimal part, so a total of 30 with 20 confirmed
			// sends "10.0".
			e.setAttribute("amount", String.valueOf(this.getBetPlayerAddDiff()));
			break;
		case 1:
			e.setAttribute("amount", String.valueOf(this.getBetBankerAddDiff()));
			break;
		case 2:
			e.setAttribute("amount", String.valueOf(this.getBetTieAddDiff()));
			break;
		case 3:
			e.setAttribute("amount", String.valueOf(this.getBetPlayerPairAddDiff()));
			break;
		case 4:
			e.setAttribute("amount", String.valueOf(this.getBetBankerPairAddDiff()));
			break;
		}
		e.setAttribute("betcode", String.valueOf(betCode));
		return e;
	}

	/**
	 * @return Returns the betBanker.
	 */
	public Double getBetBanker() {
		return betBanker;
	}

	/**
	 * @return Returns the betBankerPair.
	 */
	public Double getBetBankerPair() {
		return betBankerPair;
	}

	/**
	 * @return Returns the betPlayer.
	 */
	public Double getBetPlayer() {
		return betPlayer;
	}

	/**
	 * @return Returns the betPlayerPair.
	 */
	public Double getBetPlayerPair() {
		return betPlayerPair;
	}

	/**
	 * @return Returns the betTie.
	 */
	public Double getBetTie() {
		return betTie;
	}
	
	/**
	 * @return the differential value for banker bet
	 */
	public Double getBetBankerAddDiff() {
		// Negative when the total was lowered below the snapshot.
		return this.betBanker-this.betBankerConfirmed;
	}
	
	/**
	 * @return the differential value for banker pair bet
	 */
	public Double getBetBankerPairAddDiff() {
		return this.betBankerPair-this.betBankerPairConfirmed;
	}
	
	/**
	 * @return the differential value for player bet
	 */
	public Double getBetPlayerAddDiff() {
		return this.betPlayer-this.betPlayerConfirmed;
	}
	
	/**
	 * @return the differential value for player pair bet
	 */
	public Double getBetPlayerPairAddDiff() {
		return this.betPlayerPair-this.betPlayerPairConfirmed;
	}
	
	/**
	 * @return the differential value for tie bet
	 */
	public Double getBetTieAddDiff() {
		return this.betTie-this.betTieConfirmed;
	}
	
	/**
	 * @return the sum of all current bets
	 */
	public Double getBetTotalExposure()
	{
		// Sums the running totals, not the unconfirmed differences.
		return betBanker + betBankerPair + betPlayer + betPlayerPair + betTie;
	}
	

	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return Returns the tableId.
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * @param val
	 * @return Returns the betBanker.
	 */
	public Double increaseBetBankerBy(Double val) {
		// Like every increase and decrease method, this throws NullPointerException on unboxing
		// when val is null. No bound is applied, so a decrease can take a total below zero.
		return betBanker += val;
	}

	/**
	 * @param val
	 * @return Returns the betBanker.
	 */
	public Double decreaseBetBankerBy(Double val) {
		return betBanker -= val;
	}

	/**
	 * @param val
	 * @return Returns the betBankerPair.
	 */
	public Double increaseBetBankerPairBy(Double val) {
		return betBankerPair += val;
	}

	/**
	 * @param val
	 * @return Returns the betBankerPair.
	 */
	public Double decreaseBetBankerPairBy(Double val) {
		return betBankerPair -= val;
	}

	/**
	 * @param val
	 * @return Returns the betPlayer.
	 */
	public Double increaseBetPlayerBy(Double val) {
		return betPlayer += val;
	}

	/**
	 * @param val
	 * @return Returns the betPlayer.
	 */
	public Double decreaseBetPlayerBy(Double val) {
		return betPlayer -= val;
	}

	/**
	 * @param val
	 * @return Returns the betPlayerPair.
	 */
	public Double increaseBetPlayerPairBy(Double val) {
		return betPlayerPair += val;
	}

	/**
	 * @param val
	 * @return Returns the betPlayerPair.
	 */
	public Double decreaseBetPlayerPairBy(Double val) {
		return betPlayerPair -= val;
	}

	
	/**
	 * @param val
	 * @return Returns the betTie.
	 */
	public Double increaseBetTieBy(Double val) {
		return betTie += val;
	}

	/**
	 * @param val
	 * @return Returns the betTie.
	 */
	public Double decreaseBetTieBy(Double val) {
		return betTie -= val;
	}

	/**
	 * Takes a snapshot from all current bet values and
	 * add one to continuousBetCounter
	 */
	public void increaseContinuousBet()
	{
		// After the snapshot every AddDiff returns 0 until a bet changes, so a repeated getAsXML
		// sends zero amounts with a higher counter.
		betBankerConfirmed     = betBanker;
		betBankerPairConfirmed = betBankerPair;
		betPlayerConfirmed     = betPlayer;
		betPlayerPairConfirmed = betPlayerPair;
		betTieConfirmed        = betTie;
		
		this.continuousBetCounter++;
	}

	/**
	 * @param betBanker
	 *            The betBanker to set.
	 */
	public void setBetBanker(Double betBanker) {
		this.betBanker = betBanker;
	}

	/**
	 * @param betBankerPair
	 *            The betBankerPair to set.
	 */
	public void setBetBankerPair(Double betBankerPair) {
		this.betBankerPair = betBankerPair;
	}

	/**
	 * @param betLimitId
	 *            The betLimitId to set.
	 */
	public void setBetLimitId(Integer betLimitId) {
		this.betLimitId = betLimitId;
	}

	/**
	 * @param betPlayer
	 *            The betPlayer to set.
	 */
	public void setBetPlayer(Double betPlayer) {
		this.betPlayer = betPlayer;
	}

	/**
	 * @param betPlayerPair
	 *            The betPlayerPair to set.
	 */
	public void setBetPlayerPair(Double betPlayerPair) {
		this.betPlayerPair = betPlayerPair;
	}

	/**
	 * @param betTie
	 *            The betTie to set.
	 */
	public void setBetTie(Double betTie) {
		this.betTie = betTie;
	}

	/**
	 * @param sessionId
	 *            The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param tableId
	 *            The tableId to set.
	 */
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	/**
	 * @return Returns this objects data as string.
	 */
	@Override
	public String toString() {
		return "PlaceBetBaccaratRequest [betBanker=" + betBanker + ", betBankerPair=" + betBankerPair + ", betLimitId="
				+ betLimitId + ", betPlayer=" + betPlayer + ", betPlayerPair=" + betPlayerPair + ", betTie=" + betTie
				+ ", sessionId=" + sessionId + ", tableId=" + tableId + ", continuousBetCounter="
				+ continuousBetCounter + "]";
	}
	/**
	 * betLimitId, sessionId and tableId are kept.
	 */
	public void resetAll() {
		continuousBetCounter = 0;
		
		betBankerConfirmed     = 0.0;
		betBankerPairConfirmed = 0.0;
		betPlayerConfirmed     = 0.0;
		betPlayerPairConfirmed = 0.0;
		betTieConfirmed 	   = 0.0;

		betBanker     = 0.0;
		betBankerPair = 0.0;
		betPlayer     = 0.0;
		betPlayerPair = 0.0;
		betTie 			   = 0.0;
		
	}
	
	public void setBetPlayerPairToConfirmed(){
		// Reverting to the snapshot makes this bet's AddDiff 0.
		this.betPlayerPair = this.betPlayerPairConfirmed;
	}
	public void setBetPlayerToConfirmed(){
		this.betPlayer = this.betPlayerConfirmed;
	}
	
	public void setBetTieToConfirmed(){
		this.betTie = this.betTieConfirmed;
	}
	
	public void setBetBankerToConfirmed(){
		this.betBanker = this.betBankerConfirmed;
	}
	

	@Deprecated
	public Double getBB(){
		return this.betBankerConfirmed;
	}
	

	public void setBetBankerPairToConfirmed(){
		this.betBankerPair = this.betBankerPairConfirmed;
	}

	

}
