package casino;

import casino.Casino.Player;
import casino.Casino.Table;
import casino.CasinoSocket.Conn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the casino's roulette dealer (a CasinoSocket.Dealer). Each round it opens betting
 * with the game id and the countdown, takes the players' bets (a placeBet command; the bet code is
 * the board's spot id) against their balance and the chosen table type's limits, closes betting,
 * and spins a number 0 to 36. Each spot pays 36 / (numbers it covers) times its stake; the result
 * (encrypted), each bettor's payoff, the new percentages and history go to the table's
 * subscribers, and the played rounds to Casino.ROUNDS.
 */
public class RouletteDealer implements CasinoSocket.Dealer {

	/** Seconds from the close of betting to the result. */
	private static final int SPIN = 3;
	/** Table type names by the bet command's table type (TableType.getBetTypeForBets). */
	private static final List<String> TYPES = Arrays.asList("private", "regular", "high roller", "vip", "low roller", "agent1", "agent2");
	private static final Pattern BET = Pattern.compile("<b amount=\"([\\d.]+)\" betcode=\"(\\d+)\""),
			TYPE = Pattern.compile("<regulartable><b value=\"(\\d+)\""), GAME = Pattern.compile("<gameid>([^<]*)<");
	private final Random random = new Random();

	/** A table's round: its game id, the stakes (player to spot to amount), who was told it opened. */
	private static class Game {
		final long round;
		final String id;
		volatile boolean closed, spun;
		final Map<String, Map<Integer, Double>> stakes = new ConcurrentHashMap<String, Map<Integer, Double>>();
		final Set<Conn> told = ConcurrentHashMap.newKeySet();

		Game(long round, String id) {
			this.round = round;
			this.id = id;
		}
	}

	private final Map<String, Game> games = new ConcurrentHashMap<String, Game>();

