package java.net;

import java.io.IOException;

/**
 * Replacement MulticastSocket. The create method performs a
 * checkListen() when a security manager is installed.
 */
public
class MulticastSocket extends java.net.DatagramSocket {
	private int port;

	public MulticastSocket() throws java.io.IOException
	{
		super();
	}
	public MulticastSocket(int port) throws java.io.IOException
	{
		super(port);
	}

	/**
	 * Runs while the socket is being constructed. The listen check comes before any native socket
	 * exists, so a refused port leaves nothing open.
	 */
	void create(int port, InetAddress ignore) throws java.net.SocketException
	{
		java.lang.SecurityManager security = System.getSecurityManager();
		if (security != null)
		{
			security.checkListen(port);
		}
		try
		{
			impl = (DatagramSocketImpl) implClass.newInstance();
		}
		catch (Exception e)
		{
			throw new SocketException("can't instantiate DatagramSocketImpl"+e.toString());
		}

		impl.create();
		// Address reuse must be set before bind to take effect, letting several multicast sockets
		// share one port.
		impl.setOption(SocketOptions.SO_REUSEADDR, new Integer(-1));
		impl.bind(port,null);	
		// Kept so that setInterface can rebind a replacement implementation to the same port.
		this.port = impl.getLocalPort();
	}

	/* Join the multicast group.
	*/
	public void joinGroup(java.net.InetAddress mcastaddr) throws java.io.IOException
	{
		java.lang.SecurityManager security = System.getSecurityManager();
		if (security != null)
		{
			security.checkMulticast(mcastaddr);
		}
  		impl.join(mcastaddr);
	}
  	/* Leave the multicast group.
	*/
	public void leaveGroup(java.net.InetAddress mcastaddr) throws java.io.IOException
	{
		java.lang.SecurityManager security = System.getSecurityManager();
		if (security != null)
		{
			security.checkMulticast(mcastaddr);
		}
  		impl.leave(mcastaddr);
	}
  	/* Set the outgoing interface fo multicast datagrams.
	*/
	public synchronized void setInterface(java.net.InetAddress inf) throws java.net.SocketException
	{
   		// Reset on every call so that a choice made for an earlier interface does not carry over.
   		instanceImplClass = implClass;
		Object[] argMeth = {inf};
   		/*
    	* check to see if we need to replace the implclass
    	* if the netaddress to a directed broadcast address
    	* then we need to replace the impl class with
    	* com.syrafen.bluray.net.EncapDatagramSocketImpl
    	*/
		try
		{

       		if (isBcastMeth != null)
       		{
				// Static check on the new interface address; if it returns true, the alternative
				// implementation class is used.
				Boolean bcastIP = (Boolean) isBcastMeth.invoke(null,argMeth);
				if (bcastIP.booleanValue())
				{
					try
					{
						System.out.println("Multisock: making new implclass");
	 					instanceImplClass = Class.forName("com.syrafen.bluray.net.EncapDatagramSocketImpl");
					}
					catch (Exception e)
					{
	 					throw new SocketException("can't form class from com.syrafen.bluray.net.EnvapDatagramSocketImpl"+e.toString());
					}
				}
       		}
		}
		catch (SocketException e)
		{
			throw e;
		}
		catch (Exception e)
		{
		}
   		/* we need to change implementation */
		if (impl != null)
   			impl.close();
		try
		{
   			impl = (DatagramSocketImpl) instanceImplClass.newInstance();
		}
		catch (Exception e)
		{
			throw new SocketException("can't instantiate DatagramSocketImpl"+e.toString());
		}

		impl.create();
		impl.setOption(SocketOptions.SO_REUSEADDR, new Integer(-1));
		impl.bind(port, inf);
		// Set after bind, on the new implementation, because the old one is already closed.
		impl.setOption(SocketOptions.IP_MULTICAST_IF, inf);
	}

  	/* Get the outgoing interface set for multicast datagrams.
	*/
  	public InetAddress getInterface() throws java.net.SocketException
	{
  		return (InetAddress)impl.getOption(SocketOptions.IP_MULTICAST_IF);
	}

  	/* Sends a datagram packet to all other hosts that are part of
   	* this multicast group.
   	* <BR>
   	* @param p is a buffer containing the bytes.
   	* @param ttl the time-to-live of this packet.
   	*/
	public synchronized void send(DatagramPacket p, byte ttl) throws IOException
	{

		// Multicast targets are checked together with the ttl, and unicast targets as an ordinary
		// connect to host and port.
		java.lang.SecurityManager security = System.getSecurityManager();
		if (security != null)
		{
			if (p.getAddress().isMulticastAddress())
			{
				security.checkMulticast(p.getAddress(), ttl);
			}
			else
			{
				security.checkConnect(p.getAddress().getHostAddress(),
						p.getPort());
			}
		}
	
		// The ttl applies to this packet alone.
		byte oldTtl = impl.getTTL();
		impl.setTTL(ttl);
		try
		{
			impl.send(p);
		}
		finally
		{
			impl.setTTL(oldTtl);
		}
	}


}
