package casino;

import casino.Casino.Player;
import casino.Casino.Round;
import casino.Casino.Table;
import casino.CasinoSocket.Conn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Stands in for the casino's blackjack dealer. Each round of a table opens with its game id and
 * the betting timer while the seated players stake over placebet.jsp (Casino.Table.bets). When
 * betting closes it deals, a card a second, two cards to each staked seat and the dealer an up
 * card and a hole card (casinocard messages, encrypted as XmlRC4Security decrypts them); it offers
 * insurance on an ace, asks each hand in turn for a decision (decisioninc) and acts on the hit,
 * stand, double and split notices (a hand left undecided stands), reveals the hole card and draws
 * to 17, then sends each hand's handresult and, in a casinogame message, the result with each
 * seat's payout, which goes into the balance and the player's history (Casino.ROUNDS). A
 * blackjack pays 3:2, a win 1:1, insurance 2:1. Seats taken, changed and left (sitdown.jsp) are
 * told to the table as seat events; a player no longer at the table leaves the seat and gets back
 * a stake not yet dealt.
 */
public class BlackjackDealer implements CasinoSocket.Dealer {

	/** Cards the next deals draw first (0..51: n % 13 is 2..10, J, Q, K, A as the card_n drawables), then random ones. */
	public static final Deque<Integer> SHOE = new ConcurrentLinkedDeque<Integer>();
	/**
	 * Seconds to decide a hand (the client shows the choice four seconds after it is asked) and to
	 * answer insurance; and the seconds the betting countdown is sent short, so that a bet the client
	 * confirms as its countdown ends (auto confirm) reaches placebet.jsp before bets close.
	 */
	static final int DECIDE = 10, INSURE = 6, GRACE = 2;
	static final String[] RESULTS = {"", "", "Blackjack", "Win", "Lose", "Push", "Bust"};

	private enum Phase { BETS, DEAL, INSURANCE, DECIDE, DEALER, DONE }

	private final Map<String, Desk> desks = new HashMap<String, Desk>();
	private final Random random = new Random();

	/** A table as this dealer keeps it: its current game, the seats as told, and the clients told of the table. */
	private static class Desk {
		Game game;
		final Map<String, Integer> seats = new HashMap<String, Integer>();
		final Set<Conn> told = new HashSet<Conn>();
	}

	/** One round: the dealer's cards, the staked seats in playing order (seat 6, shown P1, first) and whose turn it is. */
	private static class Game {
		final long round;
		final String id;
		Phase phase = Phase.BETS;
		final List<Integer> dealer = new ArrayList<Integer>();
		final List<Box> boxes = new ArrayList<Box>();
		final LinkedList<Box> turn = new LinkedList<Box>();
		/** Cards still to deal: a box, or null for the dealer. */
		final LinkedList<Box> deal = new LinkedList<Box>();
		int hand, order;
		boolean shown;
		String inc;
		long deadline;

		Game(Table t, long round) {
			this.round = round;
			id = t.dealerId + round;
		}
	}

	/** A staked seat: its hands (two after a split), the stake on each, and the insurance. */
	private static class Box {
		final String player;
		final int seat;
		final List<List<Integer>> hands = new ArrayList<List<Integer>>();
		final List<Double> stakes = new ArrayList<Double>();
		double insurance;
		boolean answered;

		Box(String player, int seat, double stake) {
			this.player = player;
			this.seat = seat;
			hands.add(new ArrayList<Integer>());
			stakes.add(stake);
		}
	}

	/** A card's points: 2..10, ten for J, Q, K, eleven for an ace. */
	static int value(int card) {
		int r = card % 13;
		return r < 9 ? r + 2 : r < 12 ? 10 : 11;
	}

	/** The best total of a hand: an ace counts 1 where 11 would pass 21. */
	static int total(List<Integer> hand) {
		int sum = 0, aces = 0;
		for (int c : hand) {
			sum += value(c);
			aces += c % 13 == 12 ? 1 : 0;
		}
		for (; sum > 21 && aces > 0; aces--) {
			sum -= 10;
		}
		return sum;
	}

	private static boolean natural(Box b, List<Integer> hand) {
		return b.hands.size() == 1 && hand.size() == 2 && total(hand) == 21;
	}

