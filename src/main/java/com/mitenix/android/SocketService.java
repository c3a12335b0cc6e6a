/*
 * Runs an XML socket on its own thread inside a bound service and sends subscribe, unsubscribe and
 * other requests over it. All instances share one static message handler. connect registers the
 * service's lobby listener on that handler and starts a fresh socket thread, closing any earlier
 * one first. sendSubscribe reconnects, then arms a 15-second timer that reports a subscribe
 * timeout to every registered listener unless a subscribe reply cancels it first. An unsubscribe
 * reply, unbinding or destruction closes the socket.
 */
package com.mitenix.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.SubscribeRequest;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.UnsubscribeRequest;
import com.mitenix.android.DataObjects.UnsubscribeTag;
import com.mitenix.android.Helpers.XMLSocket;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.Helpers.XmlSocketMessageHandler.MessageListenerImpl;
import com.mitenix.android.interfaces.IGenericXMLRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class SocketService extends Service {

	private static final String TAG = SocketService.class.getSimpleName();
	private XMLSocket mSocket;
	private final IBinder mBinder = new LocalBinder();
	private Thread socketThread;
	protected String mSessionId;
    /**
     * Static, so listeners added through getHandler are shared by every service instance and
     * outlive any one of them.
     */
    private static final XmlSocketMessageHandler<MessageListenerImpl> handler = new XmlSocketMessageHandler<MessageListenerImpl>();
    private ErrorSubscribeTask errorSubscribeTask;
    Timer errorSubscribeTimer = new Timer();
    final int ERROR_SUBSCRIBE_TIMEOUT = 15 * 1000;
    private MessageListenerImpl localHandler;
	

	public class LocalBinder extends Binder {
		public SocketService getService() {
			return SocketService.this;
		}
	}

    public SocketService() {
        this.mSocket = new XMLSocket(handler);
        localHandler = new MessageListenerImpl(GameTypeEnum.LOBBY) {

            @Override
            public int hashCode() {
                // Fixed to the hash of one constant string, so this listener hashes the same in
                // every instance.
                return Arrays.hashCode(new Object[]{"localHandler"});
            }

            @Override
            protected void onSubscribe(SubscribeTag subscribeTag) {
                super.onSubscribe(subscribeTag);


                if(errorSubscribeTask != null) {
                    errorSubscribeTask.cancel();
                }
            }

            @Override
            protected void onUnsubscribe(UnsubscribeTag unsubscribeTag) {
                super.onUnsubscribe(unsubscribeTag);
                // An unsubscribe reply ends the connection, so the next subscribe has to connect
                // again, which sendSubscribe does.
                SocketService.this.close();
            }
        };
    }

	@Override
	public void onCreate() {

	}

    public void close() {
        // A subscribe still unanswered goes with its socket: its timeout would otherwise fire on
        // the listeners of whatever table is open 15 s later.
        if (errorSubscribeTask != null) {
            errorSubscribeTask.cancel();
        }
        // These checks skip the close when connect has never run, and make a second close do
        // nothing once the thread is interrupted.
        if (socketThread != null && socketThread.isAlive() && !socketThread.isInterrupted()) {
            if (mSocket != null) {
                mSocket.terminate();
            }

            socketThread.interrupt();
        }
    }

    public void connect() {
        if(this.socketThread != null) {
            this.close();
        }

        handler.addOnMessageListener(localHandler);
        mSocket = new XMLSocket(handler);
        socketThread = new Thread(mSocket);
        socketThread.start();
    }

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public IBinder onBind(Intent intent) {

		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
        this.close();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		this.close();
		// After cancel the Timer accepts no more tasks; a later schedule throws
		// IllegalStateException, which the catch in sendSubscribe logs.
		errorSubscribeTimer.cancel();
	}

    public XmlSocketMessageHandler<MessageListenerImpl> getHandler()  {
        return handler;
    }

	public void sendData(IGenericXMLRequest data) throws IOException {
        this.mSocket.sendData(data);
	}

	public void sendSubscribe(String token, String programId, String tableId) {
        // The token is stored before connecting, so getSessionId returns it even when the send
        // fails.
        mSessionId = token;

        this.connect();

		SubscribeRequest subscribeRequest = new SubscribeRequest(token,
				tableId, programId);

		try {
            // The timeout is armed before the request is sent, so a send that throws still ends in
            // the subscribe timeout. 15 * 1000 = 15000 ms.
            errorSubscribeTask = new ErrorSubscribeTask();
            errorSubscribeTimer.schedule(errorSubscribeTask, ERROR_SUBSCRIBE_TIMEOUT);

			this.sendData(subscribeRequest);

		} catch (Exception e) {
			Log.e(TAG, "Error Sending Data over XML", e);
		}

	}
	public void sendUnsubscribe(String tableId) throws IOException{
        sendData(new UnsubscribeRequest(tableId));
	}

	public String getSessionId() {
		return mSessionId;
	}

    boolean isPaused = false;
    public void setPaused(boolean b) {
        isPaused =b;
    }

    private class ErrorSubscribeTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread, not the main thread, and reaches every listener on the
            // shared handler, including this service's lobby listener.
            for(MessageListenerImpl h: handler.getHandlers()) {
                h.onSubscribeTimeout();
            }
        }

    }
}
