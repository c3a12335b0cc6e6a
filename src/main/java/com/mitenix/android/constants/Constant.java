/*
 * Holds server-relative path strings, each starting with "/": general player and login endpoints
 * first, then a lobby page per game, then a state page per game.
 */
package com.mitenix.android.constants;

public class Constant {
    public static final String LOGIN_JSON = "/login/visitor/mobile/androidCheckLogin.jsp";
    public static final String LOGOUT_JSON = "/login/visitor/mobile/sessionOutClose.jsp";
    public static final String SESSION_STATE = "/player/UserState.jsp";
    public static final String IDNS = "/player/horz_video.jsp";
    public static final String SOCKET_HOSTNAME = "/player/socketDomain.jsp";
    /**
     * The query string is already attached, so any further parameter has to be joined with "&"
     * rather than "?".
     */
    public static final String GAME_LIMITS = "/visitor/login/gameselection/casinoBetLimits.jsp?studioType=1";
    public static final String BLACKJACK_SITDOWN = "/cgibin/blackjack/sitdown.jsp";
    public static final String GAME_FRAME = "/player/gameframe.jsp";
    public static final String GAME_TABLES_JSON = "/login/visitor/mobile/mgame_assets/video.json";
    public static final String PLAYER_CASHBALANCE = "/player/playerCashBalance.jsp";
    public static final String CHANGE_PASSWORD = "/player/flashStorePassword.jsp";
    /**
     * This also carries its own query string, so extra parameters follow with "&".
     */
    public static final String PLAYERFAVHISTORY = "/player/playerFavoriteHistory.jsp?mode=2";
    public static final String NOTIFICATION_XML = "/Common/CasinoAssets/xml/NotesXml/notes_en.xml";
    public static final String STATUS_SUBSCRIBE = "/player/statesubscribe.jsp";
    public static final String GI_INFO = "/visitor/login/GI_Info.jsp";
    public static final String third_party_LOGIN_XML = "/cgibin/EClientIntegration";
    /**
     * Ends with "ticketId=", so the ticket value is meant to be appended directly to this string.
     */
    public static final String third_party_TICKET_VALIDATE_XML = "/login/visitor/checkLoginClientGI.jsp?lang=en&ticketId=";
    public static final String PLAYER_FAVOURITE_SPOT = "/playerFavouriteprobet";
    /**
     * Contains a %s placeholder, so it must go through String.format with one argument before use;
     * for example String.format(VERSION_NAME, "x") gives
     * "/login/visitor/mobile/mgame_assets/Android/x/config_version.json".
     */
    public static final String VERSION_NAME = "/login/visitor/mobile/mgame_assets/Android/%s/config_version.json";
    public static final String BLACKJACK_PLACEBET = "/cgibin/blackjack/placebet.jsp";
    public static final String PLAYER_CASHOUT = "/player/casinoBonusWithdraw.jsp";

    public static final String LOBBY_BACCARAT = "/login/visitor/mobile/lobby-baccarat.jsp";
    public static final String LOBBY_BLACKJACK = "/login/visitor/mobile/lobby-blackjack.jsp";
    public static final String LOBBY_DRAGONTIGER = "/login/visitor/mobile/lobby-dragontiger.jsp";
    public static final String LOBBY_NCBACCARAT = "/login/visitor/mobile/lobby-ncbaccarat.jsp";
    public static final String LOBBY_ROULETTE = "/login/visitor/mobile/lobby-roulette.jsp";
    public static final String LOBBY_SICBO = "/login/visitor/mobile/lobby-sicbo.jsp";

    /**
     * These six state paths follow the same game order as the six lobby paths above.
     */
    public static final String GAME_STATE_BACCARAT = "/cgibin/baccarat/state.jsp";
    public static final String GAME_STATE_BLACKJACK = "/cgibin/blackjack/state.jsp";
    public static final String GAME_STATE_DRAGONTIGER = "/cgibin/dragontiger/state.jsp";
    public static final String GAME_STATE_NCBACCARAT = "/cgibin/ncbaccarat/state.jsp";
    public static final String GAME_STATE_ROULETTE = "/cgibin/roulette/state.jsp";
    /**
     * Unlike the other state paths, the Sicbo entry uses the highlow directory, so its game name
     * and path segment differ.
     */
    public static final String GAME_STATE_SICBO = "/cgibin/highlow/state.jsp";
}
