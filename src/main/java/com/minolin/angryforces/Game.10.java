package com.minolin.angryforces;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Game canvas that also keeps the top-score table in record store "B", drives the sound and music
 * players, and holds shared static helpers for images, text wrapping, visibility tests and random
 * numbers.
 */
class Game extends GameCanvas implements Runnable,ScoreCanvasRendererInterface,PlayerListener
{
 
    public Vector vecScoreNames = new Vector();
    public Vector vecScoreValues = new Vector();
    
    /**
     * Sorts scores highest first, swapping each name together with its score so both vectors stay
     * index-aligned, then trims both vectors to five entries.
     */
    public void sortScoreValues(Vector vecScoreValues,Vector vecScoreNames)
    {
        int topElements = 5;

        // After each outer pass, index i holds the largest remaining score; for example 3,9,5
        // becomes 9,5,3.
        for( int i = 0 ;  i < vecScoreValues.size()  - 1 ; i++ )
        {
                for( int j = i + 1 ; j < vecScoreValues.size()  ;  j++ )
                {
                        Integer Score1 = (Integer)vecScoreValues.elementAt( i );
                        Integer Score2 = (Integer)vecScoreValues.elementAt( j );

                        if( Score2.intValue() > Score1.intValue() )
                        {
                                swapScoreElements( vecScoreValues, vecScoreNames, i, j );
                        }
                }
        }

        // keep only the best entries
        if ( vecScoreValues.size() > topElements )
        {
            do
            {	
                vecScoreValues.removeElementAt( topElements );
                vecScoreNames.removeElementAt( topElements );
            }
            while ( vecScoreValues.size() > topElements );
        }
    }
    
    /**
     * Loads the saved scores into the vectors. The store is opened without creating it, so if it
     * does not exist yet the exception is caught and the tables are left unchanged.
     */
    public void readTopScore()
    {    
        RecordStore	rs = null;
        RecordEnumeration re;
        ByteArrayInputStream bais = null ;
        DataInputStream  dis = null;
        String Name ;
        int    Score;
        byte[] data = null;


        try
        {
                rs = RecordStore.openRecordStore("B",false);

                // The tables are cleared only when records exist, so an empty store keeps the
                // scores already in memory.
                if ( rs.getNumRecords() > 0 )
                {
                        clearScoreTables();

                        re = rs.enumerateRecords(null,null,false);

                        // The first record is read before hasNextElement is checked, which relies
                        // on the record count above being at least one.
                        while(true)
                        {
                                int RecordID = re.nextRecordId();

                                data = rs.getRecord(RecordID);

                                bais = new ByteArrayInputStream(data);

                                dis = new DataInputStream(bais);

                                dis.reset();

                                Name = dis.readUTF();
                                Score = dis.readInt();

                                // Each record is a UTF name followed by an int score, the layout
                                // writeTopScore produces.
                                addScoreValue(Name,Score);

                                data = null;

                                bais = null;
                                dis = null;

                                if (re.hasNextElement() == false)
                                {
                                        data = null;
                                        break;
                                }
                        }
                        data = null;
                        re   = null;
                        System.gc();

                        // Enumeration order is not defined, so the loaded entries are sorted and
                        // trimmed here.
                        sortScoreValues(vecScoreValues, vecScoreNames);
                }
        }
        catch(RecordStoreNotOpenException rsnoe)
        {	}
        catch(IOException ioe)
        {	}
        catch(RecordStoreException rse)
        {   }
        finally
        {
            if( dis != null )
                try{dis.close();}catch(IOException ioe){	}

            if( bais != null )
                try{bais.close();}catch(IOException ioe){	}

            if( rs != null )
                try{rs.closeRecordStore();}catch(RecordStoreException rse){}
        } 
    }

    
    /**
     * Replaces every stored record with the current tables, one record per entry, in vector order.
     */
    public void writeTopScore()
    {    
        RecordStore			rs = null;
        ByteArrayOutputStream	baos = null;
        DataOutputStream		dos = null;
        int i;
        int iTotalItems;

        try
        {
            rs = RecordStore.openRecordStore("B",true);

            if ( rs.getNumRecords() > 0 )
            {
                // A fresh enumeration is taken after every delete because the enumeration is not
                // kept updated and could point at a removed record.
                while( true )
                {
                    RecordEnumeration re = rs.enumerateRecords(null,null,false);
                    int RecordID = re.nextRecordId();	
                    rs.deleteRecord(RecordID);

                    if ( rs.getNumRecords() <= 0 )
                        break;
                }	
            }

            iTotalItems = vecScoreNames.size();

            for( i = 0 ; i < iTotalItems ; i++ )
            {
                baos = new ByteArrayOutputStream();	
                dos = new DataOutputStream(baos);
                dos.writeUTF(scoreNameAtIndex( i ));
                dos.writeInt(scoreValueAtIndex( i ));

                byte[] data = baos.toByteArray();
                rs.addRecord(data,0,data.length);
                data = null;


                baos = null;
                dos = null;
            }
                    System.gc();
        }
        catch(IOException ioe)
        {	}
        catch(RecordStoreException rse)
        {    }
        finally
        {
            if( dos != null )
                try {dos.close();}catch(IOException ioe){}

            if( baos != null )
                try{baos.close();}catch(IOException ioe){	}

            if( rs != null )
                try{rs.closeRecordStore();} catch(RecordStoreException rse){}
        }
    }
    
