/*
 * Runs the game's front-end screens on one canvas: a loading bar, a blinking intro picture, the
 * main menu, an in-game submenu and text pages for instructions, top scores, about and two
 * score-sharing prompts. The Menupage string is the shared state: paint draws whichever page it
 * names, and keyPressed moves the highlight, sets scroll direction or switches pages by
 * reassigning it. Loading advances only through repeated paint calls, which also start a one-off
 * thread that loads the scroll arrows. Menu choices hand the display to the midlet's game or
 * sharing screens, and leaving saves the highest level reached through RMS.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Intro and Menu screen stuffs.....
public class Intro extends Canvas implements Runnable, Const
{
	ChicagowarsII_128_145_160 midlet;	
	int W,H;
	String Menupage="loading";
	/**
	 * mitem is the highlighted row, shared by the main menu and the submenu; scrolly is a
	 * zero-or-negative text offset; press is 3 while an up key is held, 4 while a down key is
	 * held, and 0 after release; introcnt counts every paint and times the arrow blinking.
	 */
	int mitem=0,count=0,scrolly,press=0,introcnt=0,introcount=0,alter;
	Image arrup,arrdown;	
	boolean level = false;
	
	String[] mmenu = {"Start Game","Instructions","Top Score","About Pixelhaus", "Exit"};
	String[] submenu={"Continue","New Game","Menu","Exit"};		
	public String[] about={"Chicago Wars III","Mobile",""," www.pixelhaus.example"," (c) 2013 Pixelhaus","All Rights","Reserved.","","Pixelhaus Presents","Chicago Wars III","","In case of"," technical problems,","please contact","Pixelhaus at","support@pixelhaus",".example"}; 
	public String[] instruction={"Left-Right","to change ","road lans."," Fire/5 to shoot.","Collect machine","guns on the way","to improve your","firepower."};
	public String[] gscore = {"Retrieval of", "Global Scorecard", "will depend on ", "carrier networks", "and handset", "compatibility"};
	public String[] wannacompete = {"Submit your", "score to compete", "with gamers all", "round the globe", "This feature ", "will depend on ", "carrier networks", "and handset", "compatibility."};

	Intro(ChicagowarsII_128_145_160 midlet)
	{
		this.midlet = midlet;
		// Fixed 128x160 until the first paint reads the real canvas size.
		W=128;
		H=160;
		alter=0;
		Fontclass.initFontclass();
	}
	
	/**
	 * Body of the thread started from the loading page; if an image fails to load the error is
	 * only logged and that arrow stays null.
	 */
	public void run()
	{
		try
		{
			arrup=Image.createImage("/arrup.png");
			arrdown=Image.createImage("/arrdown.png");
			System.out.println("images loaded");
		} 
		catch(Exception e)
		{
			System.out.println("Exception caught "+e);
		}
	}

	public void paint(Graphics g)
	{
		W=getWidth();
		H=getHeight();		
		introcnt++;
		// Width and height are re-read each frame, but the clip and most coordinates below assume
		// a fixed 128x160 area.
		g.setClip(0,0,128,160);
		
		if (Menupage.equals("loading"))
		{
			g.setColor(0,0,0);
			g.fillRect(0,0,128,160);
			if (count==40) //Thread is started once count reaches 40, this allows logo to get drawn before loading starts
				new Thread(this).start();
			
			g.drawImage(midlet.fugulogo, 64, 80, Graphics.HCENTER|Graphics.VCENTER); 		
												
			g.setColor(255,255,255);
			// The white track is 66 wide, the same value at which count ends loading, so the blue
			// fill grows across it; count is drawn before it is raised, so the last frame shows 64
			// of 66.
			g.fillRect(31, H-14,66,3);			
			g.setColor(0,0,255);
			g.fillRect(31, H-14, count,3);			
			
			// count starts at 0 and rises by 2 per frame, so it equals 40 exactly once, on the
			// 21st frame, which starts the loader thread, and reaches 66 after the 33rd frame; an
			// odd step would skip 40 and never start the thread.
			count=count+2;
			if (count>=66)
				Menupage="intro";
		}
		else if (Menupage.equals("intro"))
		{
			// The logo is drawn only on the loading page, which is never shown again, so it is
			// released here.
			midlet.fugulogo=null;
			count++;
			// Blink phase: introcount runs 0,1 (picture drawn), 2,3 (nothing drawn), then at 4
			// wraps to 0 and is raised to 1 in the same frame.
			if(alter<6)
			{
				if(introcount <2)
					g.drawImage(midlet.introimg,0,0, (Graphics.LEFT | Graphics.TOP));
				else if (introcount >= 4)				
				{
					
					if (introcount==4)
						introcount=0;
				}
				introcount++;
			}
			else if (alter<16)
			{
				g.drawImage(midlet.introimg,0,0, (Graphics.LEFT | Graphics.TOP));				
			}
			else if (alter==16)
				alter = 0;			
			alter++;			
		}
		else if (Menupage.equals("submenu"))
		{						
			// Rows are 15 apart from y 50; the highlight box starts 3 pixels above its row and is
			// 12 high.
			int spaceY=15,inity=50;
						
			midlet.game.drawbg(g);
			
			for (int i=0;i<submenu.length;i++)
			{				
				if (i==mitem)
				{
					g.setColor(184,113,33);
					g.fillRect(30,inity+i*spaceY-3,70,12);			
					g.setColor(62,13,8);
					g.drawRect(30,inity+i*spaceY-3,70,12);
					
					Fontclass.drawMenuString(g,submenu[i],W/2,inity+i*spaceY,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
					g.setClip(0,0,W,H);
				}
				else
				{					
					Fontclass.drawMenuString(g,submenu[i],W/2,inity+i*spaceY,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
					g.setClip(0,0,W,H);
				}
			}			
		}
		else if (Menupage.equals("menu"))
		{
			// The intro page can only be entered from loading, so once the menu appears its
			// pictures are no longer needed.
			midlet.introimg = null;
			midlet.intro1 = null;
			
			int spaceY=17,inity=44;
			g.setColor(0,0,0);
			g.fillRect(0,0,W,H);
			
			g.setColor(182,159,112);
			g.fillRoundRect(3,5,120,150,20,20);
			g.setColor(0,0,0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The first label changes once the game has been entered and is never set back;
			// selecting it still goes through mitem 0, where keyPressed decides whether to reset
			// the game.
			if(midlet.game.gameentered == 1 && midlet.game.gameend == 0)
				mmenu[0] = "Continue";
			else if(midlet.game.gameentered == 1 && midlet.game.gameend == 1)
				mmenu[0] = "Play Again";
	
			for (int i=0;i<mmenu.length;i++)
			{
				if (i==mitem)
				{
					g.setColor(184,113,33);
					g.fillRect(5,inity+i*spaceY-3,115,12);
					g.setColor(62,13,8);
					g.drawRect(5,inity+i*spaceY-3,115,12);
					Fontclass.drawMenuString(g,mmenu[i],W/2,inity+i*spaceY,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
					g.setClip(0,0,W,H);
				}
				else
				{					
					Fontclass.drawMenuString(g,mmenu[i],W/2,inity+i*spaceY,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
					g.setClip(0,0,W,H);
				}
			}
		}
		else if (Menupage.equals("instruction"))
		{
			int  spaceY=14,inity=0;
			// Text starts lower on a 160-high screen; with inity 55 the visible band ends at
			// 160-55 = 105.
			if (H==160)
				inity=55;
			else				
				inity=45;
			
			int GAPY = 10;
			int centerX = W / 2;
			midlet.game.drawbg(g);
			g.setColor(184,113,33);
			g.fillRoundRect(28,7,74,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(28,7,74,12,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Instruction",W/2,10,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);

			for (int i=0;i<instruction.length;i++)
			{
				// A line is drawn only when its scrolled y lies strictly between 35 and H-inity,
				// then offset down by GAPY; for example the first line at scrolly 0 has y 55 and
				// is drawn at 65.
				if (inity+i*spaceY + scrolly > 35 && inity+i*spaceY + scrolly < H-inity)
				{
					Fontclass.drawMenuString(g,instruction[i],centerX,inity+i*spaceY + scrolly + GAPY,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
				}
			}

			// Scrolling happens inside paint, so it advances 2 pixels per repaint while press is
			// set; with inity 55 the text ends at 55+8*14 = 167, past 105, and scrolling down
			// stops once scrolly reaches -62, where 167-62 = 105 no longer exceeds the limit.
			if(inity+instruction.length*spaceY > H - inity)
			{
				if(press == 3)
				{
					if(scrolly < 0)
						scrolly += 2;
				}
				else if(press == 4 )
				{
					if(inity+instruction.length*spaceY + scrolly > H-inity)
						scrolly -= 2;
				}
			}

			g.setClip(0,0,W,H);
			if(inity+instruction.length*spaceY > H - inity)
			{
				// Each arrow shows only while there is more text that way, and is hidden on frames
				// where introcnt is a multiple of 8, which makes it blink.
				if(scrolly < 0) 
				{
					if (introcnt%8!=0)
					g.drawImage(arrup,W /2, 35, Graphics.TOP | Graphics.HCENTER);
				}
				if(inity+instruction.length*spaceY + scrolly > H-inity)
				{
					if (introcnt%8!=0)
					g.drawImage(arrdown,W /2, 130, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
			g.setClip(0,0,W,H);
			
			g.setColor(184,113,33);
			g.fillRoundRect(95,H-15,30,10,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Back",110,H-14,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);				
		}		
		else if (Menupage.equals("topscore"))
		{		
			int spaceY=15,inity=40,x=0;
			
			midlet.game.drawbg(g);
			
			g.setColor(184,113,33);
			g.fillRoundRect(28,13,68,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(28,13,68,12,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Top Score",W/2-2,15,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);			
			// The stored table is re-read from the record store on every repaint of this page,
			// overwriting RMS.names and RMS.scores.
			RMS.readscore(RMS.names,RMS.scores);			
			g.setClip(0,0,W,H);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The bound is length-1, so entries 0 to 4 of the six are listed.
			for (int i=0;i<RMS.scores.length-1;i++)
			{
				Fontclass.drawMenuString(g,""+RMS.names[i],25,i*spaceY+inity,0,0, Fontclass.MenuFont);
				g.setClip(0,0,W,H);
				for (int j=25;j<33;j++)
				{
					// The x position is j+3x with x rising by 2, so each dash sits 7 pixels past
					// the last: 25, 32, 39 up to 74 for eight dashes.
					Fontclass.drawMenuString(g,"-",j+3*x,i*spaceY+inity+4,0,0, Fontclass.MenuFont);
					g.setClip(0,0,W,H);
					
					x+=2;
				}
				x=0;
				Fontclass.drawMenuString(g,""+RMS.scores[i],85,i*spaceY+inity,0,0, Fontclass.MenuFont);
				g.setClip(0,0,W,H);
			}
			
			g.setClip(0,0,W,H);
			g.setColor(184,113,33);
			g.fillRoundRect(95,H-15,30,10,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Back",110,H-14,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			
		}
		else if (Menupage.equals("wannacompete"))
		{		
			midlet.game.drawbg(g);			
			int centerX = W / 2;
			int startY = 30;
			int spaceY2 = 12;
			for (int i=0;i<wannacompete.length;i++)
			{
				Fontclass.drawMenuString(g,wannacompete[i],centerX,startY + i*spaceY2 ,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			}
			g.setClip(0,0,W,H);
				
			g.setColor(184,113,33);
			g.fillRoundRect(95,145,30,10,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"No",110,146,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
						
			g.setClip(0,0,W,H);
			g.setColor(184,113,33);
			g.fillRoundRect(2,H-15,30,10,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Yes",15,H-14,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			
			g.setClip(0,0,W,H);
		}
		else if (Menupage.equals("about"))
		{			
			int centerX = W/2;
			int spaceY = 15 , inity = 50;
			midlet.game.drawbg(g);
			g.setColor(184,113,33);
			g.fillRoundRect(8,13,112,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(8,13,112,12,5,5);
			g.setColor(0,0,0);
			
			Fontclass.drawMenuString(g,"About Pixelhaus",W/2,15,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			

			for (int i=0;i<about.length;i++)
			{
				// Unlike the instruction page, the visible band here ends at a fixed 100 whatever
				// the screen height.
				if (inity+i*spaceY + scrolly > 35 && inity+i*spaceY + scrolly < 100)
				{
					Fontclass.drawMenuString(g,about[i],centerX, inity+i*spaceY+scrolly+10,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
				}
			}
			
			// With H 160 the text ends at 50+17*15 = 305, past 110, so scrolling down continues
			// until scrolly reaches -196, where 305-196 = 109.
			if(inity+about.length*spaceY > H - inity)
			{
				if(press == 3)
				{
					if(scrolly < 0)
						scrolly += 2;
				}
				else if(press == 4 )
				{
					if(inity+about.length*spaceY + scrolly > H-inity)
						scrolly -= 2;
				}
			}
			
			g.setClip(0,0,W,H);
			if(inity+about.length*spaceY > H - inity)
			{
				if(scrolly < 0) 
				{
					if (introcnt%8!=0)
					g.drawImage(arrup,W /2, 35, Graphics.TOP | Graphics.HCENTER);
				}
				if(inity+about.length*spaceY + scrolly > H-inity)
				{
					if (introcnt%8!=0)
					g.drawImage(arrdown,W /2, 130, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}			
			
			g.setClip(0,0,W,H);
			g.setColor(184,113,33);
			g.fillRoundRect(95,H-15,30,10,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Back",110,H-14,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
		}
		else if (Menupage.equals("HOF"))
		{
			int spaceY2 = 13 , inity2 = 35;
			
			midlet.game.drawbg(g);
			g.setColor(184,113,33);
			g.fillRoundRect(8,13,112,12,5,5);
			g.setColor(62,13,8);
			g.drawRoundRect(8,13,112,12,5,5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Global Scorecard",W/2,15,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			
			for (int i=0;i<gscore.length;i++)
			{
				Fontclass.drawMenuString(g,gscore[i],W/2,inity2+i*spaceY2,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			}
			
			g.setClip(0, 0, W, H);
			
			g.setColor(184, 113, 33);
			g.fillRoundRect(95, 145, 30, 10, 5, 5);
			g.setColor(0,0,0);
			Fontclass.drawMenuString(g,"Back",110,146,Graphics.LEFT|Graphics.TOP,0, Fontclass.MenuFont);
			
			g.setClip( 0 , 0, W , H);
			
			g.setColor(184, 113, 33 );
			g.fillRoundRect( 2 , H-15, 60 , 10, 5, 5);
			g.setColor(0, 0, 0);
			Fontclass.drawMenuString(g, "Continue" , 30, H-14, Graphics.LEFT|Graphics.TOP, 0, Fontclass.MenuFont);
			
			g.setClip ( 0, 0, W, H);
			
		} 
	}

	public void keyPressed(int keycode)
	{
		// Each navigation case pairs a numeric key with a negative key code, so either one has the
		// same effect.
		switch (keycode)
		{
			case KEY_NUM2:
			case -1: 	if (Menupage.equals("menu"))			
						{
							// Moving up from the first row wraps to the last one.
							mitem--;
							if (mitem<0)
								mitem=mmenu.length-1;
						}
						else if (Menupage.equals("submenu"))
						{
							mitem--;
							if (mitem<0)
								mitem=submenu.length-1;
						}
						else if (Menupage.equals("about"))
						{
							press=3;
						}
						else if (Menupage.equals("instruction"))
						{
							press=3;
						}
						break;
			case KEY_NUM8:
			case -2: 	if (Menupage.equals("menu"))	
						{
							// Moving down from the last row wraps to the first one.
							mitem++;
							if (mitem>mmenu.length-1)
								mitem=0;
						}
						else if (Menupage.equals("submenu"))
						{
							mitem++;
							if (mitem>submenu.length-1)
								mitem=0;
						}
						else if (Menupage.equals("about"))
						{
							press=4;
						}
						else if (Menupage.equals("instruction"))
						{
							press=4;
						}
						break;
			case -5:
			case KEY_NUM5:	if (Menupage.equals("intro"))
							{								
								Menupage="menu";								
							}
							else if (Menupage.equals("menu"))
							{
								// Start/Continue/Play Again: a finished game is reset to a fresh
								// run before the display is handed to the game; an unfinished one
								// resumes as it was.
								if (mitem==0)
								{										
									level = true;
									midlet.game.gameentered = 1;																		
									if(midlet.game.gameend == 1)
									{
										midlet.game.score = 0;
										midlet.game.lscore = 0;
										midlet.game.Reset();
										midlet.game.gameend = 0;
										midlet.game.start = 0 ;
									}
									midlet.display.setCurrent(midlet.game);																		
								}
								else if (mitem==1)
								{									
									scrolly=0;
									Menupage = "instruction";
								}
								else if (mitem==2)
								{								
									Menupage="topscore";									
								}
								else if (mitem==3)
								{	
									scrolly=0;
									Menupage = "about";
								}
								else if (mitem==4)
								{	
									destroy();
								}
							}
							else if (Menupage.equals("submenu"))
							{
								if (mitem==0)
								{										
									midlet.display.setCurrent(midlet.game);								
								}
								else if (mitem==1)
								{									
									// The highest level reached is saved before the level goes
									// back to 1, so a new game does not lose it.
									if(RMS.varlevel < midlet.game.level)
										RMS.varlevel = midlet.game.level;
	
									System.out.println("level : " + level + " RMS varlevel : " + RMS.varlevel);
									RMS.savelevel();
									midlet.game.score = 0;
									midlet.game.lscore = 0;
									midlet.game.level=1;
									midlet.game.Reset();
									midlet.game.start = 0;
									midlet.game.gameend = 0;
									midlet.display.setCurrent(midlet.game);
									
								}
								else if (mitem==2)
								{									
									// The highlight returns to the first row because mitem is
									// shared between the submenu and the main menu.
									Menupage = "menu";
									mitem=0;
								}
								else if (mitem==3)
								{	
									destroy();
								}							
							}
							break;
							
			// These keys are listed so they do nothing instead of falling into the default branch.
			case -3:
			case -4:
			case KEY_NUM4:
			case KEY_NUM6:	break;
			default :
				// -6 acts on the left button of the wannacompete and HOF pages. -7 returns to the
				// menu from every page but loading, whose paint still has to start the loader
				// thread, without resetting mitem.
				if (keycode == -6 )
				{									
					if (Menupage.equals("wannacompete"))
					{
						midlet.submitglobal = new SubmitGlobal(midlet);
						midlet.display.setCurrent(midlet.submitglobal);
					}
					else if(Menupage.equals("HOF"))
					{							
						midlet.getglobal = new GetGlobal(midlet);
						midlet.display.setCurrent(midlet.getglobal);
					}
				}
				
				else if ( keycode == -7 && !Menupage.equals("loading"))
				{
					Menupage = "menu";
				} 

				break;
		}
	}
	
	public void keyReleased(int keycode)
	{
		// Clearing press stops the per-frame scrolling in paint once any key is released.
		press=0;
	}
	
	/**
	 * Stores the highest level reached before telling the midlet to shut down, so it survives to
	 * the next run.
	 */
	void destroy ()
	{
		if(RMS.varlevel < midlet.game.level)
			RMS.varlevel = midlet.game.level;
			
		RMS.savelevel();
		midlet.destroyApp(false);
		midlet.notifyDestroyed();	
	}
}
