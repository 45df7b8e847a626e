/*
 * Waits for text commands sent as UDP datagrams to a socket bound to the loopback address, so
 * another local process can tell this one to stop. getCommand binds the socket on first use and
 * returns each datagram's text, and any bind or receive failure comes back as the exit command.
 * wait2Exit loops on getCommand until exit arrives, then closes the socket. main runs such a
 * listener thread on port 3333 and sends console lines to it.
 */
package com.briratra.dtv.config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 指令包装器.
 * 通过 UDP 接收外部指令，退出程序
 *
 */
public class CommandWrapper
{
    public static final String Host = "127.0.0.1";
    public static final String Command_Exit = "exit";
    public static final String Command_Quit = "quit";

    private int port = 0;
    /**
     * receive cuts a datagram longer than 50 bytes down to 50.
     */
    private byte[] buff = new byte[50];
    private DatagramSocket socket = null;
    private DatagramPacket packet = new DatagramPacket(buff, buff.length);

    public CommandWrapper(int socketPort) 
    {
        port = socketPort;
    }

    public String getCommand() 
    {
        if (socket == null) 
        {
            try 
            {
                socket = new DatagramSocket(port, InetAddress.getByName(Host));
            } 
            catch (Exception e) 
            {
                return Command_Exit;
            }

        }

        // receive shrinks the packet length to the size of the last datagram. Setting the data
        // again restores the full 50-byte length, so a later, longer command is not cut short.
        packet.setData(buff);
        try 
        {
            socket.receive(packet);
        } 
        catch (Exception e) 
        {
            return Command_Exit;
        }

        // The bytes are decoded with the platform default charset, and the text is not trimmed, so
        // "exit" followed by a newline would not match exit.
        return new String(packet.getData(), 0, packet.getLength());

    }

    public void wait2Exit() 
    {
        // Each call blocks on receive. Only the exact text exit, or a socket failure mapped to it,
        // ends the loop.
        while (!Command_Exit.equals(getCommand()))
        {

        }

        close();
    }

    public void close() 
    {
        if (socket != null) 
        {
            socket.close();
            socket = null;
        }
    }

    public static void main(String[] args) 
    {
        int serverPort = 3333;
        Runnable r = new Runnable() 
        {
            public void run() 
            {
                System.out.println("wrapper start");
                CommandWrapper wrapper = new CommandWrapper(serverPort);
                wrapper.wait2Exit();
                System.out.println("wrapper exit");

            }

        };

        Thread t = new Thread(r);
        t.start();

        try 
        {

            DatagramSocket client = new DatagramSocket();
            // Connecting lets send take packets that carry no address of their own.
            client.connect(InetAddress.getByName(Host), serverPort);

            BufferedReader rd = new BufferedReader(new InputStreamReader(System.in));
            DatagramPacket packet = new DatagramPacket(new byte[1], 1);
            String command;
            do
            {
                System.out.print("Input Command:");

                command = rd.readLine();
                packet.setData(command.getBytes());
                client.send(packet);
            }
            while (!Command_Exit.equals(command));
            client.close();

        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

    }

}
