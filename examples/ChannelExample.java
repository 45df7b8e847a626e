import com.briratra.dtv.cxpool.CallManager;
import com.briratra.dtv.cxpool.TCPClient;
import com.briratra.dtv.cxpool.TCPServerPool;
import com.briratra.dtv.message.channel.ChannelClose;
import com.briratra.dtv.message.channel.ChannelCloseOp;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelSetupOp;
import com.briratra.dtv.message.channel.ChannelTest;
import com.briratra.dtv.message.channel.ChannelTestOp;

/**
 * The library's caller in short: channel handlers registered with CallManager, a TCPServerPool on
 * a loopback port, and a TCPClient that sends a ChannelSetup and a ChannelTest.
 */
public class ChannelExample
{
	public static void main(String[] args) throws Exception
	{
		CallManager.getInstance().registerOpInterface(ChannelSetup.MessageType_Channel_Setup, new ChannelSetupOp());
		CallManager.getInstance().registerOpInterface(ChannelTest.MessageType_Channel_Test, new ChannelTestOp());
		CallManager.getInstance().registerOpInterface(ChannelClose.MessageType_Channel_Close, new ChannelCloseOp());

		TCPServerPool pool = new TCPServerPool(12600);
		pool.startServers(2);

		TCPClient client = new TCPClient("127.0.0.1", 12600);
		System.out.println("ChannelSetup -> " + client.send(new ChannelSetup()));
		System.out.println("ChannelTest  -> " + client.send(new ChannelTest()));

		client.close();
		pool.close();
	}
}