	@Override
	public void tick(Table t, long round, int timer) {
		Game g = games.get(t.id);
		if (g == null || g.round != round) {
			games.put(t.id, g = new Game(round, t.id + "-" + round));
		}
		if (t.closed) {
			return;
		}
		// A subscriber hears of the round once, at its opening or as it joins while bets are open.
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			if (timer > 4 && g.told.add(c)) {
				c.send(CasinoSocket.seal("casinogame", "<game id=\"" + g.id + "\"/>", c.player, c.player, t.id));
				c.send("<timer>" + timer + "</timer>");
			}
		}
		if (timer == 0 && !g.closed) {
			g.closed = true;
			for (Conn c : CasinoSocket.subscribers(t.id)) {
				c.send("<timer>-1</timer>");
			}
		}
		if ((System.currentTimeMillis() - Casino.EPOCH) / 1000 % t.roundSeconds >= t.betSeconds + SPIN && !g.spun) {
			g.spun = true;
			spin(t, g);
		}
	}

	@Override
	public void onMessage(Conn conn, String root, String xml) {
		if (root.equals("command") && xml.contains("<placeBet>")) {
			conn.send("<response>" + bet(Casino.table(conn.table), Casino.PLAYERS.get(conn.player), xml) + "</response>");
		}
	}

	/** Takes the command's bets, or refuses them all: the answer's inner XML. */
	private synchronized String bet(Table t, Player p, String xml) {
		Game g = games.get(t.id);
		Matcher game = GAME.matcher(xml), type = TYPE.matcher(xml);
		if (g == null || g.spun || !game.find() || !game.group(1).equals(g.id) || !type.find()) {
			return "<error id=\"BA001\">Bets are closed</error>";
		}
		int index = Integer.parseInt(type.group(1));
		String[] limits = null;
		for (String s : t.types) {
			if (index < TYPES.size() && s.startsWith(TYPES.get(index) + ":")) {
				limits = s.split(":");
			}
		}
		if (limits == null) {
			return "<error id=\"BA001\">No such table type</error>";
		}
		int min = Integer.parseInt(limits[1]), max = Integer.parseInt(limits[2]);
		Map<Integer, Double> after = new HashMap<Integer, Double>(g.stakes.getOrDefault(p.name, new HashMap<Integer, Double>()));
		double added = 0, total = 0;
		for (Matcher b = BET.matcher(xml); b.find();) {
			int spot = Integer.parseInt(b.group(2)), n = covered(spot);
			double amount = Double.parseDouble(b.group(1));
			// The bet type limits of casinoBetLimits.jsp: straight max / 40, split / 20, street,
			// corner and the bets with 0 / 10, line / 5, the outside bets max.
			int spotMax = max / (n == 1 ? 40 : n == 2 ? 20 : n <= 4 ? 10 : n == 6 ? 5 : 1);
			after.put(spot, amount + after.getOrDefault(spot, 0.0));
			added += amount;
			if (n == 0) {
				return "<error id=\"BA001\">No such bet " + spot + "</error>";
			} else if (after.get(spot) > spotMax) {
				return "<error id=\"BA004\">Bet over the limit " + spotMax + "</error>";
			}
		}
		for (double a : after.values()) {
			total += a;
		}
		if (added > p.balance) {
			return "<error id=\"BA008\">Insufficient balance</error>";
		} else if (total < min || total > max) {
			return "<error id=\"" + (total < min ? "BA003" : "BA004") + "\">Bets outside the table limit " + (total < min ? min : max) + "</error>";
		}
		p.balance -= added;
		g.stakes.put(p.name, after);
		return "<success>bets accepted</success><balance>" + CasinoHttp.money(p.balance) + "</balance>";
	}

	/** Draws the number, pays the stakes, records the rounds and tells the subscribers; a bet under way is taken first. */
	private synchronized void spin(Table t, Game g) {
		int number = random.nextInt(37);
		t.results.add(String.valueOf(number));
		t.results.remove(0);
		Map<String, String> results = new HashMap<String, String>();
		for (Map.Entry<String, Map<Integer, Double>> e : g.stakes.entrySet()) {
			double bet = 0, payoff = 0;
			StringBuilder detail = new StringBuilder();
			for (Map.Entry<Integer, Double> s : e.getValue().entrySet()) {
				bet += s.getValue();
				payoff += covers(s.getKey(), number) ? s.getValue() * 36 / covered(s.getKey()) : 0;
				detail.append(detail.length() > 0 ? "," : "").append(s.getKey()).append('-').append(s.getValue());
			}
			Casino.PLAYERS.get(e.getKey()).balance += payoff;
			Casino.ROUNDS.add(new Casino.Round(e.getKey(), t.id, g.id, System.currentTimeMillis(), bet, payoff, "" + number, "" + number,
					"betdetail=\"" + detail + "\"", "", ""));
			results.put(e.getKey(), "<result><resultPoints id=\"1\" seatno=\"" + t.seats.get(e.getKey()) + "\" betamount=\"" + bet + "\" payoff=\""
					+ payoff + "\" loss_gain_amount=\"" + (payoff - bet) + "\" status=\"" + (payoff > bet ? "win" : "loss") + "\"/></result>");
		}
		StringBuilder history = new StringBuilder("<History>");
		for (int n = t.results.size() - 1; n >= 0; n--) {
			history.append(CasinoHttp.point(t.family, t.results.get(n), null));
		}
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			c.send(CasinoSocket.seal("casinogame", "<gameresult id=\"" + g.id + "\">" + number + "</gameresult>", c.player, c.player, t.id));
			if (results.containsKey(c.player)) {
				c.send(results.get(c.player));
			}
			c.send(CasinoHttp.rouletteStats(t.results));
			c.send(history + "</History>");
		}
	}

	/** How many numbers a spot of the board covers (RouletteBoardView's spot ids), 0 for no spot. */
	static int covered(int spot) {
		int n = 0;
		for (int v = 0; v <= 36; v++) {
			n += covers(spot, v) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Whether a spot covers a number. Spot 2 is 0 and 4 to 39 are 1 to 36, laid in columns of three
	 * (row 0 holds 1, 4, ..); 40-42 the rows' column bets, 43-45 the dozens, 46-51 1-18, even, red,
	 * black, odd and 19-36; 52-75 splits within a column, 76-108 splits across, 109-130 corners,
	 * 131-142 streets, 143-153 lines, 154-159 the bets with 0: 0-1-2, 0-2-3, 0-1-2-3, 0-1, 0-2, 0-3.
	 */
	static boolean covers(int s, int v) {
		int col = (v - 1) / 3, row = (v - 1) % 3;
		if (v == 0) {
			return s == 2 || s >= 154 && s <= 159;
		} else if (s >= 154) {
			return col == 0 && (s == 154 ? row <= 1 : s == 155 ? row >= 1 : s == 156 || row == s - 157);
		} else if (s <= 39) {
			return s == v + 3;
		} else if (s <= 42) {
			return row == s - 40;
		} else if (s <= 45) {
			return col / 4 == s - 43;
		} else if (s <= 51) {
			return new boolean[] {v <= 18, v % 2 == 0, CasinoHttp.RED.contains(v), !CasinoHttp.RED.contains(v), v % 2 == 1, v > 18}[s - 46];
		} else if (s <= 75) {
			return col == (s - 52) / 2 && (row == (s - 52) % 2 || row == (s - 52) % 2 + 1);
		} else if (s <= 108) {
			return row == (s - 76) % 3 && (col == (s - 76) / 3 || col == (s - 76) / 3 + 1);
		} else if (s <= 130) {
			return (col == (s - 109) / 2 || col == (s - 109) / 2 + 1) && (row == (s - 109) % 2 || row == (s - 109) % 2 + 1);
		}
		return s <= 142 ? col == s - 131 : col == s - 143 || col == s - 142;
	}
}
