package casino;

import casino.Casino.Family;
import casino.Casino.Table;

import com.mitenix.android.encryption.SecretKeyGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the casino's XML socket server on localhost:5654. Messages each way end with a
 * NUL. A client joins a table channel with &lt;subscribe&gt; and the socket session id that
 * statesubscribe.jsp gave it, leaves with &lt;unsubscribe&gt;, and asks for the lobby channel with a
 * quick-launch &lt;lobbyinfo&gt; listing table ids: for each it then gets, wrapped in &lt;quicklaunch
 * tableid=..&gt;, the dealer, the close state and the countdown timer (at once, and again as each
 * round opens), and for blackjack the seat count in &lt;lobbyinfo&gt;.
 * <p>
 * Game rounds come per table family: a Dealer put in DEALERS gets every table of its family each
 * second, and the command and notice messages of clients subscribed to those tables.
 */
public class CasinoSocket implements Runnable {

	public interface Dealer {
		/** Each second, for each table of the family: its round number and countdown (Casino.Table). */
		void tick(Table table, long round, int timer);

		/** A command or notice (root names it) from a client subscribed to a table of the family. */
		void onMessage(Conn conn, String root, String xml);
	}

	public static final Map<Family, Dealer> DEALERS = new ConcurrentHashMap<Family, Dealer>();
	static {
		DEALERS.put(Family.BACCARAT, new BaccaratDealer());
		DEALERS.put(Family.BACCARAT_NC, new BaccaratDealer());
		DEALERS.put(Family.DRAGON_TIGER, new DragonTigerDealer());
		DEALERS.put(Family.ROULETTE, new RouletteDealer());
		DEALERS.put(Family.SICBO, new SicboDealer());
		DEALERS.put(Family.BLACKJACK, new BlackjackDealer());
	}
	public static final List<Conn> CONNS = new CopyOnWriteArrayList<Conn>();
	private final ServerSocket server = new ServerSocket(Casino.SOCKET_PORT, 50, InetAddress.getLoopbackAddress());

	public CasinoSocket() throws IOException {
	}

	/** One client connection: the table it subscribed to (as which player), and the tables it watches from the lobby. */
	public static class Conn implements Runnable {
		private final Socket socket;
		public volatile String player, table;
		public volatile List<Table> lobby = new ArrayList<Table>();
		private String lobbyChannel;

		Conn(Socket socket) {
			this.socket = socket;
		}

