/*
 * Holds OVTTLVMessage objects in a first-in first-out list, locking on the list itself, and can
 * spill them to files and read them back. saveMessage drains the queue through removeMessage and
 * writes each message with writeObject. loadMessage reads matching files with
 * OVTTLVMessage.create, appends what it reads after anything already queued, and deletes each
 * file. Messages saved by one call are found by a later load only if both use the same directory,
 * prefix and postfix.
 */
package com.briratra.dtv.message;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class OVTMessageQueue  
{
    private static Logger logger = Logger.getLogger(OVTMessageQueue.class.getName());
	protected LinkedList messagelist=new LinkedList();

	public void addMessage(OVTTLVMessage msg)
	{
		if(msg==null)return;
		synchronized(messagelist)
		{
			messagelist.add(msg);
			
		}
	}
	public void add(OVTTLVMessage msg)
	{
		addMessage(msg);
	}


	public void addFirst(OVTTLVMessage msg)
	{
           if(msg==null)return;

		synchronized(messagelist)
		{
			messagelist.addFirst(msg);
			
		}
	}
	/**
	 * The unlocked isEmpty check is a quick exit. The size test is repeated inside the lock
	 * because another thread may take the last message in between.
	 */
	public OVTTLVMessage removeMessage()
	{
		if(messagelist.isEmpty())return null;
		OVTTLVMessage msg=null;
		synchronized(messagelist)
		{
			if(messagelist.size()>0)
				msg=(OVTTLVMessage)messagelist.removeFirst();
		}
	return msg;
	}
	
	/**
	 * Returns the head without removing it, or null when the queue is empty.
	 */
	public OVTTLVMessage pollMessage()
	{
           if(messagelist.isEmpty())return null;
                OVTTLVMessage msg=null;
                synchronized(messagelist)
                {
                        if(messagelist.size()>0)
                                msg=(OVTTLVMessage)messagelist.getFirst();
                }
               return msg;
        }

	public int size()
	{
		return messagelist.size();
	}

	public boolean isEmpty()
	{
		return messagelist.isEmpty();
	}

	public void clear()
	{
		synchronized(messagelist)
		{
			messagelist.clear();
		}
	}



public void saveMessage(String directoryname,final String prefix,final String postfix)
{
	if(messagelist.isEmpty())return;
	FileOutputStream fout=null;
try{
	File dir=new File(directoryname);
	if(!dir.exists() || !dir.isDirectory())
	{
		dir.mkdirs();
	}
	if(logger.isInfoEnabled())
	{
		logger.info("saveMessage: "+dir.getAbsolutePath());
	}
	OVTTLVMessage msg=null;
	int i=0;
	// Null messages are never queued, so the null from removeMessage marks the end of the drain.
	while((msg=removeMessage())!=null)
	{
		if(fout==null)
		{
			// appended, so a name taken twice within one millisecond keeps the earlier messages
			fout=new FileOutputStream(directoryname+"/"+prefix+System.currentTimeMillis()+postfix, true);
		}
		msg.writeObject(fout);
		i++;
		// After every 3000 messages the file is closed, so the next message opens a new file under
		// a fresh timestamp name; 7000 messages normally give files of 3000, 3000 and 1000.
		if(i%3000==0)
		{
			fout.close();fout=null;
		}
	}
	if(fout!=null)
	{
		fout.close();
		fout=null;
	}
   }catch(Exception exp)
   {
	   logger.error("saveMessage",exp);
	   try{ if(fout!=null)fout.close(); }catch(Exception e){}
   }
  }


public void loadMessage(String directoryname,final String prefix,final String postfix)
{
	FileFilter ff=new FileFilter()
	{
	    public boolean accept(File pathname)
	    {
            if (pathname != null && pathname.isFile())
			{
				if (pathname.getName().startsWith(prefix) && pathname.getName().endsWith(postfix))
					return true;
				return false;
			} 
			return false;
	    }
	};

 try{
	File dir=new File(directoryname);
	// A missing directory is created and nothing is loaded, since a new directory holds no saved
	// files.
	if(!dir.exists() || !dir.isDirectory())
	{
		dir.mkdirs();
		return;
	}
      File[] list=dir.listFiles(ff);
	if(list==null || list.length==0)return;
	FileInputStream fin=null;
	OVTTLVMessage msg=null;
	for(int i=0;i<list.length;i++)
	{
		// An error inside one file stops only that file and is logged. The file is still deleted
		// and the loop moves on.
		try{
			if(logger.isInfoEnabled())
			{
				logger.info("loadMessage: "+list[i].getAbsolutePath());
			}
			fin=new FileInputStream(list[i]);
			// A null from create ends the current file.
			while((msg=OVTTLVMessage.create(fin))!=null)
			{
				addMessage(msg);
			}
		}catch(Exception exp)
		{
			logger.error("loadMessage: "+list[i].getAbsolutePath(),exp);
		}
		if(fin!=null)fin.close();
		list[i].delete();
	}
     }catch(Exception exp)
     {
	   logger.error("loadMessage",exp);
     }
  }

	
	 
}
