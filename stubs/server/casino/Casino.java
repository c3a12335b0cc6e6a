package casino;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the casino's server, which cannot be had: its data set (players, tables, played
 * rounds, notes, sessions) and the start of its parts, CasinoHttp (HTTPS on localhost:8443),
 * CasinoSocket (the XML socket on localhost:5654) and CasinoDownloads (the app's builds over HTTP
 * on port 80). Every answer is computed from this data.
 */
public class Casino {

	public static final String CASINO_ID = "1001", SKIN = "mitenix", HOST = "localhost", STUDIO = "1";
	public static final int HTTPS_PORT = 8443, SOCKET_PORT = 5654, SEATS = 7;
	/** Set true to answer config_version.json with maintenance mode on. */
	public static volatile boolean maintenance = false;
	/** The app version config_version.json publishes: another than the app's asks it to update. */
	public static volatile String version = "1.0.0";
	static final long EPOCH = System.currentTimeMillis();

	/**
	 * A table family: its tag in casinoBetLimits.jsp (and directory under /cgibin), its lobby page,
	 * its key in config2.json's betLimit, the history game type id, and the bet types its limits
	 * list, each as "name/divisor of the table type's maximum".
	 */
	public enum Family {
		BACCARAT("baccarat", "baccarat", "Baccarat", "0000000000000004", "tie limit/10", "pair limit/10"),
		BACCARAT_NC("ncbaccarat", "ncbaccarat", "NCBaccarat", "0000000000000501", "tie limit/10", "pair limit/10"),
		ROULETTE("roulette", "roulette", "Roulette", "0000000000000001", "straight bet/40", "split bet/20", "street bet/10",
				"corner bet/10", "line bet/5", "column bet/1", "dozen bet/1", "even oddbet/1", "red black bet/1", "1to18 19to36 bet/1", "zero-street bet/10", "four-square bet/10"),
		BLACKJACK("blackjack", "blackjack", "Blackjack_betlimit", "0000000000000003"),
		DRAGON_TIGER("dragontiger", "dragontiger", "DT", "0000000000000500", "tie limit/10"),
		SICBO("highlow", "sicbo", "Sicbo", "0000000000000012", "big small/1", "three of a kind/50", "two of a kind/10", "any two a kind/5",
				"one of a kind/2", "4 and 17/50", "5 and 16/25", "6 and 15/20", "7 and 14/10", "8 and 13/10", "9,10,11 and 12/5", "house/10");

		public final String tag, lobby, betLimit, typeId;
		public final String[] betTypes;

		Family(String tag, String lobby, String betLimit, String typeId, String... betTypes) {
			this.tag = tag;
			this.lobby = lobby;
			this.betLimit = betLimit;
			this.typeId = typeId;
			this.betTypes = betTypes;
		}

		/**
		 * A random outcome as the table keeps it in its results: baccarat "win,playerpair,bankerpair"
		 * (win 0 player, 1 banker, 2 tie), dragon tiger the win (0 dragon, 1 tiger, 2 tie), roulette
		 * the number, sicbo the dice "a-b-c"; blackjack keeps none.
		 */
		public String draw(Random r) {
			switch (this) {
			case ROULETTE: return String.valueOf(r.nextInt(37));
			case SICBO: return (1 + r.nextInt(6)) + "-" + (1 + r.nextInt(6)) + "-" + (1 + r.nextInt(6));
			case DRAGON_TIGER: return String.valueOf(r.nextInt(3));
			case BLACKJACK: return null;
			default: return r.nextInt(3) + "," + (r.nextInt(6) == 0 ? 1 : 0) + "," + (r.nextInt(6) == 0 ? 1 : 0);
			}
		}
	}

	public static class Player {
		public final String name, currency, firstName, email;
		public volatile String password;
		public volatile double balance;
		/** Withdrawn bonuses (casinoBonusWithdraw.jsp), played with the tables' bonus chips. */
		public volatile double v4bonus;
		public final boolean blocked;
		public final List<Bonus> bonuses = new CopyOnWriteArrayList<Bonus>();
		/** Saved bet templates: "tableId/betType" to template id to "name:code,amount,code,amount". */
		public final Map<String, Map<String, String>> templates = new ConcurrentHashMap<String, Map<String, String>>();