	@Override
	public synchronized void tick(Table t, long round, int timer) {
		Desk d = desks.get(t.id);
		if (d == null) {
			desks.put(t.id, d = new Desk());
		}
		List<Conn> subs = CasinoSocket.subscribers(t.id);
		d.told.retainAll(subs);
		seats(t, d, subs);
		for (Conn c : subs) {
			if (d.told.add(c)) {
				welcome(t, d, c, timer);
			}
		}
		Game g = d.game;
		if ((g == null || g.phase == Phase.DONE && g.round != round) && timer > 0) {
			d.game = g = new Game(t, round);
			send(t, "<game id=\"" + g.id + "\">Between games</game>");
			send(t, "<timer>" + (timer - GRACE) + "</timer>");
		} else if (g == null) {
			return;
		}
		if (g.phase == Phase.BETS && timer == 0) {
			close(t, g);
		} else if (g.phase == Phase.DEAL) {
			Box b = g.deal.poll();
			List<Integer> hand = b == null ? g.dealer : b.hands.get(0);
			hand.add(draw());
			if (b == null && hand.size() == 2) {
				send(t, "<decision game=\"" + g.id + "\" seat=\"-1\" hand=\"0\" code=\"103\"/>");
			} else {
				card(t, g, b == null ? -1 : b.seat, 0, hand);
			}
			if (g.deal.isEmpty()) {
				dealt(t, g);
			}
		} else if (g.phase == Phase.INSURANCE && System.currentTimeMillis() > g.deadline) {
			insured(t, g);
		} else if (g.phase == Phase.DECIDE && System.currentTimeMillis() > g.deadline) {
			act(t, g, "stand");
		} else if (g.phase == Phase.DEALER) {
			dealer(t, g);
		}
	}

	/** Tells the table each seat taken, changed or left, and stands up the players who left the table. */
	private void seats(Table t, Desk d, List<Conn> subs) {
		Set<String> here = new HashSet<String>();
		for (Conn c : subs) {
			here.add(c.player);
		}
		for (String p : t.seats.keySet()) {
			if (!here.contains(p)) {
				t.seats.remove(p);
				Double stake = t.bets.remove(p);
				Casino.PLAYERS.get(p).balance += stake == null ? 0 : stake;
				CasinoSocket.lobbySeats(t);
			}
		}
		for (String p : new ArrayList<String>(d.seats.keySet())) {
			if (!d.seats.get(p).equals(t.seats.get(p))) {
				tell(d.told, seat(d.seats.remove(p), "stand", p));
			}
		}
		for (Map.Entry<String, Integer> e : t.seats.entrySet()) {
			if (!e.getValue().equals(d.seats.put(e.getKey(), e.getValue()))) {
				tell(d.told, seat(e.getValue(), "sit", e.getKey()));
			}
		}
	}

	private static String seat(int num, String event, String player) {
		Player p = Casino.PLAYERS.get(player);
		return "<seat num=\"" + num + "\" event=\"" + event + "\" email_id=\"" + p.email + "\" brief=\"" + p.name + "\">" + p.firstName + "</seat>";
	}

	/** A new client of the table: its name, dealer, seats, and the game going on. */
	private void welcome(Table t, Desk d, Conn c, int timer) {
		c.send("<table>" + t.name + "</table>");
		c.send("<dealer id=\"" + t.dealerId + "\">" + t.dealer + "</dealer>");
		for (Map.Entry<String, Integer> e : d.seats.entrySet()) {
			c.send(seat(e.getValue(), "sit", e.getKey()));
		}
		if (d.game != null && d.game.phase != Phase.DONE) {
			c.send("<game id=\"" + d.game.id + "\">" + (d.game.phase == Phase.BETS ? "Between games" : "In play") + "</game>");
			if (d.game.phase == Phase.BETS) {
				c.send("<timer>" + (timer - GRACE) + "</timer>");
			}
		}
	}

	/** Bets close: the seated players' stakes make the boxes, dealt a card a second; with none the round ends. */
	private void close(Table t, Game g) {
		send(t, "<timer>-1</timer>");
		for (int seat = Casino.SEATS - 1; seat >= 0; seat--) {
			for (Map.Entry<String, Integer> e : t.seats.entrySet()) {
				Double stake = e.getValue() == seat ? t.bets.remove(e.getKey()) : null;
				if (stake != null) {
					g.boxes.add(new Box(e.getKey(), seat, stake));
				}
			}
		}
		if (g.boxes.isEmpty()) {
			g.phase = Phase.DONE;
			send(t, "<game id=\"" + g.id + "\">Between games</game>");
			return;
		}
		send(t, "<game id=\"" + g.id + "\">In play</game>");
		for (int i = 0; i < 2; i++) {
			g.deal.addAll(g.boxes);
			g.deal.add(null);
		}
		g.turn.addAll(g.boxes);
		g.phase = Phase.DEAL;
	}

	/** All dealt: insurance on an ace; the dealer looks at the hole card under an ace or a ten; else the first decision. */
	private void dealt(Table t, Game g) {
		if (g.dealer.get(0) % 13 == 12) {
			g.phase = Phase.INSURANCE;
			g.deadline = System.currentTimeMillis() + (INSURE + 1) * 1000L;
			send(t, "<offertimer configuredTime=\"" + INSURE + "\">" + INSURE + "</offertimer>");
		} else {
			insured(t, g);
		}
	}