    static final Random  randGenerator  = new Random();

    public static int WIDTH = 0;
    public static int HEIGHT = 0;

    public static int MAX_RESOURCE_ITEMS = 61;
	
    static Image[] resImage = new Image[MAX_RESOURCE_ITEMS];
    static Font font = Font.getFont(0, 0, 16); 
    static Enumeration e;
	
    static byte  musicVol;
    static boolean musicOn, soundsOn;
    static int   screenTop;
    static int   scrollX = 0, scrollY = 0;
	
	public static void garbageCollect() { System.gc();	}

    /**
     * Returns null on any failure, including a missing resource or running out of memory.
     * Collecting before and after frees space for decoding.
     */
    static final Image createImage(String imageName)
    {
		Image RetVal = null;

    	garbageCollect();
    	
    	try { RetVal = Image.createImage(imageName); }
    	catch(Throwable e) {}

    	garbageCollect();

        return RetVal;
    }
    
        /**
         * Frame size is the image size divided by the slice counts, with the remainder dropped; a
         * 120x40 image with 4x1 slices gives 30x40 frames. Returns null if the image fails to load
         * or a slice count is zero.
         */
        static final Sprite createSprite(final String fname, final int slicesX, final int slicesY)
        {
                Sprite RetVal = null;

                try
                {
                    final Image    resImage = createImage(fname);

                    final int sprWidth = resImage.getWidth() / slicesX;
                    final int sprHeight = resImage.getHeight() / slicesY;

                    RetVal   = new Sprite(resImage, sprWidth, sprHeight);		
                }
                catch(Exception e){}

                garbageCollect();

                return RetVal;	
        }


        static final Sprite createSprite(Image resImage, final int slicesX, final int slicesY)
        {
                Sprite RetVal = null;

                try
                {
                        int sprWidth = resImage.getWidth() / slicesX;
                        int sprHeight = resImage.getHeight() / slicesY;

                        RetVal   = new Sprite(resImage, sprWidth, sprHeight);		
                }
                catch(Exception e){}

                return RetVal;	
        }

		/**
		 * A null array clears all 61 image slots; otherwise only the listed indexes are cleared,
		 * and each must be in 0..60.
		 */
		final void releaseResources( byte[] items )
		{
			int i;
			if( items == null )
			{
				for ( i = 0; i < MAX_RESOURCE_ITEMS; i++ )
				resImage[ i ] = null;
				
				System.gc();        

				return;
			}
			
			for ( i = 0; i < items.length; i++ )
			{
				resImage[items[ i ]] = null;
			}
			
			garbageCollect();
		}
		
		/**
		 * Word-wraps at spaces. Each word costs its font width plus 7 pixels for the gap. With
		 * width 50 and 20-pixel words, x goes 0, 27, 54, so two words fit per line. A word wider
		 * than the limit still gets a line of its own, and lines made only of blanks are dropped.
		 */
		static Vector separateText( String string, int width )
		{
			Vector lines = new Vector();
					// The added space lets the last word be found by indexOf.
					String s = string.concat(" ");
					int index, x, size;

					int fromIndex = 0;
					int startLine = 0;

					x = 0;
					while(true)
					{
							index = s.indexOf(" ", fromIndex);  
							if( index == -1)
							{
									break;
							}

							size = font.stringWidth( s.substring(fromIndex, index) );

							// A newline counts only as its own space-separated token; it forces a
							// break and is not copied into either line.
							if ( x + size > width ||  s.substring(fromIndex, index).equals("\n") )
							{
									if( s.substring(startLine, fromIndex).trim().equals("") == false )
										lines.addElement(s.substring(startLine, fromIndex));

									if( s.substring(fromIndex, index).equals("\n") == true )
											startLine = index;
									else
											startLine = fromIndex;

									x = 0;
							}

							x += size + 7;

							fromIndex = index + 1;
					}

					if( s.substring(startLine, fromIndex).trim().equals("") == false )
						lines.addElement(s.substring(startLine, fromIndex));

					return lines;
		}
		
