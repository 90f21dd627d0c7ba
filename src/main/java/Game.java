/*
 * Runs a three-level top-down car chase on one canvas, where each paint call draws and advances a
 * single frame. Depending on start, leveltext and pause, a frame shows the scrolling story and
 * level menu, a level briefing, the live chase or a pause panel. In the chase, paint scrolls the
 * scenery, spawns obstacles and pickups in lanes away from the boss, runs boss and player gunfire,
 * tests hits through colRect and plays the wreck or boss-burn endings. keyPressed and keyReleased
 * only set fields such as ucarflag, ucar_fire, press, level and leveltext, which the next paint
 * reads and clears. Reset restores per-level state before a level is entered or replayed, and End
 * hands control to a high-score or menu screen through RMS and the midlet.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All game state lives in fields of this one canvas, laid out for a 128x160 screen; during the
 * chase the playfield is drawn 25 pixels lower than the status strip across the top.
 */
public class Game extends Canvas implements Const{
	/**
	 * Used to reach the display, the intro screen (its arrow images, menu page and item) and
	 * midlet.game.level when saving progress.
	 */
	ChicagowarsII_128_145_160 midlet;
	int W, H ; 
	/**
	 * The chk flags latch a detected contact so that it is handled once: chkrb1 and chkrb2 for
	 * roadblock grazes, chknail for nails, chktommy for the pickup, chktommyfire and chkbosstommy
	 * for the two five-dot bursts. moveflag records that the player has left the boss's lane.
	 */
	boolean pause = false,sound = true,chk = false,chkrb1 = false,chkrb2 = false,
	        chknail = false,chktommy = false,chktommyfire = false,chkbosstommy = false,
	        moveflag = false;	
	/**
	 * total1 starts at 140 and loses 20 per player damage notch, total2 gains 10 per boss damage
	 * notch; lscore carries the running sum across levels. introcnt rises on every paint and makes
	 * the scroll arrows blink.
	 */
	int introcnt =0,score = 0,lscore = 0,total1,total2,gameentered = 0,gameend = 0,i,count;
    /**
     * hit_notch and fire_notch are the rising thresholds for damage notches; ucount, slcount and
     * srcount step the lane-change and wall-bounce animations; cal_flag stops the wreck score from
     * being added twice.
     */
    int count1,j,k,hit_notch,fire_notch,l,ucount,slcount,slcount1,srcount,game_count,gameflag,cal_flag;
    /**
     * One generator serves every lane roll.
     */
    Random rnd;   
    /**
     * start and leveltext together select the screen: start 0 is intro or menu, leveltext 1 to 3
     * is a briefing, start 1 with leveltext 0 is the chase. road_y holds six road tiles spaced 42
     * pixels apart.
     */
    int  introstart = 1,press = 0,start,level,leveltext,scrolly,level_over,level_again,over,key,firekey,
    ulifebar_x,ulifebar_y,blifebar_x,blifebar_y, road_x,lstlight_x,rstlight_x,road_y[]={126,84,42,0,-42,-84};
    /**
     * The left building strip stands at five vertical offsets that scroll and wrap.
     */
    int lbldg_y[] = {42,-85,-192,-262,-368};
    /**
     * Each right building has its own x, since their widths differ.
     */
    int rbldg_x[] = {118,118,118,120,119};
    int rbldg_y[] = {22,-48,-155,-282,-368};
    int stlight_y[] = {103,58,13,-32};
    /**
     * The player drives in three lanes at x 31, 58 and 85. ucarflag is 0 when driving straight, 1
     * while turning left, 2 while turning right and 5 once wrecked.
     */
    int ucar_x, ucar_y, ucarflag,  car_pos, mflag, spark;
    /**
     * rndboss is 0 until the boss lane has been rolled for this run.
     */
    int bosscar_x, bosscar_y, bosscar_pos,rndboss,
    boss_count,rect1_x,rect1_y,bulletcol_flag;
    /**
     * bullet_count paces the boss's shots: 21 to 29 is the aiming window, above 30 the shot is in
     * flight, and -300 holds it silent during wreck and burn endings.
     */
    int bullet_count,bshooter_x,bshooter_y,bosscarburn_flag,overcnt,
    bullet_col,fire_col,col_count,col_count1,sparkcount,ucar_fire;
    /**
     * Position of the player's single revolver shot and of the gunner sprite drawn beside the car.
     */
    int fire_x, fire_y,ushooter_x,ushooter_y,rect_x,rect_y, bullet1_count;
    /**
     * The rnd fields are roll state: 0 means a lane still has to be rolled, 1 means a lane has
     * been found. change swaps the level 2 and 3 hazard between roadblock (0) and police car (1).
     */
    int frontcar_x,frontcar_y,frontcarcol_flag,frontin,rndcar,rndfront,frontc,blast_count,
     safe_pos,roadblock_x,roadblock_y,roadblock_cnt,rndroadblock,roadblock_pos,change,
     policecar_x,policecar_y,rndpolice,policecar_pos,policecol_flag,police_count,nails_x,nails_y,
     nails_count,nailscol_flag,tommygun_x,tommygun_y,rndtommygun,tommygun_pos,tommygun_cnt,
     tommycol_flag,tommyfire_cnt,tommy_fire,tommybullet_x,tommybullet_y[],bullet2_count,fire_col1,
     tfire,btommybullet_x,btommybullet_y[],btommybullet1_y[],bossbullets,
     bosstommystart,btommy;
     /**
      * Two snow strips on each side, offset by 126 pixels so that one follows the other down the
      * screen.
      */
     int snowl_x,snowr_x,snow_y,snow1_y;
     
    
    /**
     * Indexed by level minus one, in the menu and in the briefing headers.
     */
    String[] levelmenu = { "Death Chase", "Northbrook Heist" , "Final Vengeance" };
    /**
     * Images for the HUD, weapons and scenery; road and the building arrays are loaded in
     * showNotify instead of here.
     */
    Image unit, unitface1,unitface2,unitface3,unitface4, lifebar,tommygun,revolver,rifel,
    road,l_stlight,r_stlight,lbldg[]= new Image[5],rbldg[]= new Image[5];
    /**
     * Car, spark, boss, obstacle and explosion images, all loaded once in the constructor.
     */
    Image usercar,usercar1l,usercar2l,usercar1r,usercar2r,ucarburn3,sidespark1,sidespark2,
    spark1,spark2,bosscar,bosscarburn,bossshooter,bosscarred,bosscarredburn,bosstruck,
    bosstruckburn,ucarshooter,frontcar1,
    frontcar2,frontcarburn,blast1,blast2,blast3,blast4,roadblock,policecar,nails,snow,snow1,
    lock;
    /**
     * The story scroll, one array entry per row, drawn 15 pixels apart.
     */
    public String[] introtext = {"A few years", "of relative ", "peace amongst",
            "the Mafiosi,", "ensured by the", "iron hand of", "Sam Nitti was",
           "shattered by ", "the young and",
            "upstart new", "arrivals from", "Sicily.With", "scant respect", "for the ways",
            "of the Cosa", "Nostra, these ", "newcomers proved",
            "themselves to ", "be more violent",
            "and bloodthirsty", "than any of ", "their", "predecessors,", "killing Sam", "Nitti's daughter", "to gain  ",
            "dominance over",
           "the entire ", "mafia operations", "As underboss", "to Sam Nitti,",
           "you have been", "instructed to", "exact revenge.", "Sam Nitti's",
            "revenge!!"};
    /**
     * Briefing lines, drawn 14 pixels apart in a band that scrolls.
     */
    public String[] level1text = {"The streets ", "of Chicago are ", "now a war zone.", "Chase down the ",
        "Sicilian mob", "and eliminate", "them before","they gain a","stranglehold on"," Nitti's operations."};
    public String[] level2text = {" Rico Gamboni's",
            "goons have ","pulled off","a heist at",
            "Sam Nitti's ", "operations in", "Northbrook and",
            "are getting", "away with", "the loot.","Chase them down",
            "and recover","the money."};
     public String[] level3text = {"The Omerta has ", "been broken.You", "have received",
            "news that Rico","himself was", "responsible for","the hit on Sam "," Nitti's daughter.",
            "Hunt him down", "as he flees", "and exact your","final revenge."};
     /**
      * Shown after the boss is destroyed on level 1 or 2.
      */
     public String[] lovertext = {"You have","proven yourself", "once again.",
    		"No wonder","Sam Nitti holds ", "you in such", "high esteem."};
     /**
      * Shown after the boss is destroyed on level 3.
      */
     public String[] govertext = {"Peace reigns","once again with", "the Mafiosi and", "Sam Nitti", 
            "has exacted","his revenge."};
     /**
      * Shown after the player's car is wrecked on any level.
      */
     public String[] lunovertext = {"You have", "been hit and",
             "your career","with the","Mafiosi has", "come to an","abrupt end."};
     /**
      * Sets the state for a fresh start on level 1 at the story screen, then loads the images.
      */
     Game(ChicagowarsII_128_145_160 midlet){
    	this.midlet = midlet;
    	// Fixed at 128x160 here; paint reads the real size on each frame.
    	W =128;
    	H = 160;
    	
    	Fontclass.initFontclass();
    	gameflag=0;
    	total1=140;
    	total2=0;
    	cal_flag=0;
    	
    	game_count=0;
    	start=0;
    	leveltext=0;
    	level=1;
    	scrolly=0;
    	level_over=0;
    	level_again=0;
    	over=0;
    	i=0;
    	k=0;
    	hit_notch=1;
    	fire_notch=1;
    	l=0;
    	count=0;
    	count1=5;
    	key=0;
    	firekey=0;
    	
    	ulifebar_x=17;
    	ulifebar_y=10;
    	blifebar_x=75;
    	blifebar_y=10;
    	road_x=0;
    	lstlight_x=5;
    	rstlight_x=110;
    	// The car starts in the right lane.
    	ucar_x=85;
    	ucar_y=95;
    	ucarflag=0;
    	mflag=0;
    	slcount1=0;
    	ucount=0;
    	slcount=0;
    	srcount=0;
    	spark=1;
    	// The front car and the boss start above the visible playfield and move into it.
    	frontcar_y=-50;
    	bosscar_y=-20;
    	rndboss=0;
    	boss_count=0;
    	bullet_count=0;
    	bullet_col=0;
    	bulletcol_flag=0;
        fire_col=0;
        col_count=0;
        col_count1=0;
        sparkcount=0;
        ucar_fire=0;
        bullet1_count=0;
        rndfront=0;
        frontc=0;
        frontin=0;
        blast_count=0;
        gameflag=0;
        frontcarcol_flag=0;
        bosscarburn_flag=0;
        overcnt=0;
        safe_pos=0;
        // The roadblock, police car and pickup start well above the top so that they roll in from
        // off screen.
        roadblock_y = -130;
        rndroadblock = 0;
        roadblock_cnt=0;
        change=0;
        policecar_y = -130;
        police_count=0;
        rndpolice=0;
        policecol_flag=0;
        nails_count=0;
        nailscol_flag=0;
        rndtommygun=0;
        tommygun_y = -150;
        tommygun_cnt=0;
        tommycol_flag=0;
        // The tommy gun allows ten hit frames before it is used up.
        tommyfire_cnt =10;
        tommy_fire=0;
        bullet2_count = 0;
        fire_col1 = 0;
        tfire=0;
        bossbullets=0;
        bosstommystart=0;
        btommy=0;
        snowl_x=6;
        snowr_x=107;
        snow_y=0;
        // The second snow pair sits 126 pixels higher, so the two pairs tile the height.
        snow1_y=-126;
    	
    	// A failed load ends this block at once, so every image after the failing one stays null;
    	// the exception is only printed.
    	try{ 
            rnd = new Random();
            // Five y slots each, for the five dots of the player's and the boss's bursts.
            tommybullet_y = new int[5];
            btommybullet_y = new int[5];
            btommybullet1_y = new int[5];
            unit = Image.createImage("/unit.png");
            unitface1 = Image.createImage("/unitface1.png");
            unitface2 = Image.createImage("/unitface2.png");
            unitface3 = Image.createImage("/unitface3.png");
            unitface4 = Image.createImage("/unitface4.png");
            lifebar = Image.createImage("/lifebar.png");
            tommygun =Image.createImage("/tommygun1.png");
            revolver =Image.createImage("/revolver.png");
            rifel = Image.createImage("/rifel.png");
            l_stlight = Image.createImage("/streetlight1_fl.png");
            r_stlight = Image.createImage("/streetlight1.png");
            usercar = Image.createImage("/usercar1.png");
            usercar1l = Image.createImage("/usercar1c.png");
            usercar2l = Image.createImage("/usercar1d.png");
            usercar1r = Image.createImage("/usercar1a.png");
            usercar2r = Image.createImage("/usercar1b.png");
            ucarburn3 = Image.createImage("/userburn3.png");
            sidespark1 = Image.createImage("/sidespark1.png");
            sidespark2 = Image.createImage("/sidespark2.png");
            bosscar = Image.createImage("/bosscar1.png");
            bosscarburn = Image.createImage("/bosscarburn.png");
            bosscarred = Image.createImage("/bosscarred.png");
            bosscarredburn = Image.createImage("/bosscarredburn.png");
            bosstruck = Image.createImage("/bosstruck.png");
            bosstruckburn = Image.createImage("/bosstruckburn.png");
            
            ucarshooter =  Image.createImage("/shooter.png");
            bossshooter = Image.createImage("/shooter1.png");
            spark1 = Image.createImage("/spark1.png");
            spark2 = Image.createImage("/spark2.png");
            frontcar1 = Image.createImage("/frontcar_a1.png");
            frontcar2 = Image.createImage("/frontcar_b1.png");
            frontcarburn = Image.createImage("/frontcar_b-burn.png");
            blast1 = Image.createImage("/blast1.png");
            blast2 = Image.createImage("/blast2.png");
            blast3 = Image.createImage("/blast3.png");
            blast4 = Image.createImage("/blast4.png");
            roadblock = Image.createImage("/roadblock.png");
            policecar = Image.createImage("/policecar.png");
            nails = Image.createImage("/nails.png");
            lock = Image.createImage("/lock.png");
       }
       catch(Exception e){
            System.out.println("Exception : "+e);	
       }
    	
    }
	/**
	 * Reloads the scrolling backgrounds that hideNotify dropped; the platform calls it before the
	 * canvas is shown, and paint draws these images.
	 */
	public void showNotify() {
		try{
			road = Image.createImage("/road.png");
			// count runs up here and back down in the next loop: with count at 0 the left strip
			// gets bldg1_flp to bldg5_flp and rbldg[0] to rbldg[4] get bldg5 to bldg1, leaving
			// count at 0 so that the next call loads the same files.
			for(i=0;i<5;i++){
			     ++count;
			     lbldg[i] = Image.createImage("/bldg"+count+"_flp.png");
			}
		    for(i=0;i<5;i++){
		       rbldg[i] = Image.createImage("/bldg"+count+".png");
		       count--;
		    }
		    snow = Image.createImage("/snow.png");
		    snow1 = Image.createImage("/snow1.png");
		}catch(Exception e){
			System.out.println("Exception : "+e);	
		}
	}
	/**
	 * Drops the largest images while the canvas is hidden, releasing the only references held
	 * here.
	 */
	public void hideNotify() {
		road = null;
		for(i=0;i<5;i++){
		     lbldg[i] = null;
		}
	    for(i=0;i<5;i++){
	       rbldg[i] = null;
	    }
	    snow= null;
	    snow1= null;
	}
	/**
	 * Each call is one frame. The branches are tested in order: the chase when not paused with
	 * start 1 and leveltext 0, then the intro or menu when not paused with start 0, then a
	 * briefing for leveltext 1 to 3, and the pause panel only when none of these match.
	 */
	public void paint(Graphics g){
    	// W and H follow the real canvas, but the clip and most layout below assume 128x160.
    	W = this.getWidth();
		 H = this.getHeight();
		g.setClip(0,0,128,160);
		introcnt++;
		if(!pause && start==1 && leveltext==0){
			game_count++;
			// From here on, playfield coordinates are drawn 25 pixels down; the HUD section shifts
			// back and forth, and the branch ends by undoing it.
			g.translate(0,25);
			// The spawn timers tick once every five frames, so the boss, which needs boss_count
			// above 5, arrives on frame 30.
			if(game_count%5==0){
				frontin++;
			    boss_count++;
			    roadblock_cnt++;
			    police_count++;
			    tommygun_cnt++;
		    }
			// car_pos is updated only when the car sits exactly on a lane x, so during a turn it
			// keeps the lane the car left.
			if(ucar_x==31)car_pos=1;
			else if(ucar_x==58)car_pos=2;
			else if(ucar_x==85)car_pos=3;
			
			// The boss lane is rolled once; Math.abs of nextInt()%3 gives 0 to 2, so lanes come
			// out as 1 to 3.
			if(rndboss==0){
			  bosscar_pos = Math.abs(rnd.nextInt()%3)+1;
			  if(bosscar_pos==1)bosscar_x=31;
			  else if(bosscar_pos==2)bosscar_x=58;
			  else if(bosscar_pos==3)bosscar_x=85;
			  rndboss=1;
			}
			// On levels 2 and 3 the roadblock lane is re-rolled on every frame until it differs
			// from the boss lane.
			if((level==2|level==3)&&rndroadblock==0){
				roadblock_pos = Math.abs(rnd.nextInt()%3)+1;
				if(roadblock_pos == bosscar_pos)rndroadblock=0;
				else rndroadblock=1;
			}
			if((level==2|level==3)&&rndpolice==0){
				policecar_pos = Math.abs(rnd.nextInt()%3)+1;
				if(policecar_pos==bosscar_pos)rndpolice=0;
				else rndpolice=1;
			}
			// The pickup lane must avoid the boss and, on level 2 only, the rolled roadblock and
			// police lanes; rndtommygun at -1 (collected) skips this roll.
			if(rndtommygun==0){
				tommygun_pos = Math.abs(rnd.nextInt()%3)+1;
				if(tommygun_pos==bosscar_pos)rndtommygun=0;
				else if(level==2 && (tommygun_pos ==roadblock_pos | tommygun_pos ==policecar_pos))rndtommygun=0;
				else rndtommygun = 1;
			}
			//draw road--------------------------------
			 for(i=0;i<6;i++){
				// Each tile moves 6 pixels per frame and wraps to -75 once it passes 168; once
				// level_over is 1 the tiles stop moving, which freezes the scenery.
				g.drawImage(road, road_x,road_y[i], g.LEFT | g.TOP);
				if(road_y[i]>=168)road_y[i]=-75;
				else if(level_over!=1)
				    road_y[i]=road_y[i]+6;
			 }
			 // Snow edges appear only on levels 2 and 3, moving at the road's speed.
			 if((level==2|level==3)){
				 g.drawImage(snow,snowl_x,snow_y, g.LEFT | g.TOP);
				 g.drawImage(snow,snowl_x,snow1_y, g.LEFT | g.TOP);
				 g.drawImage(snow1,snowr_x,snow_y, g.LEFT | g.TOP);
				 g.drawImage(snow1,snowr_x,snow1_y, g.LEFT | g.TOP);
				 if(snow_y>=126)snow_y = -120;
				 else if(level_over!=1)
					 snow_y+=6;
				 if(snow1_y>=126)snow1_y = -120;
				 else if(level_over!=1)
					 snow1_y+=6;
			 }
			//draw left bloackbuilding----------------------------------
			 for(int i = 0; i < 5; i++){
				 // Buildings move at road speed and jump back to -368 after passing 128, so the
				 // five of them cycle.
				 if(lbldg_y[i]>128)
					 lbldg_y[i]=-368;
				 else if(level_over!=1)
					 lbldg_y[i]+= 6;
				 g.drawImage(lbldg[i], 0, lbldg_y[i], g.LEFT | g.TOP);
			 }
			 //draw right bloackbuilding------------------------------------
			 for(int i = 0; i < 5; i++){
				 if(rbldg_y[i]>128)
					 rbldg_y[i]=-368;
				 else if(level_over!=1)
					 rbldg_y[i]+= 6;
				 g.drawImage(rbldg[i], rbldg_x[i], rbldg_y[i], g.LEFT | g.TOP);
			 }
			//street lamps---------------------------------
			  for(i = 0; i < 4; i++){
				  // Both lamp rows share stlight_y, so the left and right lamps stay level with
				  // each other.
				  if(stlight_y[i]>128)
					  stlight_y[i]=-32;
				  else if(level_over!=1)
					  stlight_y[i]+= 6;
				  g.drawImage(l_stlight, lstlight_x, stlight_y[i], g.LEFT | g.TOP);
				  g.drawImage(r_stlight, rstlight_x, stlight_y[i], g.LEFT | g.TOP);
			  }
			  //roadblock
			  if((level==2|level==3)&& rndroadblock == 1 && change ==0){
				  // Roadblock x values sit a few pixels left of the car lane x values.
				  if(roadblock_pos == 1)roadblock_x = 29;
				  else if(roadblock_pos == 2) roadblock_x = 54;
				  else if(roadblock_pos == 3) roadblock_x = 81;
				  // The roadblock shows only after more than 15 ticks, about 80 frames after its
				  // turn begins.
				  if(roadblock_cnt>15){
					  // Once it has scrolled past 250 the roadblock turn ends, and change hands
					  // the next turn to the police car.
					  if(roadblock_y>250){
					      roadblock_y = -100;
					      roadblock_cnt=0;
					      rndroadblock = 0;
					      change = 1;
				      }
				      else if(level_over!=1)	
				          roadblock_y+=6;
					  g.drawImage(roadblock, roadblock_x, roadblock_y, g.LEFT|g.TOP);
					  // The two edge grazes only set flags that draw sparks further down; only the
					  // inner rectangle at the next test wrecks the car.
					  if(!chkrb1)chkrb1 = colRect(g,roadblock_x+1,roadblock_y+15,ucar_x+3,ucar_y+6,14,8,6,15);
					  if(!chkrb2)chkrb2 = colRect(g,roadblock_x+1,roadblock_y,ucar_x,ucar_y,12,5,6,15);
					  if(colRect(g,roadblock_x+4,roadblock_y+8,ucar_x,ucar_y+3,10,5,8,3))
						  ucarflag = 5;
				  }
			  }
			  else if((level==2|level==3)&& rndpolice == 1 && change == 1){
				  // The police car uses the player's lane x values.
				  if(policecar_pos == 1)policecar_x = 31;
				  else if(policecar_pos == 2) policecar_x = 58;
				  else if(policecar_pos == 3) policecar_x = 85;
				  // The police car waits for more than 30 ticks and falls 8 pixels per frame,
				  // faster than the scenery. When it leaves, roadblock_cnt restarts so that the
				  // next roadblock waits a full period.
				  if(police_count>30){
					  if(policecar_y>250){
						  policecar_y = -100;
					      police_count=0;
					      rndpolice = 0;
					      change=0;
					      roadblock_cnt=0;
				      }
				      else if(level_over!=1)	
				    	  policecar_y+=8;
				      // Drawing one pixel left on most frames gives the vehicle a shake; once
				      // level_over is 1 it stays at the shifted position.
				      if(game_count%2==0 && level_over!=1)
					      g.drawImage(policecar, policecar_x, policecar_y, g.LEFT|g.TOP);
				      else  g.drawImage(policecar, policecar_x-1, policecar_y, g.LEFT|g.TOP);
					  // A police collision wrecks the player and marks policecol_flag, which the
					  // wreck sequence reads.
					  if(colRect(g,ucar_x,ucar_y,policecar_x,policecar_y,10,20,5,10))
						  {ucarflag = 5;policecol_flag=1;}
					  
				  }
			  }
			  //tommygun pickup
			  if(rndtommygun==1){
				  // The pickup appears after more than 20 ticks; on level 3 it is drawn as a
				  // rifle, and it is hidden once collected.
				  if(tommygun_pos == 1)tommygun_x = 31;
				  else if(tommygun_pos == 2) tommygun_x = 58;
				  else if(tommygun_pos == 3) tommygun_x = 85;
				  if(tommygun_cnt>20){
					  if(tommycol_flag==0 &(level==1|level==2))
					     g.drawImage(tommygun, tommygun_x, tommygun_y, g.LEFT|g.TOP);
					  else if(tommycol_flag==0 & level==3)
						  g.drawImage(rifel, tommygun_x, tommygun_y, g.LEFT|g.TOP);
					  if(tommygun_y>150){
						  tommygun_y = -150;
					      tommygun_cnt=0;
					      rndtommygun = 0;
				      }
				      else if(level_over!=1)	
				    	  tommygun_y+=8;
				      if(!chktommy){
					      // Collecting it sets rndtommygun to -1, so no new pickup lane is rolled
					      // while the gun is held.
					      chktommy=colRect(g,tommygun_x,tommygun_y,ucar_x,ucar_y,16,12,13,20);
					      if(chktommy){ tommycol_flag=1;rndtommygun=-1;}
				      }
				 }
			  }
			  // tommyfire_cnt reaches 0 when the gun is used up; each frame after that forces
			  // tommycol_flag off, and after 21 frames the pickup cycle starts again from the top.
			  if(tommyfire_cnt==0){
				  tfire++;
				  tommycol_flag=0;
				  if(tfire>20){
					 tommygun_y = -150;
					 tfire=0;
					 chktommy=false;
					 tommyfire_cnt=10;
					 rndtommygun = 0;
					 tommygun_cnt=0;
				  }
			  }
			//turn left ---------------------------------		  
		    if (ucarflag == 1 && ucar_x > 30) {
				// A normal left turn moves 8 frames at -3,-2, then 1 frame at -3,0, then 2 frames
				// at 0,+8: x falls by 27 (85 to 58, or 58 to 31) and y returns to its start.
				ucount++;
				   if (ucount < 9) {
					  ucar_x -= 3;
					  ucar_y -= 2;          
		              g.drawImage(usercar1l, ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
				 else if (ucount < 10) {
					 ucar_x -= 3;
					 g.drawImage(usercar1l,ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
				 else if (ucount < 11){
					 ucar_y += 8;
					 g.drawImage(usercar,ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
				 else if (ucount < 12){
					 ucar_y += 8;
					 g.drawImage(usercar,ucar_x, ucar_y, g.LEFT | g.TOP);
					 ucount=0;
					 ucarflag=0;
				 }
			}
			else if (ucarflag == 1 && ucar_x <= 30) {
				// Steering left from lane 31: the first turn frame takes x to 28, and this bounce
				// then runs 10 frames (x 26, 24, 21, 18, 20, 22, 24, 26, 28, 31; y down 2 for 8
				// frames and then up 18), ending back at 31 and 95.
				slcount++;
				if(slcount < 3){
					ucar_x-=2;
					ucar_y-=2;
					g.drawImage(usercar1l, ucar_x, ucar_y, g.LEFT | g.TOP);
				}
				else if(slcount < 5){
						ucar_x-=3;
						ucar_y-=2;
						g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
						g.drawImage(sidespark1, ucar_x-10, ucar_y, g.LEFT | g.TOP);
				}
				else if(ucar_x == 22 && slcount<7){
					 spark++;
					 g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
					 if (spark < 2) 
				        g.drawImage(sidespark1, ucar_x-10, ucar_y, g.LEFT | g.TOP);
				     else if (spark < 3)
				       	  g.drawImage(sidespark2, ucar_x-10, ucar_y, g.LEFT | g.TOP);
				     else if (spark < 4)
				   	      g.drawImage(sidespark1, ucar_x-10, ucar_y+10, g.LEFT | g.TOP);
				     else if (spark < 5)
				          g.drawImage(sidespark2, ucar_x-10, ucar_y+10, g.LEFT | g.TOP);
				     else if (spark < 6)
				          g.drawImage(sidespark1, ucar_x-10, ucar_y+15, g.LEFT | g.TOP); 
				     else if (spark < 7)
				          g.drawImage(sidespark2, ucar_x-10, ucar_y+15, g.LEFT | g.TOP); 
				     else if (spark < 8)spark=0;  
				}
				else if(slcount < 9){
					    ucar_x+=2;
					    ucar_y-=2;
				        g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
				}
				else if(slcount < 10){
				        ucar_x+=2;
				        g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);	
				 }
			    else if(slcount < 11){
			            ucar_x+=3;
			            ucar_y+=18;
			            slcount=0;
			            ucarflag=0;
			            ucount=0;
			            g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
			    }
			}
//----------------------------------------------------turn right
			else if (ucarflag == 2 && ucar_x < 86){
				// A right turn mirrors the left one: x rises by 27 over 9 frames and y dips and
				// recovers.
				ucount++;
				 if (ucount < 9) {
					  ucar_x += 3;
					  ucar_y -= 2;          
		              g.drawImage(usercar1r, ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
				 
				 else if (ucount < 10) {
					 ucar_x += 3;
					 g.drawImage(usercar,ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
				 else if (ucount < 11){
					 ucar_y += 8;
					 g.drawImage(usercar,ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
				 else if (ucount < 12){
					 ucar_y += 8;
					 g.drawImage(usercar,ucar_x, ucar_y, g.LEFT | g.TOP);
					 ucount=0;
					 ucarflag=0;
				 }	 
			}
			else if (ucarflag == 2 && ucar_x >= 86) {
				// The right-wall bounce mirrors the left one: from 88 it goes 90, 92, 95, 98, then
				// back down in 2s to 88 and finally 85, with the same y path.
				srcount++;
			     if(srcount < 3)	{
				     ucar_x+=2;
					 ucar_y-=2;
			         g.drawImage(usercar1r, ucar_x, ucar_y, g.LEFT | g.TOP);
				  }
			      else if(srcount < 5){
				        ucar_x+=3;
				        ucar_y-=2;
				        g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
				        g.drawImage(sidespark1, ucar_x+2, ucar_y, g.LEFT | g.TOP);
				      }
			     else if(ucar_x == 94 && srcount<7){
						 spark++;
						 g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
						 if (spark < 2) 
					        g.drawImage(sidespark1, ucar_x+2, ucar_y, g.LEFT | g.TOP);
					     else if (spark < 3)
					       	  g.drawImage(sidespark2, ucar_x+2, ucar_y, g.LEFT | g.TOP);
					     else if (spark < 4)
					   	      g.drawImage(sidespark1, ucar_x+2, ucar_y+10, g.LEFT | g.TOP);
					     else if (spark < 5)
					          g.drawImage(sidespark2, ucar_x+2, ucar_y+10, g.LEFT | g.TOP);
					     else if (spark < 6)
					          g.drawImage(sidespark1, ucar_x+2, ucar_y+15, g.LEFT | g.TOP); 
					     else if (spark < 7)
					          g.drawImage(sidespark2, ucar_x+2, ucar_y+15, g.LEFT | g.TOP); 
					     else if (spark < 8)spark=0;  
					}		 
			     else if(srcount < 9) {
			         ucar_x-=2;
				     ucar_y-=2;
			         g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
				 }
			     else if(srcount < 10){
					    ucar_x-=2;
					    g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);	
					 }
			     else if(srcount < 11){
				        ucar_x-=3;
				        ucar_y+=18;
				        srcount=0;
				        ucarflag=0;
				        ucount=0;
				        g.drawImage(usercar, ucar_x, ucar_y, g.LEFT | g.TOP);
				    }
			}
			// Graze sparks are drawn on the side the car is turning toward, and the flag is
			// cleared so that the graze test can fire again next frame.
			if(chkrb1&& ucarflag == 1){
				 g.drawImage(sidespark2, ucar_x+6,ucar_y,g.LEFT|g.TOP);
				 g.drawImage(sidespark2, ucar_x+6,ucar_y+15,g.LEFT|g.TOP);
				 g.drawImage(sidespark2, ucar_x+6,ucar_y+8,g.LEFT|g.TOP);
				 chkrb1 = false;
			 }
			 else if(chkrb1 && ucarflag == 2){
				 g.drawImage(sidespark2, ucar_x,ucar_y,g.LEFT|g.TOP);
				 g.drawImage(sidespark2, ucar_x,ucar_y+15,g.LEFT|g.TOP);
				 g.drawImage(sidespark2, ucar_x,ucar_y+8,g.LEFT|g.TOP);
				 chkrb1 = false;
			 }
			 if(chkrb2&& ucarflag == 1){
				 g.drawImage(sidespark2, ucar_x,ucar_y+15,g.LEFT|g.TOP);
				 chkrb2 = false;
			 }
			 else if(chkrb2 && ucarflag == 2){
				 g.drawImage(sidespark2, ucar_x+6,ucar_y+8,g.LEFT|g.TOP);
				 chkrb2 = false;
			 }
             //------------------------------ Front Car--------------------------
			  if(rndfront==0){
				  // The front car lane is re-rolled each frame until it avoids the boss, the
				  // current hazard and the pickup lanes.
				  rndcar = Math.abs(rnd.nextInt()%3)+1;
				  if(rndcar == bosscar_pos) rndfront=0;
				  else if((level==2|level==3)&& change == 0 &&rndcar == roadblock_pos) rndfront=0;
				  else if((level==2|level==3)&& change == 1 &&rndcar == policecar_pos) rndfront=0;
				  else if(rndcar == tommygun_pos) rndfront=0;
				  else rndfront=1; 
			  }
			  else if(frontin>4){
				  // After its lane is set, the front car waits for more than 4 ticks (25 frames)
				  // before it appears.
				  if(rndfront==1){
				  if(rndcar==1)frontcar_x=31;
				  else if(rndcar==2)frontcar_x=58;
				  else if(rndcar==3)frontcar_x=85; 
				  // frontc alternates between the two car images on each pass.
				  if(frontc==0){
					  if(game_count%4==0 && level_over!=1)
				        g.drawImage(frontcar1, frontcar_x, frontcar_y, g.LEFT | g.TOP);
				      else g.drawImage(frontcar1, frontcar_x-1, frontcar_y, g.LEFT | g.TOP);
				  }
				  else{
					  if(game_count%4==0 && level_over!=1)
				         g.drawImage(frontcar2, frontcar_x, frontcar_y, g.LEFT | g.TOP);
				      else g.drawImage(frontcar2, frontcar_x-1, frontcar_y, g.LEFT | g.TOP);
				  }
				  // Hitting the front car wrecks the player and flags the front car to burn as
				  // well.
				  if(colRect(g,frontcar_x,frontcar_y,ucar_x,ucar_y,12,15,6,13))
					  {ucarflag = 5;frontcarcol_flag=1;}
				  if(level_over!=1){
					  // Past 400 the car returns to -50 to roll a new lane and wait again. While
					  // moving, rndcar is set to 6, which matches no lane, so frontcar_x stays
					  // fixed for the rest of the pass.
					  if(frontcar_y>400){
						  frontcar_y=-50;
					      rndfront=0;
					      frontin=0;
					      if(frontc==0)frontc=1;
					      else frontc=0;
				      }
				      else{frontcar_y += 8;rndcar=6;}
				  }
			  }			  
			  }
			  
			//------------------------draw bosscar ---------------------------
			  if(boss_count>5&& gameflag==0){
				  // In the aiming window the shooter sprite is drawn and every start point is
				  // re-anchored to the boss: the single shot, five burst dots 4 pixels apart above
				  // bosscar_y+30, and on level 3 the nails.
				  if(bullet_count>20 && bullet_count<30){	  
				  bshooter_x = bosscar_x-2;
				  bshooter_y = bosscar_y+5;
				  rect1_x=bshooter_x+3;
				  rect1_y = bshooter_y+10;
				  btommybullet_x = bosscar_x;
				  for(j=0;j<5;j++)
					  btommybullet_y[j]= bosscar_y+30-(4*j);
				  if(level==3){
					  nails_x = bosscar_x;
					  nails_y = bosscar_y+10;
				  }
				  g.drawImage(bossshooter, bshooter_x, bshooter_y, g.LEFT|g.TOP);
				  g.setColor(255,255,0);
				  g.fillRect(rect1_x, rect1_y, 2, 2);
				  g.setColor(0,0,0);
				 
			  }
				  // Once more than six single shots have ended, each frame in flight draws the
				  // five-dot burst falling 8 pixels per frame.
				  if(bossbullets>6 && bullet_count>30){
					  bosstommystart=1;
					  g.setColor(255,255,0);
					  if(!chkbosstommy)g.fillRect(btommybullet_x, btommybullet_y[0], 2, 2);
					  g.setColor(0,0,0);
					  for(j=0;j<5;j++){
						    g.setColor(255,255,0);
						    if(!chkbosstommy)g.fillRect(btommybullet_x, btommybullet_y[j], 2, 2);
						    g.setColor(0,0,0);
						   
						    // The first dot to overlap the car latches chkbosstommy, which hides
						    // the whole burst and turns on the spark flicker.
						    if(!chkbosstommy)chkbosstommy=colRect(g, ucar_x, ucar_y, btommybullet_x, btommybullet_y[j], 20, 20, 2, 2);
						    // A dot passing H sends bullet_count back to 10, so aiming resumes 11
						    // frames later.
						    if(btommybullet_y[j]>H){bullet_count=10;chkbosstommy = false;}
						    else btommybullet_y[j]+=8;	
					  }
					  if(chkbosstommy){
						  btommy=1;
						  if (sparkcount == 0) g.drawImage(spark1, ucar_x-3, ucar_y-10, g.LEFT | g.TOP);
						 else if (sparkcount == 1) g.drawImage(spark2, ucar_x+2, ucar_y-10, g.LEFT | g.TOP);
						 if (sparkcount == 1)sparkcount = 0;
						 else sparkcount = 1;
					  }
					  // At bossbullets 19 the burst ends; at most one damage notch is taken for
					  // the whole burst, and bossbullets is set to -10. The increment below then
					  // makes it -9, so 16 more single shots come before the next burst.
					  if (bossbullets==19){
						  if(btommy==1){col_count++;btommy=0;chkbosstommy = false;}
						  bosstommystart=0;bossbullets=-10;
					  }
					  bossbullets++;
			      }
				  else if(bosstommystart==0 &&bullet_count>30){
					  // The single shot falls 8 pixels per frame and is hidden after it hits. It
					  // rearms only once it is past 130 and the player shares the boss lane;
					  // otherwise it keeps falling.
					  if(bulletcol_flag==0){
						  g.setColor(255,255,0);
						  g.fillRect(rect1_x, rect1_y, 2, 2);
						  g.setColor(0,0,0);
					  }
					  if(rect1_y>130 && bosscar_x == ucar_x){bullet_count=10;bulletcol_flag=0;bossbullets++;}
					  else rect1_y+=8;
				  }
				  else if(level==3&& nails_count>150){
					  // On level 3, nails drop once nails_count passes 150. They are hidden while
					  // the car is turning and after a nail hit, and they rearm only when the
					  // player shares the boss lane.
					  if(ucarflag!=2 &&ucar_x<86 && ucarflag!=1&&ucar_x>30 && nailscol_flag==0){
						  g.drawImage(nails, nails_x, nails_y, g.LEFT|g.TOP);
					  }
					  if(nails_y>150 && bosscar_x == ucar_x){ nails_count=0; nails_y=bosscar_y+5;}
					  else if(level_over!=1)nails_y+=8;
				  }
				  bullet_count++;
				  if(level==3)nails_count++;
				  // The boss enters at 4 pixels per frame, from -20 to 16 in 9 frames, then holds.
				  if(bosscar_y<15)bosscar_y+=4;
				 if(game_count%4==0 && level_over!=1){
					 if(level==1)g.drawImage(bosscar, bosscar_x,bosscar_y, g.LEFT | g.TOP);
					 else if(level==2)g.drawImage(bosscarred, bosscar_x,bosscar_y, g.LEFT | g.TOP);
					 else if(level==3)g.drawImage(bosstruck, bosscar_x,bosscar_y, g.LEFT | g.TOP);
				 }
				 else{
					 if(level==1)g.drawImage(bosscar, bosscar_x-1, bosscar_y, g.LEFT | g.TOP);
					 else if(level==2)g.drawImage(bosscarred, bosscar_x-1,bosscar_y, g.LEFT | g.TOP);
					 else if(level==3)g.drawImage(bosstruck, bosscar_x-1,bosscar_y, g.LEFT | g.TOP);
				  }
				 // The nail box is tested against the car's lower part (ucar_y+20).
				 if(!chknail)chknail = colRect(g,ucar_x,ucar_y+20,nails_x,nails_y,15,10,7,3);
				 if (colRect(g, ucar_x, ucar_y, rect1_x, rect1_y, 10, 20, 2, 2)) {
						 bullet_col++;
						 // Each frame of overlap with the boss bullet counts. A notch is taken
						 // when the count passes 10*hit_notch, and hit_notch then rises, so
						 // notches fall at 11, 21, 31 hit frames. Each notch costs 20 of
						 // total1's starting 140.
						 if(bullet_col>10*hit_notch){col_count++;hit_notch++;total1-=20;}
					     // sparkcount flips on every hit frame, so the two spark images alternate.
					     if (sparkcount == 0) g.drawImage(spark1, ucar_x-3, ucar_y-10, g.LEFT | g.TOP);
					     else if (sparkcount == 1) g.drawImage(spark2, ucar_x-3, ucar_y-10, g.LEFT | g.TOP);
					     if (sparkcount == 1)sparkcount = 0;
					     else sparkcount = 1;
					     // Hides the shot for the rest of its flight while it keeps falling.
					     bulletcol_flag = 1;
				}
				 else if(bosscar_x != ucar_x)moveflag = true;
		 }
			 // Re-entering the boss lane restarts the boss's aiming cycle from bullet_count 0,
			 // which rearms a shot that fell past the screen while the player was elsewhere.
			 if(moveflag&& ucar_x==bosscar_x){
				 boss_count=6;bullet_count=0;moveflag=false;
			 }
			 // A nail hit forces a swerve. From lanes 58 and 85 the car goes left, from 31 right.
			 // Either way it costs a notch and 20 of total1.
			 if(chknail){
				 // nailscol_flag blocks steering and hides nails until the forced turn is set;
				 // both branches clear it again at once.
				 nailscol_flag=1;
				 if(ucar_x==58 |ucar_x==85){
					 ucarflag=1;nailscol_flag=0;total1-=20;chknail=false;col_count++;
				 }
				 else if(ucar_x==31){
					 ucarflag=2;nailscol_flag=0;total1-=20;
					 chknail=false;col_count++;
				 }
				 // Restarts the nail delay, so on level 3 the next nails come after another 151
				 // boss frames.
				 nails_count=0;
				 
			 }
//------------------------- User Car Fire---------------------------
			  if (ucar_fire == 1 | bullet1_count>0) {
				  // For the first four frames the shot and the gunner sprite stay locked to the
				  // car; after that the shot rises 9 pixels per frame. Off the top bullet1_count
				  // becomes -1, so holding fire re-enters at -1 and refires.
				  if(bullet1_count<4){
					  ushooter_x = ucar_x-3;
					  ushooter_y = ucar_y+5;
					  rect_x=ucar_x;
					  rect_y = ucar_y;
				      g.drawImage(ucarshooter, ushooter_x, ushooter_y, g.LEFT | g.TOP);
				      g.setColor(255,255,0);
				      g.fillRect(rect_x, rect_y, 2, 2);
				      g.setColor(0,0,0);
				      bullet1_count++;
				  }
				  if(bullet1_count>=4){
					  g.setColor(255,255,0);
					  g.fillRect(rect_x, rect_y, 2, 2);
					  g.setColor(0,0,0);
					  bullet1_count++;
					  // The boss hitbox is 10x20 from its top-left corner.
					  if (colRect(g, bosscar_x, bosscar_y, rect_x, rect_y, 10, 20, 2, 2)) {
						  fire_col++;
						  // Boss damage works the same way against 9*fire_notch (10, 19, 28 hit
						  // frames). Each notch adds 10 to total2, and ten notches (col_count1 >
						  // 9) burn the boss.
						  if(fire_col>9*fire_notch){col_count1++;fire_notch++;total2+=10;}
						  // The level 3 truck is longer, so its hit sparks sit lower.
						  if(level==3){
						      if (sparkcount == 0) g.drawImage(spark1, bosscar_x-3, bosscar_y+30, g.LEFT | g.TOP);
						      else if (sparkcount == 1)
						          g.drawImage(spark2, bosscar_x-3, bosscar_y+30, g.LEFT | g.TOP);}
						  else{
						      if (sparkcount == 0) g.drawImage(spark1, bosscar_x-3, bosscar_y+18, g.LEFT | g.TOP);
						      else if (sparkcount == 1)
						          g.drawImage(spark2, bosscar_x-3, bosscar_y+18, g.LEFT | g.TOP);
						  }
						  if (sparkcount == 1)sparkcount = 0;
						  else sparkcount = 1;
						  // A hit ends the shot; the next one starts only if fire is still held.
						  bullet1_count=0;
					  }
					  if(rect_y<0)bullet1_count=-1;
					  else rect_y-=9;
				  }
			  }
//------------------------tommygun Fire ------------------------------
			  if(tommycol_flag==1 && (tommy_fire ==1|bullet2_count>0)){
				  // The burst places five dots 5 pixels apart starting 20 above the car, holds
				  // them for four frames and then raises them 8 pixels per frame; any dot passing
				  // the top resets bullet2_count.
				  if(bullet2_count<4){
					  ushooter_x = ucar_x-3;
					  ushooter_y = ucar_y+5;
					  tommybullet_x = ucar_x;
					  for(j=0;j<5;j++)
						  tommybullet_y[j]= ucar_y-20+(5*j);
				      g.drawImage(ucarshooter, ushooter_x, ushooter_y, g.LEFT | g.TOP);
				      g.setColor(255,255,0);
				      g.fillRect(tommybullet_x, tommybullet_y[0], 2, 2);
				      g.setColor(0,0,0);
				      bullet2_count++;
				      
				  }
				  else if(bullet2_count>=4){
					  bullet2_count++;
					  for(j=0;j<5;j++){
						    g.setColor(255,255,0);
						    if(!chktommyfire)g.fillRect(tommybullet_x, tommybullet_y[j], 2, 2);
						    g.setColor(0,0,0);
						   
						    // The first dot to hit the boss hides the whole burst, as on the boss
						    // side.
						    if(!chktommyfire)chktommyfire=colRect(g, bosscar_x, bosscar_y, tommybullet_x, tommybullet_y[j], 19, 20, 2, 3);
						    if(tommybullet_y[j]<0){bullet2_count=0;chktommyfire = false;}
						    else tommybullet_y[j]-=8;	
					  }
					  if(chktommyfire){
						  if(level==3){
						      if (sparkcount == 0)g.drawImage(spark1, bosscar_x-3, bosscar_y+30, g.LEFT | g.TOP);
						      else if (sparkcount == 1)g.drawImage(spark2, bosscar_x+2, bosscar_y+30, g.LEFT | g.TOP);}
						  else{
						      if (sparkcount == 0)g.drawImage(spark1, bosscar_x-3, bosscar_y+25, g.LEFT | g.TOP);
						      else if (sparkcount == 1)g.drawImage(spark2, bosscar_x+2, bosscar_y+25, g.LEFT | g.TOP);
						  }
						  if(sparkcount == 1)sparkcount = 0;
						  else sparkcount = 1;
					  }
					  if(chktommyfire){
						  // tommyfire_cnt also falls once per hit frame, so from 10 the gun is
						  // spent after ten hit frames even if the notch threshold 9*fire_notch is
						  // higher than 10.
						  tommyfire_cnt--;
						  fire_col1++;
						  // fire_notch is shared with the revolver count above, so the revolver's
						  // fire_col restarts with it here, or its next notches would come at once.
						  // The tommy gun is dropped after this notch.
						  if(fire_col1>9*fire_notch){col_count1++;fire_notch++;total2+=10;tommycol_flag=0;
						    tommyfire_cnt=0;fire_col1=0;fire_notch=1;fire_col=0;bullet2_count =0;tommycol_flag=0;
						    tommy_fire=0;chktommyfire = false;
						  }
						  
					  }
				  }
			  }
			  
			  // Turn and wreck branches draw the car themselves, so the plain car is drawn only
			  // while ucarflag is 0.
			  if (ucarflag == 0){
				  if(game_count%4==0 && level_over!=1) g.drawImage(usercar, ucar_x,ucar_y, g.LEFT | g.TOP);
				  else g.drawImage(usercar, ucar_x-1,ucar_y, g.LEFT | g.TOP);
			  }
//------------------------Draw energy,tommygun & boss ---------------------------			  
			  g.translate(0,-25);
		 // The HUD is drawn in screen coordinates over the status strip.
		 g.drawImage(unit, 0, 0, g.LEFT | g.TOP);
			  // The held weapon icon: the tommy gun on levels 1 and 2, the rifle on level 3,
			  // otherwise the revolver.
			  if((level==1|level==2)&&tommycol_flag==1)g.drawImage(tommygun, 50, 1, g.LEFT | g.TOP);
			  else if(level==3&& tommycol_flag==1)g.drawImage(rifel, 50, 1, g.LEFT | g.TOP);
			  else  g.drawImage(revolver, 60, 1, g.LEFT | g.TOP);
		 // The boss bar shifts 4 pixels right per boss notch and the player bar 3 pixels left per
		 // player notch. Ten boss notches start the boss burn, and 13 player notches wreck the
		 // car.
		 g.drawImage(lifebar, blifebar_x+(4*col_count1),blifebar_y,g.LEFT|g.TOP);
		 if(col_count1>9)bosscarburn_flag=1;
		 g.drawImage(lifebar, ulifebar_x-(3*col_count),ulifebar_y,g.LEFT|g.TOP);
		 if(col_count>12)ucarflag = 5; 
		 // Player face on the left; the right-hand face depends on the level.
		 g.drawImage(unitface1, 0, 0, g.LEFT | g.TOP);
		 if(level==1)g.drawImage(unitface2, 113, 0, g.LEFT | g.TOP);
		 else if(level==2)g.drawImage(unitface3, 113, 0, g.LEFT | g.TOP);
		 else if(level==3)g.drawImage(unitface4, 113, 0, g.LEFT | g.TOP);
		 g.translate(0,25);
//------------------------Car Burn ---------------------------		  
		 if(ucarflag==5){
			 // While wrecked, firekey blocks the fire key and total1 is zeroed, so the level
			 // scores only total2. bullet_count at -300 keeps the boss from shooting, and the car
			 // drifts down 3 pixels per frame through four blast images.
			 firekey=1;
			 total1=0;
			 g.drawImage(ucarburn3, ucar_x,ucar_y, g.LEFT | g.TOP);
			 if(frontcarcol_flag==1|policecol_flag==1)g.drawImage(frontcarburn, frontcar_x,frontcar_y, g.LEFT | g.TOP);
			 if(blast_count<2)g.drawImage(blast1, ucar_x-10, ucar_y-15, g.LEFT | g.TOP);
			 else if(blast_count<4)g.drawImage(blast2, ucar_x-10, ucar_y-15, g.LEFT | g.TOP);
			 else if(blast_count<6)g.drawImage(blast3, ucar_x-10, ucar_y-15, g.LEFT | g.TOP);
			 else if(blast_count<10)g.drawImage(blast4, ucar_x-10, ucar_y-15, g.LEFT | g.TOP);
			 if(frontcarcol_flag==1&&level_over!=1){ frontcar_y+=3;}
			 else if(policecol_flag==1&&level_over!=1){ policecar_y+=3;}
			 ucar_y+=3;
			 bullet_count = -300;
			 blast_count++;
			 if(frontcar_y>130)rndfront = 0;
			 // blast_count is incremented before this test, so level_over is set on the 60th wreck
			 // frame, which freezes the scenery.
			 if(blast_count%60==0){
				 level_over=1;
			 }
			 // From y 95 at 3 pixels per frame the car passes 300 after 69 wreck frames; the loss
			 // message then stays up, and level_again lets the fire key replay the level.
			 if(level_over==1 && ucar_y>300){
				 g.translate(0,-25);
				 drawbg(g);
				 int spaceY = 13;int spacetabY = 35;
				 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				 for (int ii = 0; ii < lunovertext.length; ii++)
	  	            Fontclass.drawMenuString(g,lunovertext[ii],W/2 , spacetabY + ii * spaceY,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);
				 level_again=1;
				 // cal_flag makes this score step run once. On level 1 the score is the level
				 // total; on levels 2 and 3 it is added to lscore, and RMS.varlevel is raised to
				 // midlet.game.level if lower, then saved.
				 if(cal_flag==0){
					 if(level==1){
					   score =total1+total2;
					 }
					 else if(level==2 | level==3){
						 lscore +=total1+total2;
						 score = lscore;
					 }
					 if(level==2 | level==3){
						 if(RMS.varlevel < midlet.game.level){
							        RMS.varlevel = midlet.game.level;
							    }
						 RMS.savelevel();
					 }
					 cal_flag=1;
				 }
				 Fontclass.drawMenuString(g, "    Score "+score, W/2-20, H-20, Graphics.LEFT|Graphics.TOP, 0,Fontclass.MenuFont);
				 g.setClip(0,0,W,H);
				 g.translate(0,25);
			 }
			 // Past y 500 (136 wreck frames) End switches screens.
			 if(level_over==1 && ucar_y>500){
				 End();
				 firekey=0;
			 }
			 
		 }
		 
//------------------------Boss Car Burn ---------------------------
		 if(bosscarburn_flag == 1){
			 // In the boss burn the boss falls 10 pixels per frame and the nails 14. rndfront set
			 // to 6 stops the front car being rolled or drawn, and bullet_count stays at -300.
			 firekey=1;
			 if(level==1)g.drawImage(bosscarburn, bosscar_x, bosscar_y, g.LEFT | g.TOP);
			 else if(level==2)g.drawImage(bosscarredburn, bosscar_x, bosscar_y, g.LEFT | g.TOP);
			 else if(level==3)g.drawImage(bosstruckburn, bosscar_x, bosscar_y, g.LEFT | g.TOP);
			 if(blast_count<2)g.drawImage(blast1, bosscar_x-15, bosscar_y-30, g.LEFT | g.TOP);
			 else if(blast_count<4)g.drawImage(blast2, bosscar_x-15, bosscar_y-30, g.LEFT | g.TOP);
			 else if(blast_count<6)g.drawImage(blast3, bosscar_x-15, bosscar_y-30, g.LEFT | g.TOP);
			 else if(blast_count<10)g.drawImage(blast4, bosscar_x-15, bosscar_y-30, g.LEFT | g.TOP);
			 bosscar_y += 10;
			 nails_y+=14;
			 bullet_count = -300;
			 blast_count ++;
			 // safe_pos latches after the first burn frame, so the player is steered once: from
			 // lane 58 or 85 to the left, from lane 31 to the right. It also blocks manual
			 // steering through keyPressed.
			 if(safe_pos==0 && (ucar_x==58|ucar_x==85)){ucarflag=1;}
			 else if(safe_pos==0 && ucar_x==31){ucarflag=2;}
			 rndfront = 6;
			 safe_pos=1;
			 // The boss passes 250 about 24 frames after the burn starts at y 16; overcnt counts
			 // only after that point.
			 if(bosscar_y>250){
				 level_over=1;
			 }
			 if(level_over==1)overcnt++;
			 // The win message appears 61 frames after level_over is set.
			 int spaceY = 13;int spacetabY = 35;
			 if(overcnt>60){
				 g.translate(0,-25);
				 drawbg(g);
				 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				 if(level==1|level==2)
				 {for (int ii = 0; ii < lovertext.length; ii++){
			          Fontclass.drawMenuString(g, lovertext[ii] ,W/2, spacetabY + ii * spaceY,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);}}
				 else if(level==3){ 
		             for (int ii = 0; ii < govertext.length; ii++)
		    	        Fontclass.drawMenuString(g, govertext[ii] ,W/2 , spacetabY + ii * spaceY,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);}
			     // over makes the next fire press advance to the next level.
			     over=1;
			     // Level 3 keeps the keys locked: its game ends by itself below.
			     if(level!=3)firekey=0;
			     bosscarburn_flag = 1;
			     // Clearing col_count redraws the player bar at its starting place and keeps the
			     // 13-notch wreck test from firing behind the message.
			     col_count=0;
			     g.translate(0,25);
			 }
			 // On level 3 the final score is set and End runs once the message has shown for 60
			 // frames.
			 if(level==3 && overcnt>120)
			 {
				 // The final score is the carried lscore plus this level's two totals.
				 score = lscore + total1+total2;
				 if(RMS.varlevel < midlet.game.level){
				        RMS.varlevel = midlet.game.level;
				    }
				 RMS.savelevel();
				 End();
			 }
			 
		 }
		 // Undoes the 25-pixel shift made at the start of this branch.
		 g.translate(0,-25);
		}
		else if(!pause && start==0){
			// introstart 1 shows the story scroll, with firekey set so that the first fire press
			// only ends the story; after that the level menu is shown.
			if( introstart==1){
			 int spacetabX = W/2 ,spacetabY;
			 // The story starts at 30 on a 160-high screen and at 35 on other heights.
			 if(H==160)
			 spacetabY=30;
			 else spacetabY=35;
			 int spaceY = 15;
			 firekey=1;
			 drawbg(g);
			 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			 for (int ii = 0; ii < introtext.length; ii++)
			 {
				// Only rows inside the band above 10 and below H-spacetabY are drawn; with H 160
				// that band is 10 to 130.
				if(spacetabY+ii*spaceY+scrolly>10 && spacetabY+ii*spaceY+scrolly<H-spacetabY){ 
	  	            Fontclass.drawMenuString(g,introtext[ii],spacetabX , spacetabY + ii * spaceY+scrolly+10,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);
				}
			 }
			 // Scrolling applies only when the text is taller than the band. press 1 scrolls back
			 // toward 0 and press 2 scrolls down 5 pixels per frame; with 36 rows at
			 // 30+540+scrolly, scrolling stops at scrolly -440.
			 if(spacetabY+introtext.length*spaceY>H-spacetabY)
				{
					if(press==1)
					{
						if(scrolly<0)
               					scrolly +=5;
					}
					else if(press==2)
					{
						if(spacetabY+introtext.length*spaceY+scrolly>H-spacetabY)
							scrolly -=5;
					}
				}
			g.setClip(0,0,W,H);
			if(spacetabY+introtext.length*spaceY>H-spacetabY)
			{
			 if(scrolly<0)
			 {
				 	
				 // Each arrow is hidden one frame in eight, so it blinks; the up arrow shows only
				 // once scrolled and the down arrow only while text remains below.
				 if(introcnt%8!=0)
				 g.drawImage(midlet.intro.arrup,  W/2, 17, Graphics.HCENTER|Graphics.TOP);
			 }
			 if(spacetabY+introtext.length*spaceY+scrolly>H-spacetabY)
			{	
				 if(introcnt%8!=0)
			     g.drawImage(midlet.intro.arrdown, W/2, H-10, Graphics.HCENTER|Graphics.BOTTOM);
			}
			}
			}
			else{
				// Three menu rows sit 17 pixels apart, each bar starting at 50+17*i-14; the
				// selected level's row gets an outline.
				int spaceY = 17 ,spacetabY=50;
				 firekey=0;
			     drawbg(g);
			     g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				 g.setColor(184,113,33);
				 for(int i=1;i<4;i++)g.fillRect(15,spacetabY+spaceY*i-14,110,14);
				 for(int i=1;i<4;i++){
					  if (i==level){ 
						  g.setColor(62,13,8);
						  g.drawRect(15,spacetabY+spaceY*i-14,110,13);
						 Fontclass.drawMenuString(g, levelmenu[i-1], 17, spacetabY + spaceY*i-10,0,0,Fontclass.MenuFont);
						 g.setClip(0, 0, W, H);}
					  else{
				Fontclass.drawMenuString(g, levelmenu[i-1], 17, spacetabY+ spaceY*i-10,0,0,Fontclass.MenuFont);
				 g.setClip(0,0, W, H);
					  }
				 }
				 // Locks mark rows above RMS.varlevel: level 2 and 3 rows when only level 1 is
				 // open, the level 3 row when two levels are open.
				 if(RMS.varlevel == 1)
					 {
					 g.drawImage(lock, 4,spacetabY+spaceY*2-13,Graphics.LEFT|Graphics.TOP);
					 g.drawImage(lock, 4,spacetabY+spaceY*3-13,Graphics.LEFT|Graphics.TOP);
					 }
				 else if(RMS.varlevel == 2)
					 g.drawImage(lock, 4,spacetabY+spaceY*3-15,Graphics.LEFT|Graphics.TOP);
			}
		}
		else if(leveltext==1 | leveltext==2 |leveltext==3)  
		{
			// Briefing rows are drawn only between 60 and H-15 and scroll 2 pixels per frame
			// through press 3 and 4. Level 1's ten rows give 70+140 = 210 against 145, so
			// scrolling stops at scrolly -66.
			int spacetabX = W/2,spacetabY=70,spaceY=14;
			drawbg(g);
			if(leveltext==1){
				g.setColor(62,13,8);
				g.drawRoundRect(15,10,95,17,10,10);
				g.setColor(184,113,33);
				g.fillRoundRect(18,13,90,12,5,5);
				g.setColor(0,0,0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString(levelmenu[0], spacetabX ,15, Graphics.TOP|Graphics.HCENTER);
		        for (int ii = 0; ii < level1text.length; ii++)
		        {
		        	if( spacetabY+ii*spaceY+scrolly>60 &&  spacetabY+ii*spaceY+scrolly<H-15){
		        		Fontclass.drawMenuString(g,level1text[ii],spacetabX , spacetabY+ii*spaceY+scrolly-10,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);
		             }
		         }
		        if(spacetabY+level1text.length*spaceY>H-15)
				{
					if(press==3)
					{
						if(scrolly<0)
		    					scrolly +=2;
					}
					else if(press==4)
					{
						if( spacetabY+level1text.length*spaceY+scrolly>H-15)
							scrolly -=2;
					}
				}
				g.setClip(0,0,W,H);
				if( spacetabY+level1text.length*spaceY>H-15)
				{
				 if(scrolly<0)
				 {
					 	
					 if(introcnt%8!=0)
					 g.drawImage(midlet.intro.arrup,   W/2, 40, Graphics.HCENTER|Graphics.TOP);
				 }
				 if( spacetabY+level1text.length*spaceY+scrolly>H-15)
				{	
					 if(introcnt%8!=0)
				     g.drawImage(midlet.intro.arrdown,  W/2, H-10, Graphics.HCENTER|Graphics.BOTTOM);
				 }
				}
			}
			else if(leveltext==2){
				g.setColor(62,13,8);
				g.drawRoundRect(5,10,115,17,10,10);
				g.setColor(184,113,33);
				g.fillRoundRect(6,13,114,12,5,5);
				g.setColor(0,0,0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString(levelmenu[1], spacetabX ,15, Graphics.TOP|Graphics.HCENTER);
		        for (int ii = 0; ii < level2text.length; ii++)
		        {
		        	if( spacetabY+ii*spaceY+scrolly>60 &&  spacetabY+ii*spaceY+scrolly<H-15){
		        		Fontclass.drawMenuString(g,level2text[ii],spacetabX , spacetabY+ii*spaceY+scrolly-10,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);
		             }
		         }
		        if(spacetabY+level2text.length*spaceY>H-15)
				{
					if(press==3)
					{
						if(scrolly<0)
		    					scrolly +=2;
					}
					else if(press==4)
					{
						if( spacetabY+level2text.length*spaceY+scrolly>H-15)
							scrolly -=2;
					}
				}
				g.setClip(0,0,W,H);
				if( spacetabY+level2text.length*spaceY>H-15)
				{
				 if(scrolly<0)
				 {
					 	
					 if(introcnt%8!=0)
					 g.drawImage(midlet.intro.arrup,   W/2, 40, Graphics.HCENTER|Graphics.TOP);
				 }
				 if( spacetabY+level2text.length*spaceY+scrolly>H-15)
				{	
					 if(introcnt%8!=0)
				     g.drawImage(midlet.intro.arrdown,  W/2, H-10, Graphics.HCENTER|Graphics.BOTTOM);
				}
			}}
			else if(leveltext==3){
				g.setColor(62,13,8);
				g.drawRoundRect(5,10,115,17,10,10);
				g.setColor(184,113,33);
				g.fillRoundRect(6,13,114,12,5,5);
				g.setColor(0,0,0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString(levelmenu[2], spacetabX ,15, Graphics.TOP|Graphics.HCENTER);
		        for (int ii = 0; ii < level3text.length; ii++)
		        {
		        	if( spacetabY+ii*spaceY+scrolly>60 &&  spacetabY+ii*spaceY+scrolly<H-15){
		        		Fontclass.drawMenuString(g,level3text[ii],spacetabX , spacetabY+ii*spaceY+scrolly-10,Graphics.LEFT|Graphics.TOP,0,Fontclass.MenuFont);
		             }
		         }
		        if(spacetabY+level3text.length*spaceY>H-15)
				{
					if(press==3)
					{
						if(scrolly<0)
		    					scrolly +=2;
					}
					else if(press==4)
					{
						if( spacetabY+level3text.length*spaceY+scrolly>H-15)
							scrolly -=2;
					}
				}
				g.setClip(0,0,W,H);
				if( spacetabY+level3text.length*spaceY>H-15)
				{
				 if(scrolly<0)
				 {
					 	
					 if(introcnt%8!=0)
					 g.drawImage(midlet.intro.arrup,   W/2, 40, Graphics.HCENTER|Graphics.TOP);
				 }
				 if( spacetabY+level3text.length*spaceY+scrolly>H-15)
				{	
					 if(introcnt%8!=0)
				     g.drawImage(midlet.intro.arrdown,  W/2, H-10, Graphics.HCENTER|Graphics.BOTTOM);
				}
			}
				
			}
			
		}
		else
		 {
			 // The pause panel shows only when no other screen branch matched.
			 g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			 g.setColor(184,113,33);
			 g.fillRoundRect(40,H/2-15,W-80,10,10,10);
			 g.setColor(0,0,0);
			 Fontclass.drawMenuString(g, "paused", W/2, H/2-12,Graphics.LEFT|Graphics.TOP, 0,Fontclass.MenuFont);
			 g.setClip(0,0, W, H);
			 g.setColor(184,113,33);
			 g.fillRoundRect(W-70,H-20,51,10,10,10);
			 g.setColor(0,0,0);
			 Fontclass.drawMenuString(g, "continue", W-45,H-18,Graphics.LEFT|Graphics.TOP, 0,Fontclass.MenuFont);
			 g.setClip(0,0, W, H);
		 }
	}
	/**
	 * Returns true when any of five points of the second box (its four corners or its centre) lies
	 * strictly inside the first box; only these points are tested, and a point on an edge does not
	 * count. Example: with the car at 85,95 sized 10x20 and a shot at 86,100, the top-left point
	 * gives 85<86<95 and 95<100<115, so it hits.
	 */
	public boolean colRect(Graphics g, int x, int y, int px, int py, int w, int h,int pw,int ph) {
        int hit = 0;
		if (px > x && px < x + w && py > y && py < y + h)
		hit = 1;
		else if (px + pw > x && px + pw < x + w && py > y && py < y + h) 
		   hit  = 1;
		else if (px + pw >x && px + pw < x + w && py + ph > y && py + ph < y + h)
		   hit =  1;
		else if(px > x && px < x + w && py + ph > y && py + ph < y + h)
		     hit = 1;
		else if (px + pw/2> x && px + pw/2< x + w && py + ph/2> y && py + ph/2 < y + h) 
			  hit =  1;
		else hit =0;
		if(hit==1) return true;
	    else  return false;
		}	
	/**
	 * Black fill with a rounded tan panel, the backdrop for every text screen.
	 */
	public void drawbg(Graphics g) {
    	g.setColor(0,0,0);g.fillRect(0,0,W,H);
    	g.setColor(182,159,112);
    	g.fillRoundRect(3, 5, 120, 150, 20, 20);
    	g.setColor(0,0,0);
   }
	/**
	 * Restores per-level state for a replay or a new level. It leaves level, start, leveltext,
	 * score, lscore, pause, scrolly and the building offsets as they are, so the caller sets the
	 * screen and the running total carries on.
	 */
	public void Reset(){
		chkrb1 = false; 
		chkrb2 = false;
		chknail = false;
		chktommy = false;
		chktommyfire = false;
		chkbosstommy = false;
		moveflag = false;
		gameflag=0;
		total1=140;
    	total2=0;
    	cal_flag=0;
		i=0;
    	k=0;
    	hit_notch=1;
    	fire_notch=1;
    	l=0;
    	count=0;
    	count1=5;
    	level_over=0;
    	level_again=0;
    	over=0;
    	key=0;
    	firekey=0;
    	game_count=0;
		ulifebar_x=17;
    	ulifebar_y=10;
    	blifebar_x=75;
    	blifebar_y=10;
    	road_x=0;
    	// Rebuilds the road tiles at 126, 84, 42, 0, -42 and -84, the same as their initial
    	// values.
    	for(i=0;i<6;i++)road_y[i]=126-(i*42);
    	stlight_y[0]=103;
    	stlight_y[1]=58;
    	stlight_y[2]=13;
    	stlight_y[3]=-32;
    	lstlight_x=5;
        rstlight_x=110;
    	ucar_x=85;
    	ucar_y=95;
    	ucarflag=0;
    	mflag=0;
    	ucount=0;
    	slcount=0;
    	slcount1=0;
    	srcount=0;
    	spark=1;
    	frontcar_y=-50;
    	bosscar_y=-20;
    	boss_count=0;
    	bullet_count=0;
    	bullet_col=0;
    	bulletcol_flag=0;
        col_count=0;
        col_count1=0;
        fire_col=0;
        sparkcount=0;
        ucar_fire=0;
        bullet1_count=0;
        rndfront=0;
        frontc=0;
        frontin=0;
        blast_count=0;
        rndboss=0;
        gameflag=0;
        frontcarcol_flag=0;
        bosscarburn_flag=0;
        overcnt=0;
        safe_pos=0;
        roadblock_y = -130;
        rndroadblock = 0;
        roadblock_cnt=0;
        change=0;
        policecar_y = -130;
        police_count=0;
        rndpolice=0;
        policecol_flag=0;
        nails_count=0;
        nailscol_flag=0;
        rndtommygun=0;
        tommygun_y = -150;
        tommygun_cnt=0;
        tommycol_flag=0;
        tommyfire_cnt =10;
        tommy_fire=0;
        bullet2_count = 0;
        fire_col1 = 0;
        tfire=0;
        bossbullets=0;
        bosstommystart=0;
        btommy=0;
        snowl_x=6;
        snowr_x=107;
        snow_y=0;
        snow1_y=-126;
	}
	/**
	 * Reads the stored table into RMS.names and RMS.scores and compares score with its five
	 * entries; beating any one of them opens a new TopScore screen, otherwise the intro screen is
	 * shown on its menu page.
	 */
	public void End(){
		gameend = 1;
		RMS.readscore(RMS.names, RMS.scores);
		if(score > RMS.scores[0] || score > RMS.scores[1] || score > RMS.scores[2] || score > RMS.scores[3] || score > RMS.scores[4]){
			 midlet.topscore = new TopScore(midlet);
		     midlet.display.setCurrent(midlet.topscore);
		}
		else
		{
			midlet.intro.Menupage="menu";
			midlet.display.setCurrent(midlet.intro);
			  
		}
	}
	
	/**
	 * Releasing a key ends what the held key started: firing, steering or scrolling.
	 */
	public void keyReleased(int keyCode) {
		
		switch (keyCode) {
		case -5:
		case KEY_NUM5:
			// Only the trigger is cleared; a shot already moving keeps going through its counters.
			ucar_fire = 0;tommy_fire=0;
			break;
		case KEY_NUM6:
		case -4:
			key=0;
			break;
		// There is no break here, so releasing up or down runs on through the next cases, clearing
		// press and then key.
		case -1:
		case KEY_NUM2:
			press=0;
		case -2:
		case KEY_NUM8:
			press=0;
		case KEY_NUM4:
		case -3:
			key=0;
			break;
		    
		}
	}
	/**
	 * The fire key does one action picked by screen state, tested in order: fire the tommy gun or
	 * the revolver in the chase, advance after a boss win, replay after a wreck, leave a briefing
	 * for the chase, or open the briefing for the selected level. firekey 1 blocks all of these.
	 */
	public void keyPressed(int keyCode){
		switch(keyCode){
		 case -5:case KEY_NUM5:
			 // Any fire press ends the story scroll and resets scrolling, even when firekey blocks
			 // the rest.
			 introstart = 0;
		     scrolly=0;
		     if(firekey==0){
		     if(tommycol_flag==1&&start!=0&&leveltext==0&&level_over!=1){
		    	 tommy_fire =1;
		     }
		     else if(start!=0&&leveltext==0&&level_over!=1){
		      ucar_fire =1;
		     }
		     else if(over==1 && level==1)
		      {
		    	 // After a level 1 or 2 win, that level's totals go into lscore and the next
		    	 // briefing opens; level 3 never sets firekey back to 0 here.
		    	 lscore += total1+total2;
		    	 level=2;
		    	 leveltext=2;
		    	 start=1;
		    	 over=0;
		      }
		     else if(over==1 && level==2)
		     {
		    	 lscore += total1+total2;
		    	 leveltext = 3;
		    	 start=1;
		    	 over=0;
		    	 level=3;
		     }
		    else if(level_again==1)
		     {
		    	// After a wreck, the level replays straight away with Reset, without its briefing.
		    	leveltext=0;
		     	start=1;
		     	Reset();
		     }
		     else if(leveltext ==1){
		    	// Leaving the level 1 briefing does not call Reset, unlike levels 2 and 3.
		    	level=1;
		     	leveltext=0;
		     }
		     else if(leveltext ==2){
				level=2;
				leveltext=0;
				Reset();
			 } 
		     else if(leveltext ==3){
				level=3;
				leveltext=0;
				Reset();
			 }
		     else if(introstart ==0)
			 {
				 // From the menu, the fire key opens the briefing for the selected level.
				 if(level==1){ 
					 leveltext = 1;start = 1;
					 
					 }
				 else if(level==2)
				 {
					 leveltext=2;start=1;
					 
				 }
				 else if(level==3)
				 {
					 leveltext=3;start=1;
					  
				 }
			 }
		     }
		     break;
		// key holds the steering direction, so the opposite direction is ignored until release
		// clears key. A turn cannot begin while the car is turning the other way, wrecked, in the
		// boss-burn steer or hit by nails.
		case KEY_NUM6:
		case -4:
			if(key!=2){
				 key=1;
				 if(ucarflag!=1&&ucarflag!=5&&safe_pos!=1&&nailscol_flag!=1)ucarflag = 2;
			 }
			break;
		case -3:
		case KEY_NUM4:
			if(key!=1){
				 key=2;
				 if(ucarflag!=2&&ucarflag!=5&&safe_pos!=1&&nailscol_flag!=1)ucarflag = 1;
			 }
			break;
		// Up scrolls the story, moves the menu selection up (wrapping to the highest unlocked
		// level RMS.varlevel) and, on a briefing, scrolls it back.
		case KEY_NUM2:
		case -1:
             if(start==0 && introstart==1 )
			 {
				press = 1;
			 }

             else if(start==0 )
			 {
            	  level--;
				if(level<1)
				{
					level = RMS.varlevel;
				}
			 }
             if((leveltext ==1 | leveltext ==2|leveltext ==3)&& introstart==0)
		     {
		     	 press = 3;
		     }

			break;
		// Down scrolls the story and moves the menu selection down, wrapping from above
		// RMS.varlevel to 1; on a briefing it scrolls onward.
		case KEY_NUM8:
		case -2:
            if(start==0 && introstart==1 )
			 {
				press = 2;
			 }

             else if(start==0 )
			 {
            	 level++;
				if(level> RMS.varlevel)
				{
					level = 1;
				}
			 }
             if((leveltext ==1|leveltext==2|leveltext ==3) && introstart==0)
		     {
		     	press =4;	
		     }
			break;
		default:
			// While no boss-win message is showing, -6 opens the intro submenu at its first item
			// and -7 toggles pause.
			if(keyCode == -6 && over==0)
			{
				midlet.intro.mitem = 0;
				midlet.intro.Menupage="submenu";
				midlet.display.setCurrent(midlet.intro);
			}
			else if(keyCode == -7 && over==0)
		     {
				 if(pause){
			     	pause = false;
			      }
		     	 else if(pause==false){
			    	 pause = true;
			      }
		     }
		     break;
		}
	}
	
}
