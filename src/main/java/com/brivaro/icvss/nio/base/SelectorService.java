/*
 * Owns one shared NIO selector and the thread that loops over it, dispatching accept, connect and
 * read readiness to the object attached to each key. Other threads add channels through
 * registerChannel, which wakes the selector and uses registering plus a latch to keep the loop out
 * of select until the registration completes. getInstance creates and starts the service and must
 * run before any static register method, because those methods read instance directly. stop closes
 * the selector and clears instance.
 */
package com.brivaro.icvss.nio.base;

import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SelectorService {

    protected final static String tag = "SelectorService";
    private boolean stopped = false;
    private Selector selector = null;
    private static SelectorService instance;
    private boolean registering = false;
    /**
     * Released by the loop thread as it starts, so startSelector returns only once the loop is
     * running.
     */
    private CountDownLatch startLatch = new CountDownLatch(1);
    /**
     * Replaced for each registration; the loop waits on it while registering is true.
     */
    private CountDownLatch registerLatch = null;

    public synchronized static SelectorService getInstance() {
        if (instance == null) {
            ELog.i(tag, "startService...start");
            instance = new SelectorService();
            instance.startSelector();
        }
        return instance;
    }

    public void stop() {
        ELog.d(tag, "stopService................");
        stopped = true;
        if (selector != null) {
            ELog.d(tag, "close selector...");
            // Wakes a thread blocked in select before the selector is closed; the loop then exits
            // on stopped.
            selector.wakeup();
            try {
                selector.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            selector = null;
        }
        // A later getInstance call creates and starts a fresh service.
        instance = null;
    }
    

    public static SelectionKey registerSocket(SocketChannel sc, ChannelHandler handler) throws IOException {
        return instance.openSocketKey(sc, handler);
    }

    public static SelectionKey registerServer(ServerSocketChannel ssc, ConnectionAcceptor acceptor) throws IOException {
        return instance.openServerKey(ssc, acceptor);
    }

    public static SelectionKey registerDatagram(DatagramChannel dc, ChannelHandler handler) throws IOException {
        return instance.openDatagramKey(dc, handler);
    }

    public SelectionKey openDatagramKey(DatagramChannel channel, ChannelHandler handler) throws IOException {
        channel.configureBlocking(false);
        SelectionKey key = registerChannel(channel, SelectionKey.OP_READ, handler);
        if (key == null) {
            throw new IOException();
        }
        return key;
    }

    public SelectionKey openServerKey(ServerSocketChannel channel, ConnectionAcceptor acceptor) throws IOException {
        channel.configureBlocking(false);
        // The acceptor, not a handler, is attached; the loop casts it back when the key is
        // acceptable.
        SelectionKey key = registerChannel(channel, SelectionKey.OP_ACCEPT, acceptor);
        if (key == null) {
            throw new IOException();
        }
        return key;
    }

    /**
     * OP_CONNECT lets the loop finish a pending non-blocking connect. A null key from a closed
     * channel becomes an IOException.
     */
    public SelectionKey openSocketKey(SocketChannel channel, ChannelHandler handler) throws IOException {
        channel.configureBlocking(false);
        SelectionKey key = registerChannel(channel, SelectionKey.OP_READ | SelectionKey.OP_CONNECT, handler);
        if (key == null) {
            throw new IOException();
        }
        return key;
    }

    /**
     * Synchronized so concurrent registrations run one at a time and never replace registerLatch
     * under each other.
     */
    private synchronized SelectionKey registerChannel(SelectableChannel channel, int interestOps, Object att) {
        SelectionKey key = null;
        registerLatch = new CountDownLatch(1);
        registering = true;
        // register can block while the loop sits in select, so the selector is woken first; the
        // loop then waits on registerLatch instead of selecting again.
        selector.wakeup();
        try {
            key = channel.register(selector, interestOps, att);
        } catch (ClosedChannelException ex) {
            ex.printStackTrace();
        }
        // Clearing the flag before releasing the latch lets the loop go straight back to select.
        registering = false;
        registerLatch.countDown();
        return key;
    }

    /**
     * Runs on its own thread until stopped. Each pass waits out any registration, selects,
     * dispatches the ready keys, then sleeps 500 ms.
     */
    public class SelectLoop implements Runnable {

        @Override
        public void run() {
            startLatch.countDown();
            while (!stopped) {
                try {
                    // Stays out of select while another thread is mid-registration, which would
                    // otherwise block that registration.
                    if (registering) {
                        registerLatch.await();
                    }
                    if (selector.select() > 0) {

                        // A registration may have started while select ran; wait for it before
                        // reading the keys.
                        if (registering) {
                            registerLatch.await();
                        }

                        Set<SelectionKey> keys = selector.selectedKeys();
                        Iterator it = keys.iterator();
                        while (it.hasNext()) {
                            SelectionKey key = null;
                            try {
                                key = (SelectionKey) it.next();
                                // The selector never removes selected keys itself, so without this
                                // the key would be handled again on the next pass.
                                it.remove();
                                if (key.isAcceptable()) {
                                    ConnectionAcceptor acceptor = (ConnectionAcceptor) key.attachment();
                                    ServerSocketChannel ssc = (ServerSocketChannel) key.channel();
                                    SocketChannel sc = ssc.accept();
                                    sc.configureBlocking(false);
                                    sc.socket().setTcpNoDelay(true);
                                    // Registered with no attachment; the handler is attached only
                                    // after the acceptor returns it.
                                    SelectionKey skey = sc.register(selector, SelectionKey.OP_READ);
                                    ChannelHandler handler = acceptor.accept(skey);
                                    // A null handler means the acceptor refused the connection, so
                                    // its key is cancelled and the channel closed.
                                    if (handler == null) {
                                        skey.cancel();
                                        sc.close();
                                    } else {
                                        handler.onConnect(skey, true);
                                        // onConnect runs before attach, so the key has no handler
                                        // attached during that call.
                                        skey.attach(handler);
                                    }
                                }

                                if (key.isConnectable()) {
                                    boolean finished;
                                    try {
                                        SocketChannel sc = (SocketChannel) key.channel();
                                        // Any failure, such as a refused connection, is reported
                                        // as finished false instead of being thrown.
                                        finished = sc.finishConnect();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        finished = false;
                                    }
                                    ChannelHandler handler = (ChannelHandler) key.attachment();
                                    handler.onConnect(key, finished);
                                }

                                if (key.isReadable()) {
                                    ChannelHandler handler = (ChannelHandler) key.attachment();
                                    handler.onReadable(key);
                                }
                            } catch (Exception ex) {
                                // This catch covers one key at a time, so one failing handler does
                                // not stop the other ready keys.
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Events that arrive during this pause are handled on the next pass, up to 500
                    // ms later.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ELog.d(tag, "to close selector");
            try {
                if (selector != null) {
                    ELog.d(tag, "selector close");
                    selector.close();
                    selector = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void startSelector() {
        if (selector == null) {
            try {
                selector = Selector.open();
                Thread t1 = new Thread(new SelectLoop());
                t1.start();
                startLatch.await();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            ELog.d(tag, "selector is not null");
        }

    }
}