	/** Insurance is over: a dealer's blackjack ends the round, else insurance is lost and play goes on. */
	private void insured(Table t, Game g) {
		if (total(g.dealer) == 21) {
			g.phase = Phase.DEALER;
			g.turn.clear();
			return;
		}
		if (g.phase == Phase.INSURANCE) {
			send(t, "<decision game=\"" + g.id + "\" seat=\"-1\" hand=\"0\" code=\"104\"/>");
		}
		g.phase = Phase.DECIDE;
		next(t, g);
	}

	/** Asks the next undecided hand (a split hand gets its second card first); with none left the dealer plays. */
	private void next(Table t, Game g) {
		while (!g.turn.isEmpty()) {
			Box b = g.turn.peek();
			if (g.hand < b.hands.size()) {
				List<Integer> hand = b.hands.get(g.hand);
				if (hand.size() == 1) {
					hand.add(draw());
					card(t, g, b.seat, g.hand, hand);
				}
				if (total(hand) < 21) {
					Player p = Casino.PLAYERS.get(b.player);
					boolean two = hand.size() == 2 && p.balance >= b.stakes.get(g.hand);
					g.inc = Casino.newId();
					g.deadline = System.currentTimeMillis() + (DECIDE + 5) * 1000L;
					send(t, "<decisioninc game=\"" + g.id + "\" id=\"" + g.inc + "\" seat=\"" + b.seat + "\" hand=\"" + g.hand + "\" time=\"" + DECIDE
							+ "\" configuredTime=\"" + DECIDE + "\" candouble=\"" + two + "\" cansplit=\""
							+ (two && b.hands.size() == 1 && value(hand.get(0)) == value(hand.get(1))) + "\"/>");
					return;
				}
				if (natural(b, hand)) {
					decision(t, g, b, 106);
				}
				g.hand++;
			} else {
				g.turn.poll();
				g.hand = 0;
			}
		}
		g.phase = Phase.DEALER;
	}

	/** The asked hand's decision; one it may not take (a double or split without the cards or the balance) is ignored. */
	private void act(Table t, Game g, String decided) {
		Box b = g.turn.peek();
		List<Integer> hand = b.hands.get(g.hand);
		Player p = Casino.PLAYERS.get(b.player);
		double stake = b.stakes.get(g.hand);
		boolean more = hand.size() == 2 && p.balance >= stake;
		if (decided.equals("hit")) {
			decision(t, g, b, 102);
			hand.add(draw());
			card(t, g, b.seat, g.hand, hand);
			g.hand += total(hand) < 21 ? 0 : 1;
		} else if (decided.equals("double") && more) {
			p.balance -= stake;
			b.stakes.set(g.hand, 2 * stake);
			decision(t, g, b, 107);
			hand.add(draw());
			card(t, g, b.seat, g.hand, hand);
			g.hand++;
		} else if (decided.equals("split") && more && b.hands.size() == 1 && value(hand.get(0)) == value(hand.get(1))) {
			p.balance -= stake;
			b.hands.add(new ArrayList<Integer>(Arrays.asList(hand.remove(1))));
			b.stakes.add(stake);
			decision(t, g, b, 108);
		} else if (decided.equals("stand")) {
			decision(t, g, b, 101);
			g.hand++;
		} else {
			return;
		}
		next(t, g);
	}

	/** The dealer's turn, a card a tick: the hole card, then cards to 17 while a player's hand still stands; then the settling. */
	private void dealer(Table t, Game g) {
		boolean live = false;
		for (Box b : g.boxes) {
			for (List<Integer> hand : b.hands) {
				live |= total(hand) <= 21 && !natural(b, hand);
			}
		}
		if (!g.shown) {
			g.shown = true;
			card(t, g, -1, 0, g.dealer);
		} else if (live && total(g.dealer) < 17) {
			g.dealer.add(draw());
			card(t, g, -1, 0, g.dealer);
		} else {
			settle(t, g);
		}
	}

