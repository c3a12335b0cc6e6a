package casino;

import casino.Casino.Family;
import casino.Casino.Player;
import casino.Casino.Round;
import casino.Casino.Table;
import casino.CasinoSocket.Conn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the casino's baccarat dealing (commission and No-Commission tables): each round
 * opens with its game id and the betting timer, takes the players' bets (command with placeBet),
 * closes with a zero timer, deals the cards one a second under the third-card rule, then sends the
 * game result, each seat's payoff at the family's odds, and the table's history. Cards go in
 * casinocard wrappers and the game result in casinogame wrappers, encrypted as XmlRC4Security
 * decrypts them. A client that subscribes mid-round is told the game id, the history and the time
 * left to bet.
 */
public class BaccaratDealer implements CasinoSocket.Dealer {

	/** Bet codes 0 player, 1 banker, 2 tie, 3 player pair, 4 banker pair, as the history report names them. */
	private static final String[] SPOTS = {"player", "banker", "tie", "playerpair", "bankerpair"};
	/** Table types by the regulartable value of a bet (TableType.getBetTypeForBets). */
	private static final String[] TYPES = {"private", "regular", "high roller", "vip", "low roller"};

	private final Map<String, Hand> hands = new ConcurrentHashMap<String, Hand>();
	private final Random random = new Random();

	/** One round of a table: its cards (drawn at once, dealt one a second once bets close) and stakes. */
	private class Hand {
		final long round;
		final String gameId;
		/** Cards 0..51 in deal order, and their places and order numbers (BaccaratCardView's slots). Told: the clients given the history. */
		final List<Integer> cards = new ArrayList<Integer>(), order = new ArrayList<Integer>();
		final List<String> places = new ArrayList<String>();
		final Map<String, double[]> stakes = new ConcurrentHashMap<String, double[]>();
		final Set<Conn> told = new HashSet<Conn>();
		/** The hands' points, and the seconds since the timer ran out: 1 still takes bets, 2 closes them, then a card each. */
		int player, banker, step;

		Hand(Table t, long round) {
			this.round = round;
			gameId = t.dealerId + round;
			deal("player", 1);
			deal("banker", 2);
			deal("player", 3);
			deal("banker", 4);
			int third = -1;
			if (player < 8 && banker < 8) {
				if (player <= 5) {
					third = score(deal("player", 5));
				}
				if (third < 0 ? banker <= 5 : banker <= 2 || banker == 3 && third != 8 || banker == 4 && third >= 2 && third <= 7
						|| banker == 5 && third >= 4 && third <= 7 || banker == 6 && third >= 6 && third <= 7) {
					deal("banker", third < 0 ? 5 : 6);
				}
			}
		}

		private int deal(String place, int no) {
			int card = random.nextInt(52);
			cards.add(card);
			places.add(place);
			order.add(no);
			if (place.equals("player")) {
				player = (player + score(card)) % 10;
			} else {
				banker = (banker + score(card)) % 10;
			}
			return card;
		}

		/** "win,playerpair,bankerpair" as Casino.Family.draw keeps results. */
		String result() {
			return (player > banker ? 0 : banker > player ? 1 : 2) + "," + pair(0, 2) + "," + pair(1, 3);
		}

		private int pair(int a, int b) {
			return cards.get(a) % 13 == cards.get(b) % 13 ? 1 : 0;
		}

