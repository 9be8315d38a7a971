/*
 * Listens on port 8080 and wraps each accepted socket in a CubieClient that reads on its own
 * thread. At most MAX_CONNECTION clients are kept; a new one beyond that replaces an existing one.
 * Client threads set the shared online flag through setOnline and setOffline, and call disconnect.
 * write broadcasts to the listed clients, and available picks one with pending messages in
 * round-robin order.
 */
package velverex.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import velverex.Cubie;

public class CubieServer implements Runnable
{
	private int PORT_NUM=8080;
	private ServerSocket server;
	private Vector<CubieClient> clientConnection;
	private final int MAX_CONNECTION=1;
	private Thread thread;
	private int lastAvailable;
	private int online=0;

	public CubieServer()
	{
		try
		{
			// A failure to bind the port ends the whole process with status 1.
			server=new ServerSocket(PORT_NUM);
			clientConnection=new Vector<CubieClient>();
			thread=new Thread(this);
			thread.start();
			lastAvailable=-1;

			Cubie.gui.appendServer("server established successful.\n");
		}
		catch(IOException e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

	public void append(String arg) { Cubie.gui.appendServer(arg); }
	public void append(String[] args) { Cubie.gui.appendServer(args); }

	public void run()
	{
		CubieClient cClient;
		while(server!=null && !server.isClosed())
		{
			try
			{
				// Blocks until a peer connects; the new client's thread starts before the slot
				// check.
				Socket socket=server.accept();
				cClient=new CubieClient(socket,this);
				if(clientConnection.size()<MAX_CONNECTION)
				{
					clientConnection.addElement(cClient); continue;
				}
				// if exceeded, replace an existing connection
				int channel=searchDisconnectedClient();
				if(channel==-1) channel=0;
				disconnect(clientConnection.elementAt(channel));
				clientConnection.addElement(cClient);
			}
			catch(IOException e) {}
		}
	}

	public void setOnline() { online=1;	}
	public void setOffline() { online=0; }
	public boolean isOnline()
	{
		if(online==1)
			return true;
		return false;
	}
	public int getOnline() { return online; }

	private int searchDisconnectedClient()
	{
		int disconnection=0;
		while(disconnection<MAX_CONNECTION && isOnline())
		{
			disconnection++;
		}
		if(disconnection==MAX_CONNECTION)
			disconnection=-1; // no free channel
		return disconnection;
	}

	public void disconnect(CubieClient cClient)
	{
		// Clears the online flag no matter which client is removed.
		online=0;
		clientConnection.removeElement(cClient);
		cClient.dispose();
	}

	public void dispose()
	{
		try
		{
			thread=null;
			if(clientConnection!=null)
			{
				Enumeration<CubieClient> e=clientConnection.elements();
				while(e.hasMoreElements()) disconnect(e.nextElement());
				clientConnection=null;
			}
			if(server!=null)
			{
				server.close();
				server=null;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

	public void write(int messageType,int[] values)
	{
		CubieClient cClient=null;
		try
		{
			Enumeration<CubieClient> e=clientConnection.elements();
			// The first client that fails stops the broadcast: it is disconnected and later
			// clients miss this message.
			while(e.hasMoreElements())
			{
				cClient=e.nextElement();
				cClient.write(messageType,values);
			}
		}
		catch(IOException e)
		{
			setOffline();
			disconnect(cClient);
			append(e.getMessage());
		}
	}

	public CubieClient available()
	{
		int i=clientConnection.size();
		// Starts just after the last client returned and wraps around. With three clients and
		// lastAvailable 1, it checks 2, 0, then 1.
		int j=lastAvailable+1;
		if(i<j) j=0;
		for(int k=0;k<i;k++)
		{
			int l=(j+k)%i;
			CubieClient cClient=clientConnection.elementAt(l);
			if(cClient.available()>0)
			{
				lastAvailable=l;
				return cClient;
			}
		}
		return null;
	}

    public String ip()
	{
        try
        {
        	String ip="unknownhost";
			URL url=new URL("http://checkip.dyndns.org:8245/");
			BufferedReader reader=new BufferedReader(new InputStreamReader(url.openStream()));
			ip=reader.readLine();
			reader.close();
			// Keeps the text from the label up to the closing body tag, so the result includes the
			// label. Missing markers or a null line throw RuntimeException and give "unknownhost".
			ip=ip.substring(ip.indexOf("Current IP Address:"),ip.indexOf("</body>"));
			return ip;
	    }
	    catch(IOException | RuntimeException e1) { return "unknownhost"; }
    }

}
