package casino;

import casino.Casino.Family;
import casino.Casino.Player;
import casino.Casino.Round;
import casino.Casino.Table;
import casino.CasinoSocket.Conn;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the casino's Sic Bo dealer (the highlow tables) on the XML socket: each round it
 * gives its subscribers the game id and the betting countdown (a client that subscribes later gets
 * them at once), takes &lt;placeBet&gt; commands within the balance and the table's limits, and when
 * the countdown ends closes the bets (timer -1), then throws three dice and sends the encrypted
 * &lt;gameresult&gt; with the winning bets, each bettor's payoff, the history and the SicboResults
 * shares. Bet codes are those of the board data (res/xml/smallboarddata.xml): 1-6 single die,
 * 7-12 double, 13-27 two-dice combination, 28 small, 29 big, 32 the house chip, 33-38 triple,
 * 39-52 total 4 to 17.
 */
public class SicboDealer implements CasinoSocket.Dealer {

	/** Returns per unit staked (stake included) of the totals 4 to 17. */
	private static final int[] TOTALS = {61, 31, 18, 13, 9, 7, 7, 7, 7, 9, 13, 18, 31, 61};
	private static final String[] TOTAL_LIMITS = {"4 and 17", "5 and 16", "6 and 15", "7 and 14", "8 and 13", "9,10,11 and 12", "9,10,11 and 12"};

	/** Seconds the dice are shaken between the close of bets and the result. */
	private static final int SHAKE = 3;
	private final Random random = new Random();
	/** Table id to the round whose bets are open. */
	private final Map<String, Long> open = new ConcurrentHashMap<String, Long>();
	/** Table id to the round whose bets are closed and dice not yet thrown. */
	private final Map<String, Long> closed = new ConcurrentHashMap<String, Long>();
	/** Connection to the round it was last told of. */
	private final Map<Conn, Long> told = new ConcurrentHashMap<Conn, Long>();
	/** "tableId player" to bet code to amount, for the round not yet settled. */
	private final Map<String, Map<Integer, Double>> bets = new ConcurrentHashMap<String, Map<Integer, Double>>();

	@Override
	public synchronized void tick(Table t, long round, int timer) {
		if (timer > 0 && !t.closed) {
			open.put(t.id, round);
			told.keySet().retainAll(CasinoSocket.CONNS);
			for (Conn c : CasinoSocket.subscribers(t.id)) {
				if (!Long.valueOf(round).equals(told.put(c, round))) {
					c.send("<game id=\"" + t.id + "-" + round + "\"/>");
					c.send("<timer>" + timer + "</timer>");
				}
			}
		} else if (open.containsKey(t.id)) {
			closed.put(t.id, open.remove(t.id));
			for (Conn c : CasinoSocket.subscribers(t.id)) {
				c.send("<timer>-1</timer>");
			}
		} else if (closed.containsKey(t.id) && (System.currentTimeMillis() - Casino.EPOCH) / 1000 % t.roundSeconds >= t.betSeconds + SHAKE) {
			settle(t, t.id + "-" + closed.remove(t.id));
		}
	}

	@Override
	public synchronized void onMessage(Conn conn, String root, String xml) {
		if (!root.equals("command") || !xml.contains("<placeBet>")) {
			return;
		}
		Table t = Casino.table(conn.table);
		Player p = Casino.PLAYERS.get(conn.player);
		Matcher b = Pattern.compile("<b amount=\"([^\"]+)\" betcode=\"([^\"]+)\"").matcher(xml);
		String[] type = t.types[0].split(":");
		double min = Double.parseDouble(type[1]), max = Double.parseDouble(type[2]);
		String key = t.id + " " + p.name;
		Map<Integer, Double> mine = new LinkedHashMap<Integer, Double>(bets.getOrDefault(key, new LinkedHashMap<Integer, Double>()));
		double sum = 0, total = 0;
		String error = open.containsKey(t.id) ? null : "<error id=\"HL003\">Bets are closed</error>";
		while (error == null && b.find()) {
			int code = Integer.parseInt(b.group(2));
			double amount = Double.parseDouble(b.group(1));
			mine.merge(code, amount, Double::sum);
			sum += amount;
			double limit = max / divisor(limit(code));
			error = code < 1 || code > 52 || code == 30 || code == 31 ? "<error id=\"BA001\">No such bet " + code + "</error>"
					: mine.get(code) < min ? "<error id=\"BA003\">Your bet is under the table limit of " + CasinoHttp.money(min) + "</error>"
					: mine.get(code) > limit ? "<error id=\"BA004\">Your bet is over the maximum limit of " + CasinoHttp.money(limit) + "</error>" : null;
		}
		for (double v : mine.values()) {
			total += v;
		}
		error = error != null ? error : sum > p.balance ? "<error id=\"BA008\">Insufficient balance</error>"
				: total > max ? "<error id=\"BA004\">Your bets are over the maximum limit of " + CasinoHttp.money(max) + "</error>" : null;
		if (error == null) {
			p.balance -= sum;
			bets.put(key, mine);
		}
		conn.send("<response>" + (error != null ? error : "<success/><balance>" + CasinoHttp.money(p.balance) + "</balance>") + "</response>");
	}

