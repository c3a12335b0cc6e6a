/*
 * Runs one TCP connection to HTTPHelper.SOCKET_HOSTNAME on port 5654 on its own thread. run
 * connects, then reads characters until the connection ends, dispatching each message ended by a
 * NUL or form feed to the shared handler, and finally posts a socket-closed control message.
 * Outgoing requests are converted to XML and posted to mSenderHandler, which writes them with a
 * trailing delimiter. While the socket is not connected, requests wait in dataOnConnect, and
 * connect sends them. connected and terminated are volatile because the reader thread and other
 * threads read and change them.
 */
package com.mitenix.android.Helpers;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;

import com.mitenix.android.interfaces.IGenericXMLRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

public class XMLSocket implements Runnable {

    public static String XML_SOCKET_MESSAGE = "XML";
    public static String SOCKET_CONTROL_MESSAGE = "SOCKET_CONTROL";

    private static final String TAG = XMLSocket.class.getSimpleName();

    private volatile boolean connected = false;
    private volatile boolean terminated = false;
    private Socket socket;
    private XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl> handler;
    private LinkedBlockingQueue<String> dataOnConnect = new LinkedBlockingQueue<String>();
    /**
     * Added after every outgoing request: a space, a newline and a NUL terminator.
     */
    private final String DELIMETER = " \n\0";

    public XMLSocket(XmlSocketMessageHandler<XmlSocketMessageHandler.MessageListenerImpl> handler) {
        this.handler = handler;
    }

    private void cleanUp() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to close Connection", e);
        }
        // Queued unsent requests are dropped. The handler is shared by every socket, so only one
        // that was not terminated removes the pending messages with what 0 from it: a socket the
        // service has replaced leaves the current table's queue alone.
        dataOnConnect.clear();
        if (!terminated) {
            handler.removeMessages(0);
        }
    }
    
    /**
     * Messages built in this class with new Message() carry what 0, so this removes every such
     * message still pending, including a queued socket-closed notice.
     */
    public void clearMessages() {
        handler.removeMessages(0);
    }

    /**
     * Bound to the looper of the thread that constructs this object, so that thread needs a
     * Looper, and every write runs there rather than on the reader thread.
     */
    private Handler mSenderHandler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            sendData(m.getData().getString(XML_SOCKET_MESSAGE));
        };
    };
    
    private final int SOCKET_CONNECTION_TIMEOUT = 20000; // Millis
    /**
     * Waits up to 20 seconds for the connection. A timeout or refusal throws, and run then skips
     * the read loop.
     */
    public boolean connect() throws IOException {
        String hostname = HTTPHelper.SOCKET_HOSTNAME;
        int port = SOCKET_DEFAULT_PORT;
        socket = new Socket();
        SocketAddress socketAddress = new InetSocketAddress(hostname, port);
        Log.e("socketAddress",""+socketAddress);
        socket.connect(socketAddress, SOCKET_CONNECTION_TIMEOUT);
        
        // Shares the lock with sendData, so no other write can interleave with the queue flush;
        // calling sendData from inside works because the lock is reentrant.
        synchronized (this) {
            connected = true;
            if(mOnConnectHandler != null) {
                mOnConnectHandler.onConnect();
            }
            
            // Send whatever was queued while the socket was not connected
            if (dataOnConnect != null && dataOnConnect.size() > 0) {
                String item;
                while ((item = dataOnConnect.poll()) != null) {
                    sendData(item);
                }
            }
        }
        
        return true;
    }

    public void run() {
        try
        {
            connect();
            sendLoop();
        } catch (Exception e)
        {
            Log.e(TAG, "XMLSocket Exception", e);
            connected = false;
        }

        // Runs whether connecting or reading failed, so the socket is always closed and a closed
        // notice is always posted.
        cleanUp();
        onSocketClosed();
    }

    protected void onSocketClosed() {
        
        // The what stays 0, which is why removeMessages(0) also drops this notice if it is still
        // queued.
        Message m = new Message();
        Bundle data = new Bundle();
        data.putInt(SOCKET_CONTROL_MESSAGE, SOCKET_CLOSED);
        m.setData(data);
        handler.sendMessage(m);
        
    }
    
    private int SOCKET_DEFAULT_PORT = 5654;
    private int SOCKET_CLOSED = 1;
    
    /**
     * Only posts the XML; the write happens later on the sender handler's thread.
     */
    public void sendData(IGenericXMLRequest request) {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putString(XML_SOCKET_MESSAGE, request.getAsXML());
        m.setData(b);
        mSenderHandler.sendMessage(m);
    }

    /**
     * Writes only when every check passes; otherwise the request is queued for the next connect.
     * If a write fails, the socket is marked disconnected and that request is not queued again.
     */
    private synchronized void sendData(String strRequest) {
        if (connected && socket != null && socket.isConnected()
                && !socket.isOutputShutdown())
        {
            try {
                OutputStream out = socket.getOutputStream();
                
                // The PrintWriter is not closed, because closing it would also close the socket's
                // output stream.
                PrintWriter output = new PrintWriter(out,true);
                
                output.print( strRequest + DELIMETER);
                // StrictMode exists from API 9. The policy is relaxed on the writing thread so
                // that the network write in flush is allowed even when that thread is the main
                // thread.
                if (Build.VERSION.SDK_INT > 8)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                output.flush();
            } catch(Exception e) {
                Log.e(TAG,"XMLSocket ~ Exception Sending Data " + strRequest ,e);             
                connected = false;
            }
        } else {
            dataOnConnect.add(strRequest);
        }
    }

    private void sendLoop() throws IOException {
        InputStreamReader is = new InputStreamReader(socket.getInputStream());
        StringBuilder strBuilder = new StringBuilder();
        int c = 0;
        // Reads one character at a time; the read blocks until data arrives or the stream ends.
        while (connected && socket.isConnected() && !socket.isInputShutdown())
        {
            // When nothing is buffered, the loop sleeps 50 ms before the blocking read.
            if(!is.ready()) SystemClock.sleep(50);
            
            try {
                c = is.read();
            } catch(IOException e) {
                connected = false;
                break;
            }
            
            // -1 means the peer closed the stream.
            if (c == -1)
            {
                connected = false;
                break;
            }

            // A NUL or form feed ends a message
            else if (c == 0 || c == 12)
            {
                Bundle bundle = new Bundle();
                bundle.putString(XML_SOCKET_MESSAGE, strBuilder.toString());
                Log.v(TAG, "XMLSocket: " + strBuilder.toString());
                
                Message msg = new Message();
                msg.setData(bundle);
                // dispatchMessage runs the handler right away on this reader thread, not through
                // the handler's looper.
                handler.dispatchMessage(msg);
                
                // Starts a fresh buffer for the next message.
                strBuilder = new StringBuilder();
            }
            else
            {
                strBuilder.append((char)c);
            }
        }
        is.close();
    }
    
    /**
     * Called inside connect's lock, right after the connection succeeds and before queued requests
     * are sent.
     */
    private onConnectListener mOnConnectHandler;
    public void setOnConnectListener(onConnectListener mOnConnectHandler) {
        this.mOnConnectHandler = mOnConnectHandler;
    }
    
    public static interface onConnectListener
    {
        public void onConnect();
    }

    /**
     * Only sets the flags; the read loop stops at its next check.
     */
    public void terminate() {
        // Setting this makes cleanUp leave the shared handler's pending messages in place.
        terminated = true;
        if(connected) {
            connected = false;
        }
    }
}
