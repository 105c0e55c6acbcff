package de.zenlatro.jpa.network.helper;

import de.zenlatro.config.database.ServerConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the server and to its local manager on this machine, on the ports of
 * config/server.properties. A command is one line of text: "STOP" to the server, "START" to the
 * manager.
 */
public class ServerHelper
{
	/**
	 * Open means something on this machine accepts a connection within 1 second.
	 */
	private static boolean IsPortOpen(int port)
	{
		try (Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1000);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static boolean Send(int port, String command)
	{
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
		{
			OutputStream out = socket.getOutputStream();
			// true means only that the line was sent, not that the command was carried out.
			out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Waits up to seconds until the port is open (or closed).
	 */
	private static boolean WaitForPort(int port, boolean open, int seconds)
	{
		// With seconds 30 the deadline is 30000 ms ahead. Each round waits 200 ms plus up to 1 s
		// for the probe, so the end can be passed by about that much.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (IsPortOpen(port) != open)
		{
			if (System.currentTimeMillis() > end)
				return false;
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag so the caller still sees the interrupt.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	private static boolean IsAvailable(String name, int port, StringBuffer message)
	{
		boolean available = IsPortOpen(port);
		// Adds one line, whether the port answers or not.
		message.append(name).append(available ? " antwortet auf Port " : " antwortet nicht auf Port ").append(port).append('\n');
		return available;
	}

	public static boolean IsLocalServerAvailable(StringBuffer message)
	{
		return IsAvailable("Server", ServerConfig.GetConfig().GetServerPort(), message);
	}

	public static boolean IsLocalManager(StringBuffer message)
	{
		return IsAvailable("Manager", ServerConfig.GetConfig().GetManagerPort(), message);
	}

	/**
	 * Asks the server to stop and waits up to seconds for its port to close.
	 */
	public static boolean StopServer(StringBuffer message, int seconds)
	{
		int port = ServerConfig.GetConfig().GetServerPort();
		// The wait happens only if the command could be sent.
		boolean stopped = Send(port, "STOP") && WaitForPort(port, false, seconds);
		message.append(stopped ? "Server gestoppt\n" : "Server nicht gestoppt\n");
		return stopped;
	}

	/**
	 * Asks the manager to start the server and waits up to seconds for the server's port.
	 */
	public static boolean StartServer(StringBuffer message, int seconds)
	{
		// The command goes to the manager, but the wait is for the server's own port.
		boolean started = Send(ServerConfig.GetConfig().GetManagerPort(), "START")
				&& WaitForPort(ServerConfig.GetConfig().GetServerPort(), true, seconds);
		message.append(started ? "Server gestartet\n" : "Server nicht gestartet\n");
		return started;
	}
}