		/**
		 * Uses the full locale property as the folder name, so "de-DE" gives
		 * "/assets/lang/de-DE/". Locales not starting with one of the listed prefixes fall back to
		 * English.
		 */
		private String getLangDir()
		{
			String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty( "locale" );
			boolean bSupported = false;

			bSupported |= strDefaultLanguage.startsWith( "de" );
			bSupported |= strDefaultLanguage.startsWith( "en" );
			bSupported |= strDefaultLanguage.startsWith( "es" );
			bSupported |= strDefaultLanguage.startsWith( "fr" );
			bSupported |= strDefaultLanguage.startsWith( "it" );
			bSupported |= strDefaultLanguage.startsWith( "pt" );

			return bSupported? "/assets/lang/" + strDefaultLanguage + "/" : "/assets/lang/en/";
		}
		
		final static StringBuffer stringBuffer = new StringBuffer();	

		/**
		 * The loaded text is left in the shared static stringBuffer, so callers must use it before
		 * the next load. Returns false if the resource cannot be read.
		 */
		final boolean loadTextResource(String resName)
		{
			boolean loaded = false;
			stringBuffer.setLength(0);

			try 
			{
				InputStream is =  this.getClass().getResourceAsStream(getLangDir() + resName);
				InputStreamReader isr = new InputStreamReader(is);
				int ch = isr.read();

				while (ch != -1) 
				{
					stringBuffer.append((char) ch);
					ch = isr.read();
				}

				loaded = true;
                garbageCollect();
			} 
			catch (Exception e) 
			{
			}

			// The characters read are turned back into bytes and decoded with fromUTF8; the buffer
			// then holds that result.
			String tmpString = fromUTF8(stringBuffer.toString().getBytes());
			stringBuffer.setLength(0);
			stringBuffer.append(tmpString);
            
                        garbageCollect();


			return loaded;
		}
		
		/**
		 * Tests whether a box overlaps the scrolled view. The view height is reduced by screenTop,
		 * and touching edges count as visible.
		 */
		static final boolean isVisible( final int x, final int y, final int w, final int h )
		{
			return (x <= (scrollX + WIDTH)) && (x + w >= scrollX) && (y <= (scrollY + HEIGHT - screenTop)) && (y + h >= scrollY);
		}


	        /**
	         * All edges are inclusive, so width + 1 columns and height + 1 rows are accepted.
	         */
	        static final boolean isInRect(final int posX, final int posY, final int x, final int y, final int width, final int height)
	        {
	            return (posX >= x) && (posX <= (x + width)) && (posY >= y) && (posY <= (y + height));
	        }
		
  		/**
  		 * The result has the sign of nextInt, so it lies in -(max-1)..max-1. max must not be zero.
  		 */
  		static final int getRandomInt(final int max)
        {
            return randGenerator.nextInt() % max;
        }

        /**
         * Returns 0..max-1.
         */
        static final int getRandomUInt(final int max)
        {
            return Math.abs(randGenerator.nextInt() % max);
        }

        /**
         * The cast truncates results above 127.
         */
        static final byte getRandomByte(final int max)
        {
            return (byte)Math.abs(getRandomInt(max));
        }
		
                /**
                 * Priority of the last sound started; it is not lowered when that sound ends.
                 */
                private int currentSoundPriority = 0;

                private Player[] soundPlayer = new Player[2];
                private String[] soundFiles = new String[2];
                private boolean[] soundBusy = new boolean[2];

                private Player musicPlayer = null;

                final void initSoundPlayers()
                {
                    for (int i=0; i<2; ++i)
                    {
                        soundPlayer[i] = null;
                        soundFiles[i] = "";
                    }
                }

