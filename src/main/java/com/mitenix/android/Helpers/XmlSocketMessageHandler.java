/*
 * Turns XML strings received over the socket into typed message objects and delivers them to
 * registered listeners on this Android Handler's thread. handleMessage reads the raw string from
 * the Message bundle. If it contains "casinogame" or "casinocard", parseXml pulls out its last
 * text node, which is decrypted with a key built from GamingActivity statics. A string starting
 * with "<" then goes to parseXmlMessage, which picks handleLobbyInfoTag or handleXMLTag by the
 * root element. handleXMLTag chooses a specialised parser by the first matching element, and for
 * shared names such as History, close, card and gameresult the choice depends on the static
 * mGameType, which setGameType has to set before such messages arrive. Each listener's
 * run(DelayedXMLMessage) then routes the object by runtime type to one of its overridable hooks,
 * while the pull parser and the listener set are shared by every message this instance handles.
 */
package com.mitenix.android.Helpers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.mitenix.android.Activities.GamingActivity;
import com.mitenix.android.DataObjects.BJCardShuffle;
import com.mitenix.android.DataObjects.BaccaratHistoryTag;
import com.mitenix.android.DataObjects.BaccaratTrend;
import com.mitenix.android.DataObjects.BetTag;
import com.mitenix.android.DataObjects.BlackjackResultTag;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CardShuffle;
import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.CommandTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.DecisionIncTag;
import com.mitenix.android.DataObjects.DecisionTag;
import com.mitenix.android.DataObjects.DelayedXMLMessage;
import com.mitenix.android.DataObjects.DragonTigerHistoryTag;
import com.mitenix.android.DataObjects.DragonTigerTrend;
import com.mitenix.android.DataObjects.GameBaccaratResultTag;
import com.mitenix.android.DataObjects.GameDragonTigerResultTag;
import com.mitenix.android.DataObjects.GameRouletteResultTag;
import com.mitenix.android.DataObjects.GameSicboResultTag;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.HandResultTag;
import com.mitenix.android.DataObjects.InsuredTag;
import com.mitenix.android.DataObjects.JoinTag;
import com.mitenix.android.DataObjects.LobbyInfo;
import com.mitenix.android.DataObjects.NCBaccaratHistoryTag;
import com.mitenix.android.DataObjects.NCBaccaratTrend;
import com.mitenix.android.DataObjects.OfferTag;
import com.mitenix.android.DataObjects.RequestBankerTag;
import com.mitenix.android.DataObjects.RequestTigerTag;
import com.mitenix.android.DataObjects.ResponseTag;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.RouletteHistoryPercentageTag;
import com.mitenix.android.DataObjects.RouletteHistoryTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.SessionLogout;
import com.mitenix.android.DataObjects.SicboHistory;
import com.mitenix.android.DataObjects.SicboHistoryDiceTag;
import com.mitenix.android.DataObjects.SicboHistoryPercentageTag;
import com.mitenix.android.DataObjects.SicboHistoryTag;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.TableTag;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.DataObjects.UnsubscribeTag;
import com.mitenix.android.encryption.SecretKeyGenerator;
import com.mitenix.android.encryption.XmlRC4Security;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A Handler subclass, so handleMessage and every Runnable it posts run on the Looper thread this
 * handler is bound to, one after another; that serial order is what lets one parser and one
 * listener set be reused without locking.
 */
public class XmlSocketMessageHandler<RunnableImpl> extends Handler {

    /**
     * A single pull parser reused for every incoming message; parseXmlMessage calls setInput on it
     * each time, which discards whatever state the previous message left behind.
     */
    private final XmlPullParser parser = Xml.newPullParser();
    /**
     * Listeners receiving every parsed message; as a HashSet, adding the same instance twice keeps
     * one copy, and iteration order is not defined, so listeners are not called in registration
     * order.
     */
    private HashSet<MessageListenerImpl> runnableImpl = new HashSet<MessageListenerImpl>();
    /**
     * Socket built in the constructor, which passes it the static handler_casino rather than this
     * instance.
     */
    private XMLSocket socket;
    /**
     * When false, handleMessage clears the delayed flag on each parsed message and always uses
     * post; only when true does a message's own delayed flag pick postDelayed.
     */
    private boolean isDelayEnabled;
    /**
     * Shared static instance created at class initialisation and handed to the XMLSocket of every
     * instance built by the constructor.
     */
    private static final XmlSocketMessageHandler<MessageListenerImpl> handler_casino = new XmlSocketMessageHandler<MessageListenerImpl>();
    /**
     * Log tag used when parsing in handleMessage throws.
     */
    private static final String TAG = XmlSocketMessageHandler.class.getSimpleName();
    /**
     * Static, so every instance and all static parse methods share one game type; handleXMLTag
     * calls equals on it for many tag names, so it has to be set through setGameType before those
     * tags are parsed.
     */
    public static GameTypeEnum mGameType;

    /**
     * Creates the socket bound to the shared handler_casino and starts with delays disabled, so
     * parsed messages are posted right away until setDelayed(true) is called.
     */
    public XmlSocketMessageHandler() {
        socket = new XMLSocket(handler_casino);
        isDelayEnabled = false;
    }

    /**
     * Turns a comma-separated list into Integers, skipping empty pieces: "3,17,,22" gives [3, 17,
     * 22], and "" splits into one empty piece and gives an empty list. s must be non-null because
     * split runs before any check, and any non-numeric piece throws NumberFormatException to the
     * caller.
     */
    private static List<Integer> arraySplitHelper(String s) {
        String[] arr = s.split(",");
        List<Integer> out = new ArrayList<Integer>(arr.length);

        if (s != null && arr != null && arr.length != 0) {
            for (String str : arr) {
                // Skipping zero-length pieces lets doubled or trailing commas pass, since new
                // Integer("") would throw.
                if (str.length() > 0) {
                    out.add(new Integer(str));
                }
            }
        }

        return out;
    }

    /**
     * Reads a baccarat history list starting with the parser on its opening element. Each
     * historypoints child becomes a BaccaratTrend: win 0 is PLAYER, 1 BANKER, 2 TIE, anything else
     * UNKNOWN, and playerpair or bankerpair equal to "1" sets the matching flag. For example
     * win="1" bankerpair="1" adds a BANKER trend with a banker pair. Unlike its NC and
     * dragon-tiger siblings, it catches parse, number and IO errors itself and returns the trends
     * collected so far.
     */
    static BaccaratHistoryTag handleBaccaratHistoryTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        BaccaratHistoryTag bac = new BaccaratHistoryTag();
        try {
            // The opening element's name is saved before the loop because next() moves the parser;
            // the walk ends at the first end tag with this exact name, so a nested element sharing
            // the name would also end it.
            String closingTag = xmlParser.getName();

            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlParser.getName().equalsIgnoreCase("historypoints")) {
                            Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                            // Integer.valueOf throws NumberFormatException when win is absent or
                            // not numeric; here that is caught below and the list built so far is
                            // returned.
                            Integer winVal = Integer.valueOf(attributes.get("win"));
                            BaccaratTrend bct = new BaccaratTrend();
                            // intValue is compared for 0 while the later branches unbox through
                            // ==; both compare numeric values, so 0, 1 and 2 map the same way.
                            if (winVal.intValue() == 0) {
                                bct.setTrend(BaccaratTrend.BACCARAT_TREND.PLAYER);
                            } else if (winVal == 1) {
                                bct.setTrend(BaccaratTrend.BACCARAT_TREND.BANKER);
                            } else if (winVal == 2) {
                                bct.setTrend(BaccaratTrend.BACCARAT_TREND.TIE);
                            } else {
                                bct.setTrend(BaccaratTrend.BACCARAT_TREND.UNKNOWN);
                            }

                            // containsKey is checked before equals so a missing attribute is
                            // treated as no pair instead of causing a NullPointerException.
                            if (attributes.containsKey("playerpair") && attributes.get("playerpair").equals("1")) {
                                bct.setPlayerPair();
                            }

                            if (attributes.containsKey("bankerpair") && attributes.get("bankerpair").equals("1")) {
                                bct.setBankerPair();
                            }
                            bac.add(bct);
                        }

