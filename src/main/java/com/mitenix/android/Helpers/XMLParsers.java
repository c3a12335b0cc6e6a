/*
 * Turns XML documents from the game server into the app's data objects, using Android's
 * XmlPullParser pull model. Most public methods switch off namespace processing and move to the
 * root start tag. They then walk events until END_DOCUMENT, remembering the last start-tag name,
 * and in several methods a nesting depth, so that later TEXT events reach the right field. History
 * sub-parsers read from the same parser up to the closing History tag and then return, and the
 * calling loop carries on from that point. getAttributes is shared by most methods and lowercases
 * attribute names, so every attribute lookup uses lowercase keys.
 */
package com.mitenix.android.Helpers;

import android.annotation.SuppressLint;
import android.util.Log;

import com.mitenix.android.DataObjects.BONUS_LIST;
import com.mitenix.android.DataObjects.BaccaratHistoryTag;
import com.mitenix.android.DataObjects.BaccaratTrend;
import com.mitenix.android.DataObjects.DragonTigerHistoryTag;
import com.mitenix.android.DataObjects.DragonTigerTrend;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.NCBaccaratHistoryTag;
import com.mitenix.android.DataObjects.NCBaccaratTrend;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.RouletteHistoryPercentageTag;
import com.mitenix.android.DataObjects.SicboHistoryPercentageTag;
import com.mitenix.android.DataObjects.SicboHistoryTag;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.StateDragonTiger;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.DataObjects.TrendDataNCBaccarat;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.DataObjects.XMLNodeData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * UseSparseArrays is suppressed because the class builds HashMap maps keyed by Integer, as
 * parseSavedBets does. DefaultLocale is suppressed because getAttributes and parseGameStateMap
 * call toLowerCase() without a Locale.
 */
@SuppressLint({"UseSparseArrays", "DefaultLocale"})
public class XMLParsers {

