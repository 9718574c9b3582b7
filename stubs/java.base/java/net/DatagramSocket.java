// Stand-in for the player platform's class library java.net.DatagramSocket; it is not that class.
// Only the members that java.net.MulticastSocket and its test use.
package java.net;

import java.io.IOException;
import java.lang.reflect.Method;

public class DatagramSocket {
    static Class<?> implClass = PlatformDatagramSocketImpl.class;
    // This host has no directed-broadcast check, so this stays null.
    static Method isBcastMeth;
    Class<?> instanceImplClass = implClass;
    DatagramSocketImpl impl;

    public DatagramSocket() throws SocketException {
        this(0);
    }

    public DatagramSocket(int port) throws SocketException {
        create(port, null);
    }

    void create(int port, InetAddress laddr) throws SocketException {
        try {
            impl = (DatagramSocketImpl) implClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new SocketException("can't instantiate DatagramSocketImpl" + e);
        }
        impl.create();
        impl.bind(port, laddr);
    }

    public void send(DatagramPacket p) throws IOException {
        impl.send(p);
    }

    public synchronized void receive(DatagramPacket p) throws IOException {
        impl.receive(p);
    }

    public void setSoTimeout(int timeout) throws SocketException {
        impl.setOption(SocketOptions.SO_TIMEOUT, Integer.valueOf(timeout));
    }

    public int getLocalPort() {
        return impl.getLocalPort();
    }

    public void close() {
        impl.close();
    }
}