		Player(String name, String password, double balance, String currency, String firstName, boolean blocked) {
			this.name = name;
			this.password = password;
			this.balance = balance;
			this.currency = currency;
			this.firstName = firstName;
			this.email = name + "@example.com";
			this.blocked = blocked;
		}
	}

	/** A casino bonus of pay type 3 that can be played on one table and withdrawn into the player's v4bonus. */
	public static class Bonus {
		public final String id, tableId;
		public final double amount;
		public final long start = EPOCH - 86400000L, end = EPOCH + 30 * 86400000L;
		public volatile boolean withdrawn;

		Bonus(String id, String tableId, double amount) {
			this.id = id;
			this.tableId = tableId;
			this.amount = amount;
		}
	}

	public static class Table {
		public final String id, name, dealerId, dealer;
		public final Family family;
		/** Table types as "type:min:max", e.g. "regular:10:1000". */
		public final String[] types;
		public final int betSeconds, roundSeconds;
		public volatile boolean closed;
		/** Past outcomes (see Family.draw), newest last. */
		public final List<String> results = new CopyOnWriteArrayList<String>();
		/** Players who opened the table's game frame. */
		public final Set<String> players = ConcurrentHashMap.newKeySet();
		/** Seats: blackjack 0..6 once sat down; other families 1..7, given with the game frame. */
		public final Map<String, Integer> seats = new ConcurrentHashMap<String, Integer>();
		/** Stakes placed over HTTP (blackjack placebet.jsp) and not yet settled by a round. */
		public final Map<String, Double> bets = new ConcurrentHashMap<String, Double>();

		Table(String id, Family family, String name, String dealerId, String dealer, int betSeconds, int roundSeconds, String... types) {
			this.id = id;
			this.family = family;
			this.name = name;
			this.dealerId = dealerId;
			this.dealer = dealer;
			this.betSeconds = betSeconds;
			this.roundSeconds = roundSeconds;
			this.types = types;
			Random r = new Random(id.hashCode());
			for (int i = 0; i < 12 && family != Family.BLACKJACK; i++) {
				results.add(family.draw(r));
			}
		}

		/** Rounds since the server started; a new one opens every roundSeconds. */
		public long round(long now) {
			return (now - EPOCH) / 1000 / roundSeconds;
		}

		/** Seconds left to bet in the current round: betSeconds at its opening, 0 once bets close. */
		public int timer(long now) {
			return (int) Math.max(0, betSeconds - (now - EPOCH) / 1000 % roundSeconds);
		}

		public boolean sitting(String player) {
			return family == Family.BLACKJACK ? seats.containsKey(player) : players.contains(player);
		}
	}

	/**
	 * A round a player played, as the history report lists it; bets, payoffs and cards are attribute
	 * lists, in the forms the client's history reads. Result: baccarat and dragon tiger 0, 1 or 2
	 * (player/dragon, banker/tiger, tie), roulette the number, sicbo the dice "One,Two,Six". Score:
	 * baccarat "result-banker-player", dragon tiger "D:7|T:12". Bets and payoffs: baccarat
	 * player, banker, tie, playerpair, bankerpair; dragon tiger dragon, tiger, tie; roulette and
	 * sicbo betdetail="spot-amount,spot-amount". Cards: player and banker (dragon and tiger) as
	 * "King Hearts,8 Clubs"; blackjack the seat's seat, playercard, playerresult, betspotamount,
	 * betspotpayoff, ... (UserHistory.setBJScorecard), with dealercard, seat and dealerresult in more.
	 */
	public static class Round {
		public final String player, tableId, gameId, result, score, bets, payoffs, cards;
		public final long time;
		public final double bet, payoff;
		/** More attributes of the round's gamedetails (blackjack's); set before the round is added. */
		public volatile String more = "";

