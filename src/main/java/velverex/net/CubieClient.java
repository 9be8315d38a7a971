/*
 * Carries framed integer messages over a socket. Each frame is a type byte, a count byte, and then
 * two bytes per value in base 255. The socket constructor serves the server side: it starts a
 * thread whose run loop waits for a CONNECTION handshake. It then buffers each incoming frame and
 * passes it to the CubieServer and RunCubie.applet. The host/port constructor serves the client
 * side: it connects and sends the handshake but starts no thread, so run's loop does not execute
 * there.
 */
package velverex.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import velverex.Cubie;
import velverex.RunCubie;

public class CubieClient implements Runnable,MessageType
{
	private String host;
	private int PORT_NUM;
	private Socket socket;
	private CubieServer cServer;
	private InputStream input;
	private OutputStream output;
	/**
	 * Holds received message types. messageTypeIndex is the next entry to process and
	 * messageTypeLast the next free slot.
	 */
	private int[] messageType=new int[1000];
	private int messageTypeIndex, messageTypeLast;
	private Cubie cubie;
	Thread thread;
	private String login;

	public CubieClient(Socket socket,CubieServer cServer) throws IOException
	{
		this.socket=socket;
		input=socket.getInputStream();
		output=socket.getOutputStream();
		this.cServer=cServer;

		thread=new Thread(this);
		thread.start();
	}

	public CubieClient(Cubie cubie,String host,int PORT_NUM)
	{
		this.cubie=cubie;
		this.host=host;
		this.PORT_NUM=PORT_NUM;
		socket=null;

		// On failure login stays null and the half-opened socket is closed.
		if(connectToServer())
		{
			login="login success.";
			System.out.println("login successful.");
		}
		else
		{
			System.out.println("login failed.");
			dispose();
		}
	}

	public boolean connectToServer()
	{
		try
		{
			socket=new Socket(host,PORT_NUM);
			input=socket.getInputStream();
			output=socket.getOutputStream();

			System.out.println(output);

			// Sends the bytes CONNECTION, 1, 0, 1, which is exactly what the server's login loop
			// consumes.
			write(CONNECTION,new int[]{1});
			return true;
		}
		catch(UnknownHostException e)
		{
			return false;
		}
		catch(IOException ioe)
		{
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	public void run()
	{
		try
		{
			while(Thread.currentThread()==thread)
			{
				// Bytes other than a CONNECTION type are discarded until login. The three reads
				// after it skip the rest of the handshake frame: the count and the value 1 as high
				// 0 and low 1.
				while(login==null)
				{
					int type=input.read();
					if(type<0) throw new IOException("connection closed");
					if(type==CONNECTION)
					{
						login="login success.";
						System.out.println(":: user "+login);
						cServer.append(":: user "+login);
						input.read(); //dummy
						input.read(); //dummy
						input.read(); //dummy
					}
				}
				while(input!=null && input.available()>0) // Read the messages from the client
				{
					synchronized(messageType)
					{
						// When the buffer is full it doubles, 1000 to 2000, keeping the recorded
						// types.
						if(messageTypeLast==messageType.length) // if buffer is full,
						{
							int[] newMessageType=new int[messageTypeLast<<1];
							System.arraycopy(messageType,0,newMessageType,0,messageTypeLast);
							messageType=newMessageType;
						}
						int messageTypePtr=messageTypeLast++;
						messageType[messageTypePtr]=input.read();
						// read the saved command
						int blength=input.read(); // the number of parameters
						// End of stream makes read return -1, which is caught here as a closed
						// connection.
						if(blength<0) throw new IOException("connection closed");
						int[] buffint=new int[blength];
						for(int i=0;i<blength;i++)
						{
							int level=input.read(); // high part, in base 255
							// Reverses write: the high byte 2 and low byte 90 give 2*255+90 = 600.
							buffint[i]=input.read()+level*255; // [0-255] 8-bit segments... can't have negatives in java
						}
					if(cubie==null)
					{
						System.out.print("messageType : "+messageType[messageTypePtr]);
						for(int i=0;i<blength;i++) System.out.print(", buffer"+(i+1)+" : "+buffint[i]);
						System.out.print("\n");
						switch(messageType[messageTypePtr])
						{
							case CONNECTION:
								// A CONNECTION value of 1 means the peer is online. Any other
								// value or an empty frame is a logout, which disconnects and
								// disposes this client. The nulled input then ends the inner loop,
								// and the nulled thread ends the outer one.
								if(buffint.length>0 && buffint[0]==1)
								{
									cServer.setOnline();
									RunCubie.applet.receiveFromClient(messageType[messageTypePtr],buffint);
								}
								else
								{
									cServer.setOffline();
									System.out.println(":: user logout.");
									cServer.append(":: user logout.");
									cServer.disconnect(this);
									RunCubie.applet.receiveFromClient(messageType[messageTypePtr],buffint);
								}
								break;
							default:
								RunCubie.applet.receiveFromClient(messageType[messageTypePtr],buffint);
						}
						messageTypeIndex++; // Go to next message
						if(messageTypeIndex==messageTypeLast) // If all messages are processed, go back to 0
						{
							messageTypeIndex=0;
							messageTypeLast=0;
						}
					}
					}
				}
				// Polls every 10 ms instead of blocking on read, so dispose can stop the loop.
				try
				{
	            	Thread.sleep(10);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(IOException ioe)
		{
			cServer.disconnect(this);
		}
	}

	/**
	 * Counts recorded but unprocessed messages. run resets both counters to zero once they meet.
	 */
	public int available()
	{
		return messageTypeLast-messageTypeIndex;
	}

	public void dispose()
	{
		try
		{
			if(input!=null) input.close();
			if(output!=null) output.close();
			if(socket!=null) socket.close();
			// Clearing thread makes run's loop condition false.
			thread=null;
			input=null;
			output=null;
			socket=null;
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * The count keeps only its low 8 bits, so at most 255 values fit. Each value must stay below
	 * 65280 to fit two bytes, for example 600 is sent as 2 then 90.
	 */
	public void write(int type,int[] values) throws IOException
	{
		output.write(type&0xff);
		output.write(values.length&0xff);
		for(int i=0;i<values.length;i++)
		{
			output.write(values[i]/255); // high part, in base 255
			output.write(values[i]%255); // low part, in base 255... can't have negatives in java
		}
		output.flush();
	}

	public String ip()
	{
		return socket.getInetAddress().getHostAddress();
	}

}