    /**
     * Parses the Lobby Feed and "packs" the data in a Set<TrendData> data type
     * @throws XmlPullParserException
     * @throws IOException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public static <T> LinkedHashSet<T> parseLobbyFeed(XmlPullParser parser, Class<? extends TableData> clz) throws XmlPullParserException, IOException, InstantiationException, IllegalAccessException {
        // Builds one TableData per table element by creating an instance of clz through
        // reflection, so clz needs an accessible no-arg constructor. Child tags fill that
        // instance, and its closing tag adds it to the set. The unchecked cast to T means the
        // caller must choose T to match clz. Because the result is a LinkedHashSet, tables come
        // back in feed order, and a table equal to one already added (by TableData's equals) is
        // not added again.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        // Parser variables
        LinkedHashSet<T> trendMap = new LinkedHashSet<T>();
        TableData table = null;
        // Holds the name of the most recent start tag, which TEXT events are routed by. It starts
        // empty, so text seen before any tag matches none of the field names.
        String currentTag = "";

        SicboHistoryPercentageTag sicbo_perc = new SicboHistoryPercentageTag();
        RouletteHistoryPercentageTag rou_perc;
        BaccaratHistoryTag baccarat_history = new BaccaratHistoryTag();
        NCBaccaratHistoryTag ncbaccarat = new NCBaccaratHistoryTag();

        DragonTigerHistoryTag dt_history = new DragonTigerHistoryTag();
        int eventType = parser.getEventType();

        // Loop until we've reached the end of document
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = parser.getName();

                    // Start parsing a table
                    if (currentTag.equalsIgnoreCase("table")) {
                        // Create the local TableData object to hold our data

                        table = clz.newInstance();

                    } else if (currentTag.equalsIgnoreCase("History")) {
                        // We have reached the history tag, parse the history items and stuff them into the TableData object
                        if (clz.isAssignableFrom(TrendDataBaccarat.class)) {
                            // Each isAssignableFrom check passes when clz is that trend class or
                            // one of its supertypes, so a general clz could enter several
                            // branches. The break statements below end the whole switch case and
                            // stop the later checks. The baccarat branch has no break, so control
                            // goes on to the NC baccarat check.
                            try {
                                // The handler reads from this same parser, so the events it
                                // consumes are never seen by this loop, which resumes with
                                // parser.next() after the handler returns. The list from
                                // getHistory is reversed in place before it is stored, so the
                                // table holds it in the opposite order to the one the handler
                                // returned.
                                baccarat_history = XmlSocketMessageHandler.handleBaccaratHistoryTag(parser);
                                ArrayList<BaccaratTrend> h = baccarat_history.getHistory();
                                Collections.reverse(h);
                                ((TrendDataBaccarat) table).setHistory(h);
                            } catch (XmlPullParserException e) {
                                // A failure while reading the history is printed and swallowed.
                                // setHistory is then never called for this table, and parsing of
                                // the rest of the feed continues.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (clz.isAssignableFrom(TrendDataNCBaccarat.class)) {
                            try {
                                // NC baccarat follows the same pattern as baccarat: the handler's
                                // history list is reversed in place and stored on the table.
                                ArrayList<NCBaccaratTrend>  h = XmlSocketMessageHandler.handleNCBaccaratHistoryTag(parser).getHistory();
                                Collections.reverse(h);
                                ((TrendDataNCBaccarat) table).setHistory(h);
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Leaves the switch so the roulette, dragon tiger and sicbo checks are
                            // skipped for this History tag.
                            break;
                        }

                        if (clz.isAssignableFrom(TrendDataRoulette.class)) {
                            try {
                                // parseRouletteHistoryPoints returns with the parser on the
                                // closing History tag. This list is not reversed, so the points
                                // keep document order.
                                ArrayList<Integer> h = parseRouletteHistoryPoints(parser);
                                ((TrendDataRoulette) table).setHistory(h);
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        if (clz.isAssignableFrom(TrendDataDragonTiger.class)) {
                            try {
                                ArrayList<DragonTigerTrend> h = XmlSocketMessageHandler.handleDTHistoryTag(parser).getHistory();
                                Collections.reverse(h);
                                ((TrendDataDragonTiger) table).setHistory(h);
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                        if (clz.isAssignableFrom(TrendDataSicbo.class)) {
                            try {
                                // Sicbo points also keep document order. This is the last branch,
                                // so the break after the if chain ends the case.
                                ArrayList<SicboHistoryTag> h = parseSicboHistoryPoints(parser);
                                ((TrendDataSicbo) table).setHistory(h);
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    } else if (currentTag.equalsIgnoreCase("roulettepercentage") || currentTag.equalsIgnoreCase("rouletteprecentage")) {
                        // Two spellings of the percentage tag are accepted, and both go to the
                        // same handler. The cast requires the current table to be a
                        // TrendDataRoulette, so these tags are expected only inside roulette
                        // tables.
                        rou_perc = XmlSocketMessageHandler.handleRoulettePercentage(parser);
                        ((TrendDataRoulette) table).setPercentage(rou_perc);
                    } else if (currentTag.equalsIgnoreCase("bigsmallmnumbers")) {
                        // Both sicbo tags are read by the same handler. The tag name alone decides
                        // whether the result is stored as the stats value or as the dice value.
                        sicbo_perc = XmlSocketMessageHandler.handleSicboPercentage(parser);
                        ((TrendDataSicbo) table).setStatsValue(sicbo_perc);
                    } else if (currentTag.equalsIgnoreCase("dicepercentage")) {
                        sicbo_perc = XmlSocketMessageHandler.handleSicboPercentage(parser);
                        ((TrendDataSicbo) table).setDiceValue(sicbo_perc);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // If we reached the end of a table, add the table to our collection
                    if (parser.getName() != null) {
                        // The null guard skips end events without a name, and the table tag is
                        // matched in any letter case.
                        if (parser.getName().equalsIgnoreCase("table")) {
                            // The next table start tag creates a fresh object, so each entry added
                            // here is a separate instance.
                            trendMap.add((T) table);
                        }
                    }
                    break;
                case XmlPullParser.TEXT:

                    // Each simple field takes the text event that follows its start tag, matched
                    // on currentTag in any letter case. These setters require a table to have been
                    // started already.
                    if (currentTag.equalsIgnoreCase("GMT")) {
                        table.setDate(parser.getText());
                    } else if (currentTag.equalsIgnoreCase("tablename")) {
                        table.setTableName(parser.getText());
                    } else if (currentTag.equalsIgnoreCase("tableid")) {
                        table.setTableId(parser.getText());
                    } else if (currentTag.equalsIgnoreCase("dealerid")) {
                        table.setDealerId(parser.getText());
                    } else if (currentTag.equalsIgnoreCase("dealername")) {
                        table.setDealerName(parser.getText());
                    } else if (currentTag.equalsIgnoreCase("closeflag")) {
                        // Boolean.valueOf gives true only for "true" in any letter case; other
                        // text, such as "1", gives false.
                        table.setCloseFlag(Boolean.valueOf(parser.getText()));
                    }
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }
        // A table whose closing tag never arrives is not in the returned set.
        return trendMap;
    }

    // Collects the win attribute of every Historypoints element until the closing History tag. If
    // the document ends first, it returns what it has collected. A point without a win attribute
    // adds null to the list.
    @SuppressWarnings("unused")
    private static ArrayList<String> parseBaccaratHistoryPoints(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<String> history = new ArrayList<String>();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("Historypoints")) {
                        Map<String, String> attributes = getAttributes(parser);

                        // Add the history point to the collection
                        history.add(attributes.get("win"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName() != null) {
                        if (parser.getName().equalsIgnoreCase("History")) {
                            // We've reached the end of this tag, return the array
                            return history;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return history;
    }

    // Each Historypoints start tag adds its result attribute as an Integer, so result="17" adds
    // 17, and the result must be numeric. The list is returned as soon as the History end tag is
    // reached, leaving the parser on that tag for the caller.
    private static ArrayList<Integer> parseRouletteHistoryPoints(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Integer> history = new ArrayList<Integer>();

        // Starts from the current event, which is the History start tag itself. Its name is not
        // Historypoints, so the loop just moves on.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equalsIgnoreCase("Historypoints")) {
                        Map<String, String> attributes = getAttributes(parser);

                        // Add the history point to the collection
                        history.add(Integer.valueOf(attributes.get("result")));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName() != null) {
                        if (parser.getName().equalsIgnoreCase("History")) {
                            // We've reached the end of this tag, return the array
                            return history;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return history;
    }

    // Builds one SicboHistoryTag per Historypoints element, copying its id, result, myresult,
    // oddoreven, bigorsmall, triplet and gameid attributes. The list is returned at the closing
    // History tag, with the parser left on that tag.
    private static ArrayList<SicboHistoryTag> parseSicboHistoryPoints(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<SicboHistoryTag> history = new ArrayList<SicboHistoryTag>();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String currentTag2;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag2 = parser.getName();
                    if (currentTag2.equalsIgnoreCase("Historypoints")) {
                        SicboHistoryTag history_data = new SicboHistoryTag();
                        Map<String, String> attributes = getAttributes(parser);
                        history_data.setid(attributes.get("id"));
                        history_data.setResultSicbo(attributes.get("result"));
                        // A result of "c" in any case stores the fixed text "0-7-0" as myresult
                        // instead of the myresult attribute, and any other result copies the
                        // attribute. Every point must carry a result attribute, because
                        // equalsIgnoreCase is called on it.
                        if (attributes.get("result").equalsIgnoreCase("c")) {
                            history_data.setmyResultSicbo("0-7-0");
                        } else {
                            history_data.setmyResultSicbo(attributes.get("myresult"));
                        }
                        history_data.setoddoreven(attributes.get("oddoreven"));
                        history_data.setbigorsmall(attributes.get("bigorsmall"));
                        history_data.settriplet(attributes.get("triplet"));
                        history_data.setgameId(attributes.get("gameid"));
                        // Add the history point to the collection
                        history.add(history_data);

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName() != null) {
                        if (parser.getName().equalsIgnoreCase("History")) {
                            // We've reached the end of this tag, return the array
                            return history;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return history;
    }

    // Copies the current element's attributes into a map keyed by lowercased name, so callers look
    // up keys such as "tableid" or "gameid" in lowercase whatever case the XML used. Values keep
    // their case. Names that differ only in case collapse to one key, and the later attribute
    // wins.
    public static Map<String, String> getAttributes(XmlPullParser parser) {
        Map<String, String> map;
        int acount = parser.getAttributeCount();
        // XmlPullParser reports -1 attributes when the current event is not a start tag. In that
        // case the loop does not run and an empty map is returned.
        if (acount == -1)
            map = new HashMap<String, String>();
        else
            map = new HashMap<String, String>(acount);
        for (int x = 0; x < acount; x++) {
            String key = parser.getAttributeName(x).toLowerCase();
            String value = parser.getAttributeValue(x);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Parses an '&'-separated list of key=value pairs into a map
     */
    public static Map<String, String> parseGiInfo(String info) {
        // Example: "a=1&b=x=y&c" gives {a=1, b=x=y}. The limit of 2 keeps any further '=' inside
        // the value, "c" has no '=' and is dropped, and "d=" maps d to the empty string. An empty
        // input gives an empty map, and a repeated key keeps its last value.
        Map<String, String> map = new HashMap<String, String>();
        for (String s : info.split("&")) {
            String[] keyVal = s.split("=", 2);
            if (keyVal.length == 2)
                map.put(keyVal[0], keyVal[1]);
        }
        return map;
    }