                        break;
                    // Returning on the matching end tag leaves the parser positioned on it, so
                    // callers see nothing after the history element.
                    case XmlPullParser.END_TAG:
                        if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                            return bac;
                        }
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bac;
    }

    /**
     * Same walk and win mapping as handleBaccaratHistoryTag (0 PLAYER, 1 BANKER, 2 TIE, else
     * UNKNOWN, pair flags on "1"), but producing NCBaccaratTrend entries and catching nothing, so
     * a missing or non-numeric win propagates up to handleMessage, which logs it and drops the
     * message.
     */
    static NCBaccaratHistoryTag handleNCBaccaratHistoryTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();

        NCBaccaratHistoryTag bac = new NCBaccaratHistoryTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("historypoints")) {
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        Integer winVal = Integer.valueOf(attributes.get("win"));
                        NCBaccaratTrend bct = new NCBaccaratTrend();
                        if (winVal.intValue() == 0) {
                            bct.setTrend(NCBaccaratTrend.NCBACCARAT_TREND.PLAYER);
                        } else if (winVal == 1) {
                            bct.setTrend(NCBaccaratTrend.NCBACCARAT_TREND.BANKER);
                        } else if (winVal == 2) {
                            bct.setTrend(NCBaccaratTrend.NCBACCARAT_TREND.TIE);
                        } else {
                            bct.setTrend(NCBaccaratTrend.NCBACCARAT_TREND.UNKNOWN);
                        }

                        if (attributes.containsKey("playerpair") && attributes.get("playerpair").equals("1")) {
                            bct.setPlayerPair();
                        }

                        if (attributes.containsKey("bankerpair") && attributes.get("bankerpair").equals("1")) {
                            bct.setBankerPair();
                        }
                        bac.add(bct);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return bac;
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return bac;
    }

    /**
     * Builds a dragon-tiger history from historypoints children: win 0 is DRAGON, 1 TIGER, 2 TIE,
     * anything else UNKNOWN, with no pair flags read; exceptions propagate to the caller.
     */
    static DragonTigerHistoryTag handleDTHistoryTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        DragonTigerHistoryTag bac = new DragonTigerHistoryTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("historypoints")) {
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        Integer winVal = Integer.valueOf(attributes.get("win"));
                        DragonTigerTrend Dtt = new DragonTigerTrend();
                        if (winVal.intValue() == 0) {
                            Dtt.setTrend(DragonTigerTrend.DRAGONTIGER_TREND.DRAGON);
                        } else if (winVal == 1) {
                            Dtt.setTrend(DragonTigerTrend.DRAGONTIGER_TREND.TIGER);
                        } else if (winVal == 2) {
                            Dtt.setTrend(DragonTigerTrend.DRAGONTIGER_TREND.TIE);
                        } else {
                            Dtt.setTrend(DragonTigerTrend.DRAGONTIGER_TREND.UNKNOWN);
                        }
                        bac.add(Dtt);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return bac;
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return bac;
    }

    /**
     * Collects a join message from the text of its child elements, routing each text event by the
     * name of the element most recently opened: seatnum, user_id, table_id and name fill the
     * JoinTag, and text under other names is ignored.
     */
    private static DelayedXMLMessage handleJoinTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        // Starts as the root's own name so text directly inside the root matches none of the known
        // child names.
        String currentTag = xmlParser.getName();
        JoinTag join = new JoinTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = xmlParser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return join;
                    }
                    break;
                case XmlPullParser.TEXT:

                    if (currentTag.equalsIgnoreCase("seatnum")) {
                        // A seat number that is not a plain integer throws NumberFormatException
                        // out of this method and the whole join message is dropped by
                        // handleMessage.
                        join.setSeatNo(Integer.valueOf(xmlParser.getText()));
                    } else if (currentTag.equalsIgnoreCase("user_id")) {
                        join.setUserId(xmlParser.getText());
                    } else if (currentTag.equalsIgnoreCase("table_id")) {
                        join.setTableId(xmlParser.getText());
                    } else if (currentTag.equalsIgnoreCase("name")) {
                        join.setUserName(xmlParser.getText());
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return join;
    }

    /**
     * Builds lobby data: the root's channel attribute, per-table seat counts from each player
     * child, and session and firstName text. Seat counts are passed keyed by the player's
     * table_id, so several player elements can describe several tables in one message.
     */
    private static DelayedXMLMessage handleLobbyInfoTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        String currentTag = xmlParser.getName();
        // Read while the parser is still on the root element, so these are the root's attributes;
        // only channel is used from them.
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
        LobbyInfo lobbyInfo = new LobbyInfo();
        lobbyInfo.setChannel(attributes.get("channel"));

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = xmlParser.getName();
                    // Each player element contributes occupiedseats and totalseat for its own
                    // table_id; the values are handed over as strings without parsing here.
                    if (currentTag.equalsIgnoreCase("player")) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        lobbyInfo.setOccupiedSeats(attributes.get("table_id"), attributes.get("occupiedseats"));
                        lobbyInfo.setTotalSeats(attributes.get("table_id"), attributes.get("totalseat"));
                        lobbyInfo.setTableId(attributes.get("table_id"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return lobbyInfo;
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Text is routed by the last opened element; text under player or other
                    // children matches neither name and is skipped.
                    if (currentTag.equalsIgnoreCase("session")) {
                        lobbyInfo.setSession(xmlParser.getText());
                    } else if (currentTag.equalsIgnoreCase("firstName")) {
                        lobbyInfo.setFirstName(xmlParser.getText());
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return lobbyInfo;
    }

    /**
     * Builds baccarat game statistics from properties children: each properties element's name
     * attribute chooses which counter the following text fills (bankerwin, playerwin, bankerpair,
     * playerpair, totalhand). currentGameName starts as "", so text before the first properties
     * element matches no counter.
     */
    private static RequestBankerTag handleRequestBankerTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
        String currentGameName = "";
        RequestBankerTag reqTag = new RequestBankerTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("properties")) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        // The selected name stays in effect until the next properties element, so
                        // any text event after it, including whitespace, is parsed into the same
                        // counter.
                        currentGameName = attributes.get("name");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return reqTag;
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Thousands separators are stripped before parsing, so "1,234" becomes 1234;
                    // text that is still non-numeric throws NumberFormatException and the message
                    // is dropped.
                    String txt = xmlParser.getText().replace(",", "");
                    if (currentGameName.equals("bankerwin")) {
                        reqTag.setBankerWin(new Integer(txt));
                    } else if (currentGameName.equals("playerwin")) {
                        reqTag.setPlayerWin(new Integer(txt));
                    } else if (currentGameName.equals("bankerpair")) {
                        reqTag.setBankerPair(new Integer(txt));
                    } else if (currentGameName.equals("playerpair")) {
                        reqTag.setPlayerPair(new Integer(txt));
                    } else if (currentGameName.equals("totalhand")) {
                        // A totalhand of 0 later also makes MessageListenerImpl.run fire
                        // onCardShuffle after onRequestTag.
                        reqTag.setTotalHand(new Integer(txt));
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return reqTag;
    }

    /**
     * Dragon-tiger counterpart of handleRequestBankerTag: properties elements named tigerwin,
     * dragonwin and totalhand select which counter the next text fills, with commas removed before
     * parsing.
     */
    private static RequestTigerTag handleRequestDTTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
        String currentGameName = "";
        RequestTigerTag reqTag = new RequestTigerTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("properties")) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        currentGameName = attributes.get("name");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return reqTag;
                    }
                    break;
                case XmlPullParser.TEXT:
                    String txt = xmlParser.getText().replace(",", "");
                    if (currentGameName.equals("tigerwin")) {
                        reqTag.setTigerWin(new Integer(txt));
                    } else if (currentGameName.equals("dragonwin")) {
                        reqTag.setDragonWin(new Integer(txt));
                    } else if (currentGameName.equals("totalhand")) {
                        reqTag.setTotalHand(new Integer(txt));
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return reqTag;
    }

    /**
     * Builds a server response: the optional type attribute of the root, SUCCESS when a success
     * child appears, or ERROR with the error child's id attribute as code and its text as
     * description. sitting and balance text are parsed as Boolean and Double.
     */
    private static DelayedXMLMessage handleResponseTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        String currentTag = xmlParser.getName();
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);

        ResponseTag responseTag = new ResponseTag();

        // Checked with containsKey so a response without type leaves the tag's default type
        // untouched.
        if (attributes.containsKey("type")) {
            responseTag.setType(attributes.get("type"));
        }

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = xmlParser.getName();
                    // Status is set when the child element opens; if both success and error
                    // appear, the one seen last wins.
                    if (currentTag.equalsIgnoreCase("success")) {
                        responseTag.setStatus(ResponseTag.RESPONSE_STATUS.SUCCESS);
                    } else if (currentTag.equalsIgnoreCase("error")) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        responseTag.setStatus(ResponseTag.RESPONSE_STATUS.ERROR);
                        responseTag.setErrorCode(attributes.get("id"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return responseTag;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (currentTag.equalsIgnoreCase("sitting")) {
                        // Boolean.valueOf never throws: "true" in any case gives true and
                        // everything else, including "yes" or "1", gives false.
                        responseTag.setSitting(Boolean.valueOf(xmlParser.getText()));
                    } else if (currentTag.equalsIgnoreCase("balance")) {
                        // Double.valueOf throws NumberFormatException on non-numeric balance text,
                        // which drops the whole response.
                        responseTag.setBalance(Double.valueOf(xmlParser.getText()));
                    } else if (currentTag.equalsIgnoreCase("error")) {
                        responseTag.setErrorDescription(xmlParser.getText());
                    }
            }
            eventType = xmlParser.next();
        }
        return responseTag;
    }

    /**
     * Builds a bet from the root element's attributes (seat and the per-area amounts for player,
     * pair, tie, banker, dragon and tiger) plus its text as the bet value.
     */
    private static BetTag handleBetTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();

        // Attributes are read only once, from the root; every later start tag reapplies these same
        // root values rather than its own.
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);

        BetTag betTag = new BetTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    betTag.setSeatNo(attributes.get("seat"));
                    betTag.setPlayer(attributes.get("player"));
                    betTag.setPlayerPair(attributes.get("playerpair"));
                    betTag.setTie(attributes.get("tie"));
                    betTag.setBanker(attributes.get("banker"));
                    betTag.setBankerPair(attributes.get("bankerpair"));
                    betTag.setdragon(attributes.get("dragon"));
                    betTag.settiger(attributes.get("tiger"));
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return betTag;
                    }
                    break;
                // Each text event overwrites the bet value, so the last text before the closing
                // tag wins; this is the last case, so the missing break changes nothing.
                case XmlPullParser.TEXT:
                    betTag.setBetValue(xmlParser.getText());
            }
            eventType = xmlParser.next();
        }
        return betTag;
    }

    /**
     * Gathers round results: each resultPoints child becomes a ResultPointsTag with numeric
     * amounts, and each seat child opens a BlackjackResultTag that the following hand children
     * complete. Returns null instead of an empty ResultTag when nothing was collected, and
     * handleMessage skips null.
     */
    private static DelayedXMLMessage handleResultTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        String currentTag = xmlParser.getName();

        ResultTag result = new ResultTag();

        BlackjackResultTag bjResult = null;


        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = xmlParser.getName();
                    // Attributes are read afresh for every start tag so each child uses its own
                    // values.
                    final Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);

                    if (currentTag.equalsIgnoreCase("resultPoints")) {
                        final ResultPointsTag res = new ResultPointsTag();
                        // All six numeric attributes are parsed unconditionally; a missing one
                        // makes valueOf throw and drops the whole result message.
                        res.setBetAmount(Double.valueOf(attributes.get("betamount")));
                        res.setId(Integer.valueOf(attributes.get("id")));
                        res.setLossGainAmount(Double.valueOf(attributes.get("loss_gain_amount")));
                        res.setPayoff(Double.valueOf(attributes.get("payoff")));
                        res.setSeatNo(Integer.valueOf(attributes.get("seatno")));
                        res.setStatus(attributes.get("status"));
                        result.putResultPoints(res);
                    } else if (currentTag.equalsIgnoreCase("seat")) {
                        // Every seat element replaces bjResult, so following hand elements are
                        // attached to the most recent seat.
                        bjResult = new BlackjackResultTag();
                        bjResult.setSeat(attributes.get("id"));
                        bjResult.setName(attributes.get("name"));
                        bjResult.setAmount(attributes.get("amount"));
                        bjResult.setPayouts(attributes.get("payouts"));
                    } else if (bjResult != null && currentTag.equalsIgnoreCase("hand")) {
                        bjResult.setScore(attributes.get("score"));
                        bjResult.setResult(attributes.get("result"));
                        // The same bjResult instance is passed once per hand of its seat, after
                        // score and result have been set from that hand.
                        result.putBlackjackResult(bjResult);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        // An empty result is turned into null here so listeners never receive a
                        // result with nothing in it.
                        if (!result.hasResults()) result = null;
                        return result;
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        if (!result.hasResults()) result = null;
        return result;
    }

    /**
     * Collects roulette history numbers from the result attribute of each historypoints child, in
     * document order; a missing or non-numeric result throws.
     */
    private static RouletteHistoryTag handleRouletteHistoryTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();

        int eventType = xmlParser.getEventType();
        RouletteHistoryTag out = new RouletteHistoryTag();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("historypoints")) {
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        String point = attributes.get("result");
                        out.add(new Integer(point));
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return out;
                    }

                    break;
            }
            eventType = xmlParser.next();
        }
        return out;
    }

    /**
     * Reads roulette statistics from the first roulettepoints element and returns at once,
     * ignoring anything after it. The five percentage attributes are parsed as Double and must be
     * present; the four hot and cold lists go through arraySplitHelper, so "7,19" becomes [7, 19].
     */
    public static RouletteHistoryPercentageTag handleRoulettePercentage(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        RouletteHistoryPercentageTag r = new RouletteHistoryPercentageTag();

        String closingTag = xmlParser.getName();
        int eventType = xmlParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("roulettepoints")) {
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        // These attribute names are matched exactly as the server sends them,
                        // spelling included; renaming them here would leave the percentages
                        // unparsed.
                        r.setBlackPercentage(Double.valueOf(attributes.get("blackprecentage")));
                        r.setEvenPrecentage(Double.valueOf(attributes.get("evenprecentage")));
                        r.setOddPrecentage(Double.valueOf(attributes.get("oddprecentage")));
                        r.setRedPrecentage(Double.valueOf(attributes.get("redprecentage")));
                        r.setZeroPrecentage(Double.valueOf(attributes.get("zeroprecentage")));
                        r.setColdNumber(arraySplitHelper(attributes.get("coldnumber")));
                        r.setColdOccurance(arraySplitHelper(attributes.get("coldoccurance")));
                        r.setHotNumbers(arraySplitHelper(attributes.get("hotnumbers")));
                        r.setHotOccurance(arraySplitHelper(attributes.get("hotoccurance")));
                        return r;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return r;
                    }
                    break;
            }
            eventType = xmlParser.next();

        }

        return r;
    }

    /**
     * Reads sic bo statistics: a bigsmallmnumbers element supplies threeofkind, small and big, and
     * a dicepercentage element supplies dice1 to dice6. Values are stored as raw strings, and the
     * walk continues until the root's closing tag, so repeated elements overwrite earlier values.
     */
    public static SicboHistoryPercentageTag handleSicboPercentage(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        SicboHistoryPercentageTag history_data_percentage = new SicboHistoryPercentageTag();
        String closingTag = xmlParser.getName();
        String currentTag = xmlParser.getName();
        int eventType = xmlParser.getEventType();


        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = xmlParser.getName();
                    if (currentTag.equalsIgnoreCase("bigsmallmnumbers")) {
                        // getAttributes is called once per value; each call reads the same current
                        // element.
                        history_data_percentage.setthreeofkind(XMLParsers.getAttributes(xmlParser).get("threeofkind"));
                        history_data_percentage.setsmall(XMLParsers.getAttributes(xmlParser).get("small"));
                        history_data_percentage.setbig(XMLParsers.getAttributes(xmlParser).get("big"));
                    }
                    // Checked independently of the previous if, not as an else-if, though one
                    // element can match at most one of the two names.
                    if (currentTag.equalsIgnoreCase("dicepercentage")) {
                        history_data_percentage.setdice1(XMLParsers.getAttributes(xmlParser).get("dice1"));
                        history_data_percentage.setdice2(XMLParsers.getAttributes(xmlParser).get("dice2"));
                        history_data_percentage.setdice3(XMLParsers.getAttributes(xmlParser).get("dice3"));
                        history_data_percentage.setdice4(XMLParsers.getAttributes(xmlParser).get("dice4"));
                        history_data_percentage.setdice5(XMLParsers.getAttributes(xmlParser).get("dice5"));
                        history_data_percentage.setdice6(XMLParsers.getAttributes(xmlParser).get("dice6"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return history_data_percentage;
                    }
                    break;
            }
            eventType = xmlParser.next();


        }
        return history_data_percentage;
    }

    /**
     * Reads dice1 to dice6 from the first dicepercentage element and returns immediately; if the
     * root closes first, the returned tag has none of them set.
     */
    public static SicboHistoryDiceTag handleSicboDice(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        SicboHistoryDiceTag history_data_dice = new SicboHistoryDiceTag();
        String closingTag = xmlParser.getName();
        int eventType = xmlParser.getEventType();


        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("dicepercentage")) {

                        history_data_dice.setdice1(XMLParsers.getAttributes(xmlParser).get("dice1"));
                        history_data_dice.setdice2(XMLParsers.getAttributes(xmlParser).get("dice2"));
                        history_data_dice.setdice3(XMLParsers.getAttributes(xmlParser).get("dice3"));
                        history_data_dice.setdice4(XMLParsers.getAttributes(xmlParser).get("dice4"));
                        history_data_dice.setdice5(XMLParsers.getAttributes(xmlParser).get("dice5"));
                        history_data_dice.setdice6(XMLParsers.getAttributes(xmlParser).get("dice6"));
                        return history_data_dice;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return history_data_dice;
                    }
                    break;
            }
            eventType = xmlParser.next();


        }
        return history_data_dice;
    }

    /**
     * Builds a seat change from the first seat element's email_id, brief, event and optional num
     * attributes, plus text as the player's full name.
     */
    private static DelayedXMLMessage handleSeatTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String closingTag = xmlParser.getName();
        // The root's attributes are read and not stored; the seat values come from the seat
        // element met in the loop.
        XMLParsers.getAttributes(xmlParser);
        SeatTag seat = new SeatTag();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("seat")) {
                        Map<String, String> attributes1 = XMLParsers.getAttributes(xmlParser);
                        seat.setEmailId(attributes1.get("email_id"));
                        seat.setUserName(attributes1.get("brief"));
                        seat.setEvent(attributes1.get("event"));
                        // num is optional; without it the seat number keeps its default rather
                        // than throwing as Integer.valueOf(null) would.
                        if (attributes1.get("num") != null) {
                            seat.setSeatNo(Integer.valueOf(attributes1.get("num")));
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Any text event, including whitespace between elements, overwrites the full
                    // name, so the last text before the closing tag is kept.
                    seat.setFullName(xmlParser.getText());
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return seat;
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlParser.next();
        }
        return seat;
    }

    /**
     * Reads only the current element's attributes and never advances the parser. Status is SUCCESS
     * only when status is exactly "success"; a missing attribute, "Success" or "ok" all give
     * FAILURE.
     */
    private static SubscribeTag handleSubscribeTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);

        SubscribeTag subscribeTag = new SubscribeTag();
        if (attributes.containsKey("status") && attributes.get("status").equals("success")) {
            subscribeTag.setStatus(SubscribeTag.SubscribeStatusEnum.SUCCESS);
        }
        else {
            subscribeTag.setStatus(SubscribeTag.SubscribeStatusEnum.FAILURE);
        }

        if (attributes.containsKey("channel")) {
            subscribeTag.setChannel(attributes.get("channel"));
        }

        return subscribeTag;
    }


    /**
     * Produces a SessionLogout whose message is the element name itself when it is table_Logout in
     * any letter case; otherwise the message is left unset.
     */
    private static SessionLogout handleSessionLogout(XmlPullParser xmlParser) throws XmlPullParserException, IOException {

        XMLParsers.getAttributes(xmlParser);
        String currentTag = xmlParser.getName();
        SessionLogout sessionlogout = new SessionLogout();

        if (currentTag.equalsIgnoreCase("table_Logout")) {
            // The name is stored as received, so "TABLE_LOGOUT" is kept in upper case even though
            // the comparison ignores case.
            sessionlogout.setLogoutMessage(currentTag);
        }

        return sessionlogout;
    }


    /**
     * Same rules as handleSubscribeTag, reusing SubscribeTag's status enum: exactly "success"
     * gives SUCCESS and anything else, including absence, gives FAILURE.
     */
    private static UnsubscribeTag handleUnsubscribeTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);

        UnsubscribeTag unsubscribeTag = new UnsubscribeTag();
        if (attributes.containsKey("status") && attributes.get("status").equals("success")) {
            unsubscribeTag.setStatus(SubscribeTag.SubscribeStatusEnum.SUCCESS);
        }
        else {
            unsubscribeTag.setStatus(SubscribeTag.SubscribeStatusEnum.FAILURE);
        }

        if (attributes.containsKey("channel")) {
            unsubscribeTag.setChannel(attributes.get("channel"));
        }

        return unsubscribeTag;
    }

    /**
     * Central dispatcher for every root other than lobbyinfo. It walks the message's events and,
     * at the first start tag whose name (ignoring case) and mGameType match a branch, either
     * delegates to a specialised handler starting at that tag or builds a tag object directly.
     * Some branches only store state and keep walking: a baccarat-family gameresult start waits
     * for its text, sic bo gameresult, die and bet elements accumulate until winningbets closes,
     * and a card end tag reparses collected text. It returns null if the document ends without any
     * branch returning.
     */
    private static DelayedXMLMessage handleXMLTag(XmlPullParser xmlParser) throws
            XmlPullParserException, IOException {
        String currentTag = xmlParser.getName();
        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
        // The root's tableid is captured once and stamped on results built later from child
        // elements, such as dealers, tables, close and game tags.
        String tableId = attributes.get("tableid");
        String text = "";
        GameTag gameTag = null;
        // Three result holders are prepared up front because their start-tag attributes and their
        // text arrive in separate events; the text branch completes and returns the same object.
        GameBaccaratResultTag gameResult = new GameBaccaratResultTag();
        GameBaccaratResultTag gameResult_nc = new GameBaccaratResultTag();
        GameDragonTigerResultTag gameResult_dt = new GameDragonTigerResultTag();
        GameSicboResultTag sicboResult=null;
        // Sic bo dice values and winning spot ids collected across many child elements; they are
        // handed to sicboResult when dice and winningbets close.
        ArrayList<String> list_diceResult = new ArrayList<String>();
        ArrayList<Integer> list_SpotResult =new ArrayList<Integer>();

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = xmlParser.getName();
                    // Attributes are reloaded for each start tag, so every branch below reads the
                    // element it matched, not the root.
                    attributes = XMLParsers.getAttributes(xmlParser);
                    if (currentTag.equalsIgnoreCase("timer")) {
                        return handleTimerTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("result")) {
                        return handleResultTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("command")) {
                        return handleCommandTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("request")) {
                        String action = attributes.get("action");
                        if (action != null && action.equalsIgnoreCase("baccaratgamehistory")) {
                            return handleRequestBankerTag(xmlParser);
                        } else if (action != null && action.equalsIgnoreCase("dragonGameHistory")) {
                            return handleRequestDTTag(xmlParser);
                        }
                    } else if (currentTag.equalsIgnoreCase("unsubscribe")) {
                        return handleUnsubscribeTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("subscribe")) {
                        return handleSubscribeTag(xmlParser);
                    }else if (currentTag.equalsIgnoreCase("table_Logout")) {
                        return handleSessionLogout(xmlParser);
                    }else if (currentTag.equalsIgnoreCase("response")) {
                        return handleResponseTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("History") && mGameType.equals(GameTypeEnum.BACCARAT)) {
                        return handleBaccaratHistoryTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("History") && mGameType.equals(GameTypeEnum.BACCARAT_NC)) {
                        return handleNCBaccaratHistoryTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("History") && mGameType.equals(GameTypeEnum.ROULETTE)) {
                        return handleRouletteHistoryTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("History") && mGameType.equals(GameTypeEnum.DRAGON_TIGER)) {
                        return handleDTHistoryTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("History") && mGameType.equals(GameTypeEnum.SICBO)) {
                        return parseSicboHistoryPoints(xmlParser);
                    }
                    else if (currentTag.equalsIgnoreCase("SicboResults") && mGameType.equals(GameTypeEnum.SICBO)) {
                        return handleSicboPercentage(xmlParser);
                    }
                    else if (currentTag.equalsIgnoreCase("join")) {
                        return handleJoinTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("seat")) {
                        return handleSeatTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("timer")) {
                        return handleTimerTag(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("roulettepercentage") || currentTag.equalsIgnoreCase("rouletteprecentage")) {
                        return handleRoulettePercentage(xmlParser);
                    } else if (currentTag.equalsIgnoreCase("close") && mGameType.equals(GameTypeEnum.BACCARAT)) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        final String txt = attributes.get("status");
                        if (txt != null) {
                            return (new CloseTag(Boolean.valueOf(txt), tableId));
                        }
                    } else if (currentTag.equalsIgnoreCase("close") && mGameType.equals(GameTypeEnum.BACCARAT_NC)) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        final String txt = attributes.get("status");
                        if (txt != null) {
                            return (new CloseTag(Boolean.valueOf(txt), tableId));
                        }
                    } else if (currentTag.equalsIgnoreCase("close") && mGameType.equals(GameTypeEnum.ROULETTE)) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        final String txt = attributes.get("status");
                        if (txt != null) {
                            return (new CloseTag(Boolean.valueOf(txt), tableId));
                        }
                    } else if (currentTag.equalsIgnoreCase("close") && mGameType.equals(GameTypeEnum.DRAGON_TIGER)) {
                        attributes = XMLParsers.getAttributes(xmlParser);
                        final String txt = attributes.get("status");
                        if (txt != null) {
                            return (new CloseTag(Boolean.valueOf(txt), tableId));
                        }
                    } else if (currentTag.equalsIgnoreCase("decisioninc")) {
                        // DecisionIncTag is built purely from attributes and the parser is not
                        // advanced, so nothing inside the element is read.
                        DecisionIncTag decisionInc = new DecisionIncTag(attributes.get("game"), attributes.get("id"));
                        decisionInc.setCanDouble(attributes.get("candouble"));
                        decisionInc.setCanSplit(attributes.get("cansplit"));
                        decisionInc.setConfiguredTime(attributes.get("configuredTime"));
                        decisionInc.setHand(attributes.get("hand"));
                        decisionInc.setSeat(attributes.get("seat"));
                        decisionInc.setTime(attributes.get("time"));
                        return decisionInc;
                    } else if (currentTag.equalsIgnoreCase("insured")) {
                        return new InsuredTag(attributes.get("seat"), attributes.get("hand"));
                    } else if (currentTag.equalsIgnoreCase("canceled")) {
                        return new CanceledTag(attributes.get("id"));
                    } else if (currentTag.equalsIgnoreCase("bet") && !mGameType.equals(GameTypeEnum.SICBO)) {
                        return handleBetTag(xmlParser);

                    } else if (currentTag.equalsIgnoreCase("card") && mGameType.equals(GameTypeEnum.BACCARAT)) {
                        // Card branches read attributes first and then nextText, which returns the
                        // element's text and leaves the parser on its end tag. card_order_no must
                        // be present since toString is called on it, and it is trimmed before
                        // parseInt so " 3" gives 3.
                        Log.v("card-Start", "cardtagexecuted");
                        final CardTag cardTag = new CardTag();
                        cardTag.setGameId(attributes.get("game"));
                        cardTag.setPlace(attributes.get("place"));
                        cardTag.setSeat(attributes.get("seat"));
                        cardTag.setHand(attributes.get("hand"));
                        cardTag.setScore(attributes.get("score"));
                        cardTag.setCardOrderNo(Integer.parseInt(attributes.get("card_order_no").toString().trim()));
                        cardTag.setCardNumericValue(xmlParser.nextText());
                        Log.v("CardNumericValue", "" + cardTag.getCardNumericValue());
                        Log.v("cardTag", "" + cardTag.toString());
                        return cardTag;
                    } else if (currentTag.equalsIgnoreCase("card") && mGameType.equals(GameTypeEnum.BACCARAT_NC)) {
                        final CardTag cardTag = new CardTag();
                        cardTag.setGameId(attributes.get("game"));
                        cardTag.setPlace(attributes.get("place"));
                        cardTag.setSeat(attributes.get("seat"));
                        cardTag.setHand(attributes.get("hand"));
                        cardTag.setScore(attributes.get("score"));
                        cardTag.setCardOrderNo(Integer.parseInt(attributes.get("card_order_no").toString().trim()));
                        cardTag.setCardNumericValue(xmlParser.nextText());
                        Log.v("cardTag", "" + cardTag.toString());
                        return cardTag;
                    } else if (currentTag.equalsIgnoreCase("card") && mGameType.equals(GameTypeEnum.BLACKJACK)) {
                        final CardTag cardTag = new CardTag();
                        cardTag.setGameId(attributes.get("game"));
                        cardTag.setPlace(attributes.get("place"));
                        cardTag.setSeat(attributes.get("seat"));
                        cardTag.setHand(attributes.get("hand"));
                        cardTag.setScore(attributes.get("score"));
                        cardTag.setCardOrderNo(Integer.parseInt(attributes.get("card_order_no").toString().trim()));
                        cardTag.setCardNumericValue(xmlParser.nextText());
                        Log.v("cardTag", "" + cardTag.toString());
                        return cardTag;
                    } else if (currentTag.equalsIgnoreCase("card") && mGameType.equals(GameTypeEnum.DRAGON_TIGER)) {
                        final CardTag cardTag = new CardTag();
                        cardTag.setGameId(attributes.get("game"));
                        cardTag.setPlace(attributes.get("place"));
                        cardTag.setSeat(attributes.get("seat"));
                        cardTag.setHand(attributes.get("hand"));
                        cardTag.setScore(attributes.get("score"));
                        cardTag.setCardOrderNo(Integer.parseInt(attributes.get("card_order_no").toString().trim()));
                        cardTag.setCardNumericValue(xmlParser.nextText());
                        return cardTag;
                    } else if(currentTag.equalsIgnoreCase("gameresult")&& mGameType.equals(GameTypeEnum.SICBO)){

                        // A fresh sic bo result starts here; the dice and spot lists keep filling
                        // until the winningbets end tag returns it.
                        sicboResult=new GameSicboResultTag();

                    }else if(currentTag.equalsIgnoreCase("die")&& mGameType.equals(GameTypeEnum.SICBO)){
                      // Takes the die element's first attribute by position, whatever its name, so
                      // the value lands in the list only if the server puts it first.
                      list_diceResult.add(xmlParser.getAttributeValue(0));
                    }
                    else if(currentTag.equalsIgnoreCase("bet")&& mGameType.equals(GameTypeEnum.SICBO)){
                     // Each sic bo winning bet contributes its numeric id; a missing or
                     // non-numeric id throws and drops the message.
                     list_SpotResult.add(Integer.valueOf(attributes.get("id")));
                    }
                    else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.BACCARAT)) {
                        gameResult.setTableId(tableId);
                        gameResult.setGameId(attributes.get("id"));
                        if (attributes.containsKey("code")) {
                            gameResult.setCode(Integer.valueOf(attributes.get("code")));
                        }
                        if (attributes.containsKey("bankerpair")) {
                            gameResult.setBankerPair(Integer.valueOf(attributes.get("bankerpair")));
                        }
                        if (attributes.containsKey("bigandsmall")) {
                            gameResult.setBigAndSmall(Integer.valueOf(attributes.get("bigandsmall")));
                        }
                        if (attributes.containsKey("playerpair")) {
                            gameResult.setPlayerPair(Integer.valueOf(attributes.get("playerpair")));
                        }

                    } else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.BACCARAT_NC)) {
                        gameResult_nc.setTableId(tableId);
                        gameResult_nc.setGameId(attributes.get("id"));
                        if (attributes.containsKey("code")) {
                            gameResult_nc.setCode(Integer.valueOf(attributes.get("code")));
                        }
                        if (attributes.containsKey("bankerpair")) {
                            gameResult_nc.setBankerPair(Integer.valueOf(attributes.get("bankerpair")));
                        }
                        if (attributes.containsKey("bigandsmall")) {
                            gameResult_nc.setBigAndSmall(Integer.valueOf(attributes.get("bigandsmall")));
                        }
                        if (attributes.containsKey("playerpair")) {
                            gameResult_nc.setPlayerPair(Integer.valueOf(attributes.get("playerpair")));
                        }
                    } else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.DRAGON_TIGER)) {
                        gameResult_dt.setTableId(tableId);
                        gameResult_dt.setGameId(attributes.get("id"));
                        if (attributes.containsKey("code")) {
                            gameResult_dt.setCode(Integer.valueOf(attributes.get("code")));
                        }
                        if (attributes.containsKey("bigandsmall")) {
                            gameResult_dt.setBigAndSmall(Integer.valueOf(attributes.get("bigandsmall")));
                        }
                    }
                    else if (currentTag.equalsIgnoreCase("game") && mGameType.equals(GameTypeEnum.SICBO)) {
                        gameTag = new GameTag();
                        gameTag.setGameId(attributes.get("id"));
                        gameTag.setTableId(tableId);
                        final String txt = xmlParser.nextText();
                        if (txt != null && txt.equalsIgnoreCase("Between games")) {
                            gameTag.setGameStatus(GameTag.GameStatus.BETWEEN_GAMES);
                            gameTag.setValu(attributes.get("valu"));
                        } else {
                            gameTag.setGameStatus(GameTag.GameStatus.IN_PLAY);
                            gameTag.setTime(txt);
                        }
                        return gameTag;
                    }
                    else if (currentTag.equalsIgnoreCase("game") &&  !mGameType.equals(GameTypeEnum.SICBO)) {
                         gameTag = new GameTag();
                        // For every non-sic-bo game, the id is also written to
                        // GamingActivity.mGameId, which handleMessage later uses to build the key
                        // for casinocard payloads, so card messages depend on the most recent game
                        // message.
                        String gameID = xmlParser.getAttributeValue(null, "id");
                        gameTag.setGameId(attributes.get("id"));
                        GamingActivity.mGameId = gameID;
                        gameTag.setTableId(tableId);


                        // nextText consumes the element's text here, so the TEXT-event game branch
                        // further down is not reached for this element.
                        final String txt = xmlParser.nextText();
                        if (txt != null && txt.equalsIgnoreCase("Between games")) {
                            gameTag.setGameStatus(GameTag.GameStatus.BETWEEN_GAMES);
                            gameTag.setValu(attributes.get("valu"));
                        } else {
                            gameTag.setGameStatus(GameTag.GameStatus.IN_PLAY);
                            gameTag.setTime(txt);
                        }

                        return gameTag;

                    } else if (currentTag.equalsIgnoreCase("handresult")) {
                        HandResultTag hand = new HandResultTag();
                        hand.setGameId(attributes.get("game"));
                        hand.setHand(Integer.valueOf(attributes.get("hand")));
                        hand.setResult(Integer.valueOf(attributes.get("result")));
                        hand.setSeat(Integer.valueOf(attributes.get("seat")));
                        return hand;
                    } else if (currentTag.equalsIgnoreCase("decision")) {
                        DecisionTag decisionTag = new DecisionTag(attributes.get("game"));
                        decisionTag.setHand(attributes.get("hand"));
                        decisionTag.setSeat(attributes.get("seat"));
                        decisionTag.setCode(attributes.get("code"));
                        Log.v("decisionTag", decisionTag.toString());
                        return decisionTag;
                    }
                    break;

                // The text is kept in text so that, if this text belongs to a card element, the
                // card end tag below can parse it as a nested XML document.
                case XmlPullParser.TEXT:
                    text = xmlParser.getText();
                    attributes = XMLParsers.getAttributes(xmlParser);
                    // Text routing uses currentTag, the name of the most recently opened element,
                    // so these branches act on that element's text content.
                    if (currentTag.equalsIgnoreCase("table")) {
                        return new TableTag(xmlParser.getText(), tableId);
                    } else if (currentTag.equalsIgnoreCase("dealer")) {
                        // A dealer counts as present only when an id attribute is found; otherwise
                        // just the name and table are set.
                        final DealerTag dealer = new DealerTag();
                        dealer.setTableId(tableId);
                        dealer.setDealerName(xmlParser.getText());
                        if (attributes.containsKey("id")) {
                            dealer.setDealerId(attributes.get("id"));
                            dealer.setDealerPresent(true);
                        }
                        return dealer;
                    } else if (currentTag.equalsIgnoreCase("request") && attributes.containsKey("baccaratGameHistory")) {
                        // ignored here
                    } else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.BACCARAT)) {
                        // Completes the gameresult whose attributes were stored at the start tag,
                        // using the text as the result string.
                        gameResult.setResult(xmlParser.getText());
                        return gameResult;
                    } else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.BACCARAT_NC)) {
                        gameResult_nc.setResult(xmlParser.getText());
                        return gameResult_nc;
                    } else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.DRAGON_TIGER)) {
                        gameResult_dt.setResult(xmlParser.getText());
                        return gameResult_dt;
                    } else if (currentTag.equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.ROULETTE)) {
                        // Roulette results are built whole at the text event, from the current
                        // attributes and text, and are marked as not delayed so handleMessage
                        // posts them immediately.
                        GameRouletteResultTag gameResult_rl = new GameRouletteResultTag();
                        gameResult_rl.setTableId(tableId);
                        gameResult_rl.setGameId(attributes.get("id"));
                        gameResult_rl.setResultString(xmlParser.getText());
                        gameResult_rl.setDelayed(false);
                        Log.v("gameResult_rl id2", "gameResult_rl: " + gameResult_rl.toString());
                        return gameResult_rl;
                    }
                    else if (currentTag.equalsIgnoreCase("game") && !mGameType.equals(GameTypeEnum.SICBO)) {
                        final String txt = xmlParser.getText();
                        if (txt != null && txt.equalsIgnoreCase("Between games")) {
                            gameTag.setGameStatus(GameTag.GameStatus.BETWEEN_GAMES);
                            gameTag.setValu(attributes.get("valu"));
                        } else {
                            gameTag.setGameStatus(GameTag.GameStatus.IN_PLAY);
                            gameTag.setTime(txt);
                        }
                        return gameTag;
                    } else if (currentTag.equalsIgnoreCase("handresult")) {
                        final HandResultTag hand = new HandResultTag();
                        hand.setGameId(attributes.get("game"));
                        hand.setHand(Integer.valueOf(attributes.get("hand")));
                        hand.setResult(Integer.valueOf(attributes.get("result")));
                        hand.setSeat(Integer.valueOf(attributes.get("seat")));
                        return hand;
                    } else if (currentTag.equalsIgnoreCase("bet") && !mGameType.equals(GameTypeEnum.SICBO)) {
                        return new BetTag(attributes.get("seat"), xmlParser.getText());
                    } else if (currentTag.equalsIgnoreCase("decision")) {
                        final DecisionTag decisionTag = new DecisionTag(attributes.get("game"));
                        decisionTag.setHand(attributes.get("hand"));
                        decisionTag.setSeat(attributes.get("seat"));
                        decisionTag.setCode(attributes.get("code"));
                        return decisionTag;
                    } else if (currentTag.equalsIgnoreCase("offertimer")) {
                        return new OfferTag(attributes.get("configuredTime"), xmlParser.getText());
                    }
                    break;
                // For sic bo, the end of dice fixes the dice list and the end of winningbets fixes
                // the spot list and returns the result, so the two lists must be complete before
                // these tags close.
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("dice") && mGameType.equals(GameTypeEnum.SICBO)) {
                        sicboResult.setdice_total(list_diceResult);
                    }
                    else if(xmlParser.getName().equalsIgnoreCase("winningbets")&& mGameType.equals(GameTypeEnum.SICBO)){
                        sicboResult.setSpot_total(list_SpotResult);

                        return sicboResult;
                    }
                    else if (currentTag.equalsIgnoreCase("card")) {
                        Log.v("card-End", "cardtagexecuted");
                        // The collected text holds a nested XML document with the card or game result
                        String message = text;
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        XmlPullParser xpp = factory.newPullParser();
                        xpp.setInput(new StringReader(message));
                        // This shared flag is cleared before the nested text is parsed, so it is
                        // already false even if parsing then fails.
                        HTTPHelper.cardBlock = false;

                        CardTag cardTag = new CardTag();

                        // The baccarat holders are replaced so nothing stored from the outer
                        // message leaks into a result built from the nested text.
                        gameResult = new GameBaccaratResultTag();
                        gameResult_nc = new GameBaccaratResultTag();
                        GameDragonTigerResultTag gameResultDT = new GameDragonTigerResultTag();

                        int eventTypeResult = xpp.getEventType();
                        while (eventTypeResult != XmlPullParser.END_DOCUMENT) {
                            switch (eventTypeResult) {
                                case XmlPullParser.START_DOCUMENT:
                                    break;
                                case XmlPullParser.START_TAG:
                                    if (xpp.getName().equalsIgnoreCase("card")) {
                                        int acount = xpp.getAttributeCount();
                                        // getAttributeCount returns -1 only when the event is not
                                        // a start tag, so inside this START_TAG case the map is
                                        // always built.
                                        if (acount != -1) {
                                            Map<String, String> attrs = new HashMap<String, String>(acount);
                                            for (int x = 0; x < acount; x++) {
                                                // Attribute names are lower-cased here, so
                                                // "Card_Order_No" and "card_order_no" both match the
                                                // lookups below.
                                                attrs.put(xpp.getAttributeName(x).toLowerCase(), xpp.getAttributeValue(x));
                                            }
                                            cardTag.setGameId(attrs.get("game"));
                                            // In nested card documents the card order number fills
                                            // the place field, and nextText comes after the
                                            // attribute loop because it moves the parser past the
                                            // element.
                                            cardTag.setPlace(attrs.get("card_order_no"));
                                            cardTag.setCardNumericValue(xpp.nextText());
                                            cardTag.setScore(attrs.get("score"));
                                            return cardTag;
                                        }
                                    } else if (xpp.getName().equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.BACCARAT)) {
                                        int acount = xpp.getAttributeCount();
                                        if (acount != -1) {
                                            Map<String, String> attrs = new HashMap<String, String>(acount);
                                            for (int x = 0; x < acount; x++) {
                                                attrs.put(xpp.getAttributeName(x).toLowerCase(), xpp.getAttributeValue(x));
                                            }
                                            // Nested game results take the table id from
                                            // GamingActivity.mTableId rather than from the outer
                                            // message's tableid attribute.
                                            gameResult.setTableId(GamingActivity.mTableId);
                                            gameResult.setGameId(attrs.get("id"));
                                            if (attrs.containsKey("code")) {
                                                gameResult.setCode(Integer.valueOf(attrs.get("code")));
                                            }
                                            if (attrs.containsKey("bankerpair")) {
                                                gameResult.setBankerPair(Integer.valueOf(attrs.get("bankerpair")));
                                            }
                                            if (attrs.containsKey("bigandsmall")) {
                                                gameResult.setBigAndSmall(Integer.valueOf(attrs.get("bigandsmall")));
                                            }
                                            if (attrs.containsKey("playerpair")) {
                                                gameResult.setPlayerPair(Integer.valueOf(attrs.get("playerpair")));
                                            }
                                            gameResult.setResult(xpp.nextText());
                                            return gameResult;
                                        }
                                    } else if (xpp.getName().equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.BACCARAT_NC)) {
                                        int acount = xpp.getAttributeCount();
                                        if (acount != -1) {
                                            Map<String, String> attrs = new HashMap<String, String>(acount);
                                            for (int x = 0; x < acount; x++) {
                                                attrs.put(xpp.getAttributeName(x).toLowerCase(), xpp.getAttributeValue(x));
                                            }
                                            gameResult.setTableId(GamingActivity.mTableId);
                                            gameResult.setGameId(attrs.get("id"));
                                            if (attrs.containsKey("code")) {
                                                gameResult.setCode(Integer.valueOf(attrs.get("code")));
                                            }
                                            if (attrs.containsKey("bankerpair")) {
                                                gameResult.setBankerPair(Integer.valueOf(attrs.get("bankerpair")));
                                            }
                                            if (attrs.containsKey("bigandsmall")) {
                                                gameResult.setBigAndSmall(Integer.valueOf(attrs.get("bigandsmall")));
                                            }
                                            if (attrs.containsKey("playerpair")) {
                                                gameResult.setPlayerPair(Integer.valueOf(attrs.get("playerpair")));
                                            }
                                            gameResult.setResult(xpp.nextText());
                                            return gameResult;
                                        }
                                    } else if (xpp.getName().equalsIgnoreCase("gameresult") && mGameType.equals(GameTypeEnum.DRAGON_TIGER)) {
                                        int acount = xpp.getAttributeCount();
                                        if (acount != -1) {
                                            Map<String, String> attrs = new HashMap<String, String>(acount);


                                            for (int x = 0; x < acount; x++) {
                                                attrs.put(xpp.getAttributeName(x).toLowerCase(), xpp.getAttributeValue(x));
                                            }
                                            // The nested dragon-tiger result carries only table
                                            // and game ids; its code, size and result text are not
                                            // read here.
                                            gameResultDT.setTableId(GamingActivity.mTableId);
                                            gameResultDT.setGameId(attrs.get("id"));
                                            return gameResultDT;
                                        }
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    break;
                            }
                            eventTypeResult = xpp.next();
                        }


                    }


                    break;
            }
            eventType = xmlParser.next();
        }
        // Reached only when no element matched in a way that returns, so callers must treat null
        // as no message.
        return null;

    }

    /**
     * Collects sic bo history: each Historypoints element becomes a SicboHistoryTag, mixing named
     * attributes (id, result, oddoreven, bigorsmall, triplet) with two read by position, the third
     * attribute as the player's result and the second as game id. The walk ends at the first
     * History end tag in any case, not at a saved opening name.
     */
    private static SicboHistory parseSicboHistoryPoints(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        SicboHistory history = new SicboHistory();
        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("Historypoints")) {
                        SicboHistoryTag history_data = new SicboHistoryTag();
                        history_data.setid(XMLParsers.getAttributes(xmlParser).get("id"));
                        history_data.setResultSicbo(XMLParsers.getAttributes(xmlParser).get("result"));

                        // Positional reads depend on the server's attribute order; if fewer than
                        // three attributes are present getAttributeValue fails and the message is
                        // dropped.
                        history_data.setmyResultSicbo(xmlParser.getAttributeValue(2));
                        history_data.setoddoreven(XMLParsers.getAttributes(xmlParser).get("oddoreven"));
                        history_data.setbigorsmall(XMLParsers.getAttributes(xmlParser).get("bigorsmall"));

                        history_data.settriplet(XMLParsers.getAttributes(xmlParser).get("triplet"));
                        history_data.setgameId(xmlParser.getAttributeValue(1));
                        history.add(history_data);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equalsIgnoreCase("History")) {
                        return history;
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return history;
    }

    /**
     * Entry point for one XML string: it is encoded as UTF-8 bytes and given to the shared parser
     * with a null encoding so the parser detects it, with namespace processing off. nextTag moves
     * to the root element, and every START_TAG branch returns, so only the root decides the path:
     * lobbyinfo goes to handleLobbyInfoTag, quicklaunch and everything else to handleXMLTag.
     */
    public static DelayedXMLMessage parseXmlMessage(XmlPullParser xmlParser, String xmlString) throws XmlPullParserException, IOException {
        DelayedXMLMessage message = null;
        InputStream inStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
        xmlParser.setInput(inStream, null);
        xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // nextTag skips the declaration and whitespace and throws if the first real content is not
        // an element, which handleMessage catches and logs.
        xmlParser.nextTag();
        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String currentTag = xmlParser.getName();
                    if (currentTag.equalsIgnoreCase("lobbyinfo")) {
                        message = handleLobbyInfoTag(xmlParser);
                        return message;
                    } else if (currentTag.equalsIgnoreCase("quicklaunch")) {
                        // The quicklaunch root's attributes are read before handleXMLTag advances
                        // the parser, because afterwards they can no longer be read.
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        message = handleXMLTag(xmlParser);
                        if (message != null) {
                            // A result wrapped in quicklaunch is always posted immediately and
                            // takes its table id from the wrapper, overriding anything the inner
                            // parser set.
                            message.setDelayed(false);
                            message.setTableId(attributes.get("tableid"));
                        }
                        return message;
                    } else {
                        message = handleXMLTag(xmlParser);
                        return message;
                    }
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equalsIgnoreCase("table")) {
                        message = null;
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return message;
    }

    /**
     * Builds a timer from its configuredtime and id attributes plus its text as the integer timer
     * value; configuredtime is optional, while non-empty text that is not a number throws.
     */
    private static DelayedXMLMessage handleTimerTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {

        String closingTag = xmlParser.getName();

        int eventType = xmlParser.getEventType();
        TimerTag out = new TimerTag();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("timer")) {
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        String cTime = attributes.get("configuredtime");
                        // Missing configuredtime leaves the default instead of throwing, since new
                        // Integer(null) would fail.
                        if (cTime != null) out.setConfiguredTime(new Integer(cTime));
                        out.setId(attributes.get("id"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return out;
                    }
                    break;
                case XmlPullParser.TEXT:
                    final String txt = xmlParser.getText();
                    // Empty text is skipped; e.g. text "15" sets the timer value to 15.
                    if (txt != null && txt.length() > 0) {
                        out.setTimerValue(new Integer(txt));
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return out;
    }

    /**
     * Builds a command from its status attribute and optional channel; status is set even when
     * null, channel only when present.
     */
    private static DelayedXMLMessage handleCommandTag(XmlPullParser xmlParser) throws XmlPullParserException, IOException {

        String closingTag = xmlParser.getName();

        int eventType = xmlParser.getEventType();
        CommandTag out = new CommandTag();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("command")) {
                        Map<String, String> attributes = XMLParsers.getAttributes(xmlParser);
                        String channel = attributes.get("channel");
                        if (channel != null) out.setChannel(channel);
                        String status = attributes.get("status");
                        out.setStatus(status);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName() != null && xmlParser.getName().equals(closingTag)) {
                        return out;
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
        return out;
    }

    /**
     * Adds a listener that receives every parsed message.
     *
     * @param runnable is the new object to add.
     */
    public void addOnMessageListener(MessageListenerImpl runnable) {
        // Registered listeners receive both the raw string through run(String) and the parsed
        // object through run(DelayedXMLMessage), the latter via a Runnable posted to this handler.
        runnableImpl.add(runnable);
    }

    /**
     * Returns the live set, not a copy, so adding to or clearing it changes who receives later
     * messages.
     */
    public HashSet<MessageListenerImpl> getHandlers() {
        return runnableImpl;
    }

    /**
     * Base class for message consumers: subclasses override only the hooks they need, and every
     * hook defaults to doing nothing. run(DelayedXMLMessage) checks the message against each type
     * in turn and calls only the first hook that matches, so if one message class extends another,
     * the earlier check in this chain takes it.
     */
    public abstract static class MessageListenerImpl {
        /**
         * Fixed at construction and only exposed through getGameType; the dispatch in run does not
         * consult it.
         */
        private final GameTypeEnum gameType;

        /**
         * Called on the handler thread from the Runnable posted by handleMessage; a message whose
         * type matches no branch is ignored silently.
         */
        protected void run(DelayedXMLMessage message) {
            if (message instanceof LobbyInfo) {
                onLobbyInfo((LobbyInfo) message);
            } else if (message instanceof GameTag) {
                Log.v("GameTag", "GameTag: " + message.toString());
                onGame((GameTag) message);
            } else if (message instanceof TimerTag) {
                onTimer((TimerTag) message);
            } else if (message instanceof CommandTag) {
                onCommandTag((CommandTag) message);
            } else if (message instanceof CardTag) {
                onCard((CardTag) message);
            } else if (message instanceof ResponseTag) {
                onResponse((ResponseTag) message);
            } else if (message instanceof GameBaccaratResultTag) {
                onGameBaccaratResult((GameBaccaratResultTag) message);
            } else if (message instanceof GameRouletteResultTag) {
                onGameRouletteResult((GameRouletteResultTag) message);
            } else if(message instanceof GameSicboResultTag){
                onGameSicboResult((GameSicboResultTag) message);
            }
            else if (message instanceof GameDragonTigerResultTag) {
                onGameDragonTigerResult((GameDragonTigerResultTag) message);
            } else if (message instanceof BaccaratHistoryTag) {
                onBaccaratHistory((BaccaratHistoryTag) message);
            } else if (message instanceof NCBaccaratHistoryTag) {
                onNCBaccaratHistory((NCBaccaratHistoryTag) message);
            } else if (message instanceof DragonTigerHistoryTag) {
                onDTHistory((DragonTigerHistoryTag) message);
            } else if (message instanceof RouletteHistoryTag) {
                onRouletteHistory((RouletteHistoryTag) message);
            }else if (message instanceof SicboHistory) {
                onSicboHistory((SicboHistory) message);
            } else if (message instanceof RouletteHistoryPercentageTag) {
                onRouletteHistoryPercentage((RouletteHistoryPercentageTag) message);
            } else if (message instanceof SicboHistoryPercentageTag) {
                onSicboHistoryPercentage((SicboHistoryPercentageTag) message);
            }else if(message instanceof SicboHistoryDiceTag){
                onSicboDicePercentage((SicboHistoryDiceTag)message);
            }
            else if (message instanceof ResultTag) {
                onResult((ResultTag) message);
            } else if (message instanceof HandResultTag) {
                onHandResult((HandResultTag) message);
            } else if (message instanceof SeatTag) {
                onSeat((SeatTag) message);
            } else if (message instanceof DealerTag) {
                onDealer((DealerTag) message);
            } else if (message instanceof JoinTag) {
                onJoin((JoinTag) message);
            } else if (message instanceof CloseTag) {
                onClose((CloseTag) message);
            } else if (message instanceof UnsubscribeTag) {
                onUnsubscribe((UnsubscribeTag) message);
            } else if (message instanceof SubscribeTag) {
                onSubscribe((SubscribeTag) message);
            } else if (message instanceof TableTag) {
                onTableTag((TableTag) message);
            } else if (message instanceof RequestBankerTag) {
                // A baccarat statistics message with totalhand 0 reports both onRequestTag and
                // onCardShuffle, in that order.
                RequestBankerTag m = (RequestBankerTag) message;
                onRequestTag(m);
                if (m != null && m.getTotalHand().intValue() == 0) {
                    onCardShuffle();
                }
            } else if (message instanceof RequestTigerTag) {
                // The dragon-tiger statistics message follows the same rule: a totalhand of 0 also
                // fires onCardShuffle after onRequestDTTag.
                RequestTigerTag t = (RequestTigerTag) message;
                onRequestDTTag(t);
                if (t != null && t.getTotalHand().intValue() == 0) {
                    onCardShuffle();
                }
            } else if (message instanceof CardShuffle) {
                onCardShuffle();
            } else if (message instanceof BJCardShuffle) {
                onCardShuffle();
            } else if (message instanceof BetTag) {
                onBet((BetTag) message);
            } else if (message instanceof DecisionIncTag) {
                onDecisionIncTag((DecisionIncTag) message);
            } else if (message instanceof DecisionTag) {
                onDecisionTag((DecisionTag) message);
            } else if (message instanceof OfferTag) {
                onOfferTag((OfferTag) message);
            } else if (message instanceof InsuredTag) {
                onInsuredTag((InsuredTag) message);
            } else if (message instanceof CanceledTag) {
                Log.v("CanceledTag", "" + message.toString());
                onCanceledTag((CanceledTag) message);
            } else if (message instanceof SessionLogout) {
                onSessionLogout((SessionLogout) message);
            }
        }

        /**
         * Receives the raw XML string, after any decryption, synchronously inside handleMessage
         * and before the typed object is posted; the default does nothing.
         */
        protected void run(String xmlMessage) {

        }

        /**
         * The game type is supplied by the subclass and only read back through getGameType.
         */
        public MessageListenerImpl(GameTypeEnum gameType) {
            this.gameType = gameType;
        }

        public GameTypeEnum getGameType() {
            return this.gameType;
        }

        protected void onBaccaratHistory(BaccaratHistoryTag history) {
        }

        protected void onNCBaccaratHistory(NCBaccaratHistoryTag history) {
        }

        protected void onDTHistory(DragonTigerHistoryTag history) {
        }

        protected void onCard(CardTag card) {
        }

        protected void onCardShuffle() {
        }

        protected void onDealer(DealerTag dealer) {
        }

        protected void onGame(GameTag game) {
        }

        protected void onGameBaccaratResult(GameBaccaratResultTag result) {
        }

        protected void onGameDragonTigerResult(GameDragonTigerResultTag result) {
        }

        protected void onGameRouletteResult(GameRouletteResultTag result) {
        }
        protected void onGameSicboResult(GameSicboResultTag result) {
        }
        protected void onJoin(JoinTag message) {
        }

        protected void onLobbyInfo(LobbyInfo lobbyInfo) {
        }

        protected void onRequestTag(RequestBankerTag table) {
        }

        protected void onRequestDTTag(RequestTigerTag table) {
        }

        protected void onResponse(ResponseTag response) {
        }

        protected void onHandResult(HandResultTag handResult) {
        }

        protected void onResult(ResultTag result) {
        }

        protected void onRouletteHistory(RouletteHistoryTag history) {
        }
        protected void  onSicboHistory(SicboHistory history){

        }
        protected void onRouletteHistoryPercentage(RouletteHistoryPercentageTag historyPercentage) {
        }
        protected void onSicboHistoryPercentage(SicboHistoryPercentageTag sicboHistoryStats) {
        }
        protected void onSicboDicePercentage(SicboHistoryDiceTag sicboDiceStats) {
        }

        protected void onClose(CloseTag closeTag) {
        }

        protected void onSeat(SeatTag message) {
        }

        protected void onSubscribe(SubscribeTag subscribeTag) {
        }

        public void onSubscribeTimeout() {
        }

        protected void onTableTag(TableTag table) {
        }

        protected void onTimer(TimerTag timer) {
        }

        protected void onCommandTag(CommandTag command) {
        }

        protected void onUnsubscribe(UnsubscribeTag unsubscribeTag) {
        }

        protected void onBet(BetTag bet) {
        }

        protected void onDecisionIncTag(DecisionIncTag decisionIncTag) {
        }

        protected void onDecisionTag(DecisionTag decisionTag) {
        }

        protected void onOfferTag(OfferTag offerTag) {
        }

        protected void onInsuredTag(InsuredTag insured) {
        }

        protected void onCanceledTag(CanceledTag canceled) {
        }

        protected void onSessionLogout(SessionLogout session) {
        }
    }

    /**
     * Returns the text of the last text node in the given XML string.
     *
     * @param XMLTag is the XML string to read.
     */
    public String parseXml(String XMLTag) {
        // Returns the text of the last TEXT event in the document, or null if there is none or
        // parsing fails. Whitespace between elements is also reported as text by next(), so
        // "<a>x<b>y</b></a>" gives "y" while "<a><b>y</b>\n</a>" gives "\n".
        String XMLtext = null;
        try {
            // A new namespace-aware parser is created on each call, so this method never touches
            // the shared parser field used for message parsing.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(XMLTag));

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        break;

                    // Each text event overwrites the previous one, which is why only the final
                    // text node survives.
                    case XmlPullParser.TEXT: {
                        XMLtext = xpp.getText();
                        break;
                    }
                    case XmlPullParser.END_TAG:

                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return XMLtext;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages without this bundle key are ignored entirely.
        if (msg.getData().containsKey(XMLSocket.XML_SOCKET_MESSAGE)) {
            String xmlMessage = msg.getData().get(XMLSocket.XML_SOCKET_MESSAGE).toString();

            Log.v("xmlMessage", "xmlMessage" + xmlMessage);
            // The substring test matches anywhere in the string. The text node is decrypted with a
            // key built from the user id, passed twice, and the table id, and the decrypted string
            // replaces xmlMessage. If anything throws, xmlMessage keeps its encrypted form and
            // processing continues.
            if (xmlMessage.contains("casinogame")) {
                Log.v("casinogame", "casinogametagreceived:");
                try {
                    String XMLtext = parseXml(xmlMessage);
                    Log.v("XMLtext", "XMLtext: " + XMLtext);
                    SecretKeyGenerator secretKeyGen = new SecretKeyGenerator();

                    String secretKey = secretKeyGen.getSecretKey(GamingActivity.userId,GamingActivity.userId, GamingActivity.mTableId);
                    XmlRC4Security security = new XmlRC4Security();
                    xmlMessage = security.decrypt(XMLtext, secretKey);
                    Log.v("decrypt", "xmlMessage: " + xmlMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Card payloads are keyed with GamingActivity.mGameId, which handleXMLTag sets from
            // the latest game element. This check runs on the already decrypted string too, so
            // decrypted game text that contains "casinocard" is decrypted a second time.
            if (xmlMessage.contains("casinocard")) {
                Log.v("casinocard", "casinocardtagreceived:");
                try {
                    String XMLtext = parseXml(xmlMessage);
                    SecretKeyGenerator secretKeyGen = new SecretKeyGenerator();
                    String secretKey = secretKeyGen.getSecretKey(GamingActivity.userId, GamingActivity.mGameId, GamingActivity.mTableId);
                    XmlRC4Security security = new XmlRC4Security();
                    xmlMessage = security.decrypt(XMLtext, secretKey);
                    Log.v("decrypt", "xmlMessage: " + xmlMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }}
            // Only strings beginning with "<" are parsed; a failed decryption that returns non-XML
            // text is dropped here without logging.
            if (xmlMessage.startsWith("<")) {

                try {
                    final DelayedXMLMessage delayedMessage = parseXmlMessage(parser, xmlMessage);
                    // A null result, from an unmatched element or an empty ResultTag, produces no
                    // callbacks at all, not even the raw run(String).
                    if (delayedMessage != null && runnableImpl != null) {
                        // Raw-string callbacks run synchronously for all listeners before any
                        // typed callback is queued.
                        for (final MessageListenerImpl r : runnableImpl) r.run(xmlMessage);
                        // With delays disabled, every message is treated as immediate regardless
                        // of what its parser set.
                        if (!isDelayEnabled) delayedMessage.setDelayed(false);
                        if (delayedMessage != null)
                            for (final MessageListenerImpl r : runnableImpl) {
                                // One Runnable per listener, each capturing its own listener and
                                // the shared message object, so all listeners receive the same
                                // instance.
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        r.run(delayedMessage);
                                    }
                                };
                                // postDelayed with 0 and post both queue the Runnable on this
                                // handler's looper, so typed callbacks always run on a later turn,
                                // after handleMessage has returned.
                                if (delayedMessage.isDelayed() && isDelayEnabled) {
                                    postDelayed(runnable, 0);
                                } else {
                                    post(runnable);
                                }
                            }
                    }
                } catch (XmlPullParserException ex) {
                    Log.e(TAG, "XmlPullParserException", ex);

                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
            }
        }
    }

    /**
     * Passing null removes every pending callback and message, including typed callbacks posted
     * for messages already parsed, and clearing the set stops deliveries for later messages.
     */
    public void removeHandlers() {
        removeCallbacksAndMessages(null);
        runnableImpl.clear();
    }

    /**
     * Writes the static field, so the new game type affects parsing for every instance of this
     * handler.
     */
    public void setGameType(GameTypeEnum gameType) {
        mGameType = gameType;
    }

    /**
     * Enables or disables the use of each message's delayed flag when posting callbacks in
     * handleMessage.
     */
    public void setDelayed(boolean b) {
        isDelayEnabled = b;
    }

}
