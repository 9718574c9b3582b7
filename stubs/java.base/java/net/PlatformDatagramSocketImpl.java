// Stand-in for the player platform's class library; it is not that library.
// The JDK's plain datagram implementation, behaving as the platform's older one did.
package java.net;

class PlatformDatagramSocketImpl extends PlainDatagramSocketImpl {
    PlatformDatagramSocketImpl() {
        super(true);
    }

    // SO_REUSEADDR may come as an Integer: non-zero means on.
    @Override
    public void setOption(int optID, Object o) throws SocketException {
        if (optID == SO_REUSEADDR && o instanceof Integer) {
            o = Boolean.valueOf(((Integer) o).intValue() != 0);
        }
        super.setOption(optID, o);
    }

    // A null address means the wildcard.
    @Override
    protected synchronized void bind(int lport, InetAddress laddr) throws SocketException {
        super.bind(lport, laddr == null ? InetAddress.anyLocalAddress() : laddr);
    }
}
