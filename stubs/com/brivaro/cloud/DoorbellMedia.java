// Stand-in for the doorbell SDK's native libraries (libykiot, libicvss): what IotJNI and MediaJNI of
// com.brivaro.iot.jni and Global, TransportP2P, TransportRelayPeer and VideoCall of com.brivaro.icvss.jni do
// natively. Robolectric shadows (src/test) forward the native methods here. A doorbell of DoorbellCloud
// registers its media peer; a connected channel (IotJNI, or a relay session the cloud opened for the doorbell)
// then receives the doorbell's picture frames (JPEG, over 5000 bytes), a started renderer reports its first
// frame, and a doorbell that hangs up closes its peer (event 19).
package com.brivaro.cloud;

import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.iot.jni.DataListener;
import com.brivaro.iot.jni.EventListener;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.awt.image.BufferedImage;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class DoorbellMedia {
    /** peer event: the remote peer closed */
    public static final int EVENT_PEER_CLOSED = 19;
    /** peer event: connecting to the remote peer failed */
    public static final int EVENT_CONNECT_FAILED = 20;
    /** media type of a picture frame */
    public static final int MEDIA_PICTURE = 98;

    private static final DoorbellMedia INSTANCE = new DoorbellMedia();

    public static DoorbellMedia get() {
        return INSTANCE;
    }

    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
    private final AtomicInteger nextChannel = new AtomicInteger(1);
    private final AtomicLong nextHandle = new AtomicLong(1);

    private volatile boolean globalInit;
    private volatile EventListener eventListener;
    private volatile DataListener dataListener;
    private volatile String ownPeerId;

    /** peers of the doorbells, by peer id: the doorbell's frames */
    private final Map<String, byte[]> peers = new ConcurrentHashMap<>();
    /** channel -> connected remote peer */
    private final Map<Integer, String> channels = new ConcurrentHashMap<>();
    private final Map<Integer, ScheduledFuture<?>> pumps = new ConcurrentHashMap<>();
    /** renderers (MediaJNI handles) */
    private final Map<Long, Renderer> renderers = new ConcurrentHashMap<>();
    private final AtomicInteger sentVideo = new AtomicInteger();
    /** TransportP2P handles: the UDP socket each gathered its address on */
    private final Map<Long, DatagramSocket> p2ps = new ConcurrentHashMap<>();
    /** relay sessions the cloud opened, by session id: the doorbell's peer at the far end */
    private final Map<String, String> relays = new ConcurrentHashMap<>();
    /** channels that come through the relay (TransportRelayPeer), not through IotJNI */
    private final Set<Integer> relayChannels = ConcurrentHashMap.newKeySet();

    private static class Renderer {
        NativeVideoCallListener listener;
        int channel = -1;
        boolean started;
        boolean playing;
    }

    // ---- Global ----

    public int globalInit() {
        globalInit = true;
        return 0;
    }

    public void globalFini() {
        globalInit = false;
    }

    // ---- the doorbell side (DoorbellCloud) ----

    /** a doorbell's media peer comes up, sending pictures of this colour */
    public void registerPeer(String peerId, int rgb) {
        peers.put(peerId, picture(rgb));
    }

    /** the doorbell closes its media peer: the app's side hears event 19 */
    public void closePeer(String peerId) {
        peers.remove(peerId);
        boolean had = false;
        for (Map.Entry<Integer, String> e : channels.entrySet()) {
            if (peerId.equals(e.getValue())) {
                stopPump(e.getKey());
                channels.remove(e.getKey());
                had = true;
            }
        }
        EventListener ev = eventListener;
        if (had && ev != null) {
            ev.onEvent(peerId, EVENT_PEER_CLOSED);
        }
    }

    public boolean isConnected(String peerId) {
        return channels.containsValue(peerId);
    }

    public int sentVideoFrames() {
        return sentVideo.get();
    }

    // ---- IotJNI ----

    public int init(int type, String ip, int port, String peerId, EventListener ev, DataListener data) {
        if (ip == null || ip.trim().isEmpty() || port <= 0 || peerId == null || ev == null || data == null) {
            return -1;
        }
        ownPeerId = peerId;
        eventListener = ev;
        dataListener = data;
        return 0;
    }

    public int unInit() {
        for (Integer ch : channels.keySet()) {
            stopPump(ch);
        }
        channels.clear();
        eventListener = null;
        dataListener = null;
        return 0;
    }

    public int createChannel(int recvType, int isH265) {
        if (dataListener == null) {
            return -1;
        }
        return nextChannel.getAndIncrement();
    }

    public int connectPeer(final int channel, final String peerId) {
        final byte[] frame = peerId == null ? null : peers.get(peerId);
        if (frame == null || dataListener == null) {
            final EventListener ev = eventListener;
            if (ev != null) {
                timer.execute(() -> ev.onEvent(peerId, EVENT_CONNECT_FAILED));
            }
            return -2;
        }
        channels.put(channel, peerId);
        stopPump(channel);
        startPump(channel, peerId, frame);
        return 0;
    }

    private void deliver(int channel, String peerId, byte[] frame) {
        DataListener data = dataListener;
        boolean relayed = relayChannels.contains(channel);
        if ((data == null && !relayed) || !peerId.equals(channels.get(channel))) {
            return;
        }
        if (!relayed) {
            data.onData(peerId, MEDIA_PICTURE, frame, frame.length);
        }
        for (Renderer r : renderers.values()) {
            if (r.started && r.channel == channel) {
                if (!r.playing) {
                    r.playing = true;
                    if (r.listener != null) {
                        r.listener.onVideoDataPlaying();
                    }
                }
            }
        }
    }

    public int disconnectPeer(int channel, String peerId) {
        if (peerId != null && peerId.equals(channels.get(channel))) {
            stopPump(channel);
            channels.remove(channel);
        }
        return 0;
    }

    public int closeChannel(int channel) {
        stopPump(channel);
        channels.remove(channel);
        relayChannels.remove(channel);
        return 0;
    }

    public int sendVideo(int channel, byte[] data, int size) {
        if (!channels.containsKey(channel) || data == null) {
            return -1;
        }
        sentVideo.incrementAndGet();
        return size;
    }

    public int sendAudio(int channel, byte[] data, int size) {
        return channels.containsKey(channel) && data != null ? size : -1;
    }

    /** the channel receives the peer's frame every 100 ms */
    private void startPump(final int channel, final String peerId, final byte[] frame) {
        pumps.put(channel, timer.scheduleAtFixedRate(() -> deliver(channel, peerId, frame), 50, 100, TimeUnit.MILLISECONDS));
    }

    private void stopPump(int channel) {
        ScheduledFuture<?> f = pumps.remove(channel);
        if (f != null) {
            f.cancel(false);
        }
    }

    // ---- TransportP2P, TransportRelayPeer ----

    /** a P2P handle: a UDP socket of its own on the loopback */
    public long p2pCreate() {
        try {
            long handle = nextHandle.getAndIncrement();
            p2ps.put(handle, new DatagramSocket(0, InetAddress.getLoopbackAddress()));
            return handle;
        } catch (SocketException e) {
            return 0;
        }
    }

    /** reports the handle's address; on the loopback no NAT stands between, so a STUN server sees the host address */
    public int p2pGather(long handle, final NativeP2PListener listener) {
        final DatagramSocket socket = p2ps.get(handle);
        if (socket == null || listener == null) {
            return -1;
        }
        final String ip = socket.getLocalAddress().getHostAddress();
        timer.execute(() -> listener.onGatherSuccess(ip, socket.getLocalPort(), ip, socket.getLocalPort()));
        return 0;
    }

    public void p2pDestroy(long handle) {
        DatagramSocket socket = p2ps.remove(handle);
        if (socket != null) {
            socket.close();
        }
    }

    /** the cloud opened relay session sid to this doorbell's peer */
    public void openRelay(String sid, String peerId) {
        relays.put(sid, peerId);
    }

    /** a relay peer joins relay session sid: its channel carries the doorbell's frames; 0 when there is none */
    public long relayConnect(String sid, final NativeRelayPeerListener listener) {
        final String peerId = sid == null ? null : relays.remove(sid);
        final byte[] frame = peerId == null ? null : peers.get(peerId);
        if (frame == null) {
            return 0;
        }
        final int channel = nextChannel.getAndIncrement();
        relayChannels.add(channel);
        channels.put(channel, peerId);
        startPump(channel, peerId, frame);
        timer.execute(listener::onSuccess);
        return channel;
    }

    // ---- MediaJNI, VideoCall ----

    public long mediaCreate() {
        long h = nextHandle.getAndIncrement();
        renderers.put(h, new Renderer());
        return h;
    }

    public long mediaPrepare(long ptr, NativeVideoCallListener listener, int channel) {
        Renderer r = renderers.get(ptr);
        if (r == null) {
            return 0;
        }
        r.listener = listener;
        r.channel = channel;
        return ptr;
    }

    public int mediaStart(long ptr) {
        Renderer r = renderers.get(ptr);
        if (r == null) {
            return -1;
        }
        r.started = true;
        return 0;
    }

    public void mediaStop(long ptr) {
        Renderer r = renderers.get(ptr);
        if (r != null) {
            r.started = false;
        }
    }

    public void mediaDestroy(long ptr) {
        renderers.remove(ptr);
    }

    /** writes the picture of the stream this started renderer shows to path */
    public void mediaCapture(long ptr, String path) {
        Renderer r = renderers.get(ptr);
        String peerId = r == null || !r.started ? null : channels.get(r.channel);
        byte[] frame = peerId == null ? null : peers.get(peerId);
        if (frame == null || path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** a JPEG of noise over a colour, large enough to pass as a video picture (> 5000 bytes) */
    static byte[] picture(int rgb) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(rgb);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int n = random.nextInt(64);
                int r = Math.min(255, ((rgb >> 16) & 0xff) / 2 + n);
                int g = Math.min(255, ((rgb >> 8) & 0xff) / 2 + n);
                int b = Math.min(255, (rgb & 0xff) / 2 + n);
                img.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
