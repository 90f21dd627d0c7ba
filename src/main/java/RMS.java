/*
 * Saves and loads two small tables with the MIDP record store: a six-entry name and score table in
 * "rms8" and the highest level reached in "level8". Each store holds a single record that is
 * written again on every save. The static arrays and streams are shared by all methods, and the
 * read methods overwrite the arrays or varlevel in place. Failures are only logged.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// RMS stuffs.

public class RMS {

	/**
	 * Parallel arrays: names[i] belongs to scores[i], and sort swaps both together.
	 */
	static String[] names = {"A","B","C","D","E","F"};
	static int[] scores = {0,0,0,0,0,0};      
	static RecordStore rstore,levelstore;
	static DataOutputStream dos;
	static DataInputStream dis;
	static ByteArrayOutputStream baos;
	static ByteArrayInputStream bais;
	static byte[] bytes;
	/**
	 * Stays 1 until getLevel reads a stored value.
	 */
	static int varlevel=1;
	ChicagowarsII_128_145_160 midlet;
	
	 /**
	  * Sorts scores from highest to lowest by swapping any later larger score into position i; for
	  * example {3,7,5} becomes {7,3,5} after i=0 and {7,5,3} after i=1.
	  */
	 static void sort(String nam [],int sco [])
	{		
		for(int i = 0 ; i< sco.length - 1 ; i++)				
		{
			for ( int j = i+1 ; j < sco.length ; j++)
			{
				
				int temp = 0 ;
				String temps = "" ;		
				if ( sco[i] < sco[j])
				{	
					temp = sco[i];
					sco[i]=sco[j];
					sco[j]=temp;
					
					temps = nam[i];
					nam[i]=nam[j];
					nam[j]=temps;					
				}
			}
		}	
	}
	
	static void savescore( String name [ ] , int score [ ] )
	{
		try
		{
			rstore = RecordStore.openRecordStore("rms8",true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			
			// The caller's arrays are reordered in place, not copied.
			sort ( name,score );
			
			// The record is each score as an int followed by its name as UTF, in table order.
			for( int i = 0 ; i < name.length ; i++ )
			{
				dos.writeInt(score[i]);
				dos.writeUTF(name[i]);			
			}
				
			bytes = baos.toByteArray();
			
			// The first record added to a new store gets ID 1, so every later save overwrites that
			// same record.
			if (rstore.getNumRecords() > 0 )				
				rstore.setRecord(1,bytes,0,bytes.length);				
			else
				rstore.addRecord(bytes, 0, bytes.length);
				
			rstore.closeRecordStore();
			dos=null;
			baos=null;
		}
		catch(Exception e)
		{
			System.out.println("Exception caught "+e);
		}
	}
	
	static void readscore( String nam [ ] , int  sco [ ])
	{
		try
		{
			rstore = RecordStore.openRecordStore("rms8",true);			
			if (rstore.getNumRecords() > 0 )
			{
				bytes = rstore.getRecord(1);			
				bais = new ByteArrayInputStream(bytes);			
				dis = new DataInputStream(bais);				
				
				// Pairs are read in the order savescore wrote them, one pair for each element of
				// nam.
				for( int i = 0 ; i< nam.length ; i++)
				{
					sco[i] = dis.readInt();					
					nam[i] = dis.readUTF();					
				}
	
				dis = null;
				bais = null;
			}	
			rstore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Exception caught "+e);
		}
	}

	static void savelevel()
	{
		try
		{
			levelstore = RecordStore.openRecordStore("level8",true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			
			// The level record holds just this one int.
			dos.writeInt(varlevel);
				
			bytes = baos.toByteArray();
			
			if (levelstore.getNumRecords() > 0 )				
				levelstore.setRecord(1,bytes,0,bytes.length);				
			else
				levelstore.addRecord(bytes, 0, bytes.length);
				
			levelstore.closeRecordStore();
			dos=null;
			baos=null;
		}
		catch(Exception e)
		{
			System.out.println("Exception caught "+e);
		}
	}
	
	static void getLevel()
	{
		try
		{
			levelstore = RecordStore.openRecordStore("level8",true);			
			if (levelstore.getNumRecords() > 0 )
			{
				bytes = levelstore.getRecord(1);			
				bais = new ByteArrayInputStream(bytes);			
				dis = new DataInputStream(bais);				
				varlevel= dis.readInt();					
				dis = null;
				bais = null;
			}	
			levelstore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Exception caught "+e);
		}
	}

}