	/** Each hand's result and payout (stake included) into the balance, the result message and the players' history. */
	private void settle(Table t, Game g) {
		int dealer = total(g.dealer);
		boolean blackjack = dealer == 21 && g.dealer.size() == 2;
		StringBuilder result = new StringBuilder("<result>");
		for (Box b : g.boxes) {
			Player p = Casino.PLAYERS.get(b.player);
			double bet = b.insurance, payout = blackjack ? 3 * b.insurance : 0;
			int first = 0;
			StringBuilder hands = new StringBuilder(), cards = new StringBuilder("seat=\"" + (Casino.SEATS - b.seat) + "\"");
			for (int h = 0; h < b.hands.size(); h++) {
				List<Integer> hand = b.hands.get(h);
				int score = total(hand);
				double stake = b.stakes.get(h);
				int code = natural(b, hand) ? blackjack ? 5 : 2 : score > 21 ? 6 : blackjack ? 4 : dealer > 21 || score > dealer ? 3 : score == dealer ? 5 : 4;
				double back = stake * (code == 2 ? 2.5 : code == 3 ? 2 : code == 5 ? 1 : 0);
				first = h == 0 ? code : first;
				bet += stake;
				payout += back;
				send(t, "<handresult game=\"" + g.id + "\" seat=\"" + b.seat + "\" hand=\"" + h + "\" result=\"" + code + "\"/>");
				hands.append("<hand score=\"").append(score).append("\" result=\"").append(RESULTS[code]).append("\"/>");
				cards.append(String.format(" playercard%1$s=\"%2$s\" player%1$sresult=\"%3$d\" betspotamount%1$s=\"%4$s\" betspotpayoff%1$s=\"%5$s\"",
						h > 0 ? "split" : "", hand.toString().replaceAll("[\\[\\] ]", ""), score, CasinoHttp.money(stake), CasinoHttp.money(back)));
			}
			p.balance += payout;
			result.append("<seat id=\"").append(b.seat).append("\" name=\"").append(p.name).append("\" amount=\"").append(CasinoHttp.money(bet))
					.append("\" payouts=\"").append(CasinoHttp.money(payout)).append("\">").append(hands).append("</seat>");
			Casino.ROUNDS.add(new Round(p.name, t.id, g.id, System.currentTimeMillis(), bet, payout, RESULTS[first], total(b.hands.get(0)) + ","
					+ dealer, "", "", cards + " insurancebetamt=\"" + (b.insurance > 0 ? CasinoHttp.money(b.insurance) : "") + "\""));
		}
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			c.send(CasinoSocket.seal("casinogame", result + "</result>", c.player, c.player, t.id));
		}
		g.phase = Phase.DONE;
	}

	/** A client's notice: an insurance answer, or a decision on the hand it was asked about (key = the decisioninc id). */
	@Override
	public synchronized void onMessage(Conn conn, String root, String xml) {
		Table t = Casino.table(conn.table);
		Desk d = desks.get(t.id);
		Game g = d == null ? null : d.game;
		if (g == null || !root.equals("notice")) {
			return;
		}
		String choice = CasinoSocket.attr(xml, "insurance", "choice"), decided = CasinoSocket.attr(xml, "bjdecision", "decided");
		if (g.phase == Phase.INSURANCE && choice != null) {
			boolean all = true;
			for (Box b : g.boxes) {
				Player p = Casino.PLAYERS.get(b.player);
				if (b.player.equals(conn.player) && !b.answered) {
					b.answered = true;
					if (choice.equals("Y") && p.balance >= b.stakes.get(0) / 2) {
						b.insurance = b.stakes.get(0) / 2;
						p.balance -= b.insurance;
						send(t, "<insured seat=\"" + b.seat + "\" hand=\"0\"/>");
					}
				}
				all &= b.answered;
			}
			if (all) {
				insured(t, g);
			}
		} else if (g.phase == Phase.DECIDE && decided != null && g.turn.peek().player.equals(conn.player)
				&& g.inc.equals(CasinoSocket.attr(xml, "bjdecision", "key"))) {
			act(t, g, decided);
		}
	}

	private int draw() {
		Integer c = SHOE.poll();
		return c != null ? c : random.nextInt(52);
	}

	/** The hand's last card, with the hand's total as its score; the dealer's seat is -1. */
	private static void card(Table t, Game g, int seat, int hand, List<Integer> cards) {
		String xml = "<card game=\"" + g.id + "\" seat=\"" + seat + "\" hand=\"" + hand + "\" score=\"" + total(cards) + "\" card_order_no=\""
				+ ++g.order + "\">" + cards.get(cards.size() - 1) + "</card>";
		for (Conn c : CasinoSocket.subscribers(t.id)) {
			c.send(CasinoSocket.seal("casinocard", xml, c.player, g.id, t.id));
		}
	}

	private static void decision(Table t, Game g, Box b, int code) {
		send(t, "<decision game=\"" + g.id + "\" seat=\"" + b.seat + "\" hand=\"" + g.hand + "\" code=\"" + code + "\"/>");
	}

	private static void send(Table t, String xml) {
		tell(CasinoSocket.subscribers(t.id), xml);
	}

	private static void tell(Iterable<Conn> conns, String xml) {
		for (Conn c : conns) {
			c.send(xml);
		}
	}
}
