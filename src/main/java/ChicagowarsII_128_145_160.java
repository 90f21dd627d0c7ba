import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet: loads the start-up images, builds the screens and drives their frames.
public class ChicagowarsII_128_145_160 extends MIDlet
{
	Display display;
	Intro intro;
	Game game;
	TopScore topscore;
	SubmitGlobal submitglobal;
	GetGlobal getglobal;
	Image fugulogo,introimg,intro1;
	Timer frames;

	protected void startApp()
	{
		// startApp runs again after a pause; the screens are built only once.
		if (display != null)
			return;
		display = Display.getDisplay(this);
		try
		{
			fugulogo = Image.createImage("/fugulogo.png");
			introimg = Image.createImage("/intro.png");
		}
		catch(Exception e)
		{
			System.out.println("Exception caught "+e);
		}
		RMS.getLevel();
		intro = new Intro(this);
		game = new Game(this);
		intro.setFullScreenMode(true);
		game.setFullScreenMode(true);
		display.setCurrent(intro);

		// Intro and Game advance one step per paint, so the current canvas is repainted every
		// 70 ms for as long as the MIDlet runs.
		frames = new Timer();
		frames.schedule(new TimerTask()
		{
			public void run()
			{
				Displayable current = display.getCurrent();
				if (current instanceof Canvas)
					((Canvas)current).repaint();
			}
		}, 0, 70);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		// The highest level reached is stored however the MIDlet ends, as Intro.destroy does.
		if(RMS.varlevel < game.level)
			RMS.varlevel = game.level;
		RMS.savelevel();
		frames.cancel();
	}
}