		public Round(String player, String tableId, String gameId, long time, double bet, double payoff, String result,
				String score, String bets, String payoffs, String cards) {
			this.player = player;
			this.tableId = tableId;
			this.gameId = gameId;
			this.time = time;
			this.bet = bet;
			this.payoff = payoff;
			this.result = result;
			this.score = score;
			this.bets = bets;
			this.payoffs = payoffs;
			this.cards = cards;
		}
	}

	public static final Map<String, Player> PLAYERS = new LinkedHashMap<String, Player>();
	public static final List<Table> TABLES = Arrays.asList(
			new Table("l8i2hq4jo2hjj9ca", Family.BACCARAT, "Baccarat 2", "D01", "Anna", 20, 45, "regular:10:1000", "high roller:100:10000"),
			new Table("bc7ire5oi4uhetfd", Family.BACCARAT, "Baccarat 1", "D02", "Bella", 20, 45, "vip:500:50000"),
			new Table("ncbaccj5jr2kplmj", Family.BACCARAT_NC, "NCBaccarat 1", "D03", "Cara", 15, 25, "regular:10:1000"),
			new Table("x9i3jxq3kiyxx670", Family.ROULETTE, "Roulette 1", "D04", "Dina", 25, 50, "regular:1:500", "high roller:10:5000"),
			new Table("bj2m46lf2wguzbya", Family.BLACKJACK, "Blackjack 1", "D05", "Eva", 10, 45, "regular:10:500"),
			new Table("yfjv7uzd11rq4ecy", Family.BLACKJACK, "Blackjack 2", "null", "Fay", 15, 60, "high roller:100:5000"),
			new Table("dat2hq6jo4hjh8dt", Family.DRAGON_TIGER, "Dragon Tiger 1", "D07", "Gina", 15, 35, "regular:10:1000"),
			new Table("wnp11c348ew618ci", Family.SICBO, "SicBo 1", "D08", "Hana", 15, 25, "regular:5:500"));
	public static final List<Round> ROUNDS = new CopyOnWriteArrayList<Round>();
	/** Notes for notes_en.xml: date, text. */
	public static final String[][] NOTES = {{"2026-01-05", "Welcome to MiteNix Live Casino."}, {"2026-02-10", "Dragon Tiger is now open around the clock."}};
	/** JSESSIONID to player name. */
	public static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();
	/** Ticket from EClientIntegration to player name, used once by checkLoginClientGI.jsp. */
	public static final Map<String, String> TICKETS = new ConcurrentHashMap<String, String>();
	/** Socket session id from statesubscribe.jsp to "player tableId". */
	public static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

	static {
		for (Player p : new Player[] {new Player("alice", "alice123", 1000, "USD", "Alice", false),
				new Player("bob", "bob456", 250.5, "EUR", "Bob", false), new Player("carol", "carol789", 80, "USD", "Carol", true)}) {
			PLAYERS.put(p.name, p);
		}
		table("yfjv7uzd11rq4ecy").closed = true;
		PLAYERS.get("alice").bonuses.add(new Bonus("B100", "l8i2hq4jo2hjj9ca", 50));
		ROUNDS.add(new Round("alice", "l8i2hq4jo2hjj9ca", "G1001", EPOCH - 86400000L, 10, 20, "0", "0-5-8",
				"player=\"10\"", "player=\"20\"", "player=\"King Hearts,8 Clubs\" banker=\"2 Spades,3 Diamonds\""));
		ROUNDS.add(new Round("alice", "x9i3jxq3kiyxx670", "G2001", EPOCH - 2 * 86400000L, 5, 0, "17", "17",
				"betdetail=\"18-5\"", "", ""));
	}

	public static Table table(String id) {
		for (Table t : TABLES) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	public static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Starts the parts once per JVM (a system property marks it, as each Robolectric sandbox loads this class anew). */
	public static synchronized void start() throws Exception {
		if (System.getProperty("casino.started") == null) {
			CasinoHttp.start();
			CasinoDownloads.start();
			Thread socket = new Thread(new CasinoSocket(), "casino-socket");
			socket.setDaemon(true);
			socket.start();
			System.setProperty("casino.started", "true");
		}
	}
}