                /**
                 * Keeps the busy flags in step with the player events for the two sound slots.
                 */
                public void playerUpdate(Player player, String event, Object eventData)
                {
                    if (event == "started")
                    {
                        for (int i=0; i<2; ++i)
                        {
                            if (player == soundPlayer[i])
                            {
                                soundBusy[i] = true;
                            }
                        }
                    }
                    if (event == "end of media")
                    {
                        for (int i=0; i<2; ++i)
                        {
                            if (player == soundPlayer[i])
                            {
                                soundBusy[i] = false;
                            }
                        }
                    }
                }
                        
                /**
                 * playerSlot must be 0 or 1. The slot's player is reused for the same file and
                 * rebuilt for a different one.
                 */
                final void playSound(int playerSlot, int sndID, int priority)
                {
                    if (soundsOn)
                    {    
                        String sndRes = getSoundFile(sndID);

                        try
                        {
                            // a busy player with an equal or higher priority keeps playing
                            for (int i=0; i<2; ++i)
                                if (soundPlayer[i] != null)
                                    if (soundBusy[i])
                                        if (priority <= currentSoundPriority)
                                            return;

                            if ((soundFiles[playerSlot] != sndRes) && (soundPlayer[playerSlot] != null))
                            {
                                stopSoundPlayer(soundPlayer[playerSlot]);
                                destroySoundPlayer(soundPlayer[playerSlot]);
                                
                                soundPlayer[playerSlot] = null;
                            }

                            if (soundPlayer[playerSlot] == null)
                            {
                                soundFiles[playerSlot] = sndRes;
                                
                                soundPlayer[playerSlot] = Manager.createPlayer( sndRes );
                                soundPlayer[playerSlot].addPlayerListener( this );
                                soundPlayer[playerSlot].realize();                                    
                                soundPlayer[playerSlot].prefetch();
                            }
                            else
                            {
                                stopSoundPlayer(soundPlayer[playerSlot]);
                            }

                            soundPlayer[playerSlot].start();

                            // Recorded only after start returned without an exception.
                            currentSoundPriority = priority;
                        }
                        catch(Exception me)
                        {
                        }
                    }
                }

                /**
                 * Stops any current music first. count goes to setLoopCount, where -1 loops
                 * forever.
                 */
                public void playSong(String songFile, int count)
                {
                    if (musicOn)
                    {    
                        stopMusic();
                        try
                        {
                            musicPlayer = Manager.createPlayer( songFile );

                            musicPlayer.realize();	    				
                            musicPlayer.prefetch();	    				

                            setMusicVol(musicVol);	    				

                            musicPlayer.setLoopCount(count);	    				
                            musicPlayer.start();	    				
                        }
                        catch(Exception me)
                        {
                        }
                    }
                }

                public void setMusicVol(int vol)
                {
                } 

                public boolean musicPlaying()
                {
                    if (musicPlayer != null)
                    {
                        if ((musicPlayer.getState() & 4) == 4)
                            return true;
                        else
                            return false;
                    }
                    else
                    {
                        return false;
                    }
                }

                static void vibrate(int length) 
                {
                }

                /**
                 * Stops, deallocates and closes the player, then clears the field so musicPlaying
                 * reports false.
                 */
                final void stopMusic()
                {
                    try
                    {
                        if (musicPlayer != null)
                        {
                            musicPlayer.stop();

                            musicPlayer.deallocate();
                            musicPlayer.close();
                            musicPlayer = null;

                            garbageCollect();
                        }
                    }
                    catch(Exception me)
                    {
                    }
                }

                /**
                 * Players are stopped but kept, so playSound can reuse them.
                 */
                final void stopSounds()
                {
                    for (int i=0; i<2; ++i)
                    {
                        stopSoundPlayer(soundPlayer[i]);
                    }
                }
                
                void stopSoundPlayer(Player soundPlayer)
                {
                    if (soundPlayer != null)
                    {
                        if (soundPlayer.getState() == 4)
                        {
                            try 
                            {
                                soundPlayer.stop();
                            } 
                            catch (Exception me) 
                            {
                            }
                        }

                        // wait until the player has actually stopped
                        while (soundPlayer.getState() == 4)
                        {
                        }
                    }
                }
                
                /**
                 * A closed player cannot be started again, so the caller must also clear its slot,
                 * as playSound does.
                 */
                void destroySoundPlayer(Player soundPlayer)
                {
                    soundPlayer.close();
                }
}