    /**
     * Parses the Status Subscribe message and returns the socketname that is returned
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static String parseStatusSubscribe(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Walks the whole document and keeps the text of the socketName tag, matched in any case.
        // If several text events match, the last one wins; if none does, the empty string is
        // returned.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        String socketName = "";
        String currentTag = "";

        // nextTag moves to the root start tag, skipping whitespace, and throws
        // XmlPullParserException if any other content comes first.
        parser.nextTag();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = parser.getName();
                    break;
                case XmlPullParser.TEXT:
                    if (currentTag.equalsIgnoreCase("socketName")) {
                        socketName = parser.getText();
                    }
                // A TEXT event also falls through into this default, which only breaks.
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }

        return socketName;
    }

    /**
     * Parses the item nodes into a list of XMLNodeData (created date and text)
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static ArrayList<XMLNodeData> parseXMLNodeData(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Fills one XMLNodeData at a time. An item start tag sets its created date, text inside
        // the item sets the node text, and the item end tag adds the object to the list and starts
        // a new one.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        String currentTag = "";

        parser.nextTag();

        // XMLNodeData variables
        XMLNodeData xmlnode = new XMLNodeData();
        ArrayList<XMLNodeData> xmlArray = new ArrayList<XMLNodeData>();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentTag = parser.getName();
                    if (currentTag.equalsIgnoreCase("item")) {
                        // Takes the item's first attribute whatever its name, so items are
                        // expected to list the created date as their first attribute.
                        xmlnode.setcreatedDate(parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("item")) {
                        xmlArray.add(xmlnode);
                        // A fresh object for each item stops the next item's events from changing
                        // an entry already in the list.
                        xmlnode = new XMLNodeData();
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (currentTag.equalsIgnoreCase("item")) {
                        xmlnode.setnodeText(parser.getText());
                    }
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }

        return xmlArray;
    }

    /**
     * Parses the game limits feed into a TableCollection
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static TableCollection parseGameLimits(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Builds a TableCollection from a nested feed. A game-category tag sets currentGame, each
        // game tag adds a Table tagged with that category, each table tag appends a TableType to
        // the last Table, and each betType tag fills in the last TableType of that Table. That
        // order is required: table and betType tags read gameList.getLastEntry(), so they must
        // follow a game tag, and betType also needs a table tag before it.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        // App variables
        GameTypeEnum currentGame = null;
        // currentGame persists across game tags until the next category tag changes it, and it
        // stays null for any game tag that comes before a category tag.
        TableCollection gameList = new TableCollection();

        parser.nextTag();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String currentTag = parser.getName();

                    // Category names are matched in any case. Splitting them into two if chains
                    // does not change the outcome because the names are distinct. Game, table and
                    // betType tags leave currentGame as it was.
                    if (currentTag.equalsIgnoreCase("blackjack")) {
                        currentGame = GameTypeEnum.BLACKJACK;
                    } else if (currentTag.equalsIgnoreCase("baccarat")) {
                        currentGame = GameTypeEnum.BACCARAT;
                    } else if (currentTag.equalsIgnoreCase("dragontiger")) {
                        currentGame = GameTypeEnum.DRAGON_TIGER;
                    } else if (currentTag.equalsIgnoreCase("ncbaccarat")) {
                        currentGame = GameTypeEnum.BACCARAT_NC;
                    }
                    if (currentTag.equalsIgnoreCase("roulette")) {
                        currentGame = GameTypeEnum.ROULETTE;
                    } else if (currentTag.equalsIgnoreCase("highlow")) {
                        currentGame = GameTypeEnum.SICBO;
                    } else if (currentTag.equalsIgnoreCase("texasholdem")) {
                        currentGame = GameTypeEnum.TEXAS_HOLDEM;
                    } else if (currentTag.equalsIgnoreCase("game")) {
                        // Parse the game attributes into a new table and add it to the collection
                        Map<String, String> attrs = getAttributes(parser);
                        Table table = new Table();
                        if (attrs.containsKey("tableid")) {
                            table.setTableId(attrs.get("tableid").trim());
                            // A fixed set of seventeen table ids maps to the order labels "table
                            // 01" through "table 17". The id is trimmed and then compared in any
                            // case, and any other id gets an empty label. A game tag with no
                            // tableid gets no order label at all.
                            if (table.getTableId().equalsIgnoreCase("l8i2hq4jo2hjj9ca")) {
                                table.setTableOrder("table 01");
                            } else if (table.getTableId().equalsIgnoreCase("bacdhq2j04hjj8ca")) {
                                table.setTableOrder("table 02");
                            } else if (table.getTableId().equalsIgnoreCase("cfnfubozrmdpyj3h")) {
                                table.setTableOrder("table 03");
                            } else if (table.getTableId().equalsIgnoreCase("bc4drq1k02hnj8cd")) {
                                table.setTableOrder("table 04");
                            } else if (table.getTableId().equalsIgnoreCase("bc7ire5oi4uhetfd")) {
                                table.setTableOrder("table 05");
                            } else if (table.getTableId().equalsIgnoreCase("ncbaccj5jr2kplmj")) {
                                table.setTableOrder("table 06");
                            } else if (table.getTableId().equalsIgnoreCase("nc2rj5bacc7mdrst")) {
                                table.setTableOrder("table 07");
                            } else if (table.getTableId().equalsIgnoreCase("x9i3jxq3kiyxx670")) {
                                table.setTableOrder("table 08");
                            } else if (table.getTableId().equalsIgnoreCase("nwrou1ut6ewswyug")) {
                                table.setTableOrder("table 09");
                            } else if (table.getTableId().equalsIgnoreCase("x6zwdu87zqe43ksd")) {
                                table.setTableOrder("table 10");
                            } else if (table.getTableId().equalsIgnoreCase("bj2m46lf2wguzbya")) {
                                table.setTableOrder("table 11");
                            } else if (table.getTableId().equalsIgnoreCase("yfjv7uzd11rq4ecy")) {
                                table.setTableOrder("table 12");
                            } else if (table.getTableId().equalsIgnoreCase("bj3m46lf2wguzby3")) {
                                table.setTableOrder("table 13");
                            } else if (table.getTableId().equalsIgnoreCase("erbj1ws4bgmnb2ws")) {
                                table.setTableOrder("table 14");
                            } else if (table.getTableId().equalsIgnoreCase("erbj2jdj6vmzkd3l")) {
                                table.setTableOrder("table 15");
                            } else if (table.getTableId().equalsIgnoreCase("dat2hq6jo4hjh8dt")) {
                                table.setTableOrder("table 16");
                            } else if (table.getTableId().equalsIgnoreCase("wnp11c348ew618ci")) {
                                table.setTableOrder("table 17");
                            } else {
                                table.setTableOrder("");
                            }
                        }
                        // Optional attributes are trimmed and copied only when present, so a
                        // missing one leaves the Table's own default value.
                        if (attrs.containsKey("studio")) {
                            table.setStudio(attrs.get("studio").trim());
                        }

                        if (attrs.containsKey("gametype"))
                            table.setGameTitle(attrs.get("gametype").trim());

                        if (attrs.containsKey("inner_outer_betlimit"))
                            table.setIsInnerOuterbet(attrs.get("inner_outer_betlimit").trim());


                        // The table is tagged with the most recent category and added to the
                        // collection, where later table and betType tags find it as the last
                        // entry.
                        table.setGameType(currentGame);
                        gameList.put(table);
                    } else if (currentTag.equalsIgnoreCase("table")) {
                        Map<String, String> attrs = getAttributes(parser);
                        // Appends a new TableType and then sets type, min and max through
                        // getLast(), which the code relies on being the entry just added. min and
                        // max go through Double.valueOf, so "100" becomes 100.0.
                        Table table = gameList.getLastEntry();
                        TableType t = new TableType();
                        table.addTableType(t);
                        if (attrs.containsKey("type"))
                            table.getTableTypes().getLast().setType(attrs.get("type"));
                        if (attrs.containsKey("min")) {
                            table.getTableTypes().getLast().setMin(Double.valueOf(attrs.get("min")));
                        }
                        if (attrs.containsKey("max"))
                            table.getTableTypes().getLast().setMax(Double.valueOf(attrs.get("max")));
                    } else if (currentTag.equalsIgnoreCase("betType")) {

                        Map<String, String> attrs = getAttributes(parser);
                        Table table = gameList.getLastEntry();
                        // Every setting below goes to the latest TableType of the latest Table, so
                        // a betType belongs to the table tag before it.
                        TableType tableType = table.getTableTypes().getLast();
                        if (attrs.containsKey("chip")) {
                            // When a chip attribute is present, type "chip amounts" turns a comma
                            // list such as "1,5,10" into ["1", "5", "10"], but an empty chip value
                            // is skipped. Type "default chip amounts" stores chip as an Integer,
                            // so "25" gives 25. Each betType is expected to carry a type
                            // attribute, since it is compared here and in every check below.
                            if (attrs.get("type").equalsIgnoreCase("chip amounts")) {
                                if (!attrs.get("chip").equalsIgnoreCase("")) {
                                    tableType.setChipAmounts(Arrays.asList(attrs.get("chip").split(",")));
                                }
                            } else if (attrs.get("type").equalsIgnoreCase("default chip amounts")) {
                                tableType.setChipDefaultValue(Integer.valueOf(attrs.get("chip")));
                            }
                        }
                        Log.v("Betlimit data", "type: " + attrs.get("type") + " Chip: " + attrs.get("chip") + " Table: " + table.getTableId() + " attrs: " + attrs);
                        // Side, tie and pair limits are stored on the TableType under a fixed
                        // lowercase key, and their min and max are also copied onto the Table's
                        // own fields. For example, type="Tie Limit" min="5" max="500" is stored
                        // under "tie limit" and sets TMin to 5.0 and TMax to 500.0.
                        if (attrs.get("type").equalsIgnoreCase("side limit")) {
                            tableType.setLimit("side limit", attrs);
                            if (attrs.containsKey("min"))
                                table.setSMin(Double.valueOf(attrs.get("min")));
                            if (attrs.containsKey("max"))
                                table.setSMax(Double.valueOf(attrs.get("max")));
                        }
                        if (attrs.get("type").equalsIgnoreCase("tie limit")) {
                            tableType.setLimit("tie limit", attrs);
                            if (attrs.containsKey("min"))
                                table.setTMin(Double.valueOf(attrs.get("min")));
                            if (attrs.containsKey("max"))
                                table.setTMax(Double.valueOf(attrs.get("max")));
                        }
                        if (attrs.get("type").equalsIgnoreCase("pair limit")) {
                            tableType.setLimit("pair limit", attrs);
                            if (attrs.containsKey("min"))
                                table.setPMin(Double.valueOf(attrs.get("min")));
                            if (attrs.containsKey("max"))
                                table.setPMax(Double.valueOf(attrs.get("max")));
                        }
                        // The remaining types store the whole attribute map under their fixed
                        // lowercase key, whatever case the feed used. The checks are separate ifs,
                        // but because the strings all differ, at most one of them matches. A type
                        // not listed here stores no limit.
                        if (attrs.get("type").equalsIgnoreCase("straight bet")) {
                            tableType.setLimit("straight bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("split bet")) {
                            tableType.setLimit("split bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("street bet")) {
                            tableType.setLimit("street bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("corner bet")) {
                            tableType.setLimit("corner bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("line bet")) {
                            tableType.setLimit("line bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("column bet")) {
                            tableType.setLimit("column bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("dozen bet")) {
                            tableType.setLimit("dozen bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("even oddbet")) {
                            tableType.setLimit("even oddbet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("red black bet")) {
                            tableType.setLimit("red black bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("1to18 19to36 bet")) {
                            tableType.setLimit("1to18 19to36 bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("zero-street bet")) {
                            tableType.setLimit("zero-street bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("four-square bet")) {
                            tableType.setLimit("four-square bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("inside_bet")) {
                            tableType.setLimit("inside_bet", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("big small")) {
                            tableType.setLimit("big small", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("three of a kind")) {
                            tableType.setLimit("three of a kind", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("two of a kind")) {
                            tableType.setLimit("two of a kind", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("any two a kind")) {
                            tableType.setLimit("any two a kind", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("one of a kind")) {
                            tableType.setLimit("one of a kind", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("4 and 17")) {
                            tableType.setLimit("4 and 17", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("5 and 16")) {
                            tableType.setLimit("5 and 16", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("6 and 15")) {
                            tableType.setLimit("6 and 15", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("7 and 14")) {
                            tableType.setLimit("7 and 14", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("8 and 13")) {
                            tableType.setLimit("8 and 13", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("9,10,11 and 12")) {
                            tableType.setLimit("9,10,11 and 12", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("house")) {
                            tableType.setLimit("house", attrs);
                        }

                        // A "chip amounts" betType is stored as a limit as well as having its chip
                        // list set above. "default chip" is a different string from "default chip
                        // amounts", so a default chip amounts betType stores no limit entry here.
                        if (attrs.get("type").equalsIgnoreCase("chip amounts")) {
                            tableType.setLimit("chip amounts", attrs);
                        }
                        if (attrs.get("type").equalsIgnoreCase("default chip")) {
                            tableType.setLimit("default chip", attrs);
                        }

                    }
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }
        //Sort the tables according to the table Name/Number
        Collections.sort(gameList, new TableNameComparator());
        return gameList;
    }

    public static HashMap<String, String> parseGameStateMap(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Flattens a state message into a map from lowercased tag name to text for the root's
        // direct children. Depth tracks nesting: the root start tag makes depth 1, and its
        // children make it 2. Seat elements are handled differently: their num attributes are
        // joined with commas and stored under "seatlist" when the seatlist element closes.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        parser.nextTag();

        HashMap<String, String> out = new HashMap<String, String>();
        int depth = 0;
        int eventType = parser.getEventType();
        String currentTag = ""; // The current tag being parsed
        String seats = ""; // used to store all of the seats being parsed if there are multiple

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Increase the depth
                    depth++;
                    // Store the name of the tag
                    currentTag = parser.getName();
                    if (currentTag.equalsIgnoreCase("seat")) {
                        // Reads num with an empty namespace, which matches plain attributes
                        // because namespace processing is off. A seat without num appends the text
                        // "null" through string concatenation.
                        String num = parser.getAttributeValue("", "num");

                        if (seats.length() > 0) {
                            // If we've already parsed a seat, we need to put a comma in between
                            seats += ",";
                        }
                        // Example: seats with num="1" and then num="4" build "1,4".
                        seats += num;
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Store the name of the tag
                    String tag = parser.getName();
                    depth--;
                    // If we are ending a SEATLIST node, add all of our seats to the tag's value
                    if ("seatlist".equalsIgnoreCase(tag) && seats.length() > 0) {
                        // Stores the joined seats and clears the buffer, so a later seatlist
                        // starts empty. A seatlist with no seats adds no seatlist entry here.
                        out.put(tag.toLowerCase(), seats);
                        seats = "";
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Text will only appear in 2nd level tags, so only capture that. Everything else will be ignored
                    if (depth == 2) {
                        // A repeated child tag keeps only the last text it carried.
                        out.put(currentTag.toLowerCase(), parser.getText());
                    }
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }

        return out;

    }
    // Returns null rather than an empty list when nextTag fails, for example on an empty response,
    // so callers must check for null. Each gamedetails element starts a new UserHistory, which is
    // added to the list at once. The bet, payoff and scorecards elements after it update that same
    // object, so they must come after a gamedetails element.
    public static ArrayList<UserHistory> parseHistory(XmlPullParser parser) throws XmlPullParserException, IOException {

        ArrayList<UserHistory> out = new ArrayList<UserHistory>();

        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        try{
            parser.nextTag();
        }catch(Exception e){

            return null;
        }

        int depth = 0;
        int eventType = parser.getEventType();
        UserHistory h = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    depth++;
                    String currentTag = parser.getName();
                    Log.e("Current_name", ""+currentTag);
                    if(currentTag.equalsIgnoreCase("userid")){

                    }
                    if(currentTag.equalsIgnoreCase("gamedetails")){
                        Map<String, String> attrs = getAttributes(parser);
                        // starttime and endtime go through Utils.parseHistoryDate. betamount,
                        // payoff and valid are read with Double.valueOf below, so they must be
                        // present and numeric.
                        h = new UserHistory(attrs.get("gameid"));
                        h.setStartDate(Utils.parseHistoryDate(attrs.get("starttime")));
                        h.setEndDate(Utils.parseHistoryDate(attrs.get("endtime")));
                        if(attrs.get("gametype")!=null) {
                           // The game type is cut so that it starts at the game's name: "Live
                           // Roulette A" becomes "Roulette A". Baccarat keeps the whole string,
                           // and types containing "Black" also copy the dealer cards, seat and
                           // dealer result. The checks run in order, so a type containing both
                           // Roulette and Baccarat counts as Roulette, and a type matching none
                           // leaves the game type unset.
                           if (attrs.get("gametype").contains("Roulette")) {
                                h.setGameType(attrs.get("gametype").substring(attrs.get("gametype").indexOf("Roulette")));
                            } else if (attrs.get("gametype").contains("Baccarat")) {
                                h.setGameType(attrs.get("gametype"));
                            } else if (attrs.get("gametype").contains("Black")) {
                                h.setGameType(attrs.get("gametype").substring(attrs.get("gametype").indexOf("Black")));
                                h.setDealerCards(attrs.get("dealercard"));
                                h.setSeat(attrs.get("seat"));
                                h.setDealerResult(attrs.get("dealerresult"));
                            } else if (attrs.get("gametype").contains("Dragon")) {
                                h.setGameType(attrs.get("gametype").substring(attrs.get("gametype").indexOf("Dragon")));
                            } else if (attrs.get("gametype").contains("SicBo")) {
                                h.setGameType(attrs.get("gametype").substring(attrs.get("gametype").indexOf("SicBo")));
                            }
                        }
                        h.setTableid(attrs.get("tableid"));
                        h.setBetAmount(Double.valueOf(attrs.get("betamount")));
                        h.setPayOff(Double.valueOf(attrs.get("payoff")));
                        h.setValidbet(Double.valueOf(attrs.get("valid")));
                        h.setDealerName(attrs.get("dealername"));
                        h.setResult(attrs.get("result"));
                        h.setScore(attrs.get("score"));
                        h.setDealerId(attrs.get("dealerid"));
                        out.add(h);
                    }
                    if(currentTag.equalsIgnoreCase("bet")){
                        Map<String, String> attrs = getAttributes(parser);

                        // Bet details depend on the game type stored on the current entry.
                        // Baccarat and dragon tiger take per-side amounts, roulette and sicbo keep
                        // the betdetail string, and other types record nothing.
                        if(h.getGameType().contains("Baccarat")){
                            h.setBaccBetDetails(attrs.get("player"), attrs.get("banker"), attrs.get("tie"), attrs.get("playerpair"), attrs.get("bankerpair"));
                        }else if(h.getGameType().contains("Roulette")) {
                            h.setBetdetails(attrs.get("betdetail"));
                        }else if(h.getGameType().contains("Dragon")){
                            h.setDTBetDetails(attrs.get("dragon"), attrs.get("tiger"), attrs.get("tie"));
                        }else if(h.getGameType().contains("SicBo")){
                            h.setBetdetails(attrs.get("betdetail"));
                        }

                    }
                    if(currentTag.equalsIgnoreCase("payoff")){
                        Map<String, String> attrs = getAttributes(parser);
                        // The baccarat payoff fields are set for every game type, and sides
                        // missing from the element come through as null. Dragon tiger entries also
                        // get their own payoff fields.
                        h.setBaccPayoff(attrs.get("player"), attrs.get("banker"), attrs.get("tie"), attrs.get("playerpair"), attrs.get("bankerpair"));
                        if(h.getGameType().contains("Dragon")){
                            h.setDTPayoff(attrs.get("dragon"), attrs.get("tiger"), attrs.get("tie"));
                        }
                    }
                    if(currentTag.equalsIgnoreCase("scorecards")){
                        Map<String, String> attrs = getAttributes(parser);
                        // Scorecards take player and banker when both are present, otherwise
                        // dragon and tiger, and otherwise the whole attribute map goes to the
                        // blackjack scorecard.
                        if(attrs.get("player")!=null && attrs.get("banker")!=null)
                            h.setScorecards(attrs.get("player"), attrs.get("banker"));
                        else if(attrs.get("dragon")!=null && attrs.get("tiger")!=null){
                            h.setScorecards(attrs.get("dragon"), attrs.get("tiger"));
                        }else{
                            h.setBJScorecard(attrs);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();

        }

        Log.v("out",out.toString());
        return out;
    }
    // Reads the root's direct children (depth 2) into a StateBaccarat and ignores all but five
    // tags. balance is parsed as a Double and seatnum as an Integer, and sitting is true only for
    // the text "true" in any case.
    public static StateBaccarat parseStateBaccarat(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        parser.nextTag();

        StateBaccarat out = new StateBaccarat();
        int depth = 0;
        int eventType = parser.getEventType();
        String currentTag = ""; // The current tag being parsed

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Increase the depth
                    depth++;
                    // Store the name of the tag
                    currentTag = parser.getName();

                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.TEXT:
                    // Text will only appear in 2nd level tags, so only capture that. Everything else will be ignored
                    if (depth == 2) {
                        if (currentTag.equalsIgnoreCase("balance"))
                            out.setBalance(Double.valueOf(parser.getText()));
                        else if (currentTag.equalsIgnoreCase("userid"))
                            out.setUserid(parser.getText());
                        else if (currentTag.equalsIgnoreCase("table_name"))
                            out.setTableName(parser.getText());
                        else if (currentTag.equalsIgnoreCase("sitting"))
                            out.setSitting(Boolean.valueOf(parser.getText()));
                        else if (currentTag.equalsIgnoreCase("seatnum"))
                            out.setSeatNum(Integer.valueOf(parser.getText()));

                    }
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }

        return out;
    }
    // Same walk and the same five-field mapping as parseStateBaccarat, but filling a
    // StateDragonTiger.
    public static StateDragonTiger parseStateDragonTiger(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        parser.nextTag();

        StateDragonTiger out = new StateDragonTiger();
        int depth = 0;
        int eventType = parser.getEventType();
        String currentTag = ""; // The current tag being parsed

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Increase the depth
                    depth++;
                    // Store the name of the tag
                    currentTag = parser.getName();

                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.TEXT:
                    // Text will only appear in 2nd level tags, so only capture that. Everything else will be ignored
                    if (depth == 2) {
                        if (currentTag.equalsIgnoreCase("balance"))
                            out.setBalance(Double.valueOf(parser.getText()));
                        else if (currentTag.equalsIgnoreCase("userid"))
                            out.setUserid(parser.getText());
                        else if (currentTag.equalsIgnoreCase("table_name"))
                            out.setTableName(parser.getText());
                        else if (currentTag.equalsIgnoreCase("sitting"))
                            out.setSitting(Boolean.valueOf(parser.getText()));
                        else if (currentTag.equalsIgnoreCase("seatnum"))
                            out.setSeatNum(Integer.valueOf(parser.getText()));

                    }
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }

        return out;
    }

    /**
     * Parses saved templates into hashmaps and returns them all in one map
     * @throws XmlPullParserException
     */
    public static HashMap<Integer, HashMap<Integer, Double>> parseSavedBets(XmlPullParser parser) throws XmlPullParserException {
        // Reads Template elements. The first attribute is an integer key, and the second holds,
        // after its last ':', comma-separated pairs of an integer and an amount. For example,
        // "t:3,10.5,7,2" gives {3=10.5, 7=2.0}, and an odd item left at the end is skipped by the
        // i < length - 1 bound. A value with no ':' is used whole, because lastIndexOf gives -1
        // and the substring then starts at 0.
        HashMap<Integer, HashMap<Integer, Double>> out = new HashMap<Integer, HashMap<Integer, Double>>(); // The output of this method

        HashMap<Integer, Double> tempMap = new HashMap<Integer, Double>(); // Used to temporarily store the map of each row as we parse it

        // Any exception, including a number that fails to parse, ends the walk and is only
        // printed, so the map returned holds the templates read before it.
        try {
            // Starts from the parser's current event without calling nextTag, so the parser may be
            // at the document start or already on a tag.
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Template")) {
                        Integer key = Integer.parseInt(parser.getAttributeValue(0));

                        String[] template = parser.getAttributeValue(1).substring(parser.getAttributeValue(1).lastIndexOf(":") + 1).split(",");
                        // A value that splits into a single item, such as an empty list, adds no
                        // entry for its key.
                        if (template.length != 1) {
                            for (int i = 0; i < template.length - 1; i += 2) {
                                tempMap.put(Integer.parseInt(template[i]), Double.parseDouble(template[i + 1]));

                            }

                            // A copy of the row is stored and a fresh map is started, so later
                            // templates never change rows already in out.
                            out.put(key, (HashMap<Integer, Double>) tempMap.clone());
                            tempMap = new HashMap<Integer, Double>();
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return out;
    }

    // Collects balance fields, table ids and bonus entries from anywhere in the document. Tag
    // names are matched with case-sensitive equals, except bonus, which matches in any case.
    // Returns null when nextTag cannot reach a root start tag.
    public static PlayerBonusbalance_Info parsePlayerCashBalance(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        String userid_bonus = null;

        String totalbalance_bonus = null;

        String bonusbalance_bonus = null;

        String v4bonus_bonus = null;

        String couponbalance_bonus = null;

        String cashbalance_bonus = null;

        String remain_gamecount_bonus = null;

        String remain_PTamount_bonus = null;

        PlayerBonusbalance_Info Collection = new PlayerBonusbalance_Info();

        ArrayList<String> listdata = new ArrayList();


        try{
            parser.nextTag();
        }catch(Exception e){
            return null;
        }

        int depth = 0;
        int eventType = parser.getEventType();
        String currentTag = ""; // The current tag being parsed
        ArrayList<BONUS_LIST> helper_info = new ArrayList<>();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Increase the depth
                    depth++;
                    // Store the name of the tag
                    currentTag = parser.getName();

                    if(currentTag.equals("userid"))
                    {

                        // nextText returns the element's text and leaves the parser on its end
                        // tag, so this switch never sees that END_TAG. The ifs that follow still
                        // compare the same currentTag, but the names differ, so at most one of
                        // them matches.
                        userid_bonus=parser.nextText();

                    }  if(currentTag.equals("totalbalance")){

                        totalbalance_bonus=parser.nextText();

                    }  if(currentTag.equals("bonusbalance"))
                {

                    bonusbalance_bonus=parser.nextText();
                }  if(currentTag.equals("v4bonus"))
                {

                    v4bonus_bonus=parser.nextText();

                }  if(currentTag.equalsIgnoreCase("bonus"))
                {

                    // Each bonus element becomes one BONUS_LIST built from its attributes, and any
                    // attribute the element lacks is set as null.
                    BONUS_LIST Bonus_Tag = new BONUS_LIST();

                    Map<String, String> attrs = getAttributes(parser);

                    Log.e("Bonus__",attrs.get("id"));

                    String  s = attrs.get("id");
                    String s1=attrs.get("startdate");
                    String s2=attrs.get("enddate");
                    String s3=attrs.get("withdrawenddate");
                    String s4=attrs.get("bonustype");
                    String s5=attrs.get("bonuspaytype");

                    Bonus_Tag.setBonus_id(attrs.get("id"));

                    Bonus_Tag.setStartdate(attrs.get("startdate"));

                    Bonus_Tag.setEnddate(attrs.get("enddate"));

                    Bonus_Tag.setWithdrawn_date(attrs.get("withdrawenddate"));

                    Bonus_Tag.setBonustype(attrs.get("bonustype"));

                    Bonus_Tag.setBonuspaytype(attrs.get("bonuspaytype"));

                    helper_info.add(Bonus_Tag);
                }
                    if(currentTag.equals("tableId")){
                        // Every tableId element adds one entry, so ids keep document order and
                        // duplicates are kept.
                        String tableId_bonus=parser.nextText();
                        listdata.add(tableId_bonus);
                    }
                    if(currentTag.equals("couponbalance"))
                    {
                        couponbalance_bonus=parser.nextText();
                    } if (currentTag.equals("cashbalance"))
                    {
                        cashbalance_bonus=parser.nextText();
                    } if (currentTag.equals("remain_gamecount"))
                    {
                        remain_gamecount_bonus=parser.nextText();
                    }if (currentTag.equals("remain_PTamount"))
                    {
                        remain_PTamount_bonus=parser.nextText();
                    }
                    // Every field is copied onto the result after each start tag, so it carries
                    // the latest values read. Fields whose tags never appear stay null, and both
                    // lists are the same objects that keep growing.
                    Collection.setUserid(userid_bonus);
                    Collection.setTotalbalance(totalbalance_bonus);
                    Collection.setBonusbalance(bonusbalance_bonus);
                    Collection.setV4bonus(v4bonus_bonus);
                    Collection.setCouponbalance(couponbalance_bonus);
                    Collection.setCashbalance(cashbalance_bonus);
                    Collection.setRemain_gamecount(remain_gamecount_bonus);
                    Collection.setRemain_PTamount(remain_PTamount_bonus);
                    Collection.setTableids(listdata);
                    Collection.setBonus_info(helper_info);

                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
            // Move onto the next element
            eventType = parser.next();
        }
        return Collection;
    }
}
