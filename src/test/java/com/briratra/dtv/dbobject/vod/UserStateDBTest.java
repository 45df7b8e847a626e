/*
 * Checks the database layer against an in-memory H2 database, so the H2 driver must be on the test
 * class path. DBAccessBase falls over to the backup URL and reuses a returned connection.
 * UserState rows are inserted, updated and read back through the class's own SQL. DBPoolManager
 * hands a returned connection to a waiting caller and returns null when the database cannot be
 * reached. A last test works the playback timeout arithmetic of UserState without touching the
 * database.
 */
package com.briratra.dtv.dbobject.vod;

import static org.junit.Assert.*;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.DBAccessBase;
import com.briratra.dtv.util.DBPoolManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class UserStateDBTest
{
	/** The library's caller: a store on the shared pool. */
	static class UserStateStore extends DBAccessBase
	{
	}

	@Test
	public void poolFallsOverToTheBackupAndKeepsUserStates() throws Exception
	{
		UserStateStore store = new UserStateStore();
		// The primary URL names no database any driver accepts, so only the backup H2 URL can
		// yield a connection. DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its
		// connections close.
		store.setDBInfo("org.h2.Driver", "jdbc:none:primary", "sa", "", "jdbc:h2:mem:dtv;DB_CLOSE_DELAY=-1");
		Connection conn = store.getConnection();
		assertNotNull(conn);
		assertTrue(conn.getMetaData().getURL().startsWith("jdbc:h2:mem:dtv"));

		Statement st = conn.createStatement();
		// The table has the columns that UserState's insert, update and ResultSet constructor work
		// with.
		st.execute("create table ovt_userstate (uid varchar(32), servicetype tinyint, qamareaid int, progid int,"
				+ " programtimelength int, starttime timestamp, state tinyint, statetime timestamp, descrpt varchar(64),"
				+ " gw2 varchar(64), progstarttime timestamp, seekstatetime timestamp, playparameters varchar(256),"
				+ " ar_idindex smallint, ar_starttime timestamp, frequence smallint, seekpos int, productid varchar(64),"
				+ " advinfo varchar(256), advplaylength int, timecode int, qamidsource tinyint)");
		st.close();

		UserState user = new UserState("stb-1");
		user.set_servicetype(OVTTLVMessage.ServiceType_VOD);
		user.set_qamareaid(12);
		user.set_progid(345);
		user.set_starttime(1700000000000L);
		user.set_state(UserState.State_StartPlaying);
		user.set_advplaylength(7);
		PreparedStatement insert = conn.prepareStatement(UserState.insertsql);
		user.makeInsertSQLStatement(insert);
		assertEquals(1, insert.executeUpdate());
		insert.close();
		// The programme id changes between insert and update, so reading 678 back shows that the
		// update was applied to the row.
		user.set_progid(678);
		PreparedStatement update = conn.prepareStatement(UserState.updatesql);
		user.makeUpdateSQLStatement(update);
		assertEquals(1, update.executeUpdate());
		update.close();

		ResultSet rs = conn.createStatement().executeQuery("select * from ovt_userstate");
		assertTrue(rs.next());
		UserState read = new UserState(rs);
		rs.close();
		assertEquals(OVTTLVMessage.ServiceType_VOD, read.get_servicetype());
		assertEquals(12, read.get_qamareaid());
		assertEquals(678, read.get_progid());
		assertEquals(1700000000000L, read.get_starttime());
		assertEquals(UserState.State_StartPlaying, read.get_state());
		assertEquals(7, read.get_advplaylength());

		store.putConn(conn);
		// A connection that was put back is the one handed out next.
		assertSame(conn, store.getConnection());
	}

	@Test
	public void poolHandsAReturnedConnectionToAWaiterAndBacksOffWhenTheDatabaseIsDown() throws Exception
	{
		final DBPoolManager pool = new DBPoolManager("org.h2.Driver", "jdbc:h2:mem:waiter", "sa", "");
		// With these sizes only one connection is available, so the second getConnection waits
		// until the helper thread returns the first one after 300 ms.
		pool.setPoolSize(1, 1, 10);
		final Connection first = pool.getConnection();
		new Thread()
		{
			public void run()
			{
				try { Thread.sleep(300); } catch (InterruptedException e) {}
				pool.putConn(first);
			}
		}.start();
		assertSame(first, pool.getConnection());

		DBPoolManager down = new DBPoolManager("org.h2.Driver", "jdbc:none:db", "sa", "");
		// With an unreachable URL, getConnection returns null and the pool marks the database as
		// disconnected.
		assertNull(down.getConnection());
		assertTrue(down.isDBDisconnected());
	}

	@Test
	public void fullPlayTimeOutLeavesTheAdSecondsOut()
	{
		UserState user = new UserState("stb-2");
		user.set_servicetype(OVTTLVMessage.ServiceType_VOD);
		user.set_programtimelength(10);
		// The start is 12 s ago and the programme lasts 10 s. Adding 5 ad seconds still keeps the
		// play within its time, but adding only 1 does not.
		user.set_starttime(System.currentTimeMillis() - 12000);
		user.set_advplaylength(5);
		assertFalse(user.isFullPlayTimeOut(1));
		user.set_advplaylength(1);
		assertTrue(user.isFullPlayTimeOut(1));
	}
}