		public synchronized void send(String xml) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((xml + "\0").getBytes("UTF-8"));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			CONNS.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream msg = new ByteArrayOutputStream();
				for (int c; (c = in.read()) != -1;) {
					if (c != 0) {
						msg.write(c);
					} else if (msg.size() > 0) {
						handle(msg.toString("UTF-8").trim());
						msg.reset();
					}
				}
			} catch (IOException e) {
				// the client went away
			}
			close();
		}

		private void handle(String xml) {
			Matcher root = Pattern.compile("^<(\\w+)").matcher(xml);
			String name = root.find() ? root.group(1) : "";
			String channel = attr(xml, name, "channel");
			if (name.equals("subscribe")) {
				String[] granted = String.valueOf(Casino.TOKENS.get(attr(xml, "sessionid", "id"))).split(" ");
				boolean ok = granted.length == 2 && granted[0].equals(attr(xml, "player", "id")) && ("table-" + granted[1]).equals(channel);
				if (ok) {
					player = granted[0];
					table = granted[1];
				}
				send("<subscribe channel=\"" + channel + "\" status=\"" + (ok ? "success" : "failure") + "\"/>");
			} else if (name.equals("unsubscribe")) {
				table = null;
				send("<unsubscribe channel=\"" + channel + "\" status=\"success\"/>");
			} else if (name.equals("lobbyinfo") && "quicklaunch".equals(attr(xml, "properties", "request"))) {
				List<Table> tables = new ArrayList<Table>();
				if ("start".equals(attr(xml, "properties", "service"))) {
					for (String id : String.valueOf(attr(xml, "properties", "tableid")).split("-")) {
						if (Casino.table(id) != null) {
							tables.add(Casino.table(id));
						}
					}
				}
				lobbyChannel = channel;
				lobby = tables;
				long now = System.currentTimeMillis();
				for (Table t : tables) {
					send(quick(t, "<dealer id=\"" + t.dealerId + "\">" + CasinoHttp.esc(t.dealer) + "</dealer>"));
					send(quick(t, t.closed ? "<close status=\"true\"/>" : "<timer>" + t.timer(now) + "</timer>"));
					if (t.family == Family.BLACKJACK) {
						send(seats(t));
					}
				}
			} else if (table != null && DEALERS.containsKey(Casino.table(table).family)) {
				DEALERS.get(Casino.table(table).family).onMessage(this, name, xml);
			}
		}

		private String seats(Table t) {
			return "<lobbyinfo channel=\"" + lobbyChannel + "\"><player table_id=\"" + t.id + "\" occupiedseats=\"" + t.seats.size()
					+ "\" totalseat=\"" + Casino.SEATS + "\"/></lobbyinfo>";
		}
	}

	static String quick(Table t, String xml) {
		return "<quicklaunch tableid=\"" + t.id + "\">" + xml + "</quicklaunch>";
	}

	/** The value of an attribute of the first element of that name in xml, or null. */
	public static String attr(String xml, String element, String name) {
		Matcher m = Pattern.compile("<" + element + "\\b[^>]*?\\b" + name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * A message in its encrypted wrapper (casinogame, casinocard) as XmlRC4Security decrypts it: the
	 * Base64 of the RC4 output under the SecretKeyGenerator key of (user, game, table).
	 */
	static String seal(String wrapper, String xml, String user, String game, String table) {
		try {
			Cipher rc4 = Cipher.getInstance("ARCFOUR");
			rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new SecretKeyGenerator().getSecretKey(user, game, table).getBytes("UTF-8"), "ARCFOUR"));
			return "<" + wrapper + ">" + Base64.getEncoder().encodeToString(rc4.doFinal(xml.getBytes("UTF-8"))) + "</" + wrapper + ">";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ends every client's connection, as a server going down would. */
	public static void hangUp() {
		for (Conn c : CONNS) {
			c.close();
		}
	}

	/** The clients subscribed to a table. */
	public static List<Conn> subscribers(String tableId) {
		List<Conn> out = new ArrayList<Conn>();
		for (Conn c : CONNS) {
			if (tableId.equals(c.table)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Tells the lobbies that watch a blackjack table its new seat count. */
	static void lobbySeats(Table t) {
		for (Conn c : CONNS) {
			if (c.lobby.contains(t)) {
				c.send(c.seats(t));
			}
		}
	}

	@Override
	public void run() {
		Thread ticker = new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Long> rounds = new HashMap<String, Long>();
				while (true) {
					long now = System.currentTimeMillis();
					for (Table t : Casino.TABLES) {
						long round = t.round(now);
						int timer = t.timer(now);
						if (!Long.valueOf(round).equals(rounds.put(t.id, round)) && timer > 0 && !t.closed) {
							for (Conn c : CONNS) {
								if (c.lobby.contains(t)) {
									c.send(quick(t, "<timer>" + timer + "</timer>"));
								}
							}
						}
						if (DEALERS.containsKey(t.family)) {
							DEALERS.get(t.family).tick(t, round, timer);
						}
					}
					try {
						Thread.sleep(1000 - (System.currentTimeMillis() - Casino.EPOCH) % 1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "casino-ticker");
		ticker.setDaemon(true);
		ticker.start();
		while (true) {
			try {
				Conn c = new Conn(server.accept());
				CONNS.add(c);
				Thread t = new Thread(c, "casino-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}
}