	/** Throws the dice, pays the bets of the round, records them and tells the subscribers. */
	private void settle(Table t, String gameId) {
		String result = Family.SICBO.draw(random);
		String[] d = result.split("-");
		t.results.add(result);
		t.results.remove(0);
		StringBuilder winning = new StringBuilder();
		for (int code = 1; code <= 52; code++) {
			if (pays(code, d) > 0) {
				winning.append("<bet id=\"").append(code).append("\"/>");
			}
		}
		StringBuilder history = new StringBuilder("<History>");
		for (int n = t.results.size() - 1; n >= 0; n--) {
			history.append(CasinoHttp.point(Family.SICBO, t.results.get(n), t.id + "-" + n));
		}
		String names = "", gameresult = "<gameresult id=\"" + gameId + "\"><dice><die value=\"" + d[0] + "\"/><die value=\"" + d[1]
				+ "\"/><die value=\"" + d[2] + "\"/></dice><winningbets>" + winning + "</winningbets></gameresult>";
		for (String v : d) {
			names += (names.isEmpty() ? "" : ",") + new String[] {"One", "Two", "Three", "Four", "Five", "Six"}[Integer.parseInt(v) - 1];
		}
		Map<String, String> results = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Map<Integer, Double>> e : bets.entrySet()) {
			String[] key = e.getKey().split(" ");
			if (!key[0].equals(t.id)) {
				continue;
			}
			double bet = 0, payoff = 0;
			String detail = "";
			for (Map.Entry<Integer, Double> c : e.getValue().entrySet()) {
				bet += c.getValue();
				payoff += c.getValue() * pays(c.getKey(), d);
				detail += (detail.isEmpty() ? "" : ",") + c.getKey() + "-" + c.getValue();
			}
			Casino.PLAYERS.get(key[1]).balance += payoff;
			Casino.ROUNDS.add(new Round(key[1], t.id, gameId, System.currentTimeMillis(), bet, payoff, names,
					String.valueOf(Integer.parseInt(d[0]) + Integer.parseInt(d[1]) + Integer.parseInt(d[2])), "betdetail=\"" + detail + "\"", "", ""));
			results.put(key[1], "<result><resultPoints id=\"1\" seatno=\"" + t.seats.get(key[1]) + "\" betamount=\"" + CasinoHttp.money(bet)
					+ "\" payoff=\"" + CasinoHttp.money(payoff) + "\" loss_gain_amount=\"" + CasinoHttp.money(payoff - bet) + "\" status=\""
					+ (payoff > bet ? "WIN" : payoff < bet ? "LOSS" : "No Profit/Loss") + "\"/></result>");
			bets.remove(e.getKey());
		}
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			c.send(CasinoSocket.seal("casinogame", gameresult, c.player, c.player, t.id));
			if (results.containsKey(c.player)) {
				c.send(results.get(c.player));
			}
			c.send(history + "</History>");
			c.send("<SicboResults>" + CasinoHttp.sicboStats(t.results) + "</SicboResults>");
		}
	}

	/** What a bet returns per unit staked (stake included) for the dice d, 0 when it loses. */
	static int pays(int code, String[] d) {
		int[] n = new int[7];
		int sum = 0;
		for (String v : d) {
			n[Integer.parseInt(v)]++;
			sum += Integer.parseInt(v);
		}
		boolean triple = d[0].equals(d[1]) && d[1].equals(d[2]);
		if (code <= 6) {
			return n[code] == 0 ? 0 : 1 + n[code];
		} else if (code <= 12) {
			return n[code - 6] >= 2 ? 9 : 0;
		} else if (code <= 27) {
			int i = code - 13, a = 1;
			while (i >= 6 - a) {
				i -= 6 - a++;
			}
			return n[a] > 0 && n[a + 1 + i] > 0 ? 6 : 0;
		} else if (code == 28 || code == 29) {
			return !triple && (sum >= 11) == (code == 29) ? 2 : 0;
		} else if (code >= 33 && code <= 38) {
			return triple && n[code - 32] == 3 ? 151 : 0;
		}
		return code >= 39 && sum == code - 35 ? TOTALS[code - 39] : 0;
	}

	/** The table limit (casinoBetLimits.jsp bet type) a bet code falls under. */
	private static String limit(int code) {
		return code == 28 || code == 29 ? "big small" : code >= 33 && code <= 38 ? "three of a kind" : code >= 7 && code <= 12 ? "two of a kind"
				: code >= 13 && code <= 27 ? "any two a kind" : code >= 1 && code <= 6 ? "one of a kind"
				: code >= 39 && code <= 52 ? TOTAL_LIMITS[Math.min(code - 39, 52 - code)] : "house";
	}

	/** The divisor of the table maximum that Family.SICBO gives a bet type. */
	private static int divisor(String limit) {
		for (String type : Family.SICBO.betTypes) {
			if (type.startsWith(limit + "/")) {
				return Integer.parseInt(type.substring(limit.length() + 1));
			}
		}
		return 1;
	}
}
