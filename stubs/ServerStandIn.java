/*
 * STAND-IN, not the application's server: a plain program that plays the server and its local
 * manager for the reorganisation tool, so that ServerHelper's stop and restart can be tried.
 * It keeps no data. Run it from the install directory: java stubs/ServerStandIn.java
 * It reads the ports of config/server.properties and listens on loopback only:
 * - the server port accepts connections; the line "STOP" closes it (the server stops);
 * - the manager port accepts connections; the line "START" opens the server port again.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ServerStandIn
{
	private static int m_server_port;
	private static ServerSocket m_server = null;

	public static void main(String[] args) throws IOException
	{
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream("config/server.properties"))
		{
			properties.load(in);
		}
		m_server_port = Integer.parseInt(properties.getProperty("server.port").trim());
		ServerSocket manager = new ServerSocket(Integer.parseInt(properties.getProperty("manager.port").trim()), 50, InetAddress.getLoopbackAddress());
		StartServer();
		Listen(manager, "START");
	}

	private static synchronized void StartServer() throws IOException
	{
		if (m_server != null && !m_server.isClosed())
			return;
		m_server = new ServerSocket(m_server_port, 50, InetAddress.getLoopbackAddress());
		ServerSocket server = m_server;
		new Thread(() -> Listen(server, "STOP")).start();
		System.out.println("Server läuft auf Port " + m_server_port);
	}

	/**
	 * Answers connections until the socket is closed; the command line starts or stops the server.
	 */
	private static void Listen(ServerSocket socket, String command)
	{
		while (!socket.isClosed())
		{
			try (Socket client = socket.accept())
			{
				String line = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
				if (command.equals(line) && command.equals("START"))
					StartServer();
				else if (command.equals(line))
				{
					socket.close();
					System.out.println("Server gestoppt");
				}
			}
			catch (IOException e)
			{
				// a closed socket ends the loop; a broken connection is ignored
			}
		}
	}
}
