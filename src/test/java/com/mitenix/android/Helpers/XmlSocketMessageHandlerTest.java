/*
 * Feeds XmlSocketMessageHandler socket messages built as they would come from the server. Each is
 * an XML body encrypted with RC4 under a key from SecretKeyGenerator, Base64-encoded and wrapped
 * in a casinogame or casinocard element. The keys come from the same ids that each test first
 * writes into GamingActivity's static fields, and an anonymous listener records the parsed tags
 * that reach it.
 */
package com.mitenix.android.Helpers;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.mitenix.android.Activities.GamingActivity;
import com.mitenix.android.DataObjects.BetTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.encryption.SecretKeyGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XmlSocketMessageHandlerTest {

	private static String seal(String xml, String key) throws Exception {
		// ARCFOUR is the JCE name for RC4, so encrypting twice with the same key gives the same
		// bytes.
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "ARCFOUR"));
		return Base64.getEncoder().encodeToString(rc4.doFinal(xml.getBytes("UTF-8")));
	}

	/**
	 * Puts the XML in the bundle under the socket's message key and calls handleMessage directly,
	 * then runs the looper for any work the handler posts on to the listener.
	 */
	private static void receive(XmlSocketMessageHandler<?> handler, String xml) {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString(XMLSocket.XML_SOCKET_MESSAGE, xml);
		msg.setData(data);
		handler.handleMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void encryptedGameAndCardMessagesReachTheListenerDecrypted() throws Exception {
		GamingActivity.userId = "alice";
		GamingActivity.mTableId = "ncb1";
		GamingActivity.mGameId = "g42";
		final List<Object> got = new ArrayList<Object>();
		XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl> handler = new XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl>();
		handler.setGameType(GameTypeEnum.BACCARAT_NC);
		handler.addOnMessageListener(new XmlSocketMessageHandler.MessageListenerImpl(GameTypeEnum.BACCARAT_NC) {
			@Override
			protected void onTimer(TimerTag timer) {
				got.add(timer);
			}

			@Override
			protected void onDealer(DealerTag dealer) {
				got.add(dealer);
			}
		});
		SecretKeyGenerator keys = new SecretKeyGenerator();
		// A game message's key is made from the user id twice and the table id.
		receive(handler, "<casinogame>" + seal("<timer>17</timer>", keys.getSecretKey("alice", "alice", "ncb1")) + "</casinogame>");
		// A card message's key uses the game id in place of the second user id, so each of the two
		// elements is decrypted with its own key.
		receive(handler, "<casinocard>" + seal("<dealer id=\"d7\">Mia</dealer>", keys.getSecretKey("alice", "g42", "ncb1")) + "</casinocard>");

		// Both messages reach the listener, in the order they were sent.
		assertEquals(2, got.size());
		assertEquals(17, ((TimerTag) got.get(0)).getTimerValue());
		assertEquals("Mia", ((DealerTag) got.get(1)).getDealerName());
	}

	@Test
	public void aSeatsBetKeepsTheAmountOfEachSpot() throws Exception {
		GamingActivity.userId = "alice";
		GamingActivity.mTableId = "bac1";
		final List<BetTag> got = new ArrayList<BetTag>();
		XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl> handler = new XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl>();
		handler.setGameType(GameTypeEnum.BACCARAT);
		handler.addOnMessageListener(new XmlSocketMessageHandler.MessageListenerImpl(GameTypeEnum.BACCARAT) {
			@Override
			protected void onBet(BetTag bet) {
				got.add(bet);
			}
		});
		// The seat and each spot's amount go as attributes of one bet element; the getters return
		// them as the same strings.
		receive(handler, "<casinogame>" + seal("<bet seat=\"3\" player=\"10\" playerpair=\"0\" tie=\"5\" banker=\"20\" bankerpair=\"0\"/>",
				new SecretKeyGenerator().getSecretKey("alice", "alice", "bac1")) + "</casinogame>");

		assertEquals(1, got.size());
		assertEquals("3", got.get(0).getSeatNo());
		assertEquals("10", got.get(0).getPlayer());
		assertEquals("5", got.get(0).getTie());
		assertEquals("20", got.get(0).getBanker());
		assertEquals("0", got.get(0).getBankerPair());
	}
}
