package casino;

import casino.Casino.Player;
import casino.Casino.Round;
import casino.Casino.Table;
import casino.CasinoSocket.Conn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the casino's Dragon Tiger dealer: each round it opens the bets (game id and
 * timer), takes the players' bets (codes 0 dragon, 1 tiger, 2 tie) against their balance and the
 * table's limits, deals one card to dragon and one to tiger (the higher rank wins, ace low, equal
 * ranks tie), pays dragon and tiger 1:1 and tie 8:1 (on a tie, dragon and tiger bets lose half),
 * records the round, and sends the table's history once the client has shown the payoff. Cards
 * go out as casinocard, the result as casinogame (README, Socket encryption).
 */
public class DragonTigerDealer implements CasinoSocket.Dealer {

	private static final String[] RANKS = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "Jack", "Queen", "King", "Ace"};
	private static final String[] SUITS = {"Clubs", "Diamonds", "Hearts", "Spades"};
	private static final String[] SPOTS = {"dragon", "tiger", "tie"};

	/** One table's current round: its game id, how far it got, its two cards and each player's stakes by bet code. */
	private static class Game {
		long round;
		String id;
		int step, dragon, tiger;
		final Map<String, double[]> bets = new HashMap<String, double[]>();
	}

	private final Map<String, Game> games = new HashMap<String, Game>();
	private final Map<String, Set<Conn>> joined = new HashMap<String, Set<Conn>>();
	private final Random random = new Random();

	@Override
	public synchronized void tick(Table t, long round, int timer) {
		Game g = games.get(t.id);
		if (g == null || g.round != round) {
			g = new Game();
			g.round = round;
			g.id = Casino.newId().substring(0, 12);
			g.step = timer > 0 ? 0 : 5;
			games.put(t.id, g);
		}
		List<Conn> conns = CasinoSocket.subscribers(t.id);
		Set<Conn> seen = joined.containsKey(t.id) ? joined.get(t.id) : new HashSet<Conn>();
		for (Conn c : conns) {
			if (!seen.contains(c)) {
				c.send("<dealer id=\"" + t.dealerId + "\" tableid=\"" + t.id + "\">" + CasinoHttp.esc(t.dealer) + "</dealer>");
				history(t, c);
				if (g.step > 0 && g.step < 4) {
					open(g, c, timer);
				}
			}
		}
		joined.put(t.id, new HashSet<Conn>(conns));
		int second = (int) ((System.currentTimeMillis() - Casino.EPOCH) / 1000 % t.roundSeconds);
		if (g.step == 0) {
			for (Conn c : conns) {
				open(g, c, timer);
			}
			g.step = 1;
		} else if (g.step == 1 && second >= t.betSeconds + 2) {
			g.dragon = random.nextInt(52);
			deal(t, g, conns, "dragon", g.dragon, 1);
		} else if (g.step == 2 && second >= t.betSeconds + 4) {
			g.tiger = random.nextInt(52);
			deal(t, g, conns, "tiger", g.tiger, 2);
		} else if (g.step == 3 && second >= t.betSeconds + 6) {
			settle(t, g, conns);
		} else if (g.step == 4 && second >= t.betSeconds + 11) {
			// after the 4 s the client waits to show the payoff: the history makes it read its balance anew
			for (Conn c : conns) {
				history(t, c);
			}
			g.step = 5;
		}
	}

	/** The round's game id (the key of its cards), and while bets are open the seconds left. */
	private static void open(Game g, Conn c, int timer) {
		c.send("<game id=\"" + g.id + "\">In play</game>");
		if (timer > 0) {
			c.send("<timer>" + timer + "</timer>");
		}
	}

	private void deal(Table t, Game g, List<Conn> conns, String place, int card, int order) {
		for (Conn c : conns) {
			c.send(CasinoSocket.seal("casinocard", "<card game=\"" + g.id + "\" place=\"" + place + "\" seat=\"0\" hand=\"0\" score=\"" + score(card)
					+ "\" card_order_no=\"" + order + "\">" + card + "</card>", c.player, g.id, t.id));
		}
		g.step++;
	}

	/** Ace 1, two to ten, jack 11, queen 12, king 13: the card number's rank as the client counts it. */
	private static int score(int card) {
		return card % 13 == 12 ? 1 : card % 13 + 2;
	}

	private static String name(int card) {
		return RANKS[card % 13] + " " + SUITS[card / 13];
	}

	private void settle(Table t, Game g, List<Conn> conns) {
		int d = score(g.dragon), tg = score(g.tiger), win = d > tg ? 0 : d < tg ? 1 : 2;
		t.results.add(String.valueOf(win));
		long now = System.currentTimeMillis();
		for (Map.Entry<String, double[]> e : g.bets.entrySet()) {
			Player p = Casino.PLAYERS.get(e.getKey());
			double[] bet = e.getValue(), pay = new double[3];
			for (int i = 0; i < 3; i++) {
				pay[i] = i == win ? bet[i] * (i == 2 ? 9 : 2) : win == 2 ? bet[i] / 2 : 0;
			}
			double stake = bet[0] + bet[1] + bet[2], payoff = pay[0] + pay[1] + pay[2];
			p.balance += payoff;
			Casino.ROUNDS.add(new Round(p.name, t.id, g.id, now, stake, payoff, SPOTS[win], "D:" + d + "|T:" + tg, spots(bet), spots(pay),
					"dragon=\"" + name(g.dragon) + "\" tiger=\"" + name(g.tiger) + "\""));
			for (Conn c : conns) {
				if (p.name.equals(c.player)) {
					c.send("<result><resultPoints id=\"1\" seatno=\"" + t.seats.get(p.name) + "\" betamount=\"" + CasinoHttp.money(stake)
							+ "\" payoff=\"" + CasinoHttp.money(payoff) + "\" loss_gain_amount=\"" + CasinoHttp.money(payoff - stake)
							+ "\" status=\"" + (payoff > stake ? "Profit" : payoff == stake ? "No Profit/Loss" : "Loss") + "\"/></result>");
				}
			}
		}
		for (Conn c : conns) {
			c.send(CasinoSocket.seal("casinogame", "<gameresult id=\"" + g.id + "\" code=\"" + win + "\">" + SPOTS[win] + "</gameresult>", c.player, c.player, t.id));
		}
		g.step = 4;
	}

	private static String spots(double[] amounts) {
		return "dragon=\"" + CasinoHttp.money(amounts[0]) + "\" tiger=\"" + CasinoHttp.money(amounts[1]) + "\" tie=\"" + CasinoHttp.money(amounts[2]) + "\"";
	}

	/** The table's results, newest first as in the lobby, and their dragon and tiger counts. */
	private static void history(Table t, Conn c) {
		StringBuilder x = new StringBuilder("<History>");
		int[] wins = new int[3];
		for (int n = t.results.size() - 1; n >= 0; n--) {
			x.append(CasinoHttp.point(t.family, t.results.get(n), null));
			wins[Integer.parseInt(t.results.get(n))]++;
		}
		c.send(x + "</History>");
		c.send("<request action=\"dragonGameHistory\"><properties name=\"dragonwin\">" + wins[0] + "</properties><properties name=\"tigerwin\">"
				+ wins[1] + "</properties><properties name=\"totalhand\">" + t.results.size() + "</properties></request>");
	}

	/**
	 * Bets (a placeBet command) from the opening of the round until the first card, so that bets
	 * the client confirms by itself as its countdown ends still count: within the table's limits
	 * (tie: a tenth of the maximum) and the player's balance.
	 */
	@Override
	public synchronized void onMessage(Conn conn, String root, String xml) {
		if (!root.equals("command") || !xml.contains("<placeBet>")) {
			return;
		}
		Table t = Casino.table(conn.table);
		Player p = Casino.PLAYERS.get(conn.player);
		Game g = games.get(t.id);
		String[] type = t.types[0].split(":");
		double min = Double.parseDouble(type[1]), max = Double.parseDouble(type[2]);
		double[] add = new double[3], had = g != null && g.bets.containsKey(p.name) ? g.bets.get(p.name) : new double[3];
		Matcher b = Pattern.compile("<b amount=\"([0-9.]+)\" betcode=\"([0-2])\"").matcher(xml);
		while (b.find()) {
			add[Integer.parseInt(b.group(2))] = Double.parseDouble(b.group(1));
		}
		double sum = add[0] + add[1] + add[2], total = sum + had[0] + had[1] + had[2];
		String error = g == null || g.step != 1 ? "BA001 Bets are closed" : sum <= 0 ? "BA002 No bet" : sum > p.balance ? "BA008 Insufficient balance"
				: total > max ? "BA004 Over the table maximum of " + max : add[2] + had[2] > max / 10 ? "BA004 Over the tie maximum of " + max / 10 : null;
		for (int i = 0; i < 3 && error == null; i++) {
			if (add[i] > 0 && add[i] + had[i] < min) {
				error = "BA003 Under the table minimum of " + min;
			}
		}
		if (error != null) {
			conn.send("<response><error id=\"" + error.substring(0, 5) + "\">" + error.substring(6) + "</error></response>");
			return;
		}
		for (int i = 0; i < 3; i++) {
			had[i] += add[i];
		}
		g.bets.put(p.name, had);
		p.balance -= sum;
		conn.send("<response><success>bet accepted</success><balance>" + CasinoHttp.money(p.balance) + "</balance></response>");
	}
}