		String side(String place) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < cards.size(); i++) {
				if (places.get(i).equals(place)) {
					s.append(s.length() > 0 ? "," : "").append(cards.get(i));
				}
			}
			return s.toString();
		}
	}

	/** A card's points as BaccaratCardView counts them: n % 13 + 2 is the rank, an ace (14) is 1, ten to king 0. */
	static int score(int card) {
		int rank = card % 13 + 2;
		return rank == 14 ? 1 : rank >= 10 ? 0 : rank;
	}

	/**
	 * What a stake on a spot returns (stake included; 0 when lost) for a result "win,playerpair,bankerpair".
	 * Player 1:1, tie 8:1, pairs 11:1; a tie returns player and banker stakes. The banker pays 0.95:1
	 * at the commission tables, and 1:1 at the No-Commission tables except 1:2 on a winning six.
	 */
	static double returns(Family family, int spot, String result, int bankerScore) {
		String[] r = result.split(",");
		int win = Integer.parseInt(r[0]);
		switch (spot) {
		case 0: return win == 0 ? 2 : win == 2 ? 1 : 0;
		case 1: return win == 1 ? (family == Family.BACCARAT ? 1.95 : bankerScore == 6 ? 1.5 : 2) : win == 2 ? 1 : 0;
		case 2: return win == 2 ? 9 : 0;
		default: return r[spot - 2].equals("1") ? 12 : 0;
		}
	}

	@Override
	public void tick(Table t, long round, int timer) {
		Hand h = hands.get(t.id);
		List<Conn> subscribers = CasinoSocket.subscribers(t.id);
		boolean opening = h == null || h.round != round;
		if (opening) {
			Hand last = h;
			hands.put(t.id, h = new Hand(t, round));
			if (last != null) {
				h.told.addAll(last.told);
				h.told.retainAll(subscribers);
			}
		}
		for (Conn c : subscribers) {
			boolean joined = h.told.add(c);
			if (joined || opening) {
				c.send("<game id=\"" + h.gameId + "\">" + round + "</game>");
				for (String x : joined ? history(t) : new String[0]) {
					c.send(x);
				}
				c.send("<timer>" + timer + "</timer>");
			}
		}
		if (timer > 0 || h.step >= h.cards.size() + 2) {
			return;
		}
		// a second's grace for bets sent as the client's own countdown ends, then closed, then a card a second
		if (++h.step == 2) {
			send(t, "<timer>0</timer>");
		} else if (h.step > 2) {
			int i = h.step - 3;
			String card = "<card game=\"" + h.gameId + "\" place=\"" + h.places.get(i) + "\" seat=\"0\" hand=\"0\" score=\"" + score(h.cards.get(i))
					+ "\" card_order_no=\"" + h.order.get(i) + "\">" + h.cards.get(i) + "</card>";
			for (Conn c : CasinoSocket.subscribers(t.id)) {
				c.send(CasinoSocket.seal("casinocard", card, c.player, h.gameId, t.id));
			}
			if (h.step == h.cards.size() + 2) {
				settle(t, h);
			}
		}
	}

	/** The game result, each staking player's payoff, the round in their history, and the table's grown history. */
	private void settle(Table t, Hand h) {
		String result = h.result();
		String[] r = result.split(",");
		String game = "<gameresult id=\"" + h.gameId + "\" code=\"" + r[0] + "\" playerpair=\"" + r[1] + "\" bankerpair=\"" + r[2] + "\">"
				+ (r[0].equals("0") ? "Player" : r[0].equals("1") ? "Banker" : "Tie") + "</gameresult>";
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			c.send(CasinoSocket.seal("casinogame", game, c.player, c.player, t.id));
		}
		StringBuilder points = new StringBuilder();
		for (Map.Entry<String, double[]> e : h.stakes.entrySet()) {
			Player p = Casino.PLAYERS.get(e.getKey());
			double bet = 0, payoff = 0;
			StringBuilder bets = new StringBuilder(), payoffs = new StringBuilder();
			for (int spot = 0; spot < SPOTS.length; spot++) {
				double stake = e.getValue()[spot], back = stake * returns(t.family, spot, result, h.banker);
				bet += stake;
				payoff += back;
				if (stake > 0) {
					bets.append(SPOTS[spot]).append("=\"").append(CasinoHttp.money(stake)).append("\" ");
					payoffs.append(SPOTS[spot]).append("=\"").append(CasinoHttp.money(back)).append("\" ");
				}
			}
			p.balance += payoff;
			int seat = t.seats.get(p.name);
			points.append("<resultPoints id=\"").append(seat).append("\" seatno=\"").append(seat).append("\" betamount=\"").append(CasinoHttp.money(bet))
					.append("\" payoff=\"").append(CasinoHttp.money(payoff)).append("\" loss_gain_amount=\"").append(CasinoHttp.money(payoff - bet))
					.append("\" status=\"").append(payoff > bet ? "Win" : payoff == bet ? "No Profit/Loss" : "Loss").append("\"/>");
			Casino.ROUNDS.add(new Round(p.name, t.id, h.gameId, System.currentTimeMillis(), bet, payoff, r[0], h.player + "," + h.banker,
					bets.toString().trim(), payoffs.toString().trim(), "player=\"" + h.side("player") + "\" banker=\"" + h.side("banker") + "\""));
		}
		if (points.length() > 0) {
			send(t, "<result>" + points + "</result>");
		}
		t.results.add(result);
		for (String x : history(t)) {
			send(t, x);
		}
	}

	/** The table's results, newest first, as History points and as the win and pair counts of request baccaratgamehistory. */
	private static String[] history(Table t) {
		StringBuilder x = new StringBuilder("<History>");
		int[] count = new int[5];
		for (int n = t.results.size() - 1; n >= 0; n--) {
			x.append(CasinoHttp.point(t.family, t.results.get(n), null));
			String[] r = t.results.get(n).split(",");
			count[Integer.parseInt(r[0])]++;
			count[3] += Integer.parseInt(r[1]);
			count[4] += Integer.parseInt(r[2]);
		}
		return new String[] {x + "</History>", "<request action=\"baccaratgamehistory\"><properties name=\"playerwin\">" + count[0]
				+ "</properties><properties name=\"bankerwin\">" + count[1] + "</properties><properties name=\"playerpair\">" + count[3]
				+ "</properties><properties name=\"bankerpair\">" + count[4] + "</properties><properties name=\"totalhand\">" + t.results.size()
				+ "</properties></request>"};
	}

	/**
	 * A placeBet command: each b's amount is added to the player's stake on its betcode. Refused
	 * when betting is closed, when the amounts pass the balance (BA008), or when a spot's stake
	 * would pass its limit (BA004; tie and pairs have the family's lower limits) or the round's
	 * total stays under the table minimum (BA003), both of the table type the bet names.
	 */
	@Override
	public void onMessage(Conn conn, String root, String xml) {
		Table t = Casino.table(conn.table);
		Hand h = hands.get(t.id);
		Player p = Casino.PLAYERS.get(conn.player);
		if (!root.equals("command") || !xml.contains("<placeBet>") || h == null) {
			return;
		}
		double[] add = new double[SPOTS.length];
		double sum = 0;
		Matcher b = Pattern.compile("<b amount=\"([^\"]*)\" betcode=\"(\\d)\"").matcher(xml);
		while (b.find()) {
			add[Integer.parseInt(b.group(2))] += Double.parseDouble(b.group(1));
			sum += Double.parseDouble(b.group(1));
		}
		Matcher named = Pattern.compile("<regulartable><b value=\"(\\d)\"").matcher(xml);
		String name = named.find() && Integer.parseInt(named.group(1)) < TYPES.length ? TYPES[Integer.parseInt(named.group(1))] + ":" : "";
		String[] type = t.types[0].split(":");
		for (String ty : t.types) {
			if (ty.startsWith(name)) {
				type = ty.split(":");
				break;
			}
		}
		double min = Double.parseDouble(type[1]), max = Double.parseDouble(type[2]), total = sum;
		double[] stake = h.stakes.containsKey(p.name) ? h.stakes.get(p.name) : new double[SPOTS.length];
		String error = h.step >= 2 ? "<error id=\"BA001\">Bets are closed</error>"
				: sum > p.balance ? "<error id=\"BA008\">Insufficient balance</error>" : null;
		for (int spot = 0; spot < SPOTS.length; spot++) {
			double limit = spot < 2 ? max : max / 10;
			total += stake[spot];
			if (error == null && stake[spot] + add[spot] > limit) {
				error = "<error id=\"BA004\">Bet is over the maximum " + CasinoHttp.money(limit) + "</error>";
			}
		}
		if (error == null && total < min) {
			error = "<error id=\"BA003\">Bet is under the minimum " + CasinoHttp.money(min) + "</error>";
		}
		if (error == null) {
			for (int spot = 0; spot < SPOTS.length; spot++) {
				stake[spot] += add[spot];
			}
			h.stakes.put(p.name, stake);
			p.balance -= sum;
		}
		conn.send("<response type=\"placebet\">" + (error != null ? error : "<success>bet accepted</success>") + "<balance>"
				+ CasinoHttp.money(p.balance) + "</balance></response>");
	}

	private static void send(Table t, String xml) {
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			c.send(xml);
		}
	}
}
